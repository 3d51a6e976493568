package com.lanveria.android.push.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view of LoginRequest, shared by the message and its builder.
 */
public interface LanveriaPushProto$LoginRequestOrBuilder extends MessageOrBuilder {
    String getImsi();

    ByteString getImsiBytes();

    int getTime();

    boolean hasImsi();

    boolean hasTime();
}
