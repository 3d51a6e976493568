package com.lanveria.android.push.bean;

/**
 * Shared read view of PushMessage and its builder. Check the has-methods before trusting a getter.
 */
public interface LanveriaPushProto$PushMessageOrBuilder extends
com.google.protobuf.MessageOrBuilder {

	com.google.protobuf.ByteString getMessageBody();

	LanveriaPushProto$ClientMsgHead getMessageHead();

	LanveriaPushProto$ClientMsgHeadOrBuilder getMessageHeadOrBuilder();

	boolean hasMessageBody();

		      boolean hasMessageHead();

}
