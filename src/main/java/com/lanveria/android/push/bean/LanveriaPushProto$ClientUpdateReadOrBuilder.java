package com.lanveria.android.push.bean;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by ClientUpdateRead and its builder; hasMsgid separates an unset msgid from 0.
 */
public interface LanveriaPushProto$ClientUpdateReadOrBuilder extends MessageOrBuilder {
   
	boolean hasMsgid();

    long getMsgid();

}
