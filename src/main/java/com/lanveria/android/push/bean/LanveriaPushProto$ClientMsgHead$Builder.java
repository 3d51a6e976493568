package com.lanveria.android.push.bean;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

/**
 * Builder for ClientMsgHead. Bit 0x1 of bitField0_ records that clientId was set and bit 0x2 that
 * type was set, so a field set to its default value still counts as present.
 */
public final class LanveriaPushProto$ClientMsgHead$Builder extends GeneratedMessage.Builder implements LanveriaPushProto$ClientMsgHeadOrBuilder{
    
	private int bitField0_;
    /**
     * Holds either a String or a ByteString; the getters convert between the two forms on demand
     * and cache the result.
     */
    private Object clientId_ = "";
    /**
     * Wire number of the message type; 1 is CMT_LOGIN_REQ, the value reported when the field is
     * unset.
     */
    private int type_ = 1;
	
	 public static final Descriptors.Descriptor getDescriptor() {
	      return LanveriaPushProto.internal_static_push_proto_ClientMsgHead_descriptor;
	    }
	 private void maybeForceBuilderInitialization() {
		    if (LanveriaPushProto$ClientMsgHead.alwaysUseFieldBuilders) {
		    }
		  }
     public final LanveriaPushProto$ClientMsgHead build() {
		      LanveriaPushProto$ClientMsgHead result = buildPartial();
		      // buildPartial skips this check; build throws instead of returning a message that
		      // fails isInitialized.
		      if (!result.isInitialized()) {
		        throw newUninitializedMessageException(result);
		      }
		      return result;
	 }
	 public final LanveriaPushProto$ClientMsgHead buildPartial() {
		     LanveriaPushProto$ClientMsgHead result = new LanveriaPushProto$ClientMsgHead(this);
		        int from_bitField0_ = bitField0_;
		        int to_bitField0_ = 0;
		        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
		          to_bitField0_ |= 0x00000001;
		        }
		        // Values are copied whether or not their bit is set; only the copied presence bits
		        // decide whether a field counts as set.
		        result.clientId_ = clientId_;
		        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
		          to_bitField0_ |= 0x00000002;
		        }
		        result.type_ = type_;
		        result.bitField0_ = to_bitField0_;
		        onBuilt();
		        return result;
	 }
	 
     protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		      return LanveriaPushProto.internal_static_push_proto_ClientMsgHead_fieldAccessorTable
		          .ensureFieldAccessorsInitialized(
		              LanveriaPushProto$ClientMsgHead.class, LanveriaPushProto$ClientMsgHead$Builder.class);
	}
     
     public final LanveriaPushProto$ClientMsgHead$Builder mergeFrom(LanveriaPushProto$ClientMsgHead other) {
    	    // Merging the default instance would change nothing, so it returns early without
    	    // firing onChanged.
    	    if (other == LanveriaPushProto$ClientMsgHead.getDefaultInstance()) return this;
    	      if (other.hasClientId()) {
    	        bitField0_ |= 0x00000001;
    	        // The field is copied directly rather than through setClientId, so whichever form
    	        // other holds, String or ByteString, is taken over unconverted.
    	        clientId_ = other.clientId_;
    	        onChanged();
    	      }
    	      if (other.hasType()) {
    	        setType(other.getType());
    	      }
    	      this.mergeUnknownFields(other.unknownFields);
    	      onChanged();
    	      return this;
  	}
     
     public final boolean isInitialized() {
    	      return true;
     }
     
     
     
     public final LanveriaPushProto$ClientMsgHead$Builder clear() {
    	      super.clear();
    	      clientId_ = "";
    	      bitField0_ = (bitField0_ & ~0x00000001);
    	      type_ = 1;
    	      bitField0_ = (bitField0_ & ~0x00000002);
    	      return this;
     }

     public final Descriptors.Descriptor getDescriptorForType() {
        return LanveriaPushProto.internal_static_push_proto_ClientMsgHead_descriptor;
     }

     public final LanveriaPushProto$ClientMsgHead getDefaultInstanceForType() {
        return LanveriaPushProto$ClientMsgHead.getDefaultInstance();
      }

     public final LanveriaPushProto$ClientMsgHead$Builder mergeFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
    	      LanveriaPushProto$ClientMsgHead parsedMessage = null;
    	      try {
    	        // On a parse error, whatever was read before the failure is still merged in the
    	        // finally block before the exception propagates. The builder can therefore hold
    	        // partial data after a throw.
    	        parsedMessage = (LanveriaPushProto$ClientMsgHead) LanveriaPushProto$ClientMsgHead.PARSER.parsePartialFrom(input, extensionRegistry);
    	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
    	        parsedMessage = (LanveriaPushProto$ClientMsgHead) e.getUnfinishedMessage();
    	        throw e;
    	      } finally {
    	        if (parsedMessage != null) {
    	          mergeFrom(parsedMessage);
    	        }
    	      }
    	      return this;
      }
     
     /**
      * Null is rejected; an empty string is accepted and still marks clientId as present.
      */
     public final LanveriaPushProto$ClientMsgHead$Builder setClientId(
    	      String value) {
    	    	    if (value == null) {
    	    	    throw new NullPointerException();
    	    	  }
    	    	  bitField0_ |= 0x00000001;
    	    	  clientId_ = value;
    	    	  onChanged();
    	    	  return this;
     }
     
     /**
      * Bytes are stored as given and are not checked for valid UTF-8 here.
      */
     public final LanveriaPushProto$ClientMsgHead$Builder setClientIdBytes(
    	      com.google.protobuf.ByteString value) {
    	    	    if (value == null) {
    	    	    throw new NullPointerException();
    	    	  }
    	    	  bitField0_ |= 0x00000001;
    	    	  clientId_ = value;
    	    	  onChanged();
    	    	  return this;
     }
      
     public final boolean hasClientId() {
    	      return ((bitField0_ & 0x00000001) == 0x00000001);
     }
       
     public final String getClientId() {
    	      Object ref = clientId_;
    	      if (!(ref instanceof String)) {
    	        com.google.protobuf.ByteString bs =
    	            (com.google.protobuf.ByteString) ref;
    	        String s = bs.toStringUtf8();
    	        // The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes
    	        // stay stored, so getClientIdBytes still returns them exactly.
    	        if (bs.isValidUtf8()) {
    	          clientId_ = s;
    	        }
    	        return s;
    	      } else {
    	        return (String) ref;
    	      }
    	    
     }
     
     public final com.google.protobuf.ByteString
    	        getClientIdBytes() {
    	      Object ref = clientId_;
    	      if (ref instanceof String) {
    	        com.google.protobuf.ByteString b = 
    	            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
    	        // The String is replaced by its UTF-8 encoding, so repeated calls return the same
    	        // ByteString without re-encoding.
    	        clientId_ = b;
    	        return b;
    	      } else {
    	        return (com.google.protobuf.ByteString) ref;
    	      }
     }
   
     public final boolean hasType() {
    	      return ((bitField0_ & 0x00000002) == 0x00000002);
     }
       
     
	 public final LanveriaPushProto$ClientMsgType getType() {
      LanveriaPushProto$ClientMsgType result = LanveriaPushProto$ClientMsgType.valueOf(type_);
       // A number that valueOf does not recognize reads back as CMT_LOGIN_REQ rather than null.
       return result == null ? LanveriaPushProto$ClientMsgType.CMT_LOGIN_REQ : result;
     }
     
     public final LanveriaPushProto$ClientMsgHead$Builder setType(LanveriaPushProto$ClientMsgType value) {
   	      if (value == null) {
   	        throw new NullPointerException();
   	      }
   	      bitField0_ |= 0x00000002;
   	      type_ = value.getNumber();
   	      onChanged();
   	      return this;
     }
       
     public final LanveriaPushProto$ClientMsgHead$Builder clearType() {
   	      bitField0_ = (bitField0_ & ~0x00000002);
   	      // Resets to 1, the same default the field starts with.
   	      type_ = 1;
   	      onChanged();
   	      return this;
     }

	private LanveriaPushProto$ClientMsgHead$Builder(
			GeneratedMessage.BuilderParent parent) {
		super(parent);
		maybeForceBuilderInitialization();
	}

	LanveriaPushProto$ClientMsgHead$Builder() {
		   maybeForceBuilderInitialization();
		}

	@Override
	public LanveriaPushProto$ClientMsgHead$Builder mergeFrom(Message other) {
		 if (other instanceof LanveriaPushProto$ClientMsgHead) {
		      return mergeFrom((LanveriaPushProto$ClientMsgHead)other);
		    } else {
		      super.mergeFrom(other);
		      return this;
		    }
	}

	
}
