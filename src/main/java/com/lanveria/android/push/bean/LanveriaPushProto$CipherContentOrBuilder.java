package com.lanveria.android.push.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by CipherContent and its builder. The has methods report presence
 * independently of values.
 */
public abstract interface LanveriaPushProto$CipherContentOrBuilder extends MessageOrBuilder
{
    public abstract boolean hasTrueKey();

    public abstract String getTrueKey();

    public abstract ByteString getTrueKeyBytes();

    public abstract boolean hasClientId();

    public abstract String getClientId();

    public abstract ByteString getClientIdBytes();
}
