package com.lanveria.android.push.bean;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by ClientPushAck and its builder; check the has-methods before trusting default
 * values.
 */
public interface LanveriaPushProto$ClientPushAckOrBuilder extends MessageOrBuilder {
	
	boolean hasResult();

    LanveriaPushResultCodeProto$ResultCode getResult();
    
	boolean hasMsgid();

    long getMsgid();

}
