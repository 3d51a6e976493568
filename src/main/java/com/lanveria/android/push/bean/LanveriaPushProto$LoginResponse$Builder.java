package com.lanveria.android.push.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/**
 * Builder for LoginResponse. Bits 1, 2 and 4 of bitField0_ mark result, key and cipher as set.
 */
public final class LanveriaPushProto$LoginResponse$Builder extends GeneratedMessage.Builder implements LanveriaPushProto$LoginResponseOrBuilder {
    private int bitField0_;
    private ByteString cipher_ = ByteString.EMPTY;
    private Object key_ = "";
    /**
     * Stores the enum's number, not the enum itself, so getResult() has to map it back.
     */
    private int result_ = 0;

    public static final Descriptors.Descriptor getDescriptor() {
        return LanveriaPushProto.internal_static_push_proto_LoginResponse_descriptor;
    }

    private LanveriaPushProto$LoginResponse$Builder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    LanveriaPushProto$LoginResponse$Builder() {
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (LanveriaPushProto$LoginResponse.alwaysUseFieldBuilders) {
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return LanveriaPushProto.internal_static_push_proto_LoginResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(LanveriaPushProto$LoginResponse.class, LanveriaPushProto$LoginResponse$Builder.class);
    }

    /**
     * -2, -3 and -5 clear bits 1, 2 and 4. For example 0b111 becomes 0 after all three.
     */
    @Override
    public final LanveriaPushProto$LoginResponse$Builder clear() {
        super.clear();
        this.result_ = 0;
        this.bitField0_ &= -2;
        this.key_ = "";
        this.bitField0_ &= -3;
        this.cipher_ = ByteString.EMPTY;
        this.bitField0_ &= -5;
        return this;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return LanveriaPushProto.internal_static_push_proto_LoginResponse_descriptor;
    }

    @Override
    public final LanveriaPushProto$LoginResponse getDefaultInstanceForType() {
        return LanveriaPushProto$LoginResponse.getDefaultInstance();
    }

    @Override
    public final LanveriaPushProto$LoginResponse build() {
        LanveriaPushProto$LoginResponse buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    /**
     * Each presence bit is copied only if set, but all three values are always copied. An unset
     * field reaches the message with its default value.
     */
    @Override
    public final LanveriaPushProto$LoginResponse buildPartial() {
        int toBits;
        LanveriaPushProto$LoginResponse lanveriaPushProto$LoginResponse = new LanveriaPushProto$LoginResponse(this);
        int fromBits = this.bitField0_;
        if ((fromBits & 1) == 1) {
            toBits = 0 | 1;
        } else {
            toBits = 0;
        }
        lanveriaPushProto$LoginResponse.result_ = this.result_;
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        lanveriaPushProto$LoginResponse.key_ = this.key_;
        if ((fromBits & 4) == 4) {
            toBits |= 4;
        }
        lanveriaPushProto$LoginResponse.cipher_ = this.cipher_;
        lanveriaPushProto$LoginResponse.bitField0_ = toBits;
        onBuilt();
        return lanveriaPushProto$LoginResponse;
    }

    @Override
    public final LanveriaPushProto$LoginResponse$Builder mergeFrom(Message message) {
        if (message instanceof LanveriaPushProto$LoginResponse) {
            return mergeFrom((LanveriaPushProto$LoginResponse) message);
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * The default instance is skipped by identity. Only fields the source has set overwrite this
     * builder's values.
     */
    public final LanveriaPushProto$LoginResponse$Builder mergeFrom(LanveriaPushProto$LoginResponse lanveriaPushProto$LoginResponse) {
        if (lanveriaPushProto$LoginResponse != LanveriaPushProto$LoginResponse.getDefaultInstance()) {
            if (lanveriaPushProto$LoginResponse.hasResult()) {
                setResult(lanveriaPushProto$LoginResponse.getResult());
            }
            if (lanveriaPushProto$LoginResponse.hasKey()) {
                this.bitField0_ |= 2;
                // The raw field is copied, so a key held as ByteString is not decoded during the
                // merge.
                this.key_ = lanveriaPushProto$LoginResponse.key_;
                onChanged();
            }
            if (lanveriaPushProto$LoginResponse.hasCipher()) {
                setCipher(lanveriaPushProto$LoginResponse.getCipher());
            }
            mergeUnknownFields(lanveriaPushProto$LoginResponse.unknownFields);
            onChanged();
        }
        return this;
    }

    /**
     * If parsing fails, the fields read before the error are merged into this builder before the
     * exception is rethrown.
     */
    @Override
    public final LanveriaPushProto$LoginResponse$Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        LanveriaPushProto$LoginResponse lanveriaPushProto$LoginResponse = null;
        try {
            try {
                LanveriaPushProto$LoginResponse parsePartialFrom = (LanveriaPushProto$LoginResponse) LanveriaPushProto$LoginResponse.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (parsePartialFrom != null) {
                    mergeFrom(parsePartialFrom);
                }
                return this;
            } catch (InvalidProtocolBufferException e) {
                lanveriaPushProto$LoginResponse = (LanveriaPushProto$LoginResponse) e.getUnfinishedMessage();
                throw e;
            }
        } catch (Throwable th) {
            if (lanveriaPushProto$LoginResponse != null) {
                mergeFrom(lanveriaPushProto$LoginResponse);
            }
            throw th;
        }
    }

    @Override
    public final boolean hasResult() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * A stored number that valueOf() does not recognise reads back as RESULT_SUCCESS, while
     * hasResult() still reports the field as set.
     */
    @Override
    public final LanveriaPushResultCodeProto$ResultCode getResult() {
        LanveriaPushResultCodeProto$ResultCode valueOf = LanveriaPushResultCodeProto$ResultCode.valueOf(this.result_);
        if (valueOf == null) {
            return LanveriaPushResultCodeProto$ResultCode.RESULT_SUCCESS;
        }
        return valueOf;
    }

    /**
     * Null is rejected before the presence bit changes, so a failed call leaves the builder as it
     * was.
     */
    public final LanveriaPushProto$LoginResponse$Builder setResult(LanveriaPushResultCodeProto$ResultCode lanveriaPushResultCodeProto$ResultCode) {
        if (lanveriaPushResultCodeProto$ResultCode == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.result_ = lanveriaPushResultCodeProto$ResultCode.getNumber();
        onChanged();
        return this;
    }

    @Override
    public final boolean hasKey() {
        return (this.bitField0_ & 2) == 2;
    }

    /**
     * The decoded String is cached only if the bytes are valid UTF-8. Otherwise the original bytes
     * are kept for getKeyBytes().
     */
    @Override
    public final String getKey() {
        Object obj = this.key_;
        if (!(obj instanceof String)) {
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.key_ = stringUtf8;
            }
            return stringUtf8;
        }
        return (String) obj;
    }

    /**
     * Encodes the String once and caches the bytes for later calls.
     */
    @Override
    public final ByteString getKeyBytes() {
        Object obj = this.key_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        this.key_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final LanveriaPushProto$LoginResponse$Builder setKey(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.key_ = str;
        onChanged();
        return this;
    }

    public final LanveriaPushProto$LoginResponse$Builder setKeyBytes(ByteString byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.key_ = byteString;
        onChanged();
        return this;
    }

    @Override
    public final boolean hasCipher() {
        return (this.bitField0_ & 4) == 4;
    }

    /**
     * Never null: the field starts as ByteString.EMPTY and setCipher() rejects null.
     */
    @Override
    public final ByteString getCipher() {
        return this.cipher_;
    }

    public final LanveriaPushProto$LoginResponse$Builder setCipher(ByteString byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.cipher_ = byteString;
        onChanged();
        return this;
    }

    /**
     * -5 clears only bit 4. The value falls back to the default instance's cipher.
     */
    public final LanveriaPushProto$LoginResponse$Builder clearCipher() {
        this.bitField0_ &= -5;
        this.cipher_ = LanveriaPushProto$LoginResponse.getDefaultInstance().getCipher();
        onChanged();
        return this;
    }

    public final LanveriaPushProto$LoginResponse$Builder clearKey() {
        this.bitField0_ &= -3;
        this.key_ = LanveriaPushProto$LoginResponse.getDefaultInstance().getKey();
        onChanged();
        return this;
    }

    /**
     * Sets the stored number back to 0, the same value the field starts with.
     */
    public final LanveriaPushProto$LoginResponse$Builder clearResult() {
        this.bitField0_ &= -2;
        this.result_ = 0;
        onChanged();
        return this;
    }
}
