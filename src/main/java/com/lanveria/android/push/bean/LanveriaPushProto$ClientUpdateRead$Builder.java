package com.lanveria.android.push.bean;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

/**
 * Builder for ClientUpdateRead. Its single field msgid uses presence bit 0x1.
 */
public final class LanveriaPushProto$ClientUpdateRead$Builder extends GeneratedMessage.Builder
		implements LanveriaPushProto$ClientUpdateReadOrBuilder{
	
	private int bitField0_;
    private long msgid_;
    
    public static final Descriptors.Descriptor getDescriptor() {
	      return LanveriaPushProto.internal_static_push_proto_ClientUpdateRead_descriptor;
	    }
    
    private void maybeForceBuilderInitialization() {
		      if (LanveriaPushProto$ClientUpdateRead.alwaysUseFieldBuilders) {
		      }
		    }
    public final LanveriaPushProto$ClientUpdateRead build() {
	      LanveriaPushProto$ClientUpdateRead result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
    }
    
    public final LanveriaPushProto$ClientUpdateRead buildPartial() {
	      LanveriaPushProto$ClientUpdateRead result = new LanveriaPushProto$ClientUpdateRead(this);
	      int from_bitField0_ = bitField0_;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      // Copied even when unset; only bit 0x1 in the result says whether msgid was given.
	      result.msgid_ = msgid_;
	      result.bitField0_ = to_bitField0_;
	      onBuilt();
	      return result;
    }
    
    
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		      return LanveriaPushProto.internal_static_push_proto_ClientUpdateRead_fieldAccessorTable
		          .ensureFieldAccessorsInitialized(
		              LanveriaPushProto$ClientUpdateRead.class, LanveriaPushProto$ClientUpdateRead$Builder.class);
    }
    
    public final LanveriaPushProto$ClientUpdateRead$Builder mergeFrom(LanveriaPushProto$ClientUpdateRead other) {
	      // Merging the default instance is skipped, so no change is signalled.
	      if (other == LanveriaPushProto$ClientUpdateRead.getDefaultInstance()) return this;
	      if (other.hasMsgid()) {
	        setMsgid(other.getMsgid());
	      }
	      this.mergeUnknownFields(other.unknownFields);
	      onChanged();
	      return this;
   }
    
    public final boolean isInitialized() {
	      return true;
   }
    
    public final LanveriaPushProto$ClientUpdateRead$Builder clear() {
	      super.clear();
	      msgid_ = 0L;
	      bitField0_ = (bitField0_ & ~0x00000001);
	      return this;
    }
    
    public final Descriptors.Descriptor getDescriptorForType() {
	      return LanveriaPushProto.internal_static_push_proto_ClientUpdateRead_descriptor;
	    }
    
    public final LanveriaPushProto$ClientUpdateRead getDefaultInstanceForType() {
	      return LanveriaPushProto$ClientUpdateRead.getDefaultInstance();
	    }
    
    public final LanveriaPushProto$ClientUpdateRead$Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
	      LanveriaPushProto$ClientUpdateRead parsedMessage = null;
	      try {
	        // If parsing fails, the partly read message is still merged in the finally block
	        // before the exception propagates, leaving partial data in the builder.
	        parsedMessage = (LanveriaPushProto$ClientUpdateRead) LanveriaPushProto$ClientUpdateRead.PARSER.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (LanveriaPushProto$ClientUpdateRead) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeFrom(parsedMessage);
	        }
	      }
	      return this;
   }
    
    public final boolean hasMsgid() {
	      return ((bitField0_ & 0x00000001) == 0x00000001);
	    }
    
    
    
    public final long getMsgid() {
	      return msgid_;
	    }

    /**
     * Any long is accepted; setting 0 still marks msgid as present.
     */
    public final LanveriaPushProto$ClientUpdateRead$Builder setMsgid(long value) {
	      bitField0_ |= 0x00000001;
	      msgid_ = value;
	      onChanged();
	      return this;
	    }
    
    public final LanveriaPushProto$ClientUpdateRead$Builder clearMsgid() {
	      bitField0_ = (bitField0_ & ~0x00000001);
	      // Restores 0, the same value the field starts with.
	      msgid_ = 0L;
	      onChanged();
	      return this;
	    }
     
	LanveriaPushProto$ClientUpdateRead$Builder() {
			   maybeForceBuilderInitialization();
	}
	
	private LanveriaPushProto$ClientUpdateRead$Builder(
			GeneratedMessage.BuilderParent parent) {
		super(parent);
		    maybeForceBuilderInitialization();
	}

   public final LanveriaPushProto$ClientUpdateRead$Builder mergeFrom(Message other) {
	    // Other Message types use the superclass's descriptor-based merge.
	    if (other instanceof LanveriaPushProto$ClientUpdateRead) {
	      return mergeFrom((LanveriaPushProto$ClientUpdateRead)other);
	    } else {
	      super.mergeFrom(other);
	      return this;
	    }
   }
}
