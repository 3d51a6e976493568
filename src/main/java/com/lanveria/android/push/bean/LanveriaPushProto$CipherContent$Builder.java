package com.lanveria.android.push.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/**
 * Mutable builder for CipherContent. In bitField0_, bit 0x1 marks trueKey as set and bit 0x2 marks
 * clientId as set. A field can hold a value while its bit is clear, and presence is decided by the
 * bit alone.
 */
public final class LanveriaPushProto$CipherContent$Builder extends GeneratedMessage.Builder implements LanveriaPushProto$CipherContentOrBuilder {
    private int bitField0_;

    /**
     * Holds either a String or a ByteString. The getters convert lazily and cache the result.
     */
    private Object trueKey_ = "";
    private Object clientId_ = "";

    public final static Descriptors.Descriptor getDescriptor() {
        return LanveriaPushProto.internal_static_push_proto_CipherContent_descriptor;
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflective accessors to the concrete message and builder classes. The binding
        // happens on first use, not at class load.
        return LanveriaPushProto.internal_static_push_proto_CipherContent_fieldAccessorTable.ensureFieldAccessorsInitialized(LanveriaPushProto$CipherContent.class, LanveriaPushProto$CipherContent$Builder.class);
    }

    LanveriaPushProto$CipherContent$Builder()
    {
        maybeForceBuilderInitialization();
    }

    private LanveriaPushProto$CipherContent$Builder(GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization()
    {
        boolean alwaysUse = LanveriaPushProto$CipherContent.alwaysUseFieldBuilders;
    }

    public final LanveriaPushProto$CipherContent$Builder clear()
    {
        super.clear();
        this.trueKey_ = "";
        // -2 clears only bit 0x1 and -3 clears only bit 0x2, since their two's-complement forms
        // have a single zero bit.
        this.bitField0_ &= -2;
        this.clientId_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public final Descriptors.Descriptor getDescriptorForType()
    {
        return LanveriaPushProto.internal_static_push_proto_CipherContent_descriptor;
    }

    public final LanveriaPushProto$CipherContent getDefaultInstanceForType()
    {
        return LanveriaPushProto$CipherContent.getDefaultInstance();
    }

    public final LanveriaPushProto$CipherContent build() {
        LanveriaPushProto$CipherContent content = buildPartial();
        if (!content.isInitialized()) {
            throw newUninitializedMessageException(content);
        }
        return content;
    }

    /**
     * Values are copied whether or not they are set, and only the set bits are carried into
     * toBits. For example, fromBits 0b10 gives toBits 0b10, so the message reports hasClientId but
     * not hasTrueKey.
     */
    public final LanveriaPushProto$CipherContent buildPartial() {
        LanveriaPushProto$CipherContent content = new LanveriaPushProto$CipherContent(this);
        int fromBits = this.bitField0_;
        int toBits = 0;
        if ((fromBits & 0x1) == 1)
            toBits = 0x0 | 0x1;
        content.trueKey_ = this.trueKey_;
        if ((fromBits & 0x2) == 2)
            toBits |= 2;
        content.clientId_ = this.clientId_;
        content.bitField0_ = toBits;
        onBuilt();
        return content;
    }

    /**
     * Messages of any other type fall back to the generic field-by-field merge in the superclass.
     */
    public final LanveriaPushProto$CipherContent$Builder mergeFrom(Message message)
    {
        if ((message instanceof LanveriaPushProto$CipherContent))
            return mergeFrom((LanveriaPushProto$CipherContent)message);
        super.mergeFrom(message);
        return this;
    }

    public final LanveriaPushProto$CipherContent$Builder mergeFrom(LanveriaPushProto$CipherContent other)
    {
        // The default instance has no set fields, so merging it changes nothing and is skipped.
        if (other == LanveriaPushProto$CipherContent.getDefaultInstance())
            return this;
        // Only fields that are set in other overwrite this builder's values. Unset fields keep
        // whatever the builder already holds.
        if (other.hasTrueKey())
        {
            this.bitField0_ |= 1;
            this.trueKey_ = other.trueKey_;
            onChanged();
        }
        if (other.hasClientId())
        {
            this.bitField0_ |= 2;
            this.clientId_ = other.clientId_;
            onChanged();
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
    }

    public final boolean isInitialized()
    {
        return true;
    }

    public final LanveriaPushProto$CipherContent$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        LanveriaPushProto$CipherContent parsed = null;
        try
        {
            parsed = (LanveriaPushProto$CipherContent)LanveriaPushProto$CipherContent.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // keep whatever was read before the failure
            parsed = (LanveriaPushProto$CipherContent)e.getUnfinishedMessage();
            throw e;
        } finally {
            // Runs on both success and failure. On a parse error the partial message is merged
            // before the exception leaves.
            if (parsed != null)
                mergeFrom(parsed);
        }
        return this;
    }

    public final boolean hasTrueKey()
    {
        return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * The decoded String is cached only when the bytes are valid UTF-8. Otherwise the original
     * bytes are kept, so getTrueKeyBytes still returns them unchanged.
     */
    public final String getTrueKey() {
        Object value = this.trueKey_;
        if (!(value instanceof String)) {
            ByteString bytes = (ByteString)value;
            String string = bytes.toStringUtf8();
            if (bytes.isValidUtf8())
                this.trueKey_ = string;
            return string;
        }
        return (String)value;
    }

    /**
     * Caches the encoded form. A later getTrueKey decodes it again.
     */
    public final ByteString getTrueKeyBytes()
    {
        Object value = this.trueKey_;
        if ((value instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String)value);
            this.trueKey_ = bytes;
            return bytes;
        }
        return (ByteString)value;
    }

    public final LanveriaPushProto$CipherContent$Builder setTrueKey(String value)
    {
        if (value == null)
            throw new NullPointerException();
        this.bitField0_ |= 1;
        this.trueKey_ = value;
        onChanged();
        return this;
    }

    public final LanveriaPushProto$CipherContent$Builder setTrueKeyBytes(ByteString value) {
        if (value == null)
            throw new NullPointerException();
        this.bitField0_ |= 1;
        this.trueKey_ = value;
        onChanged();
        return this;
    }

    public final LanveriaPushProto$CipherContent$Builder clearTrueKey() {
        this.bitField0_ &= -2;
        // Takes the default instance's value, so a cleared field reads the same as one that was
        // never set.
        this.trueKey_ = LanveriaPushProto$CipherContent.getDefaultInstance().getTrueKey();
        onChanged();
        return this;
    }

    public final boolean hasClientId()
    {
        return (this.bitField0_ & 0x2) == 2;
    }

    /**
     * Same caching rule as getTrueKey: the String is stored only if the bytes are valid UTF-8.
     */
    public final String getClientId() {
        Object value = this.clientId_;
        if (!(value instanceof String)) {
            ByteString bytes = (ByteString)value;
            String string = bytes.toStringUtf8();
            if (bytes.isValidUtf8())
                this.clientId_ = string;
            return string;
        }
        return (String)value;
    }

    public final ByteString getClientIdBytes()
    {
        Object value = this.clientId_;
        if ((value instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String)value);
            this.clientId_ = bytes;
            return bytes;
        }
        return (ByteString)value;
    }

    public final LanveriaPushProto$CipherContent$Builder setClientId(String value)
    {
        if (value == null)
            throw new NullPointerException();
        this.bitField0_ |= 2;
        this.clientId_ = value;
        onChanged();
        return this;
    }

    public final LanveriaPushProto$CipherContent$Builder setClientIdBytes(ByteString value) {
        if (value == null)
            throw new NullPointerException();
        this.bitField0_ |= 2;
        this.clientId_ = value;
        onChanged();
        return this;
    }

    public final LanveriaPushProto$CipherContent$Builder clearClientId() {
        this.bitField0_ &= -3;
        this.clientId_ = LanveriaPushProto$CipherContent.getDefaultInstance().getClientId();
        onChanged();
        return this;
    }
}
