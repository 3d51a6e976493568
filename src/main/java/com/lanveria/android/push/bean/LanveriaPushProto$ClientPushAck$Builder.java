package com.lanveria.android.push.bean;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

/**
 * Builder for ClientPushAck. Bit 0x1 records that result was set and bit 0x2 that msgid was set.
 */
public final class LanveriaPushProto$ClientPushAck$Builder extends GeneratedMessage.Builder implements LanveriaPushProto$ClientPushAckOrBuilder{

	private int bitField0_;
    /**
     * Number of a ResultCode; 0 is the unset value that clear and clearResult restore.
     */
    private int result_ = 0;
    private long msgid_;
	    
	   private void maybeForceBuilderInitialization() {
		      if (LanveriaPushProto$ClientPushAck.alwaysUseFieldBuilders) {
		      }
	   }
	   public static final Descriptors.Descriptor getDescriptor() {
		    return LanveriaPushProto.internal_static_push_proto_ClientPushAck_descriptor;
	   }
	   
	   public final LanveriaPushProto$ClientPushAck build() {
		      LanveriaPushProto$ClientPushAck result = buildPartial();
		      if (!result.isInitialized()) {
		        throw newUninitializedMessageException(result);
		      }
		      return result;
	   }
	   
	   public final LanveriaPushProto$ClientPushAck buildPartial() {
		     LanveriaPushProto$ClientPushAck result = new LanveriaPushProto$ClientPushAck(this);
		        int from_bitField0_ = bitField0_;
		        int to_bitField0_ = 0;
		        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
		          to_bitField0_ |= 0x00000001;
		        }
		        // Copied regardless of the bit; the presence bits alone decide whether result and
		        // msgid count as set.
		        result.result_ = result_;
		        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
		          to_bitField0_ |= 0x00000002;
		        }
		        result.msgid_ = msgid_;
		        result.bitField0_ = to_bitField0_;
		        onBuilt();
		        return result;
	   }
	   
       protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			      return LanveriaPushProto.internal_static_push_proto_ClientPushAck_fieldAccessorTable
			          .ensureFieldAccessorsInitialized(
			              LanveriaPushProto$ClientPushAck.class, LanveriaPushProto$ClientPushAck$Builder.class);
	   }
       
       public final LanveriaPushProto$ClientPushAck$Builder mergeFrom(LanveriaPushProto$ClientPushAck other) {
    	      // The default instance carries nothing to merge, so no change is signalled.
    	      if (other == LanveriaPushProto$ClientPushAck.getDefaultInstance()) return this;
    	      if (other.hasResult()) {
    	        // Uses the setters, so each present field sets its own bit and fires onChanged.
    	        setResult(other.getResult());
    	      }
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
	   
	   public final LanveriaPushProto$ClientPushAck$Builder clear() {
	      super.clear();
	      result_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000001);
	      msgid_ = 0L;
	      bitField0_ = (bitField0_ & ~0x00000002);
	      return this;
	   }
	   
	   public final Descriptors.Descriptor getDescriptorForType() {
	      return LanveriaPushProto.internal_static_push_proto_ClientPushAck_descriptor;
	    }
	   
	   public final LanveriaPushProto$ClientPushAck getDefaultInstanceForType() {
	      return LanveriaPushProto$ClientPushAck.getDefaultInstance();
	    }
	   
	   public final LanveriaPushProto$ClientPushAck$Builder mergeFrom(
               com.google.protobuf.CodedInputStream input,
               com.google.protobuf.ExtensionRegistryLite extensionRegistry)
               throws com.google.protobuf.InvalidProtocolBufferException {
		      LanveriaPushProto$ClientPushAck parsedMessage = null;
		      try {
		        // On a parse error, fields read before the failure are still merged by the finally
		        // block, and then the exception is rethrown.
		        parsedMessage = (LanveriaPushProto$ClientPushAck) LanveriaPushProto$ClientPushAck.PARSER.parsePartialFrom(input, extensionRegistry);
		      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
		        parsedMessage = (LanveriaPushProto$ClientPushAck) e.getUnfinishedMessage();
		        throw e;
		      } finally {
		        if (parsedMessage != null) {
		          mergeFrom(parsedMessage);
		        }
		      }
		      return this;
	    }
	   
       public final boolean hasResult() {
	      return ((bitField0_ & 0x00000001) == 0x00000001);
	   }
	   
       
       public final LanveriaPushResultCodeProto$ResultCode getResult() {
	      LanveriaPushResultCodeProto$ResultCode result = LanveriaPushResultCodeProto$ResultCode.valueOf(result_);
	      // A number that ResultCode.valueOf does not map reads back as RESULT_SUCCESS.
	      return result == null ? LanveriaPushResultCodeProto$ResultCode.RESULT_SUCCESS : result;
	    }
       
       public final LanveriaPushProto$ClientPushAck$Builder setResult(LanveriaPushResultCodeProto$ResultCode value) {
	      if (value == null) {
	        throw new NullPointerException();
	      }
	      bitField0_ |= 0x00000001;
	      result_ = value.getNumber();
	      onChanged();
	      return this;
	    }
	     
       public final LanveriaPushProto$ClientPushAck$Builder clearResult() {
	      bitField0_ = (bitField0_ & ~0x00000001);
	      result_ = 0;
	      onChanged();
	      return this;
	   }
       
       public final boolean hasMsgid() {
	      return ((bitField0_ & 0x00000002) == 0x00000002);
	    }
	   
       
       public final long getMsgid() {
	      return msgid_;
	    }
	    
       /**
        * Any long is accepted. An explicit 0 is marked present, which differs from leaving msgid
        * unset.
        */
       public final LanveriaPushProto$ClientPushAck$Builder setMsgid(long value) {
	      bitField0_ |= 0x00000002;
	      msgid_ = value;
	      onChanged();
	      return this;
	    }
	    
       public final LanveriaPushProto$ClientPushAck$Builder clearMsgid() {
	      bitField0_ = (bitField0_ & ~0x00000002);
	      msgid_ = 0L;
	      onChanged();
	      return this;
	    }
	
	 private LanveriaPushProto$ClientPushAck$Builder(
				GeneratedMessage.BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
	 }

	LanveriaPushProto$ClientPushAck$Builder() {
		    maybeForceBuilderInitialization();
	}
	
	@Override
	public LanveriaPushProto$ClientPushAck$Builder mergeFrom(Message other) {
		 if (other instanceof LanveriaPushProto$ClientPushAck) {
		      return mergeFrom((LanveriaPushProto$ClientPushAck)other);
		    } else {
		      super.mergeFrom(other);
		      return this;
		    }
	}
	
}
