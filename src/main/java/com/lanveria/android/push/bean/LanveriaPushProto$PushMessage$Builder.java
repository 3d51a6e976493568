package com.lanveria.android.push.bean;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.SingleFieldBuilder;

/**
 * Builder for PushMessage. Presence bits in bitField0_ are 0x1 for messageHead and 0x2 for
 * messageBody.
 */
public final class LanveriaPushProto$PushMessage$Builder extends
GeneratedMessage.Builder<LanveriaPushProto$PushMessage$Builder> implements LanveriaPushProto$PushMessageOrBuilder {
	  private int bitField0_;

		      private LanveriaPushProto$ClientMsgHead messageHead_ = null;
		      private com.google.protobuf.SingleFieldBuilder<
		          LanveriaPushProto$ClientMsgHead, LanveriaPushProto$ClientMsgHead$Builder, LanveriaPushProto$ClientMsgHeadOrBuilder> messageHeadBuilder_;

		      private com.google.protobuf.ByteString messageBody_ = com.google.protobuf.ByteString.EMPTY;

		LanveriaPushProto$PushMessage$Builder() {
			maybeForceBuilderInitialization();
		}

		private LanveriaPushProto$PushMessage$Builder(GeneratedMessage.BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}
		
		public static final Descriptors.Descriptor getDescriptor() {
		        return LanveriaPushProto.internal_static_push_proto_PushMessage_descriptor;
		      }

		
		 /**
		  * Created lazily and seeded with the current head, or the default instance if none is
		  * set. From then on the nested builder owns the value, so messageHead_ is nulled to leave
		  * a single source of truth.
		  */
		 private SingleFieldBuilder<LanveriaPushProto$ClientMsgHead, LanveriaPushProto$ClientMsgHead$Builder, LanveriaPushProto$ClientMsgHeadOrBuilder> 
	      getMessageHeadFieldBuilder() {
	        if (messageHeadBuilder_ == null) {
	          messageHeadBuilder_ = new com.google.protobuf.SingleFieldBuilder<
	              LanveriaPushProto$ClientMsgHead, LanveriaPushProto$ClientMsgHead$Builder, LanveriaPushProto$ClientMsgHeadOrBuilder>(
	                  getMessageHead(),
	                  getParentForChildren(),
	                  isClean());
	          messageHead_ = null;
	        }
	        return messageHeadBuilder_;
	      }

		private void maybeForceBuilderInitialization() {
			// When field builders are forced, the nested head builder is created up front rather
			// than on first use.
			if (com.lanveria.android.push.bean.LanveriaPushProto$PushMessage.alwaysUseFieldBuilders) {
				getMessageHeadFieldBuilder();
			}
		}
		public LanveriaPushProto$PushMessage build() {
			LanveriaPushProto$PushMessage result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		public LanveriaPushProto$PushMessage buildPartial() {
			LanveriaPushProto$PushMessage result = new LanveriaPushProto$PushMessage(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			// Only presence bits are carried over. The values are copied either way, so an unset
			// body reaches the message as ByteString.EMPTY.
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
				to_bitField0_ |= 0x00000001;
			}
			if (messageHeadBuilder_ == null) {
				result.messageHead_ = messageHead_;
			} else {
				result.messageHead_ = messageHeadBuilder_.build();
			}
			if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
				to_bitField0_ |= 0x00000002;
			}
			result.messageBody_ = messageBody_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		public LanveriaPushProto$PushMessage$Builder clear() {
			super.clear();
			if (messageHeadBuilder_ == null) {
				messageHead_ = null;
			} else {
				messageHeadBuilder_.clear();
			}
			// Each field is reset to its default and its presence bit dropped, so hasMessageHead
			// and hasMessageBody both read false afterwards.
			bitField0_ = (bitField0_ & ~0x00000001);
			messageBody_ = com.google.protobuf.ByteString.EMPTY;
			bitField0_ = (bitField0_ & ~0x00000002);
			return this;
		}
		public LanveriaPushProto$PushMessage$Builder clearMessageBody() {
			bitField0_ = (bitField0_ & ~0x00000002);
			messageBody_ = LanveriaPushProto$PushMessage.getDefaultInstance().getMessageBody();
			onChanged();
			return this;
		}

		public LanveriaPushProto$PushMessage$Builder clearMessageHead() {
			if (messageHeadBuilder_ == null) {
				messageHead_ = null;
				onChanged();
			} else {
				messageHeadBuilder_.clear();
			}
			bitField0_ = (bitField0_ & ~0x00000001);
			return this;
		}

		public LanveriaPushProto$PushMessage getDefaultInstanceForType() {
			return LanveriaPushProto$PushMessage.getDefaultInstance();
		}

		public Descriptors.Descriptor getDescriptorForType() {
			return LanveriaPushProto.internal_static_push_proto_PushMessage_descriptor;
		}

		public com.google.protobuf.ByteString getMessageBody() {
			return messageBody_;
		}

		/**
		 * Never returns null. An unset head reads as the default instance, and hasMessageHead is
		 * the only way to tell unset from empty.
		 */
		public LanveriaPushProto$ClientMsgHead getMessageHead() {
			if (messageHeadBuilder_ == null) {
				return messageHead_ == null ? LanveriaPushProto$ClientMsgHead.getDefaultInstance() : messageHead_;
			} else {
				return messageHeadBuilder_.getMessage();
			}
		}

		public LanveriaPushProto$ClientMsgHead$Builder getMessageHeadBuilder() {
			// Asking for the builder marks the head present, even if the caller never edits it.
			bitField0_ |= 0x00000001;
			onChanged();
			return getMessageHeadFieldBuilder().getBuilder();
		}

		public LanveriaPushProto$ClientMsgHeadOrBuilder getMessageHeadOrBuilder() {
			if (messageHeadBuilder_ != null) {
				return messageHeadBuilder_.getMessageOrBuilder();
			} else {
				return messageHead_ == null ? LanveriaPushProto$ClientMsgHead.getDefaultInstance() : messageHead_;
			}
		}

		public boolean hasMessageBody() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public boolean hasMessageHead() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return LanveriaPushProto.internal_static_push_proto_PushMessage_fieldAccessorTable
				.ensureFieldAccessorsInitialized( LanveriaPushProto$PushMessage.class,
						LanveriaPushProto$PushMessage$Builder.class);
		}

	    
		public final boolean isInitialized() {
			return true;
		}

		public LanveriaPushProto$PushMessage$Builder mergeFrom(LanveriaPushProto$PushMessage other) {
			// Merging the shared default instance changes nothing, so it returns early, skipping
			// the unknown-field merge and onChanged.
			if (other == LanveriaPushProto$PushMessage.getDefaultInstance())
				return this;
			if (other.hasMessageHead()) {
				// The head is merged field by field, while the body below replaces whatever this
				// builder held.
				mergeMessageHead(other.getMessageHead());
			}
			if (other.hasMessageBody()) {
				setMessageBody(other.getMessageBody());
			}
			this.mergeUnknownFields(other.unknownFields);
			onChanged();
			return this;
		}

		public LanveriaPushProto$PushMessage$Builder mergeFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			LanveriaPushProto$PushMessage parsedMessage = null;
			try {
				parsedMessage = LanveriaPushProto$PushMessage.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				// Fields read before the error are kept so the finally block can merge them. The
				// exception is still rethrown to the caller.
				parsedMessage = (LanveriaPushProto$PushMessage) e.getUnfinishedMessage();
				throw e;
			} finally {
				// Merge whatever was parsed, even when parsing failed part way
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		public LanveriaPushProto$PushMessage$Builder mergeFrom(
				com.google.protobuf.Message other) {
			if (other instanceof LanveriaPushProto$PushMessage) {
				return mergeFrom((LanveriaPushProto$PushMessage) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}
		 public LanveriaPushProto$PushMessage$Builder mergeMessageHead(LanveriaPushProto$ClientMsgHead value) {
		      if (messageHeadBuilder_ == null) {
		        // Merging into an existing head happens only when one is set and is not the
		        // default instance. Otherwise the incoming value is taken as is.
		        if (((bitField0_ & 0x00000001) == 0x00000001) &&
		            messageHead_ != null &&
		            messageHead_ != LanveriaPushProto$ClientMsgHead.getDefaultInstance()) {
		          messageHead_ =
		            LanveriaPushProto$ClientMsgHead.newBuilder(messageHead_).mergeFrom(value).buildPartial();
		        } else {
		          messageHead_ = value;
		        }
		        onChanged();
		      } else {
		        messageHeadBuilder_.mergeFrom(value);
		      }
		      bitField0_ |= 0x00000001;
		      return this;
		    }
		 public LanveriaPushProto$PushMessage$Builder setMessageBody(com.google.protobuf.ByteString value) {
		      // Null is rejected. An empty ByteString is accepted and still marks the body
		      // present.
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      bitField0_ |= 0x00000002;
		      messageBody_ = value;
		      onChanged();
		      return this;
		    }
		 public LanveriaPushProto$PushMessage$Builder setMessageHead(LanveriaPushProto$ClientMsgHead$Builder builderForValue) {
		      if (messageHeadBuilder_ == null) {
		        // The given builder is built at this point, so later edits to it do not reach this
		        // message.
		        messageHead_ = builderForValue.build();
		        onChanged();
		      } else {
		        messageHeadBuilder_.setMessage(builderForValue.build());
		      }
		      bitField0_ |= 0x00000001;
		      return this;
		    }
	   
		public LanveriaPushProto$PushMessage$Builder setMessageHead(LanveriaPushProto$ClientMsgHead value) {
			if (messageHeadBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				messageHead_ = value;
				onChanged();
			} else {
				messageHeadBuilder_.setMessage(value);
			}
			bitField0_ |= 0x00000001;
			return this;
		}

	}
