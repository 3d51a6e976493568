package com.lanveria.android.push.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by ClientMsgHead and its builder; the has-methods separate unset fields from
 * defaults.
 */
public  interface LanveriaPushProto$ClientMsgHeadOrBuilder extends MessageOrBuilder {

	boolean hasClientId();

	String getClientId();

	ByteString getClientIdBytes();

	boolean hasType();

    LanveriaPushProto$ClientMsgType getType();
}
