package com.lanveria.android.push.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/**
 * Builder for HeartbeatMsg. Bit 1 of bitField0_ records whether time was set, because a set 0 and
 * an unset field hold the same value.
 */
public final class LanveriaPushProto$HeartbeatMsg$Builder extends GeneratedMessage.Builder implements LanveriaPushProto$HeartbeatMsgOrBuilder {
    private int bitField0_;
    private int time_;

    public static final Descriptors.Descriptor getDescriptor() {
        return LanveriaPushProto.internal_static_push_proto_HeartbeatMsg_descriptor;
    }

    private LanveriaPushProto$HeartbeatMsg$Builder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    LanveriaPushProto$HeartbeatMsg$Builder() {
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (LanveriaPushProto$HeartbeatMsg.alwaysUseFieldBuilders) {
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return LanveriaPushProto.internal_static_push_proto_HeartbeatMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(LanveriaPushProto$HeartbeatMsg.class, LanveriaPushProto$HeartbeatMsg$Builder.class);
    }

    /**
     * Resets time and its presence bit, so hasTime() is false afterwards.
     */
    @Override
    public final LanveriaPushProto$HeartbeatMsg$Builder clear() {
        super.clear();
        this.time_ = 0;
        // -2 is ~1 and clears only bit 1; for example 0b11 & -2 gives 0b10.
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return LanveriaPushProto.internal_static_push_proto_HeartbeatMsg_descriptor;
    }

    @Override
    public final LanveriaPushProto$HeartbeatMsg getDefaultInstanceForType() {
        return LanveriaPushProto$HeartbeatMsg.getDefaultInstance();
    }

    /**
     * Like buildPartial(), but throws when isInitialized() fails on the result.
     */
    @Override
    public final LanveriaPushProto$HeartbeatMsg build() {
        LanveriaPushProto$HeartbeatMsg buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    /**
     * The value is always copied, but the presence bit is copied only when set. An unset time
     * reaches the message as 0 with hasTime() false.
     */
    @Override
    public final LanveriaPushProto$HeartbeatMsg buildPartial() {
        int toBits;
        LanveriaPushProto$HeartbeatMsg lanveriaPushProto$HeartbeatMsg = new LanveriaPushProto$HeartbeatMsg(this);
        int fromBits = this.bitField0_;
        if ((fromBits & 1) == 1) {
            toBits = 0 | 1;
        } else {
            toBits = 0;
        }
        lanveriaPushProto$HeartbeatMsg.time_ = this.time_;
        lanveriaPushProto$HeartbeatMsg.bitField0_ = toBits;
        onBuilt();
        return lanveriaPushProto$HeartbeatMsg;
    }

    /**
     * A message of this exact type takes the typed merge below. Any other message goes through the
     * reflective merge in the superclass.
     */
    @Override
    public final LanveriaPushProto$HeartbeatMsg$Builder mergeFrom(Message message) {
        if (message instanceof LanveriaPushProto$HeartbeatMsg) {
            return mergeFrom((LanveriaPushProto$HeartbeatMsg) message);
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * The default instance is skipped by identity because it carries nothing to merge. Only a time
     * the source has set overwrites this builder's value.
     */
    public final LanveriaPushProto$HeartbeatMsg$Builder mergeFrom(LanveriaPushProto$HeartbeatMsg lanveriaPushProto$HeartbeatMsg) {
        if (lanveriaPushProto$HeartbeatMsg != LanveriaPushProto$HeartbeatMsg.getDefaultInstance()) {
            if (lanveriaPushProto$HeartbeatMsg.hasTime()) {
                setTime(lanveriaPushProto$HeartbeatMsg.getTime());
            }
            mergeUnknownFields(lanveriaPushProto$HeartbeatMsg.unknownFields);
            onChanged();
        }
        return this;
    }

    /**
     * If parsing fails, whatever was read before the error is merged into this builder, then the
     * exception is rethrown. The builder keeps those fields.
     */
    @Override
    public final LanveriaPushProto$HeartbeatMsg$Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        LanveriaPushProto$HeartbeatMsg lanveriaPushProto$HeartbeatMsg = null;
        try {
            try {
                LanveriaPushProto$HeartbeatMsg parsePartialFrom = (LanveriaPushProto$HeartbeatMsg) LanveriaPushProto$HeartbeatMsg.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (parsePartialFrom != null) {
                    mergeFrom(parsePartialFrom);
                }
                return this;
            } catch (InvalidProtocolBufferException e) {
                lanveriaPushProto$HeartbeatMsg = (LanveriaPushProto$HeartbeatMsg) e.getUnfinishedMessage();
                throw e;
            }
        } catch (Throwable th) {
            if (lanveriaPushProto$HeartbeatMsg != null) {
                mergeFrom(lanveriaPushProto$HeartbeatMsg);
            }
            throw th;
        }
    }

    @Override
    public final boolean hasTime() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public final int getTime() {
        return this.time_;
    }

    public final LanveriaPushProto$HeartbeatMsg$Builder setTime(int time) {
        this.bitField0_ |= 1;
        this.time_ = time;
        onChanged();
        return this;
    }

    public final LanveriaPushProto$HeartbeatMsg$Builder clearTime() {
        this.bitField0_ &= -2;
        this.time_ = 0;
        onChanged();
        return this;
    }
}
