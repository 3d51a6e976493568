package com.lanveria.android.push.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view of LoginResponse, shared by the message and its builder.
 */
public interface LanveriaPushProto$LoginResponseOrBuilder extends MessageOrBuilder {
    ByteString getCipher();

    String getKey();

    ByteString getKeyBytes();

    LanveriaPushResultCodeProto$ResultCode getResult();

    boolean hasCipher();

    boolean hasKey();

    boolean hasResult();
}
