package com.lanveria.android.push.bean;

/**
 * Shared read view. A getter returns 0 or EMPTY when its field is unset.
 */
public interface LanveriaPushProto$SvrPushMessageOrBuilder extends
com.google.protobuf.MessageOrBuilder {

	com.google.protobuf.ByteString getMsg();

	long getMsgid();

	boolean hasMsg();

	boolean hasMsgid();

}
