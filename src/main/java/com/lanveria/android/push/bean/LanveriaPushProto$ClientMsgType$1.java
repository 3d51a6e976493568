package com.lanveria.android.push.bean;

import com.google.protobuf.Internal;

/**
 * Lookup from wire number to constant; numbers outside the enum give null.
 */
final class LanveriaPushProto$ClientMsgType$1 implements Internal.EnumLiteMap<LanveriaPushProto$ClientMsgType> {
	
	  public LanveriaPushProto$ClientMsgType findValueByNumber(int number) {
	        return LanveriaPushProto$ClientMsgType.valueOf(number);
	      }
}
