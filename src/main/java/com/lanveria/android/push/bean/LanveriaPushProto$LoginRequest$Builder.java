package com.lanveria.android.push.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/**
 * Builder for LoginRequest. Bit 1 of bitField0_ marks imsi as set and bit 2 marks time as set.
 */
public final class LanveriaPushProto$LoginRequest$Builder extends GeneratedMessage.Builder implements LanveriaPushProto$LoginRequestOrBuilder {
    private int bitField0_;
    /**
     * Holds either a String or a ByteString. The getters convert lazily and cache the form they
     * produce.
     */
    private Object imsi_ = "";
    private int time_;

    public static final Descriptors.Descriptor getDescriptor() {
        return LanveriaPushProto.internal_static_push_proto_LoginRequest_descriptor;
    }

    private LanveriaPushProto$LoginRequest$Builder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    LanveriaPushProto$LoginRequest$Builder() {
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (LanveriaPushProto$LoginRequest.alwaysUseFieldBuilders) {
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return LanveriaPushProto.internal_static_push_proto_LoginRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LanveriaPushProto$LoginRequest.class, LanveriaPushProto$LoginRequest$Builder.class);
    }

    /**
     * Resets both fields and both presence bits. -2 clears bit 1 and -3 clears bit 2.
     */
    @Override
    public final LanveriaPushProto$LoginRequest$Builder clear() {
        super.clear();
        this.imsi_ = "";
        this.bitField0_ &= -2;
        this.time_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return LanveriaPushProto.internal_static_push_proto_LoginRequest_descriptor;
    }

    @Override
    public final LanveriaPushProto$LoginRequest getDefaultInstanceForType() {
        return LanveriaPushProto$LoginRequest.getDefaultInstance();
    }

    @Override
    public final LanveriaPushProto$LoginRequest build() {
        LanveriaPushProto$LoginRequest buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    /**
     * Presence bits are copied one by one, for example 0b10 gives a message where hasTime() is
     * true and hasImsi() is false. Values are copied whether or not they are set.
     */
    @Override
    public final LanveriaPushProto$LoginRequest buildPartial() {
        int toBits;
        LanveriaPushProto$LoginRequest lanveriaPushProto$LoginRequest = new LanveriaPushProto$LoginRequest(this);
        int fromBits = this.bitField0_;
        if ((fromBits & 1) == 1) {
            toBits = 0 | 1;
        } else {
            toBits = 0;
        }
        // The raw Object is passed on, so the message holds the same String or ByteString form the
        // builder had.
        lanveriaPushProto$LoginRequest.imsi_ = this.imsi_;
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        lanveriaPushProto$LoginRequest.time_ = this.time_;
        lanveriaPushProto$LoginRequest.bitField0_ = toBits;
        onBuilt();
        return lanveriaPushProto$LoginRequest;
    }

    @Override
    public final LanveriaPushProto$LoginRequest$Builder mergeFrom(Message message) {
        if (message instanceof LanveriaPushProto$LoginRequest) {
            return mergeFrom((LanveriaPushProto$LoginRequest) message);
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * The default instance is skipped by identity. Only fields the source has set overwrite this
     * builder's values.
     */
    public final LanveriaPushProto$LoginRequest$Builder mergeFrom(LanveriaPushProto$LoginRequest lanveriaPushProto$LoginRequest) {
        if (lanveriaPushProto$LoginRequest != LanveriaPushProto$LoginRequest.getDefaultInstance()) {
            if (lanveriaPushProto$LoginRequest.hasImsi()) {
                this.bitField0_ |= 1;
                // The source's raw field is copied, not getImsi(), so no UTF-8 conversion happens
                // during the merge.
                this.imsi_ = lanveriaPushProto$LoginRequest.imsi_;
                onChanged();
            }
            if (lanveriaPushProto$LoginRequest.hasTime()) {
                setTime(lanveriaPushProto$LoginRequest.getTime());
            }
            mergeUnknownFields(lanveriaPushProto$LoginRequest.unknownFields);
            onChanged();
        }
        return this;
    }

    /**
     * If parsing fails, the fields read before the error are merged into this builder before the
     * exception is rethrown.
     */
    @Override
    public final LanveriaPushProto$LoginRequest$Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        LanveriaPushProto$LoginRequest lanveriaPushProto$LoginRequest = null;
        try {
            try {
                LanveriaPushProto$LoginRequest parsePartialFrom = (LanveriaPushProto$LoginRequest) LanveriaPushProto$LoginRequest.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (parsePartialFrom != null) {
                    mergeFrom(parsePartialFrom);
                }
                return this;
            } catch (InvalidProtocolBufferException e) {
                lanveriaPushProto$LoginRequest = (LanveriaPushProto$LoginRequest) e.getUnfinishedMessage();
                throw e;
            }
        } catch (Throwable th) {
            if (lanveriaPushProto$LoginRequest != null) {
                mergeFrom(lanveriaPushProto$LoginRequest);
            }
            throw th;
        }
    }

    @Override
    public final boolean hasImsi() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes stay stored
     * as they are, so getImsiBytes() still returns them unchanged.
     */
    @Override
    public final String getImsi() {
        Object obj = this.imsi_;
        if (!(obj instanceof String)) {
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.imsi_ = stringUtf8;
            }
            return stringUtf8;
        }
        return (String) obj;
    }

    /**
     * Encodes the String once and caches the bytes, so later calls return the same ByteString.
     */
    @Override
    public final ByteString getImsiBytes() {
        Object obj = this.imsi_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        this.imsi_ = copyFromUtf8;
        return copyFromUtf8;
    }

    /**
     * Null is rejected, so imsi_ never holds null.
     */
    public final LanveriaPushProto$LoginRequest$Builder setImsi(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.imsi_ = str;
        onChanged();
        return this;
    }

    public final LanveriaPushProto$LoginRequest$Builder clearImsi() {
        this.bitField0_ &= -2;
        // Takes the default instance's value instead of a literal.
        this.imsi_ = LanveriaPushProto$LoginRequest.getDefaultInstance().getImsi();
        onChanged();
        return this;
    }

    public final LanveriaPushProto$LoginRequest$Builder setImsiBytes(ByteString byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.imsi_ = byteString;
        onChanged();
        return this;
    }

    @Override
    public final boolean hasTime() {
        return (this.bitField0_ & 2) == 2;
    }

    @Override
    public final int getTime() {
        return this.time_;
    }

    public final LanveriaPushProto$LoginRequest$Builder setTime(int time) {
        this.bitField0_ |= 2;
        this.time_ = time;
        onChanged();
        return this;
    }

    public final LanveriaPushProto$LoginRequest$Builder clearTime() {
        this.bitField0_ &= -3;
        this.time_ = 0;
        onChanged();
        return this;
    }
}
