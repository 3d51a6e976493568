package com.lanveria.android.push.bean;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view of HeartbeatMsg, shared by the message and its builder.
 */
public interface LanveriaPushProto$HeartbeatMsgOrBuilder extends MessageOrBuilder {
    int getTime();

    boolean hasTime();
}
