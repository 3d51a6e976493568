package com.lanveria.android.push.bean;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Builder for SvrPushMessage. Presence bits are 0x1 for msgid and 0x2 for msg.
 */
public final class LanveriaPushProto$SvrPushMessage$Builder extends
GeneratedMessage.Builder<LanveriaPushProto$SvrPushMessage$Builder> implements LanveriaPushProto$SvrPushMessageOrBuilder {

	private int bitField0_;
	private long msgid_;

	private com.google.protobuf.ByteString msg_ = com.google.protobuf.ByteString.EMPTY;

	LanveriaPushProto$SvrPushMessage$Builder() {
		maybeForceBuilderInitialization();
	}

	private LanveriaPushProto$SvrPushMessage$Builder(GeneratedMessage.BuilderParent parent) {
		super(parent);
		maybeForceBuilderInitialization();
	}

	public static final Descriptors.Descriptor getDescriptor() {
		return LanveriaPushProto.internal_static_push_proto_SvrPushMessage_descriptor;
	}

	private void maybeForceBuilderInitialization() {
		// Both fields are scalar or bytes, so there is no nested builder to create here.
		if (com.lanveria.android.push.bean.LanveriaPushProto$SvrPushMessage.alwaysUseFieldBuilders) {
		}
	}
	public LanveriaPushProto$SvrPushMessage build() {
		LanveriaPushProto$SvrPushMessage result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	public LanveriaPushProto$SvrPushMessage buildPartial() {
		LanveriaPushProto$SvrPushMessage result = new LanveriaPushProto$SvrPushMessage(this);
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
			to_bitField0_ |= 0x00000001;
		}
		// Values are copied whether set or not. An unset msgid arrives as 0 and an unset msg as
		// EMPTY, with presence carried only by the bits.
		result.msgid_ = msgid_;
		if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
			to_bitField0_ |= 0x00000002;
		}
		result.msg_ = msg_;
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	}

	public LanveriaPushProto$SvrPushMessage$Builder clear() {
		super.clear();
		msgid_ = 0L;
		bitField0_ = (bitField0_ & ~0x00000001);
		msg_ = com.google.protobuf.ByteString.EMPTY;
		bitField0_ = (bitField0_ & ~0x00000002);
		return this;
	}
	/**
	 * Only the msg bit is cleared. msgid and its bit are left untouched.
	 */
	public LanveriaPushProto$SvrPushMessage$Builder clearMsg() {
		bitField0_ = (bitField0_ & ~0x00000002);
		msg_ = LanveriaPushProto$SvrPushMessage.getDefaultInstance().getMsg();
		onChanged();
		return this;
	}
	public LanveriaPushProto$SvrPushMessage$Builder clearMsgid() {
		bitField0_ = (bitField0_ & ~0x00000001);
		msgid_ = 0L;
		onChanged();
		return this;
	}

	public LanveriaPushProto$SvrPushMessage getDefaultInstanceForType() {
		return LanveriaPushProto$SvrPushMessage.getDefaultInstance();
	}

	public Descriptors.Descriptor getDescriptorForType() {
		return LanveriaPushProto.internal_static_push_proto_SvrPushMessage_descriptor;
	}

	public com.google.protobuf.ByteString getMsg() {
		return msg_;
	}

	public long getMsgid() {
		return msgid_;
	}

	public boolean hasMsg() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public boolean hasMsgid() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return LanveriaPushProto.internal_static_push_proto_SvrPushMessage_fieldAccessorTable
			.ensureFieldAccessorsInitialized( LanveriaPushProto$SvrPushMessage.class,
					LanveriaPushProto$SvrPushMessage$Builder.class);
	}

    
	public final boolean isInitialized() {
		return true;
	}

	public LanveriaPushProto$SvrPushMessage$Builder mergeFrom(LanveriaPushProto$SvrPushMessage other) {
		if (other == LanveriaPushProto$SvrPushMessage.getDefaultInstance())
			return this;
		if (other.hasMsgid()) {
			// Set fields in other overwrite ours and unset ones leave ours alone. For example,
			// merging {msgid=7} into {msgid=3, msg=x} gives {msgid=7, msg=x}.
			setMsgid(other.getMsgid());
		}
		if (other.hasMsg()) {
			setMsg(other.getMsg());
		}
		this.mergeUnknownFields(other.unknownFields);
		onChanged();
		return this;
	}

	public LanveriaPushProto$SvrPushMessage$Builder mergeFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		LanveriaPushProto$SvrPushMessage parsedMessage = null;
		try {
			parsedMessage = LanveriaPushProto$SvrPushMessage.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			// Partial result kept for the merge in finally, then the exception propagates.
			parsedMessage = (LanveriaPushProto$SvrPushMessage) e.getUnfinishedMessage();
			throw e;
		} finally {
			// Merge whatever was parsed, even when parsing failed part way
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	public LanveriaPushProto$SvrPushMessage$Builder mergeFrom(
			com.google.protobuf.Message other) {
		if (other instanceof LanveriaPushProto$SvrPushMessage) {
			return mergeFrom((LanveriaPushProto$SvrPushMessage) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}
	 public LanveriaPushProto$SvrPushMessage$Builder setMsg(com.google.protobuf.ByteString value) {
	      if (value == null) {
	        throw new NullPointerException();
	      }
	      bitField0_ |= 0x00000002;
	      msg_ = value;
	      onChanged();
	      return this;
	    }
	 public LanveriaPushProto$SvrPushMessage$Builder setMsgid(long value) {
	      // Setting 0 still marks msgid present, which lets hasMsgid tell an explicit 0 apart from
	      // unset.
	      bitField0_ |= 0x00000001;
	      msgid_ = value;
	      onChanged();
	      return this;
	    }

}
