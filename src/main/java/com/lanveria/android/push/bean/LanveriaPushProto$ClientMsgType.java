package com.lanveria.android.push.bean;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Each constant holds its declaration index and its wire number. For example, CMT_HEATBEAT has
 * index 5 and number 100, so the two must never be used in place of each other.
 */
public enum LanveriaPushProto$ClientMsgType implements ProtocolMessageEnum{

	 CMT_LOGIN_REQ(0, 1),
	 CMT_LOGIN_RESP(1, 2),
	 CMT_PUSH_MSG(2, 3),
	 CMT_PUSH_ACK(3, 4),
	 CMT_UPDATE_READ(4, 5),
	 CMT_HEATBEAT(5, 100);
	
	public static final int CMT_LOGIN_REQ_VALUE = 1;
	public static final int CMT_LOGIN_RESP_VALUE = 2;
	public static final int CMT_PUSH_MSG_VALUE = 3;
	public static final int CMT_PUSH_ACK_VALUE = 4;
	public static final int CMT_UPDATE_READ_VALUE = 5;
	public static final int CMT_HEATBEAT_VALUE = 100;
	 
	 public final int getNumber() {
			    return value;
	 }
     /**
      * Returns null for any unlisted number, such as 0 or 6; callers must handle null.
      */
     public static LanveriaPushProto$ClientMsgType valueOf(int value) {
			    switch (value) {
			      case 1: return CMT_LOGIN_REQ;
			      case 2: return CMT_LOGIN_RESP;
			      case 3: return CMT_PUSH_MSG;
			      case 4: return CMT_PUSH_ACK;
			      case 5: return CMT_UPDATE_READ;
			      case 100: return CMT_HEATBEAT;
			      default: return null;
			    }
	 }

     public static Internal.EnumLiteMap<LanveriaPushProto$ClientMsgType> internalGetValueMap() {
			    return internalValueMap;
	 }
     
     private static final Internal.EnumLiteMap<LanveriaPushProto$ClientMsgType> internalValueMap =
			        new LanveriaPushProto$ClientMsgType$1();
     public final Descriptors.EnumValueDescriptor getValueDescriptor() {
		      return getDescriptor().getValues().get(index);
     }
     
     public final Descriptors.EnumDescriptor getDescriptorForType() {
		      return getDescriptor();
     }
     
     public static final Descriptors.EnumDescriptor getDescriptor() {
			    // Assumes this is the first enum type declared in the LanveriaPushProto file
			    // descriptor.
			    return LanveriaPushProto.getDescriptor().getEnumTypes().get(0);
	 }
	 
     public static LanveriaPushProto$ClientMsgType valueOf(Descriptors.EnumValueDescriptor desc) {
		      if (desc.getType() != getDescriptor()) {
		        throw new IllegalArgumentException(
		          "EnumValueDescriptor is not for this type.");
		      }
		      // Relies on the declaration order of VALUES matching the order of values in the
		      // descriptor.
		      return VALUES[desc.getIndex()];
	 }
     private static final LanveriaPushProto$ClientMsgType[] VALUES = values();
	 private final int index;
	 private final int value;
	     
	 private LanveriaPushProto$ClientMsgType(int index,int value) {
	       this.index = index;
	        this.value =  value;
	 }
     
}
