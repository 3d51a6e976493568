/*
 * Encodes and decodes a family of protocol-buffer messages: a header with a string id and a
 * ClientMsgType number, an envelope that pairs that header with an opaque byte body, and several
 * small messages built from strings, int32 times, int64 ids and ResultCode values. Every message
 * class follows the same path: its static PARSER calls a private stream constructor that reads
 * tagged fields, sets presence bits in bitField0_ and keeps unrecognized data in unknownFields,
 * while writeTo emits only the fields whose bits are set, after getSerializedSize has memoized the
 * size. Each nested Builder accumulates values and bits, and buildPartial copies them into a new
 * immutable message. Descriptors and reflection accessor tables for all nine message types live in
 * static fields of the outer class. They are filled by the static initializer at the end, which
 * depends on LanveriaPushResultCodeProto's file descriptor, and every nested getDescriptor reads
 * from those fields.
 */
package com.lanveria.android.push.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;

/**
 * Container for every message type, the ClientMsgType enum and the file-level descriptor state.
 * The private constructor means it is never instantiated. Its static initializer at the bottom
 * fills the descriptor fields that each nested getDescriptor and internalGetFieldAccessorTable
 * reads.
 */
public final class LanveriaPushProto {
  private LanveriaPushProto() {}
  /**
   * The body is empty, so the registry passed in comes back unchanged; callers can still invoke it
   * the same way they would for any other proto file.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
/**
 * Kind of a message as carried in ClientMsgHead.type. Each constant pairs an index, its position 0
 * to 5 in the descriptor's value list, with a wire number. The two differ: CMT_HEATBEAT has index
 * 5 but wire number 100, so getNumber, not ordinal or index, is the value that goes on the wire.
 */
public enum ClientMsgType implements ProtocolMessageEnum{

	 CMT_LOGIN_REQ(0, 1),
	 CMT_LOGIN_RESP(1, 2),
	 CMT_PUSH_MSG(2, 3),
	 CMT_PUSH_ACK(3, 4),
	 CMT_UPDATE_READ(4, 5),
	 CMT_HEATBEAT(5, 100);
	
	/**
	 * Wire numbers repeated as compile-time constants so they can be used in switch labels. Each
	 * must agree with the second constructor argument of the matching constant above, or
	 * valueOf(int) and getNumber would disagree.
	 */
	public static final int CMT_LOGIN_REQ_VALUE = 1;
	public static final int CMT_LOGIN_RESP_VALUE = 2;
	public static final int CMT_PUSH_MSG_VALUE = 3;
	public static final int CMT_PUSH_ACK_VALUE = 4;
	public static final int CMT_UPDATE_READ_VALUE = 5;
	public static final int CMT_HEATBEAT_VALUE = 100;
	 
	 /**
	  * Returns the wire number, not the index; Builder.setType stores this value in type_, so
	  * CMT_PUSH_ACK becomes 4.
	  */
	 public final int getNumber() {
			    return value;
	 }
     /**
      * Maps a wire number back to its constant and returns null instead of throwing for numbers
      * without one, such as 0 or 6. The parsing constructor relies on that null to divert unknown
      * numbers into unknownFields, and getType relies on it to fall back to CMT_LOGIN_REQ.
      */
     public static ClientMsgType valueOf(int value) {
			    switch (value) {
			      case 1: return CMT_LOGIN_REQ;
			      case 2: return CMT_LOGIN_RESP;
			      case 3: return CMT_PUSH_MSG;
			      case 4: return CMT_PUSH_ACK;
			      case 5: return CMT_UPDATE_READ;
			      case 100: return CMT_HEATBEAT;
			      default: return null;
			    }
	 }

     /**
      * Exposes the number-to-constant lookup as an EnumLiteMap so protobuf runtime code can
      * resolve numbers without depending on this enum type directly.
      */
     public static Internal.EnumLiteMap<ClientMsgType> internalGetValueMap() {
			    return internalValueMap;
	 }
     
     /**
      * Delegates to valueOf(int), so unknown numbers produce null here as well.
      */
     private static final Internal.EnumLiteMap<ClientMsgType> internalValueMap =
			        new Internal.EnumLiteMap<ClientMsgType>() {
	
	  public ClientMsgType findValueByNumber(int number) {
	        return ClientMsgType.valueOf(number);
	      }
};
     /**
      * Looks up by index, not wire number: CMT_HEATBEAT resolves to position 5 of the descriptor's
      * value list rather than to 100.
      */
     public final Descriptors.EnumValueDescriptor getValueDescriptor() {
		      return getDescriptor().getValues().get(index);
     }
     
     public final Descriptors.EnumDescriptor getDescriptorForType() {
		      return getDescriptor();
     }
     
     /**
      * Calling LanveriaPushProto.getDescriptor() triggers the outer class's static initializer if
      * it has not yet run, and that initializer builds the file descriptor this method reads from.
      */
     public static final Descriptors.EnumDescriptor getDescriptor() {
			    // Assumes this is the first enum type declared in the LanveriaPushProto file
			    // descriptor.
			    return LanveriaPushProto.getDescriptor().getEnumTypes().get(0);
	 }
	 
     /**
      * Rejects a value descriptor from any other enum type with IllegalArgumentException, then
      * indexes VALUES by the descriptor's position. Declaration order of the constants must
      * therefore match the order of values in the descriptor.
      */
     public static ClientMsgType valueOf(Descriptors.EnumValueDescriptor desc) {
		      if (desc.getType() != getDescriptor()) {
		        throw new IllegalArgumentException(
		          "EnumValueDescriptor is not for this type.");
		      }
		      return VALUES[desc.getIndex()];
	 }
     /**
      * Copy of values() taken once, because each values() call allocates a fresh array;
      * valueOf(EnumValueDescriptor) indexes it by descriptor position.
      */
     private static final ClientMsgType[] VALUES = values();
	 /**
	  * Position in the descriptor's value list; getValueDescriptor uses it, and it is unrelated to
	  * the wire number.
	  */
	 private final int index;
	 /**
	  * Wire number returned by getNumber and written by the messages that carry this enum.
	  */
	 private final int value;
	     
	 private ClientMsgType(int index,int value) {
	       this.index = index;
	        this.value =  value;
	 }
     
}

/**
 * Read-only view shared by ClientMsgHead and its Builder, so code such as
 * PushMessage.Builder.getMessageHeadOrBuilder can return either one without building a message.
 * Each has method reports a presence bit, and each get method returns the value or its default.
 */
public  interface ClientMsgHeadOrBuilder extends MessageOrBuilder {

	boolean hasClientId();

	String getClientId();

	/**
	 * The same client_id field as getClientId, seen as UTF-8 bytes; the two accessors convert
	 * between each other on demand.
	 */
	ByteString getClientIdBytes();

	boolean hasType();

    ClientMsgType getType();
}

  /**
   * Immutable header message with an optional client_id string (field 1) and an optional
   * ClientMsgType (field 2). Instances come from the stream constructor through PARSER or from
   * Builder.buildPartial. After construction, only the lazy String/ByteString cache in clientId_
   * and the memo fields change.
   */
  public static final class ClientMsgHead extends
      com.google.protobuf.GeneratedMessage
      implements ClientMsgHeadOrBuilder {
    // Use ClientMsgHead.newBuilder() to construct.
    private ClientMsgHead(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      // Carries the builder's unknown fields into the new message; buildPartial assigns the
      // declared fields directly once this constructor returns.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared default instance: it starts from the empty unknown-field set, and
     * the static block calls initFields afterwards.
     */
    private ClientMsgHead(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared instance with no presence bits set. Builder.mergeFrom compares against it by identity
     * to skip a merge that would change nothing.
     */
    private static final ClientMsgHead defaultInstance;
    public static ClientMsgHead getDefaultInstance() {
      return defaultInstance;
    }

    public ClientMsgHead getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields read from the wire that this class does not declare, plus type numbers that
     * ClientMsgType does not recognize. writeTo re-emits them, so such data round-trips unchanged.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tags until the input ends or an end-group tag is seen, storing each known field and
     * setting its presence bit. A tag combines field number and wire type as (field << 3) | type,
     * so 10 is field 1 length-delimited and 16 is field 2 varint. initFields runs first, so absent
     * fields keep their defaults.
     */
    private ClientMsgHead(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 once the input is exhausted, and case 0 then ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Any other tag lands here, including a known field number arriving with an unexpected
            // wire type, because the tag value then differs. parseUnknownField stores the field in
            // unknownFields and returns false on an end-group tag, which ends parsing.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Stores the raw bytes rather than a String, so UTF-8 decoding waits until getClientId
            // is called. A second occurrence overwrites the first, so the last value on the wire
            // wins.
            case 10: {
              bitField0_ |= 0x00000001;
              clientId_ = input.readBytes();
              break;
            }
            case 16: {
              // A number with no ClientMsgType constant, such as 7, never reaches type_ and leaves
              // hasType false. It is kept as varint field 2 in unknownFields, so serializing the
              // message again still emits it.
              int rawValue = input.readEnum();
              ClientMsgType value = ClientMsgType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                type_ = rawValue;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partially read message so a caller such as Builder.mergeFrom can still
        // merge the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is converted into the protocol exception type, again with the
        // partial message attached, so callers handle a single exception type.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even the partial message handed out through an
        // exception has its unknown fields built and its extensions frozen.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Reads the outer class's static field, which the static initializer at the end of
     * LanveriaPushProto assigns.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_ClientMsgHead_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the reflection accessors to this class and its Builder
     * on first use. The reflective parts of the GeneratedMessage runtime call this method.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_ClientMsgHead_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClientMsgHead.class, ClientMsgHead.Builder.class);
    }

    /**
     * Entry point for all parsing of this type: parsePartialFrom runs the stream constructor, and
     * the parseFrom variants inherited from AbstractParser build on that call.
     */
    public static com.google.protobuf.Parser<ClientMsgHead> PARSER =
        new com.google.protobuf.AbstractParser<ClientMsgHead>() {
      public ClientMsgHead parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ClientMsgHead(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ClientMsgHead> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for client_id and 0x2 for type. A set bit means the field was read from
     * the wire or copied from a builder that had it set, and only such fields are counted and
     * written.
     */
    private int bitField0_;
    // optional string client_id = 1;
    private java.lang.Object clientId_;
    public boolean hasClientId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes the bytes as UTF-8 on demand. The decoded String replaces the bytes only when they
     * are valid UTF-8. Otherwise the original bytes stay, so serialization reproduces them
     * exactly, and every call decodes again, putting replacement characters where the bad
     * sequences were.
     */
    public java.lang.String getClientId() {
      java.lang.Object ref = clientId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          clientId_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String as UTF-8 and caches the ByteString in its place, so writeTo and
     * getSerializedSize do not encode twice. A later getClientId decodes again and swaps the
     * String back in.
     */
    public com.google.protobuf.ByteString
        getClientIdBytes() {
      java.lang.Object ref = clientId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        clientId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional ClientMsgType type = 2;
    private int type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Substitutes CMT_LOGIN_REQ whenever type_ holds a number with no constant, so this getter
     * never returns null; hasType is the only way to tell an absent type from CMT_LOGIN_REQ.
     */
    public ClientMsgType getType() {
      ClientMsgType result = ClientMsgType.valueOf(type_);
      return result == null ? ClientMsgType.CMT_LOGIN_REQ : result;
    }

    /**
     * Defaults used when a field is absent: an empty client id and type number 1, which getType
     * maps to CMT_LOGIN_REQ. The getters return these even though hasClientId and hasType stay
     * false.
     */
    private void initFields() {
      clientId_ = "";
      type_ = 1;
    }
    /**
     * Uses -1 for not yet computed, 1 for true and 0 for false. No field is required, so the check
     * always records and returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Calls getSerializedSize first so the size is memoized before any bytes are written. Fields
     * then go out in field-number order, each only if its presence bit is set, followed by the
     * unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getClientIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, type_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Byte count cached after the first computation, with -1 meaning not computed yet; the
     * declared field values do not change after construction, so the cache stays valid.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds tag plus payload for each present field. Example: client id "abc" costs 1 tag byte + 1
     * length byte + 3 = 5, and type CMT_HEATBEAT costs 1 + 1 = 2 because 100 is below 128 and fits
     * a one-byte varint, giving 7 before unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getClientIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, type_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER; truncated or malformed input surfaces as InvalidProtocolBufferException
     * instead of a partly filled message.
     */
    public static ClientMsgHead parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from an empty builder and merges the prototype, so only fields present in the
     * prototype are copied, together with their presence bits.
     */
    public static Builder newBuilder(ClientMsgHead prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * A builder seeded from this message; editing it leaves this immutable instance untouched.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Called by the runtime when this type is nested inside another builder, as with PushMessage's
     * head field builder; the parent is then told of changes through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Mutable accumulator for ClientMsgHead. Setters update its own bitField0_ and call onChanged so
 * that a parent builder learns of the change, and buildPartial copies the values and bits into a
 * new message each time it is called.
 */
public static final class Builder extends GeneratedMessage.Builder implements ClientMsgHeadOrBuilder{
    
	private int bitField0_;
    /**
     * Same String-or-ByteString holder as the message's field, starting as the empty string; type_
     * below starts at 1, matching the message default.
     */
    private Object clientId_ = "";
    private int type_ = 1;
	
	 public static final Descriptors.Descriptor getDescriptor() {
	      return LanveriaPushProto.internal_static_push_proto_ClientMsgHead_descriptor;
	    }
	 /**
	  * Takes no action whatever the flag holds, because ClientMsgHead has no message-typed fields
	  * to create nested builders for.
	  */
	 private void maybeForceBuilderInitialization() {
		    if (ClientMsgHead.alwaysUseFieldBuilders) {
		    }
		  }
     /**
      * Would throw only if isInitialized failed, which it never does for this type; in practice it
      * returns what buildPartial returns.
      */
     public final ClientMsgHead build() {
		      ClientMsgHead result = buildPartial();
		      if (!result.isInitialized()) {
		        throw newUninitializedMessageException(result);
		      }
		      return result;
	 }
	 /**
	  * Copies both values unconditionally but each presence bit only if it is set here, so an
	  * unset field still carries the builder's current value. onBuilt informs the runtime that a
	  * message was produced, and the builder can keep being used for further builds.
	  */
	 public final ClientMsgHead buildPartial() {
		     ClientMsgHead result = new ClientMsgHead(this);
		        int from_bitField0_ = bitField0_;
		        int to_bitField0_ = 0;
		        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
		          to_bitField0_ |= 0x00000001;
		        }
		        result.clientId_ = clientId_;
		        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
		          to_bitField0_ |= 0x00000002;
		        }
		        result.type_ = type_;
		        result.bitField0_ = to_bitField0_;
		        onBuilt();
		        return result;
	 }
	 
     protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		      return LanveriaPushProto.internal_static_push_proto_ClientMsgHead_fieldAccessorTable
		          .ensureFieldAccessorsInitialized(
		              ClientMsgHead.class, ClientMsgHead.Builder.class);
	}
     
     /**
      * Returns at once for the shared default instance; the check is identity, not equality. Only
      * fields whose bit is set in other are copied: the client id in whatever String or ByteString
      * form other holds it, and the type through setType. Unknown fields are merged rather than
      * replaced.
      */
     public final ClientMsgHead.Builder mergeFrom(ClientMsgHead other) {
    	    if (other == ClientMsgHead.getDefaultInstance()) return this;
    	      if (other.hasClientId()) {
    	        bitField0_ |= 0x00000001;
    	        clientId_ = other.clientId_;
    	        onChanged();
    	      }
    	      if (other.hasType()) {
    	        setType(other.getType());
    	      }
    	      this.mergeUnknownFields(other.unknownFields);
    	      onChanged();
    	      return this;
  	}
     
     /**
      * Always true, since no field is required; build therefore never throws its
      * uninitialized-message exception.
      */
     public final boolean isInitialized() {
    	      return true;
     }
     
     
     
     /**
      * Restores the initFields defaults (empty id, type number 1) and clears both presence bits
      * after super.clear has reset the inherited builder state.
      */
     public final ClientMsgHead.Builder clear() {
    	      super.clear();
    	      clientId_ = "";
    	      bitField0_ = (bitField0_ & ~0x00000001);
    	      type_ = 1;
    	      bitField0_ = (bitField0_ & ~0x00000002);
    	      return this;
     }

     public final Descriptors.Descriptor getDescriptorForType() {
        return LanveriaPushProto.internal_static_push_proto_ClientMsgHead_descriptor;
     }

     public final ClientMsgHead getDefaultInstanceForType() {
        return ClientMsgHead.getDefaultInstance();
      }

     /**
      * Parses a whole ClientMsgHead from the stream and merges it into this builder. If parsing
      * fails, the partial message that the stream constructor attached to the exception is merged
      * in the finally block before the exception propagates, so fields read before the error are
      * kept.
      */
     public final ClientMsgHead.Builder mergeFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
              throws com.google.protobuf.InvalidProtocolBufferException {
    	      ClientMsgHead parsedMessage = null;
    	      try {
    	        parsedMessage = (ClientMsgHead) ClientMsgHead.PARSER.parsePartialFrom(input, extensionRegistry);
    	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
    	        parsedMessage = (ClientMsgHead) e.getUnfinishedMessage();
    	        throw e;
    	      } finally {
    	        if (parsedMessage != null) {
    	          mergeFrom(parsedMessage);
    	        }
    	      }
    	      return this;
      }
     
     /**
      * A null argument throws NullPointerException before any state changes; otherwise bit 0x1 is
      * set and the String is stored as given.
      */
     public final ClientMsgHead.Builder setClientId(
    	      String value) {
    	    	    if (value == null) {
    	    	    throw new NullPointerException();
    	    	  }
    	    	  bitField0_ |= 0x00000001;
    	    	  clientId_ = value;
    	    	  onChanged();
    	    	  return this;
     }
     
     /**
      * Takes the reset value from the default instance's getter, the empty string, rather than
      * from a literal, and clears bit 0x1.
      */
     public final ClientMsgHead.Builder clearClientId() {
    	      bitField0_ = (bitField0_ & ~0x00000001);
    	      clientId_ = ClientMsgHead.getDefaultInstance().getClientId();
    	      onChanged();
    	      return this;
     }

     /**
      * Stores the bytes without checking that they are valid UTF-8; getClientId decodes them later
      * and caches the String only if they are.
      */
     public final ClientMsgHead.Builder setClientIdBytes(
    	      com.google.protobuf.ByteString value) {
    	    	    if (value == null) {
    	    	    throw new NullPointerException();
    	    	  }
    	    	  bitField0_ |= 0x00000001;
    	    	  clientId_ = value;
    	    	  onChanged();
    	    	  return this;
     }
      
     public final boolean hasClientId() {
    	      return ((bitField0_ & 0x00000001) == 0x00000001);
     }
       
     /**
      * Same lazy UTF-8 decoding as the message's getter: the String is cached only when the bytes
      * are valid, so invalid bytes survive to buildPartial unchanged.
      */
     public final String getClientId() {
    	      Object ref = clientId_;
    	      if (!(ref instanceof String)) {
    	        com.google.protobuf.ByteString bs =
    	            (com.google.protobuf.ByteString) ref;
    	        String s = bs.toStringUtf8();
    	        if (bs.isValidUtf8()) {
    	          clientId_ = s;
    	        }
    	        return s;
    	      } else {
    	        return (String) ref;
    	      }
    	    
     }
     
     /**
      * Encodes and caches the ByteString form, so a following buildPartial hands the encoded bytes
      * to the message.
      */
     public final com.google.protobuf.ByteString
    	        getClientIdBytes() {
    	      Object ref = clientId_;
    	      if (ref instanceof String) {
    	        com.google.protobuf.ByteString b = 
    	            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
    	        clientId_ = b;
    	        return b;
    	      } else {
    	        return (com.google.protobuf.ByteString) ref;
    	      }
     }
   
     public final boolean hasType() {
    	      return ((bitField0_ & 0x00000002) == 0x00000002);
     }
       
     
	 /**
	  * Falls back to CMT_LOGIN_REQ when type_ holds a number without a constant, mirroring the
	  * message's getter.
	  */
	 public final ClientMsgType getType() {
      ClientMsgType result = ClientMsgType.valueOf(type_);
       return result == null ? ClientMsgType.CMT_LOGIN_REQ : result;
     }
     
     /**
      * Stores the constant's wire number, not its index, so CMT_HEATBEAT stores 100. A null
      * argument throws NullPointerException.
      */
     public final ClientMsgHead.Builder setType(ClientMsgType value) {
   	      if (value == null) {
   	        throw new NullPointerException();
   	      }
   	      bitField0_ |= 0x00000002;
   	      type_ = value.getNumber();
   	      onChanged();
   	      return this;
     }
       
     /**
      * Resets the number to 1, the same default that initFields uses, and clears bit 0x2.
      */
     public final ClientMsgHead.Builder clearType() {
   	      bitField0_ = (bitField0_ & ~0x00000002);
   	      type_ = 1;
   	      onChanged();
   	      return this;
     }

	/**
	 * Used through newBuilderForType(parent) when this builder is nested inside another one;
	 * changes then propagate to that parent.
	 */
	private Builder(
			GeneratedMessage.BuilderParent parent) {
		super(parent);
		maybeForceBuilderInitialization();
	}

	Builder() {
		   maybeForceBuilderInitialization();
		}

	@Override
	public ClientMsgHead.Builder mergeFrom(Message other) {
		 if (other instanceof ClientMsgHead) {
		      return mergeFrom((ClientMsgHead)other);
		    } else {
		      super.mergeFrom(other);
		      return this;
		    }
	}

	
}

    static {
      // Builds the shared default instance with the no-init constructor, then sets its default
      // field values while leaving every presence bit clear.
      defaultInstance = new ClientMsgHead(true);
      defaultInstance.initFields();
    }
  }

/**
 * Read-only view shared by PushMessage and its Builder; the head is exposed both as a message and
 * as a ClientMsgHeadOrBuilder view.
 */
public interface PushMessageOrBuilder extends
com.google.protobuf.MessageOrBuilder {

	com.google.protobuf.ByteString getMessageBody();

	ClientMsgHead getMessageHead();

	ClientMsgHeadOrBuilder getMessageHeadOrBuilder();

	boolean hasMessageBody();

		      boolean hasMessageHead();

}

  /**
   * Envelope message that pairs an optional ClientMsgHead (field 1) with an optional body of raw
   * bytes (field 2). The body is carried as an opaque ByteString and is never decoded by this
   * class.
   */
  public static final class PushMessage extends
      com.google.protobuf.GeneratedMessage
      implements PushMessageOrBuilder {
    // Use PushMessage.newBuilder() to construct.
    private PushMessage(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      // Carries the builder's unknown fields over; buildPartial assigns the head, body and bits
      // right after this constructor returns.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared default instance built in the static block at the end of this
     * class.
     */
    private PushMessage(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final PushMessage defaultInstance;
    public static PushMessage getDefaultInstance() {
      return defaultInstance;
    }

    public PushMessage getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tags 10 (field 1, a length-delimited nested ClientMsgHead) and 18 (field 2,
     * length-delimited bytes) until the input ends. Other tags go to unknownFields, exactly as in
     * ClientMsgHead's stream constructor.
     */
    private PushMessage(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // A second occurrence of field 1 is merged into the first instead of replacing it. For
            // example, a head read earlier with id "a", followed by a head carrying only type 3,
            // yields one head with id "a" and type 3. The bit is set only after reading, so the
            // first occurrence takes the plain assignment path.
            case 10: {
              ClientMsgHead.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = messageHead_.toBuilder();
              }
              // Reads a length prefix and then parses exactly that many bytes with
              // ClientMsgHead.PARSER, so a nested head cannot consume bytes that belong to the
              // body.
              messageHead_ = input.readMessage(ClientMsgHead.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(messageHead_);
                messageHead_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // The body is taken as raw bytes; if it occurs more than once, the last occurrence
            // wins.
            case 18: {
              bitField0_ |= 0x00000002;
              messageBody_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partial envelope so Builder.mergeFrom can keep a head read before the
        // failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on every path, so the partial message attached to an exception also has its unknown
        // fields set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_PushMessage_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_PushMessage_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PushMessage.class, PushMessage.Builder.class);
    }

    /**
     * Parsing entry point for envelopes; every parseFrom call passes through the stream
     * constructor above.
     */
    public static com.google.protobuf.Parser<PushMessage> PARSER =
        new com.google.protobuf.AbstractParser<PushMessage>() {
      public PushMessage parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new PushMessage(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<PushMessage> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for message_head and 0x2 for message_body.
     */
    private int bitField0_;
    // optional ClientMsgHead message_head = 1;
    private ClientMsgHead messageHead_;
    public boolean hasMessageHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * messageHead_ can be null in a message built from a builder whose head was cleared, because
     * buildPartial copies the builder's null. This getter then substitutes the default instance,
     * so callers never receive null.
     */
    public ClientMsgHead getMessageHead() {
      return messageHead_ == null ? ClientMsgHead.getDefaultInstance() : messageHead_;
    }
    /**
     * On the immutable message the view and the message are the same object, so this just returns
     * getMessageHead().
     */
    public ClientMsgHeadOrBuilder getMessageHeadOrBuilder() {
      return getMessageHead();
    }

    // optional bytes message_body = 2;
    private com.google.protobuf.ByteString messageBody_;
    public boolean hasMessageBody() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Returns ByteString.EMPTY when no body was set, because initFields uses it as the default;
     * hasMessageBody tells an empty body apart from an absent one.
     */
    public com.google.protobuf.ByteString getMessageBody() {
      return messageBody_;
    }

    /**
     * Defaults for absent fields: the shared default head and an empty body.
     */
    private void initFields() {
      messageHead_ = ClientMsgHead.getDefaultInstance();
      messageBody_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * No required fields exist in the envelope or in the nested head, so the check always records
     * and returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * writeMessage writes the head's length prefix from the head's own getSerializedSize. The
     * getSerializedSize call at the start has already memoized that size through
     * computeMessageSize, so the head's size is computed only once.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, getMessageHead());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, messageBody_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * computeMessageSize adds tag and length prefix to the head's own size. Example: a 7-byte head
     * costs 1 + 1 + 7 = 9, and a 20-byte body costs 1 + 1 + 20 = 22, for a total of 31 before
     * unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getMessageHead());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, messageBody_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER, so a truncated nested head or body fails with
     * InvalidProtocolBufferException.
     */
    public static PushMessage parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the present fields of the prototype; a present head is routed through
     * mergeMessageHead.
     */
    public static Builder newBuilder(PushMessage prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Keeps the head in one of two forms. A plain message sits in messageHead_ until someone asks for
 * a nested builder; from then on a SingleFieldBuilder in messageHeadBuilder_ owns the value and
 * messageHead_ is null. Each head accessor checks messageHeadBuilder_ first to find the live form.
 */
public static final class Builder extends
GeneratedMessage.Builder<PushMessage.Builder> implements PushMessageOrBuilder {
	  private int bitField0_;

		      /**
		       * null means no head value is stored in plain form; the getters return
		       * ClientMsgHead's default instance in that case.
		       */
		      private ClientMsgHead messageHead_ = null;
		      /**
		       * Created lazily by getMessageHeadFieldBuilder and never reset to null afterwards,
		       * so once a nested builder has been requested, every later head operation goes
		       * through it.
		       */
		      private com.google.protobuf.SingleFieldBuilder<
		          ClientMsgHead, ClientMsgHead.Builder, ClientMsgHeadOrBuilder> messageHeadBuilder_;

		      /**
		       * Starts empty, matching the message default; setMessageBody rejects null, so this
		       * field never holds null.
		       */
		      private com.google.protobuf.ByteString messageBody_ = com.google.protobuf.ByteString.EMPTY;

		Builder() {
			maybeForceBuilderInitialization();
		}

		private Builder(GeneratedMessage.BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}
		
		public static final Descriptors.Descriptor getDescriptor() {
		        return LanveriaPushProto.internal_static_push_proto_PushMessage_descriptor;
		      }

		
		 /**
		  * Creates the field builder from the current head, or from the default instance if there
		  * is none, wired to this builder as its parent so that nested edits call back here. It
		  * passes isClean() so the field builder starts in the same change-tracking state.
		  * messageHead_ is then nulled so that only the field builder holds the value.
		  */
		 private SingleFieldBuilder<ClientMsgHead, ClientMsgHead.Builder, ClientMsgHeadOrBuilder> 
	      getMessageHeadFieldBuilder() {
	        if (messageHeadBuilder_ == null) {
	          messageHeadBuilder_ = new com.google.protobuf.SingleFieldBuilder<
	              ClientMsgHead, ClientMsgHead.Builder, ClientMsgHeadOrBuilder>(
	                  getMessageHead(),
	                  getParentForChildren(),
	                  isClean());
	          messageHead_ = null;
	        }
	        return messageHeadBuilder_;
	      }

		/**
		 * When alwaysUseFieldBuilders is set, the field builder is created up front, so the head
		 * is always handled through messageHeadBuilder_.
		 */
		private void maybeForceBuilderInitialization() {
			if (PushMessage.alwaysUseFieldBuilders) {
				getMessageHeadFieldBuilder();
			}
		}
		/**
		 * Cannot throw in practice, because isInitialized on the built envelope always returns
		 * true.
		 */
		public PushMessage build() {
			PushMessage result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		/**
		 * Takes the head from whichever form is active; messageHeadBuilder_.build() yields the
		 * nested message. After a clear without a field builder, messageHead_ is null, and that
		 * null is copied into the message, whose getMessageHead then substitutes the default
		 * instance.
		 */
		public PushMessage buildPartial() {
			PushMessage result = new PushMessage(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
				to_bitField0_ |= 0x00000001;
			}
			if (messageHeadBuilder_ == null) {
				result.messageHead_ = messageHead_;
			} else {
				result.messageHead_ = messageHeadBuilder_.build();
			}
			if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
				to_bitField0_ |= 0x00000002;
			}
			result.messageBody_ = messageBody_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		/**
		 * In field-builder form the head is cleared inside the field builder rather than
		 * discarded, so the builder stays wired to this parent; both presence bits are cleared.
		 */
		public PushMessage.Builder clear() {
			super.clear();
			if (messageHeadBuilder_ == null) {
				messageHead_ = null;
			} else {
				messageHeadBuilder_.clear();
			}
			bitField0_ = (bitField0_ & ~0x00000001);
			messageBody_ = com.google.protobuf.ByteString.EMPTY;
			bitField0_ = (bitField0_ & ~0x00000002);
			return this;
		}
		/**
		 * Resets the body to the default instance's body, ByteString.EMPTY, and clears bit 0x2.
		 */
		public PushMessage.Builder clearMessageBody() {
			bitField0_ = (bitField0_ & ~0x00000002);
			messageBody_ = PushMessage.getDefaultInstance().getMessageBody();
			onChanged();
			return this;
		}

		/**
		 * In field-builder form the field builder's own clear resets the head; in either form bit
		 * 0x1 is cleared afterwards.
		 */
		public PushMessage.Builder clearMessageHead() {
			if (messageHeadBuilder_ == null) {
				messageHead_ = null;
				onChanged();
			} else {
				messageHeadBuilder_.clear();
			}
			bitField0_ = (bitField0_ & ~0x00000001);
			return this;
		}

		public PushMessage getDefaultInstanceForType() {
			return PushMessage.getDefaultInstance();
		}

		public Descriptors.Descriptor getDescriptorForType() {
			return LanveriaPushProto.internal_static_push_proto_PushMessage_descriptor;
		}

		public com.google.protobuf.ByteString getMessageBody() {
			return messageBody_;
		}

		/**
		 * Returns the current head without switching forms: the field builder's message if one
		 * exists, otherwise the stored head or the default instance.
		 */
		public ClientMsgHead getMessageHead() {
			if (messageHeadBuilder_ == null) {
				return messageHead_ == null ? ClientMsgHead.getDefaultInstance() : messageHead_;
			} else {
				return messageHeadBuilder_.getMessage();
			}
		}

		/**
		 * Marks the head present before the caller edits it, because edits go straight to the
		 * nested builder. This switches the builder to field-builder form for the rest of its
		 * life.
		 */
		public ClientMsgHead.Builder getMessageHeadBuilder() {
			bitField0_ |= 0x00000001;
			onChanged();
			return getMessageHeadFieldBuilder().getBuilder();
		}

		/**
		 * Returns a live view without building anything: the field builder's current message or
		 * builder, otherwise the stored head or the default instance.
		 */
		public ClientMsgHeadOrBuilder getMessageHeadOrBuilder() {
			if (messageHeadBuilder_ != null) {
				return messageHeadBuilder_.getMessageOrBuilder();
			} else {
				return messageHead_ == null ? ClientMsgHead.getDefaultInstance() : messageHead_;
			}
		}

		public boolean hasMessageBody() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public boolean hasMessageHead() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return LanveriaPushProto.internal_static_push_proto_PushMessage_fieldAccessorTable
				.ensureFieldAccessorsInitialized( PushMessage.class,
						PushMessage.Builder.class);
		}

	    
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * The head is merged field by field through mergeMessageHead, while the body simply
		 * replaces the current one. Example: this builder holds head id "a"; other has a head with
		 * type 3 and a body B; the result has head id "a" with type 3, and body B.
		 */
		public PushMessage.Builder mergeFrom(PushMessage other) {
			if (other == PushMessage.getDefaultInstance())
				return this;
			if (other.hasMessageHead()) {
				mergeMessageHead(other.getMessageHead());
			}
			if (other.hasMessageBody()) {
				setMessageBody(other.getMessageBody());
			}
			this.mergeUnknownFields(other.unknownFields);
			onChanged();
			return this;
		}

		/**
		 * Same partial-merge-on-failure sequence as ClientMsgHead.Builder's stream merge: what the
		 * parser read before an error is merged before the exception leaves this method.
		 */
		public PushMessage.Builder mergeFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			PushMessage parsedMessage = null;
			try {
				parsedMessage = PushMessage.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				parsedMessage = (PushMessage) e.getUnfinishedMessage();
				throw e;
			} finally {
				// Merge whatever was parsed, even when parsing failed part way
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		public PushMessage.Builder mergeFrom(
				com.google.protobuf.Message other) {
			// Typed merge for PushMessage arguments, reflection-based superclass merge for
			// anything else.
			if (other instanceof PushMessage) {
				return mergeFrom((PushMessage) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}
		 /**
		  * Merges only when a head is marked present and is neither null nor the default instance;
		  * otherwise value is taken as it is. Merging uses
		  * ClientMsgHead.newBuilder(messageHead_).mergeFrom(value), so fields set in value
		  * override the stored ones and fields unset in value are kept.
		  */
		 public PushMessage.Builder mergeMessageHead(ClientMsgHead value) {
		      if (messageHeadBuilder_ == null) {
		        if (((bitField0_ & 0x00000001) == 0x00000001) &&
		            messageHead_ != null &&
		            messageHead_ != ClientMsgHead.getDefaultInstance()) {
		          messageHead_ =
		            ClientMsgHead.newBuilder(messageHead_).mergeFrom(value).buildPartial();
		        } else {
		          messageHead_ = value;
		        }
		        onChanged();
		      } else {
		        messageHeadBuilder_.mergeFrom(value);
		      }
		      bitField0_ |= 0x00000001;
		      return this;
		    }
		 /**
		  * Null throws NullPointerException; any other ByteString, including an empty one,
		  * replaces the body and sets bit 0x2.
		  */
		 public PushMessage.Builder setMessageBody(com.google.protobuf.ByteString value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      bitField0_ |= 0x00000002;
		      messageBody_ = value;
		      onChanged();
		      return this;
		    }
		 /**
		  * Builds the given builder immediately, so changes made to that builder afterwards do not
		  * reach this envelope.
		  */
		 public PushMessage.Builder setMessageHead(ClientMsgHead.Builder builderForValue) {
		      if (messageHeadBuilder_ == null) {
		        messageHead_ = builderForValue.build();
		        onChanged();
		      } else {
		        messageHeadBuilder_.setMessage(builderForValue.build());
		      }
		      bitField0_ |= 0x00000001;
		      return this;
		    }
	   
		/**
		 * Replaces the whole head rather than merging. In plain form null is rejected here, before
		 * any state changes.
		 */
		public PushMessage.Builder setMessageHead(ClientMsgHead value) {
			if (messageHeadBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				messageHead_ = value;
				onChanged();
			} else {
				messageHeadBuilder_.setMessage(value);
			}
			bitField0_ |= 0x00000001;
			return this;
		}

	}

    static {
      // Shared default envelope: default head, empty body, no presence bits.
      defaultInstance = new PushMessage(true);
      defaultInstance.initFields();
    }
  }

/**
 * Read-only view shared by LoginRequest and its Builder: an optional string and an optional int32.
 */
public interface LoginRequestOrBuilder extends MessageOrBuilder {
    String getImsi();

    ByteString getImsiBytes();

    int getTime();

    boolean hasImsi();

    boolean hasTime();
}

  /**
   * Immutable message with an optional string field imsi (field 1) and an optional int32 time
   * (field 2). It parses, serializes and builds the same way ClientMsgHead does.
   */
  public static final class LoginRequest extends
      com.google.protobuf.GeneratedMessage
      implements LoginRequestOrBuilder {
    // Use LoginRequest.newBuilder() to construct.
    private LoginRequest(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LoginRequest(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final LoginRequest defaultInstance;
    public static LoginRequest getDefaultInstance() {
      return defaultInstance;
    }

    public LoginRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Tag 10 is field 1 length-delimited (the string bytes) and tag 16 is field 2 varint (the
     * int32). Anything else goes to unknownFields.
     */
    private LoginRequest(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              // Stored as raw bytes; getImsi decodes them lazily and caches the String only for
              // valid UTF-8.
              imsi_ = input.readBytes();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // readInt32 reads a varint and keeps its low 32 bits, so a negative time sent as a
              // ten-byte varint reads back as the same negative int.
              time_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message travels with the exception so a builder merge can keep the fields
        // read so far.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_LoginRequest_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_LoginRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              LoginRequest.class, LoginRequest.Builder.class);
    }

    public static com.google.protobuf.Parser<LoginRequest> PARSER =
        new com.google.protobuf.AbstractParser<LoginRequest>() {
      public LoginRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LoginRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LoginRequest> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for imsi and 0x2 for time.
     */
    private int bitField0_;
    // optional string imsi = 1;
    private java.lang.Object imsi_;
    public boolean hasImsi() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes lazily and caches the String only when the bytes are valid UTF-8, so invalid bytes
     * are written back unchanged.
     */
    public java.lang.String getImsi() {
      java.lang.Object ref = imsi_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          imsi_ = s;
        }
        return s;
      }
    }
    /**
     * Caches the encoded bytes in place of the String, so size computation and writing share a
     * single encoding.
     */
    public com.google.protobuf.ByteString
        getImsiBytes() {
      java.lang.Object ref = imsi_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        imsi_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional int32 time = 2;
    private int time_;
    public boolean hasTime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Returns 0 when the field is absent; hasTime separates an explicit 0 from a missing time.
     */
    public int getTime() {
      return time_;
    }

    /**
     * Defaults for absent fields: empty string and 0.
     */
    private void initFields() {
      imsi_ = "";
      time_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * getSerializedSize runs first to fill the memo; imsi is written as bytes from getImsiBytes,
     * which also caches the encoding.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getImsiBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, time_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * computeInt32Size sign-extends negative values to a ten-byte varint. So time -1 costs 1 + 10
     * = 11 bytes, while 1000 costs 1 + 2 = 3, since 1000 needs 10 bits and each varint byte holds
     * 7.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getImsiBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, time_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER; malformed input throws instead of returning a partial message.
     */
    public static LoginRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Seeds a builder with only the present fields of the prototype.
     */
    public static Builder newBuilder(LoginRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Mutable accumulator for LoginRequest. Its masks are written as plain ints: 1 and 2 are the
 * presence bits, and -2 and -3 are their complements used for clearing.
 */
public static final class Builder extends GeneratedMessage.Builder implements LoginRequestOrBuilder {
    private int bitField0_;
    /**
     * String-or-ByteString holder starting as the empty string; time_ starts at 0, matching
     * initFields.
     */
    private Object imsi_ = "";
    private int time_;

    public static final Descriptors.Descriptor getDescriptor() {
        return LanveriaPushProto.internal_static_push_proto_LoginRequest_descriptor;
    }

    private Builder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    Builder() {
        maybeForceBuilderInitialization();
    }

    /**
     * Takes no action whatever the flag holds, since LoginRequest has no message-typed fields.
     */
    private void maybeForceBuilderInitialization() {
        if (LoginRequest.alwaysUseFieldBuilders) {
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return LanveriaPushProto.internal_static_push_proto_LoginRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LoginRequest.class, LoginRequest.Builder.class);
    }

    /**
     * Restores the initFields defaults; &= -2 clears bit 0x1 because -2 is ~1, and &= -3 clears
     * bit 0x2 because -3 is ~2.
     */
    @Override
    public final LoginRequest.Builder clear() {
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
    public final LoginRequest getDefaultInstanceForType() {
        return LoginRequest.getDefaultInstance();
    }

    /**
     * Returns the buildPartial result whenever isInitialized holds, which is always the case for
     * this type.
     */
    @Override
    public final LoginRequest build() {
        LoginRequest buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    /**
     * Copies both values unconditionally and each presence bit only if set. The if/else starting
     * toBits at 1 or 0 has the same effect as OR-ing the bit into zero.
     */
    @Override
    public final LoginRequest buildPartial() {
        int toBits;
        LoginRequest lanveriaPushProto$LoginRequest = new LoginRequest(this);
        int fromBits = this.bitField0_;
        if ((fromBits & 1) == 1) {
            toBits = 0 | 1;
        } else {
            toBits = 0;
        }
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
    public final LoginRequest.Builder mergeFrom(Message message) {
        // Typed merge for LoginRequest arguments, reflection-based superclass merge otherwise.
        if (message instanceof LoginRequest) {
            return mergeFrom((LoginRequest) message);
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * Does nothing for the shared default instance, compared by identity. Otherwise it copies imsi
     * in other's current String or ByteString form, copies time through setTime, then merges
     * unknown fields.
     */
    public final LoginRequest.Builder mergeFrom(LoginRequest lanveriaPushProto$LoginRequest) {
        if (lanveriaPushProto$LoginRequest != LoginRequest.getDefaultInstance()) {
            if (lanveriaPushProto$LoginRequest.hasImsi()) {
                this.bitField0_ |= 1;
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
     * On success, the parsed message is merged and returned from inside the inner try. On
     * InvalidProtocolBufferException the inner catch saves the unfinished message and rethrows,
     * and the outer catch merges it before rethrowing. For any other throwable the saved reference
     * is still null, so nothing is merged.
     */
    @Override
    public final LoginRequest.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        LoginRequest lanveriaPushProto$LoginRequest = null;
        try {
            try {
                LoginRequest parsePartialFrom = (LoginRequest) LoginRequest.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (parsePartialFrom != null) {
                    mergeFrom(parsePartialFrom);
                }
                return this;
            } catch (InvalidProtocolBufferException e) {
                lanveriaPushProto$LoginRequest = (LoginRequest) e.getUnfinishedMessage();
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
     * Lazy UTF-8 decode; the String replaces the bytes only when they are valid.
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
     * Encodes the String once and stores the ByteString, so buildPartial passes the encoded form
     * to the message.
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
     * Null throws NullPointerException before anything changes; otherwise bit 1 is set and the
     * String is stored.
     */
    public final LoginRequest.Builder setImsi(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.imsi_ = str;
        onChanged();
        return this;
    }

    /**
     * Takes the reset value from the default instance, the empty string, and clears bit 1 using
     * the mask -2.
     */
    public final LoginRequest.Builder clearImsi() {
        this.bitField0_ &= -2;
        this.imsi_ = LoginRequest.getDefaultInstance().getImsi();
        onChanged();
        return this;
    }

    /**
     * Stores the bytes without checking UTF-8; decoding is deferred to getImsi.
     */
    public final LoginRequest.Builder setImsiBytes(ByteString byteString) {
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

    /**
     * Accepts any int, including 0 and negatives; each sets bit 2, so the value is written even
     * when it equals the default.
     */
    public final LoginRequest.Builder setTime(int time) {
        this.bitField0_ |= 2;
        this.time_ = time;
        onChanged();
        return this;
    }

    /**
     * Clears bit 2 with the mask -3, which is ~2, and restores 0.
     */
    public final LoginRequest.Builder clearTime() {
        this.bitField0_ &= -3;
        this.time_ = 0;
        onChanged();
        return this;
    }
}

    static {
      // Default request: empty string, time 0, no presence bits.
      defaultInstance = new LoginRequest(true);
      defaultInstance.initFields();
    }
  }

/**
 * Read-only view shared by LoginResponse and its Builder: a ResultCode, a string and a bytes
 * field.
 */
public interface LoginResponseOrBuilder extends MessageOrBuilder {
    ByteString getCipher();

    String getKey();

    ByteString getKeyBytes();

    LanveriaPushResultCodeProto.ResultCode getResult();

    boolean hasCipher();

    boolean hasKey();

    boolean hasResult();
}

  /**
   * Immutable message with an optional ResultCode result (field 1, from
   * LanveriaPushResultCodeProto), an optional string key (field 2) and optional raw bytes cipher
   * (field 3).
   */
  public static final class LoginResponse extends
      com.google.protobuf.GeneratedMessage
      implements LoginResponseOrBuilder {
    // Use LoginResponse.newBuilder() to construct.
    private LoginResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LoginResponse(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final LoginResponse defaultInstance;
    public static LoginResponse getDefaultInstance() {
      return defaultInstance;
    }

    public LoginResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private LoginResponse(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Tag 8 is field 1 varint (the enum), tag 18 is field 2 length-delimited (the string) and
      // tag 26 is field 3 length-delimited (the bytes).
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // A number that ResultCode.valueOf does not recognize is kept as varint field 1 in
              // unknownFields and leaves hasResult false, so it still round-trips through writeTo.
              int rawValue = input.readEnum();
              LanveriaPushResultCodeProto.ResultCode value = LanveriaPushResultCodeProto.ResultCode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                result_ = rawValue;
              }
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              key_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              // The cipher bytes are kept exactly as received and never decoded as text.
              cipher_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message travels with the exception for the builder's stream merge.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_LoginResponse_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_LoginResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              LoginResponse.class, LoginResponse.Builder.class);
    }

    public static com.google.protobuf.Parser<LoginResponse> PARSER =
        new com.google.protobuf.AbstractParser<LoginResponse>() {
      public LoginResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LoginResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LoginResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for result, 0x2 for key, 0x4 for cipher.
     */
    private int bitField0_;
    // optional ResultCode result = 1;
    private int result_;
    public boolean hasResult() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Substitutes RESULT_SUCCESS when result_ has no matching constant, so this never returns
     * null. getResult alone cannot tell an absent result from a reported one; hasResult can.
     */
    public LanveriaPushResultCodeProto.ResultCode getResult() {
      LanveriaPushResultCodeProto.ResultCode result = LanveriaPushResultCodeProto.ResultCode.valueOf(result_);
      return result == null ? LanveriaPushResultCodeProto.ResultCode.RESULT_SUCCESS : result;
    }

    // optional string key = 2;
    private java.lang.Object key_;
    public boolean hasKey() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Lazy UTF-8 decode, caching the String only for valid bytes, so invalid bytes are written
     * back unchanged.
     */
    public java.lang.String getKey() {
      java.lang.Object ref = key_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          key_ = s;
        }
        return s;
      }
    }
    /**
     * Caches the encoded form, which writeTo and getSerializedSize reuse.
     */
    public com.google.protobuf.ByteString
        getKeyBytes() {
      java.lang.Object ref = key_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        key_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional bytes cipher = 3;
    private com.google.protobuf.ByteString cipher_;
    public boolean hasCipher() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * ByteString.EMPTY when absent; hasCipher separates an empty cipher from a missing one.
     */
    public com.google.protobuf.ByteString getCipher() {
      return cipher_;
    }

    /**
     * Defaults for absent fields: number 0, empty string, empty bytes.
     */
    private void initFields() {
      result_ = 0;
      key_ = "";
      cipher_ = com.google.protobuf.ByteString.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes in field-number order, each field only if its bit is set, after getSerializedSize has
     * filled the memo.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, result_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getKeyBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, cipher_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: a 16-byte cipher costs 1 tag byte (26 is below 128) + 1 length byte + 16 = 18, and
     * key "k" costs 1 + 1 + 1 = 3.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, result_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getKeyBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, cipher_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER; malformed input throws InvalidProtocolBufferException.
     */
    public static LoginResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(LoginResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Mutable accumulator for LoginResponse, using bits 1, 2 and 4 and their complements -2, -3 and -5
 * for clearing.
 */
public static final class Builder extends GeneratedMessage.Builder implements LoginResponseOrBuilder {
    private int bitField0_;
    /**
     * Starting values match initFields: empty bytes, empty string, number 0.
     */
    private ByteString cipher_ = ByteString.EMPTY;
    private Object key_ = "";
    private int result_ = 0;

    public static final Descriptors.Descriptor getDescriptor() {
        return LanveriaPushProto.internal_static_push_proto_LoginResponse_descriptor;
    }

    private Builder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    Builder() {
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (LoginResponse.alwaysUseFieldBuilders) {
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return LanveriaPushProto.internal_static_push_proto_LoginResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(LoginResponse.class, LoginResponse.Builder.class);
    }

    /**
     * Restores all three defaults; -5 is ~4, so the last mask clears the cipher bit.
     */
    @Override
    public final LoginResponse.Builder clear() {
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
    public final LoginResponse getDefaultInstanceForType() {
        return LoginResponse.getDefaultInstance();
    }

    /**
     * Never throws in practice, because isInitialized always returns true for this type.
     */
    @Override
    public final LoginResponse build() {
        LoginResponse buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    /**
     * Copies all three values unconditionally and each of bits 1, 2 and 4 only if it is set.
     */
    @Override
    public final LoginResponse buildPartial() {
        int toBits;
        LoginResponse lanveriaPushProto$LoginResponse = new LoginResponse(this);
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
    public final LoginResponse.Builder mergeFrom(Message message) {
        if (message instanceof LoginResponse) {
            return mergeFrom((LoginResponse) message);
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * Copies the result through setResult, the key in its current String or ByteString form, and
     * the cipher through setCipher, each only if present in the argument. The shared default
     * instance is skipped by identity.
     */
    public final LoginResponse.Builder mergeFrom(LoginResponse lanveriaPushProto$LoginResponse) {
        if (lanveriaPushProto$LoginResponse != LoginResponse.getDefaultInstance()) {
            if (lanveriaPushProto$LoginResponse.hasResult()) {
                setResult(lanveriaPushProto$LoginResponse.getResult());
            }
            if (lanveriaPushProto$LoginResponse.hasKey()) {
                this.bitField0_ |= 2;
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
     * Same nested-try sequence as LoginRequest.Builder: the unfinished message from a protocol
     * error is merged before the exception is rethrown.
     */
    @Override
    public final LoginResponse.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        LoginResponse lanveriaPushProto$LoginResponse = null;
        try {
            try {
                LoginResponse parsePartialFrom = (LoginResponse) LoginResponse.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (parsePartialFrom != null) {
                    mergeFrom(parsePartialFrom);
                }
                return this;
            } catch (InvalidProtocolBufferException e) {
                lanveriaPushProto$LoginResponse = (LoginResponse) e.getUnfinishedMessage();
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
     * Falls back to RESULT_SUCCESS for a number with no constant, as the message's getter does.
     */
    @Override
    public final LanveriaPushResultCodeProto.ResultCode getResult() {
        LanveriaPushResultCodeProto.ResultCode valueOf = LanveriaPushResultCodeProto.ResultCode.valueOf(this.result_);
        if (valueOf == null) {
            return LanveriaPushResultCodeProto.ResultCode.RESULT_SUCCESS;
        }
        return valueOf;
    }

    /**
     * Stores the constant's wire number from getNumber; null throws NullPointerException.
     */
    public final LoginResponse.Builder setResult(LanveriaPushResultCodeProto.ResultCode lanveriaPushResultCodeProto$ResultCode) {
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
     * Lazy UTF-8 decode with caching only for valid bytes.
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
     * Caches the encoded form so buildPartial hands bytes to the message.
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

    /**
     * Null throws NullPointerException; otherwise bit 2 is set.
     */
    public final LoginResponse.Builder setKey(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.key_ = str;
        onChanged();
        return this;
    }

    /**
     * Stores bytes without a UTF-8 check; getKey decodes them later.
     */
    public final LoginResponse.Builder setKeyBytes(ByteString byteString) {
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

    @Override
    public final ByteString getCipher() {
        return this.cipher_;
    }

    /**
     * Null throws NullPointerException; an empty ByteString is accepted and still marks the field
     * present.
     */
    public final LoginResponse.Builder setCipher(ByteString byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.cipher_ = byteString;
        onChanged();
        return this;
    }

    /**
     * Restores the default instance's cipher, ByteString.EMPTY, and clears bit 4 with -5.
     */
    public final LoginResponse.Builder clearCipher() {
        this.bitField0_ &= -5;
        this.cipher_ = LoginResponse.getDefaultInstance().getCipher();
        onChanged();
        return this;
    }

    /**
     * Restores the default instance's key, the empty string, and clears bit 2 with -3.
     */
    public final LoginResponse.Builder clearKey() {
        this.bitField0_ &= -3;
        this.key_ = LoginResponse.getDefaultInstance().getKey();
        onChanged();
        return this;
    }

    /**
     * Restores number 0 and clears bit 1 with -2.
     */
    public final LoginResponse.Builder clearResult() {
        this.bitField0_ &= -2;
        this.result_ = 0;
        onChanged();
        return this;
    }
}

    static {
      // Default response: number 0, empty key, empty cipher, no presence bits.
      defaultInstance = new LoginResponse(true);
      defaultInstance.initFields();
    }
  }

/**
 * Read-only view shared by CipherContent and its Builder: two optional strings, each with a String
 * and a bytes accessor.
 */
public abstract interface CipherContentOrBuilder extends MessageOrBuilder
{
    public abstract boolean hasTrueKey();

    public abstract String getTrueKey();

    public abstract ByteString getTrueKeyBytes();

    public abstract boolean hasClientId();

    public abstract String getClientId();

    public abstract ByteString getClientIdBytes();
}

  /**
   * Immutable message with two optional strings, true_key (field 1) and client_id (field 2), both
   * held lazily as String or ByteString.
   */
  public static final class CipherContent extends
      com.google.protobuf.GeneratedMessage
      implements CipherContentOrBuilder {
    // Use CipherContent.newBuilder() to construct.
    private CipherContent(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CipherContent(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final CipherContent defaultInstance;
    public static CipherContent getDefaultInstance() {
      return defaultInstance;
    }

    public CipherContent getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Tags 10 and 18 are fields 1 and 2, both length-delimited; each stores raw bytes that the
     * getters decode on demand.
     */
    private CipherContent(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              trueKey_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              clientId_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message travels with the exception for the builder's stream merge.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_CipherContent_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_CipherContent_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              CipherContent.class, CipherContent.Builder.class);
    }

    public static com.google.protobuf.Parser<CipherContent> PARSER =
        new com.google.protobuf.AbstractParser<CipherContent>() {
      public CipherContent parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CipherContent(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CipherContent> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for true_key and 0x2 for client_id.
     */
    private int bitField0_;
    // optional string true_key = 1;
    private java.lang.Object trueKey_;
    public boolean hasTrueKey() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes lazily and caches the String only for valid UTF-8; invalid bytes stay and are
     * written back unchanged.
     */
    public java.lang.String getTrueKey() {
      java.lang.Object ref = trueKey_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          trueKey_ = s;
        }
        return s;
      }
    }
    /**
     * Caches the encoded bytes in place of the String.
     */
    public com.google.protobuf.ByteString
        getTrueKeyBytes() {
      java.lang.Object ref = trueKey_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        trueKey_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string client_id = 2;
    private java.lang.Object clientId_;
    public boolean hasClientId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Same lazy decode as getTrueKey, applied to field 2.
     */
    public java.lang.String getClientId() {
      java.lang.Object ref = clientId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          clientId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getClientIdBytes() {
      java.lang.Object ref = clientId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        clientId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Both strings default to empty; their presence bits stay clear.
     */
    private void initFields() {
      trueKey_ = "";
      clientId_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Both fields are written through their bytes getters, which cache the encoded form as a side
     * effect.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getTrueKeyBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getClientIdBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: true_key "xyz" costs 1 + 1 + 3 = 5 and client id "ab" costs 1 + 1 + 2 = 4, for 9
     * bytes before unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getTrueKeyBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getClientIdBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER; malformed input throws InvalidProtocolBufferException.
     */
    public static CipherContent parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CipherContent prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Mutable accumulator for CipherContent; bits 0x1 and 0x2 are cleared with -2 and -3.
 */
public static final class Builder extends GeneratedMessage.Builder implements CipherContentOrBuilder {
    private int bitField0_;

    private Object trueKey_ = "";
    private Object clientId_ = "";

    public final static Descriptors.Descriptor getDescriptor() {
        return LanveriaPushProto.internal_static_push_proto_CipherContent_descriptor;
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return LanveriaPushProto.internal_static_push_proto_CipherContent_fieldAccessorTable.ensureFieldAccessorsInitialized(CipherContent.class, CipherContent.Builder.class);
    }

    Builder()
    {
        maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization()
    {
        boolean alwaysUse = CipherContent.alwaysUseFieldBuilders;
    }

    /**
     * Restores both empty strings and clears both bits after super.clear.
     */
    public final CipherContent.Builder clear()
    {
        super.clear();
        this.trueKey_ = "";
        this.bitField0_ &= -2;
        this.clientId_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public final Descriptors.Descriptor getDescriptorForType()
    {
        return LanveriaPushProto.internal_static_push_proto_CipherContent_descriptor;
    }

    public final CipherContent getDefaultInstanceForType()
    {
        return CipherContent.getDefaultInstance();
    }

    /**
     * Never throws in practice, since isInitialized always returns true here.
     */
    public final CipherContent build() {
        CipherContent content = buildPartial();
        if (!content.isInitialized()) {
            throw newUninitializedMessageException(content);
        }
        return content;
    }

    /**
     * Copies both holders unconditionally; (fromBits & 0x1) == 1 and (fromBits & 0x2) == 2 decide
     * which presence bits carry over.
     */
    public final CipherContent buildPartial() {
        CipherContent content = new CipherContent(this);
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
     * Typed merge for CipherContent arguments, reflection-based superclass merge otherwise.
     */
    public final CipherContent.Builder mergeFrom(Message message)
    {
        if ((message instanceof CipherContent))
            return mergeFrom((CipherContent)message);
        super.mergeFrom(message);
        return this;
    }

    /**
     * Skips the shared default instance; otherwise copies each present string in the form other
     * currently holds and merges unknown fields.
     */
    public final CipherContent.Builder mergeFrom(CipherContent other)
    {
        if (other == CipherContent.getDefaultInstance())
            return this;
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

    public final CipherContent.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        CipherContent parsed = null;
        try
        {
            parsed = (CipherContent)CipherContent.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // keep whatever was read before the failure
            parsed = (CipherContent)e.getUnfinishedMessage();
            throw e;
        } finally {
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
     * Lazy UTF-8 decode with caching only for valid bytes.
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
     * Encodes once and caches the ByteString for buildPartial.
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

    /**
     * Null throws NullPointerException; otherwise bit 0x1 is set.
     */
    public final CipherContent.Builder setTrueKey(String value)
    {
        if (value == null)
            throw new NullPointerException();
        this.bitField0_ |= 1;
        this.trueKey_ = value;
        onChanged();
        return this;
    }

    /**
     * Stores bytes without a UTF-8 check; decoding is deferred to getTrueKey.
     */
    public final CipherContent.Builder setTrueKeyBytes(ByteString value) {
        if (value == null)
            throw new NullPointerException();
        this.bitField0_ |= 1;
        this.trueKey_ = value;
        onChanged();
        return this;
    }

    /**
     * Resets from the default instance's value, the empty string, and clears bit 0x1.
     */
    public final CipherContent.Builder clearTrueKey() {
        this.bitField0_ &= -2;
        this.trueKey_ = CipherContent.getDefaultInstance().getTrueKey();
        onChanged();
        return this;
    }

    public final boolean hasClientId()
    {
        return (this.bitField0_ & 0x2) == 2;
    }

    /**
     * Lazy UTF-8 decode for field 2 with the same caching rule.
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

    /**
     * Null throws NullPointerException; otherwise bit 0x2 is set.
     */
    public final CipherContent.Builder setClientId(String value)
    {
        if (value == null)
            throw new NullPointerException();
        this.bitField0_ |= 2;
        this.clientId_ = value;
        onChanged();
        return this;
    }

    public final CipherContent.Builder setClientIdBytes(ByteString value) {
        if (value == null)
            throw new NullPointerException();
        this.bitField0_ |= 2;
        this.clientId_ = value;
        onChanged();
        return this;
    }

    /**
     * Resets from the default instance's value and clears bit 0x2 with -3.
     */
    public final CipherContent.Builder clearClientId() {
        this.bitField0_ &= -3;
        this.clientId_ = CipherContent.getDefaultInstance().getClientId();
        onChanged();
        return this;
    }
}

    static {
      // Default content: two empty strings, no presence bits.
      defaultInstance = new CipherContent(true);
      defaultInstance.initFields();
    }
  }

/**
 * Read-only view shared by SvrPushMessage and its Builder: an int64 id and raw bytes.
 */
public interface SvrPushMessageOrBuilder extends
com.google.protobuf.MessageOrBuilder {

	com.google.protobuf.ByteString getMsg();

	long getMsgid();

	boolean hasMsg();

	boolean hasMsgid();

}

  /**
   * Immutable message with an optional int64 msgid (field 1) and an optional raw byte payload msg
   * (field 2), which is never decoded here.
   */
  public static final class SvrPushMessage extends
      com.google.protobuf.GeneratedMessage
      implements SvrPushMessageOrBuilder {
    // Use SvrPushMessage.newBuilder() to construct.
    private SvrPushMessage(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private SvrPushMessage(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final SvrPushMessage defaultInstance;
    public static SvrPushMessage getDefaultInstance() {
      return defaultInstance;
    }

    public SvrPushMessage getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Tag 8 is field 1 varint (int64) and tag 18 is field 2 length-delimited (bytes).
     */
    private SvrPushMessage(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              msgid_ = input.readInt64();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              // The payload is kept as raw bytes; a repeated field 2 overwrites, so the last
              // occurrence wins.
              msg_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message travels with the exception for the builder's stream merge.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_SvrPushMessage_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_SvrPushMessage_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SvrPushMessage.class, SvrPushMessage.Builder.class);
    }

    public static com.google.protobuf.Parser<SvrPushMessage> PARSER =
        new com.google.protobuf.AbstractParser<SvrPushMessage>() {
      public SvrPushMessage parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SvrPushMessage(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SvrPushMessage> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for msgid and 0x2 for msg.
     */
    private int bitField0_;
    // optional int64 msgid = 1;
    private long msgid_;
    public boolean hasMsgid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when absent; hasMsgid separates an explicit 0 from a missing id.
     */
    public long getMsgid() {
      return msgid_;
    }

    // optional bytes msg = 2;
    private com.google.protobuf.ByteString msg_;
    public boolean hasMsg() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.google.protobuf.ByteString getMsg() {
      return msg_;
    }

    /**
     * Defaults for absent fields: id 0 and empty bytes.
     */
    private void initFields() {
      msgid_ = 0L;
      msg_ = com.google.protobuf.ByteString.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes msgid and then msg, each only if its bit is set, after getSerializedSize has filled
     * the memo.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, msgid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, msg_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: msgid 300 needs 9 bits, so its varint takes 2 bytes and the field costs 1 + 2 = 3;
     * a 10-byte msg adds 1 + 1 + 10 = 12, for 15 in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, msgid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, msg_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER; malformed input throws InvalidProtocolBufferException.
     */
    public static SvrPushMessage parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SvrPushMessage prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Mutable accumulator for SvrPushMessage using bits 0x1 and 0x2.
 */
public static final class Builder extends
GeneratedMessage.Builder<SvrPushMessage.Builder> implements SvrPushMessageOrBuilder {

	private int bitField0_;
	private long msgid_;

	private com.google.protobuf.ByteString msg_ = com.google.protobuf.ByteString.EMPTY;

	Builder() {
		maybeForceBuilderInitialization();
	}

	private Builder(GeneratedMessage.BuilderParent parent) {
		super(parent);
		maybeForceBuilderInitialization();
	}

	public static final Descriptors.Descriptor getDescriptor() {
		return LanveriaPushProto.internal_static_push_proto_SvrPushMessage_descriptor;
	}

	private void maybeForceBuilderInitialization() {
		if (SvrPushMessage.alwaysUseFieldBuilders) {
		}
	}
	/**
	 * Never throws in practice, since isInitialized always returns true here.
	 */
	public SvrPushMessage build() {
		SvrPushMessage result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Copies both values unconditionally and each presence bit only if set.
	 */
	public SvrPushMessage buildPartial() {
		SvrPushMessage result = new SvrPushMessage(this);
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
			to_bitField0_ |= 0x00000001;
		}
		result.msgid_ = msgid_;
		if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
			to_bitField0_ |= 0x00000002;
		}
		result.msg_ = msg_;
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	}

	/**
	 * Restores id 0 and empty bytes and clears both bits after super.clear.
	 */
	public SvrPushMessage.Builder clear() {
		super.clear();
		msgid_ = 0L;
		bitField0_ = (bitField0_ & ~0x00000001);
		msg_ = com.google.protobuf.ByteString.EMPTY;
		bitField0_ = (bitField0_ & ~0x00000002);
		return this;
	}
	/**
	 * Resets from the default instance's payload, ByteString.EMPTY, and clears bit 0x2.
	 */
	public SvrPushMessage.Builder clearMsg() {
		bitField0_ = (bitField0_ & ~0x00000002);
		msg_ = SvrPushMessage.getDefaultInstance().getMsg();
		onChanged();
		return this;
	}
	public SvrPushMessage.Builder clearMsgid() {
		bitField0_ = (bitField0_ & ~0x00000001);
		msgid_ = 0L;
		onChanged();
		return this;
	}

	public SvrPushMessage getDefaultInstanceForType() {
		return SvrPushMessage.getDefaultInstance();
	}

	public Descriptors.Descriptor getDescriptorForType() {
		return LanveriaPushProto.internal_static_push_proto_SvrPushMessage_descriptor;
	}

	public com.google.protobuf.ByteString getMsg() {
		return msg_;
	}

	public long getMsgid() {
		return msgid_;
	}

	public boolean hasMsg() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public boolean hasMsgid() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return LanveriaPushProto.internal_static_push_proto_SvrPushMessage_fieldAccessorTable
			.ensureFieldAccessorsInitialized( SvrPushMessage.class,
					SvrPushMessage.Builder.class);
	}

    
	public final boolean isInitialized() {
		return true;
	}

	/**
	 * Skips the shared default instance by identity; otherwise copies each present field through
	 * its setter and merges unknown fields.
	 */
	public SvrPushMessage.Builder mergeFrom(SvrPushMessage other) {
		if (other == SvrPushMessage.getDefaultInstance())
			return this;
		if (other.hasMsgid()) {
			setMsgid(other.getMsgid());
		}
		if (other.hasMsg()) {
			setMsg(other.getMsg());
		}
		this.mergeUnknownFields(other.unknownFields);
		onChanged();
		return this;
	}

	/**
	 * Same partial-merge-on-failure sequence as the other builders' stream merges.
	 */
	public SvrPushMessage.Builder mergeFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		SvrPushMessage parsedMessage = null;
		try {
			parsedMessage = SvrPushMessage.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			parsedMessage = (SvrPushMessage) e.getUnfinishedMessage();
			throw e;
		} finally {
			// Merge whatever was parsed, even when parsing failed part way
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	public SvrPushMessage.Builder mergeFrom(
			com.google.protobuf.Message other) {
		// Typed merge for SvrPushMessage arguments, reflection-based superclass merge otherwise.
		if (other instanceof SvrPushMessage) {
			return mergeFrom((SvrPushMessage) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}
	 /**
	  * Null throws NullPointerException; an empty ByteString is accepted and marks the field
	  * present.
	  */
	 public SvrPushMessage.Builder setMsg(com.google.protobuf.ByteString value) {
	      if (value == null) {
	        throw new NullPointerException();
	      }
	      bitField0_ |= 0x00000002;
	      msg_ = value;
	      onChanged();
	      return this;
	    }
	 /**
	  * Setting 0 still sets the presence bit, so hasMsgid reports an explicit 0 and writeTo emits
	  * it.
	  */
	 public SvrPushMessage.Builder setMsgid(long value) {
	      bitField0_ |= 0x00000001;
	      msgid_ = value;
	      onChanged();
	      return this;
	    }

}

    static {
      // Default message: id 0, empty payload, no presence bits.
      defaultInstance = new SvrPushMessage(true);
      defaultInstance.initFields();
    }
  }

/**
 * Read-only view shared by ClientPushAck and its Builder: a ResultCode and an int64 id.
 */
public interface ClientPushAckOrBuilder extends MessageOrBuilder {
	
	boolean hasResult();

    LanveriaPushResultCodeProto.ResultCode getResult();
    
	boolean hasMsgid();

    long getMsgid();

}

  /**
   * Immutable message with an optional ResultCode result (field 1) and an optional int64 msgid
   * (field 2).
   */
  public static final class ClientPushAck extends
      com.google.protobuf.GeneratedMessage
      implements ClientPushAckOrBuilder {
    // Use ClientPushAck.newBuilder() to construct.
    private ClientPushAck(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ClientPushAck(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final ClientPushAck defaultInstance;
    public static ClientPushAck getDefaultInstance() {
      return defaultInstance;
    }

    public ClientPushAck getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ClientPushAck(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Tag 8 is field 1 varint (the enum) and tag 16 is field 2 varint (the int64).
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // A number with no ResultCode constant goes to unknownFields as varint field 1 and
              // leaves hasResult false, so it still round-trips.
              int rawValue = input.readEnum();
              LanveriaPushResultCodeProto.ResultCode value = LanveriaPushResultCodeProto.ResultCode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                result_ = rawValue;
              }
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              msgid_ = input.readInt64();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message travels with the exception for the builder's stream merge.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_ClientPushAck_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_ClientPushAck_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClientPushAck.class, ClientPushAck.Builder.class);
    }

    public static com.google.protobuf.Parser<ClientPushAck> PARSER =
        new com.google.protobuf.AbstractParser<ClientPushAck>() {
      public ClientPushAck parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ClientPushAck(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ClientPushAck> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for result and 0x2 for msgid.
     */
    private int bitField0_;
    // optional ResultCode result = 1;
    private int result_;
    public boolean hasResult() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Substitutes RESULT_SUCCESS for a number without a constant, so hasResult is needed to tell
     * an absent result from a success.
     */
    public LanveriaPushResultCodeProto.ResultCode getResult() {
      LanveriaPushResultCodeProto.ResultCode result = LanveriaPushResultCodeProto.ResultCode.valueOf(result_);
      return result == null ? LanveriaPushResultCodeProto.ResultCode.RESULT_SUCCESS : result;
    }

    // optional int64 msgid = 2;
    private long msgid_;
    public boolean hasMsgid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getMsgid() {
      return msgid_;
    }

    /**
     * Defaults for absent fields: number 0 and id 0.
     */
    private void initFields() {
      result_ = 0;
      msgid_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the enum number and then the id, each only if its bit is set.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, result_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, msgid_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: result number 1 costs 1 + 1 = 2, and msgid 300 costs 1 + 2 = 3, for 5 bytes before
     * unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, result_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, msgid_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER; malformed input throws InvalidProtocolBufferException.
     */
    public static ClientPushAck parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ClientPushAck prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Mutable accumulator for ClientPushAck using bits 0x1 and 0x2.
 */
public static final class Builder extends GeneratedMessage.Builder implements ClientPushAckOrBuilder{

	private int bitField0_;
    private int result_ = 0;
    private long msgid_;
	    
	   /**
	    * Takes no action whatever the flag holds, since ClientPushAck has no message-typed fields.
	    */
	   private void maybeForceBuilderInitialization() {
		      if (ClientPushAck.alwaysUseFieldBuilders) {
		      }
	   }
	   public static final Descriptors.Descriptor getDescriptor() {
		    return LanveriaPushProto.internal_static_push_proto_ClientPushAck_descriptor;
	   }
	   
	   /**
	    * Never throws in practice, since isInitialized always returns true here.
	    */
	   public final ClientPushAck build() {
		      ClientPushAck result = buildPartial();
		      if (!result.isInitialized()) {
		        throw newUninitializedMessageException(result);
		      }
		      return result;
	   }
	   
	   /**
	    * Copies both values unconditionally and each presence bit only if set.
	    */
	   public final ClientPushAck buildPartial() {
		     ClientPushAck result = new ClientPushAck(this);
		        int from_bitField0_ = bitField0_;
		        int to_bitField0_ = 0;
		        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
		          to_bitField0_ |= 0x00000001;
		        }
		        result.result_ = result_;
		        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
		          to_bitField0_ |= 0x00000002;
		        }
		        result.msgid_ = msgid_;
		        result.bitField0_ = to_bitField0_;
		        onBuilt();
		        return result;
	   }
	   
       protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			      return LanveriaPushProto.internal_static_push_proto_ClientPushAck_fieldAccessorTable
			          .ensureFieldAccessorsInitialized(
			              ClientPushAck.class, ClientPushAck.Builder.class);
	   }
       
       /**
        * Skips the shared default instance by identity; otherwise copies the result through
        * setResult and the id through setMsgid, each only if present, then merges unknown fields.
        */
       public final ClientPushAck.Builder mergeFrom(ClientPushAck other) {
    	      if (other == ClientPushAck.getDefaultInstance()) return this;
    	      if (other.hasResult()) {
    	        setResult(other.getResult());
    	      }
    	      if (other.hasMsgid()) {
    	        setMsgid(other.getMsgid());
    	      }
    	      this.mergeUnknownFields(other.unknownFields);
    	      onChanged();
    	      return this;
       }
       
       public final boolean isInitialized() {
	      return true;
	   }
	   
	   /**
	    * Restores number 0 and id 0 and clears both bits after super.clear.
	    */
	   public final ClientPushAck.Builder clear() {
	      super.clear();
	      result_ = 0;
	      bitField0_ = (bitField0_ & ~0x00000001);
	      msgid_ = 0L;
	      bitField0_ = (bitField0_ & ~0x00000002);
	      return this;
	   }
	   
	   public final Descriptors.Descriptor getDescriptorForType() {
	      return LanveriaPushProto.internal_static_push_proto_ClientPushAck_descriptor;
	    }
	   
	   public final ClientPushAck getDefaultInstanceForType() {
	      return ClientPushAck.getDefaultInstance();
	    }
	   
	   /**
	    * Parses a ClientPushAck and merges it; on failure, the partial message attached to the
	    * exception is merged before the exception propagates.
	    */
	   public final ClientPushAck.Builder mergeFrom(
               com.google.protobuf.CodedInputStream input,
               com.google.protobuf.ExtensionRegistryLite extensionRegistry)
               throws com.google.protobuf.InvalidProtocolBufferException {
		      ClientPushAck parsedMessage = null;
		      try {
		        parsedMessage = (ClientPushAck) ClientPushAck.PARSER.parsePartialFrom(input, extensionRegistry);
		      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
		        parsedMessage = (ClientPushAck) e.getUnfinishedMessage();
		        throw e;
		      } finally {
		        if (parsedMessage != null) {
		          mergeFrom(parsedMessage);
		        }
		      }
		      return this;
	    }
	   
       public final boolean hasResult() {
	      return ((bitField0_ & 0x00000001) == 0x00000001);
	   }
	   
       
       /**
        * Falls back to RESULT_SUCCESS for a number without a constant, as the message's getter
        * does.
        */
       public final LanveriaPushResultCodeProto.ResultCode getResult() {
	      LanveriaPushResultCodeProto.ResultCode result = LanveriaPushResultCodeProto.ResultCode.valueOf(result_);
	      return result == null ? LanveriaPushResultCodeProto.ResultCode.RESULT_SUCCESS : result;
	    }
       
       /**
        * Stores the wire number from getNumber; null throws NullPointerException before any
        * change.
        */
       public final ClientPushAck.Builder setResult(LanveriaPushResultCodeProto.ResultCode value) {
	      if (value == null) {
	        throw new NullPointerException();
	      }
	      bitField0_ |= 0x00000001;
	      result_ = value.getNumber();
	      onChanged();
	      return this;
	    }
	     
       /**
        * Restores number 0 and clears bit 0x1.
        */
       public final ClientPushAck.Builder clearResult() {
	      bitField0_ = (bitField0_ & ~0x00000001);
	      result_ = 0;
	      onChanged();
	      return this;
	   }
       
       public final boolean hasMsgid() {
	      return ((bitField0_ & 0x00000002) == 0x00000002);
	    }
	   
       
       public final long getMsgid() {
	      return msgid_;
	    }
	    
       /**
        * Any long, including 0 and negatives, sets bit 0x2 and is then written by writeTo.
        */
       public final ClientPushAck.Builder setMsgid(long value) {
	      bitField0_ |= 0x00000002;
	      msgid_ = value;
	      onChanged();
	      return this;
	    }
	    
       /**
        * Restores 0 and clears bit 0x2.
        */
       public final ClientPushAck.Builder clearMsgid() {
	      bitField0_ = (bitField0_ & ~0x00000002);
	      msgid_ = 0L;
	      onChanged();
	      return this;
	    }
	
	 /**
	  * Used through newBuilderForType(parent) when this builder is nested inside another.
	  */
	 private Builder(
				GeneratedMessage.BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
	 }

	Builder() {
		    maybeForceBuilderInitialization();
	}
	
	@Override
	public ClientPushAck.Builder mergeFrom(Message other) {
		 if (other instanceof ClientPushAck) {
		      return mergeFrom((ClientPushAck)other);
		    } else {
		      super.mergeFrom(other);
		      return this;
		    }
	}
	
}

    static {
      // Default acknowledgement: number 0, id 0, no presence bits.
      defaultInstance = new ClientPushAck(true);
      defaultInstance.initFields();
    }
  }

/**
 * Read-only view shared by ClientUpdateRead and its Builder: a single int64 id.
 */
public interface ClientUpdateReadOrBuilder extends MessageOrBuilder {
   
	boolean hasMsgid();

    long getMsgid();

}

  /**
   * Immutable message with a single optional int64 msgid (field 1); it parses, serializes and
   * builds like the other messages.
   */
  public static final class ClientUpdateRead extends
      com.google.protobuf.GeneratedMessage
      implements ClientUpdateReadOrBuilder {
    // Use ClientUpdateRead.newBuilder() to construct.
    private ClientUpdateRead(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ClientUpdateRead(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final ClientUpdateRead defaultInstance;
    public static ClientUpdateRead getDefaultInstance() {
      return defaultInstance;
    }

    public ClientUpdateRead getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ClientUpdateRead(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Only tag 8 (field 1 varint) is recognized; any other tag goes to unknownFields.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              msgid_ = input.readInt64();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message travels with the exception for the builder's stream merge.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_ClientUpdateRead_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_ClientUpdateRead_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ClientUpdateRead.class, ClientUpdateRead.Builder.class);
    }

    public static com.google.protobuf.Parser<ClientUpdateRead> PARSER =
        new com.google.protobuf.AbstractParser<ClientUpdateRead>() {
      public ClientUpdateRead parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ClientUpdateRead(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ClientUpdateRead> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bit 0x1 marks msgid as read or set.
     */
    private int bitField0_;
    // optional int64 msgid = 1;
    private long msgid_;
    public boolean hasMsgid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when absent; hasMsgid separates an explicit 0 from a missing id.
     */
    public long getMsgid() {
      return msgid_;
    }

    private void initFields() {
      msgid_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the id only if its bit is set, then the unknown fields; with neither present, nothing
     * is written.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, msgid_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: msgid 1 costs 1 + 1 = 2 bytes, and msgid 300 costs 1 + 2 = 3; an unset id adds
     * nothing.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, msgid_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER; malformed input throws InvalidProtocolBufferException.
     */
    public static ClientUpdateRead parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ClientUpdateRead prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Mutable accumulator for ClientUpdateRead, holding one id and one presence bit.
 */
public static final class Builder extends GeneratedMessage.Builder
		implements ClientUpdateReadOrBuilder{
	
	private int bitField0_;
    private long msgid_;
    
    public static final Descriptors.Descriptor getDescriptor() {
	      return LanveriaPushProto.internal_static_push_proto_ClientUpdateRead_descriptor;
	    }
    
    private void maybeForceBuilderInitialization() {
		      if (ClientUpdateRead.alwaysUseFieldBuilders) {
		      }
		    }
    /**
     * Never throws in practice, since isInitialized always returns true here.
     */
    public final ClientUpdateRead build() {
	      ClientUpdateRead result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
    }
    
    /**
     * Copies the id unconditionally and the presence bit only if set.
     */
    public final ClientUpdateRead buildPartial() {
	      ClientUpdateRead result = new ClientUpdateRead(this);
	      int from_bitField0_ = bitField0_;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.msgid_ = msgid_;
	      result.bitField0_ = to_bitField0_;
	      onBuilt();
	      return result;
    }
    
    
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		      return LanveriaPushProto.internal_static_push_proto_ClientUpdateRead_fieldAccessorTable
		          .ensureFieldAccessorsInitialized(
		              ClientUpdateRead.class, ClientUpdateRead.Builder.class);
    }
    
    /**
     * Skips the shared default instance by identity; otherwise copies a present id through
     * setMsgid and merges unknown fields.
     */
    public final ClientUpdateRead.Builder mergeFrom(ClientUpdateRead other) {
	      if (other == ClientUpdateRead.getDefaultInstance()) return this;
	      if (other.hasMsgid()) {
	        setMsgid(other.getMsgid());
	      }
	      this.mergeUnknownFields(other.unknownFields);
	      onChanged();
	      return this;
   }
    
    public final boolean isInitialized() {
	      return true;
   }
    
    /**
     * Restores id 0 and clears bit 0x1 after super.clear.
     */
    public final ClientUpdateRead.Builder clear() {
	      super.clear();
	      msgid_ = 0L;
	      bitField0_ = (bitField0_ & ~0x00000001);
	      return this;
    }
    
    public final Descriptors.Descriptor getDescriptorForType() {
	      return LanveriaPushProto.internal_static_push_proto_ClientUpdateRead_descriptor;
	    }
    
    public final ClientUpdateRead getDefaultInstanceForType() {
	      return ClientUpdateRead.getDefaultInstance();
	    }
    
    /**
     * Same partial-merge-on-failure sequence as the other stream merges.
     */
    public final ClientUpdateRead.Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
	      ClientUpdateRead parsedMessage = null;
	      try {
	        parsedMessage = (ClientUpdateRead) ClientUpdateRead.PARSER.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (ClientUpdateRead) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeFrom(parsedMessage);
	        }
	      }
	      return this;
   }
    
    public final boolean hasMsgid() {
	      return ((bitField0_ & 0x00000001) == 0x00000001);
	    }
    
    
    
    public final long getMsgid() {
	      return msgid_;
	    }

    /**
     * Any long, including 0, sets bit 0x1 so that writeTo emits it.
     */
    public final ClientUpdateRead.Builder setMsgid(long value) {
	      bitField0_ |= 0x00000001;
	      msgid_ = value;
	      onChanged();
	      return this;
	    }
    
    /**
     * Restores 0 and clears bit 0x1.
     */
    public final ClientUpdateRead.Builder clearMsgid() {
	      bitField0_ = (bitField0_ & ~0x00000001);
	      msgid_ = 0L;
	      onChanged();
	      return this;
	    }
     
	Builder() {
			   maybeForceBuilderInitialization();
	}
	
	private Builder(
			GeneratedMessage.BuilderParent parent) {
		super(parent);
		    maybeForceBuilderInitialization();
	}

   /**
    * Typed merge for ClientUpdateRead arguments, reflection-based superclass merge otherwise.
    */
   public final ClientUpdateRead.Builder mergeFrom(Message other) {
	    if (other instanceof ClientUpdateRead) {
	      return mergeFrom((ClientUpdateRead)other);
	    } else {
	      super.mergeFrom(other);
	      return this;
	    }
   }
}

    static {
      // Default message: id 0 and no presence bit.
      defaultInstance = new ClientUpdateRead(true);
      defaultInstance.initFields();
    }
  }

/**
 * Read-only view shared by HeartbeatMsg and its Builder: a single int32.
 */
public interface HeartbeatMsgOrBuilder extends MessageOrBuilder {
    int getTime();

    boolean hasTime();
}

  /**
   * Immutable message with a single optional int32 time (field 1).
   */
  public static final class HeartbeatMsg extends
      com.google.protobuf.GeneratedMessage
      implements HeartbeatMsgOrBuilder {
    // Use HeartbeatMsg.newBuilder() to construct.
    private HeartbeatMsg(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private HeartbeatMsg(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final HeartbeatMsg defaultInstance;
    public static HeartbeatMsg getDefaultInstance() {
      return defaultInstance;
    }

    public HeartbeatMsg getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private HeartbeatMsg(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Only tag 8 (field 1 varint) is recognized; other tags go to unknownFields.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              time_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message travels with the exception for the builder's stream merge.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return LanveriaPushProto.internal_static_push_proto_HeartbeatMsg_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return LanveriaPushProto.internal_static_push_proto_HeartbeatMsg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              HeartbeatMsg.class, HeartbeatMsg.Builder.class);
    }

    public static com.google.protobuf.Parser<HeartbeatMsg> PARSER =
        new com.google.protobuf.AbstractParser<HeartbeatMsg>() {
      public HeartbeatMsg parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new HeartbeatMsg(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<HeartbeatMsg> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bit 0x1 marks time as read or set.
     */
    private int bitField0_;
    // optional int32 time = 1;
    private int time_;
    public boolean hasTime() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when absent; hasTime separates an explicit 0 from a missing time.
     */
    public int getTime() {
      return time_;
    }

    private void initFields() {
      time_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes time only if its bit is set; a message with no time and no unknown fields writes zero
     * bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, time_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: time 1000 costs 1 + 2 = 3 bytes, and a negative time costs 1 + 10 = 11 because
     * int32 varints sign-extend to 64 bits.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, time_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to PARSER; malformed input throws InvalidProtocolBufferException.
     */
    public static HeartbeatMsg parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(HeartbeatMsg prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
/**
 * Mutable accumulator for HeartbeatMsg; bit 1 is set with |= 1 and cleared with &= -2.
 */
public static final class Builder extends GeneratedMessage.Builder implements HeartbeatMsgOrBuilder {
    private int bitField0_;
    private int time_;

    public static final Descriptors.Descriptor getDescriptor() {
        return LanveriaPushProto.internal_static_push_proto_HeartbeatMsg_descriptor;
    }

    private Builder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    Builder() {
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (HeartbeatMsg.alwaysUseFieldBuilders) {
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return LanveriaPushProto.internal_static_push_proto_HeartbeatMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(HeartbeatMsg.class, HeartbeatMsg.Builder.class);
    }

    /**
     * Restores 0 and clears bit 1 after super.clear.
     */
    @Override
    public final HeartbeatMsg.Builder clear() {
        super.clear();
        this.time_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return LanveriaPushProto.internal_static_push_proto_HeartbeatMsg_descriptor;
    }

    @Override
    public final HeartbeatMsg getDefaultInstanceForType() {
        return HeartbeatMsg.getDefaultInstance();
    }

    /**
     * Returns the buildPartial result whenever isInitialized holds, which is always the case here.
     */
    @Override
    public final HeartbeatMsg build() {
        HeartbeatMsg buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    /**
     * Copies time unconditionally; toBits starts at 1 or 0 depending on whether bit 1 is set here.
     */
    @Override
    public final HeartbeatMsg buildPartial() {
        int toBits;
        HeartbeatMsg lanveriaPushProto$HeartbeatMsg = new HeartbeatMsg(this);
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

    @Override
    public final HeartbeatMsg.Builder mergeFrom(Message message) {
        if (message instanceof HeartbeatMsg) {
            return mergeFrom((HeartbeatMsg) message);
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * Does nothing for the shared default instance; otherwise copies a present time through
     * setTime and merges unknown fields.
     */
    public final HeartbeatMsg.Builder mergeFrom(HeartbeatMsg lanveriaPushProto$HeartbeatMsg) {
        if (lanveriaPushProto$HeartbeatMsg != HeartbeatMsg.getDefaultInstance()) {
            if (lanveriaPushProto$HeartbeatMsg.hasTime()) {
                setTime(lanveriaPushProto$HeartbeatMsg.getTime());
            }
            mergeUnknownFields(lanveriaPushProto$HeartbeatMsg.unknownFields);
            onChanged();
        }
        return this;
    }

    /**
     * Same nested-try sequence as LoginRequest.Builder: the unfinished message from a protocol
     * error is merged, then the error is rethrown.
     */
    @Override
    public final HeartbeatMsg.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        HeartbeatMsg lanveriaPushProto$HeartbeatMsg = null;
        try {
            try {
                HeartbeatMsg parsePartialFrom = (HeartbeatMsg) HeartbeatMsg.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (parsePartialFrom != null) {
                    mergeFrom(parsePartialFrom);
                }
                return this;
            } catch (InvalidProtocolBufferException e) {
                lanveriaPushProto$HeartbeatMsg = (HeartbeatMsg) e.getUnfinishedMessage();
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

    /**
     * Any int, including 0 and negatives, sets bit 1 and is then written.
     */
    public final HeartbeatMsg.Builder setTime(int time) {
        this.bitField0_ |= 1;
        this.time_ = time;
        onChanged();
        return this;
    }

    /**
     * Restores 0 and clears bit 1 with -2, which is ~1.
     */
    public final HeartbeatMsg.Builder clearTime() {
        this.bitField0_ &= -2;
        this.time_ = 0;
        onChanged();
        return this;
    }
}

    static {
      // Default heartbeat: time 0, no presence bit.
      defaultInstance = new HeartbeatMsg(true);
      defaultInstance.initFields();
    }
  }
  /**
   * Set once by the static initializer below and read by ClientMsgHead's getDescriptor and
   * accessor-table methods; the eight pairs that follow serve the other message types the same
   * way.
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_ClientMsgHead_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_ClientMsgHead_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_PushMessage_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_PushMessage_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_LoginRequest_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_LoginRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_LoginResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_LoginResponse_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_CipherContent_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_CipherContent_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_SvrPushMessage_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_SvrPushMessage_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_ClientPushAck_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_ClientPushAck_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_ClientUpdateRead_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_ClientUpdateRead_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_push_proto_HeartbeatMsg_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_proto_HeartbeatMsg_fieldAccessorTable;

  /**
   * Returns the FileDescriptor that the assigner below stores during static initialization;
   * ClientMsgType.getDescriptor also goes through this method.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned only through the assigner callback while internalBuildGeneratedFileFrom runs.
   */
  static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split into string pieces, which internalBuildGeneratedFileFrom
    // joins and parses. The message-type positions 0 to 8 used below, and position 0 in
    // ClientMsgType.getDescriptor, must follow the order of the declarations inside it.
    java.lang.String[] descriptorData = {
      "\n\027push_proto_client.proto\022\npush_proto\032\027p" +
      "ush_proto_common.proto\"K\n\rClientMsgHead\022\021" +
      "\n\tclient_id\030\001 \001(\t\022\'\n\004type\030\002 \001(\0162\031.push_pr" +
      "oto.ClientMsgType\"T\n\013PushMessage\022/\n\014mess" +
      "age_head\030\001 \001(\0132\031.push_proto.ClientMsgHea" +
      "d\022\024\n\014message_body\030\002 \001(\014\"*\n\014LoginRequest\022" +
      "\f\n\004imsi\030\001 \001(\t\022\014\n\004time\030\002 \001(\005\"T\n\rLoginResp" +
      "onse\022&\n\006result\030\001 \001(\0162\026.push_proto.ResultC" +
      "ode\022\013\n\003key\030\002 \001(\t\022\016\n\006cipher\030\003 \001(\014\"4\n\rCiph" +
      "erContent\022\020\n\010true_key\030\001 \001(\t\022\021\n\tclient",
      "_id\030\002 \001(\t\",\n\016SvrPushMessage\022\r\n\005msgid\030\001 \001" +
      "(\003\022\013\n\003msg\030\002 \001(\014\"F\n\rClientPushAck\022&\n\006resu" +
      "lt\030\001 \001(\0162\026.push_proto.ResultCode\022\r\n\005msgi" +
      "d\030\002 \001(\003\"!\n\020ClientUpdateRead\022\r\n\005msgid\030\001 \001" +
      "(\003\"\034\n\014HeartbeatMsg\022\014\n\004time\030\001 \001(\005*\201\001\n\rCli" +
      "entMsgType\022\021\n\rCMT_LOGIN_REQ\020\001\022\022\n\016CMT_LOG" +
      "IN_RESP\020\002\022\020\n\014CMT_PUSH_MSG\020\003\022\020\n\014CMT_PUSH_" +
      "ACK\020\004\022\023\n\017CMT_UPDATE_READ\020\005\022\020\n\014CMT_HEATBE" +
      "AT\020dB0\n\036com.lanveria.android.push.beanB\016Boya" +
      "aPushProto"
    };
    // Receives the built FileDescriptor and stores it in descriptor, so the getDescriptor() calls
    // that follow see it; returning null supplies no extension registry.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // The descriptor from LanveriaPushResultCodeProto is passed as a dependency so types from that
    // file can be resolved while this one is built. It must be listed in the order the serialized
    // data declares its imports.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.lanveria.android.push.bean.LanveriaPushResultCodeProto.getDescriptor(),
        }, assigner);
    // Each message descriptor is fetched by position in the file. The string arrays given to
    // FieldAccessorTable are field names in camel case, which the runtime uses to find methods
    // such as getClientId and setType by reflection, so these names and the accessor method names
    // must stay in step.
    internal_static_push_proto_ClientMsgHead_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_push_proto_ClientMsgHead_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_ClientMsgHead_descriptor,
        new java.lang.String[] { "ClientId", "Type", });
    internal_static_push_proto_PushMessage_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Accessor names for the envelope, in field-number order: MessageHead, then MessageBody.
    internal_static_push_proto_PushMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_PushMessage_descriptor,
        new java.lang.String[] { "MessageHead", "MessageBody", });
    internal_static_push_proto_LoginRequest_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Position 2 must be the LoginRequest type; its two accessor names match getImsi and getTime.
    internal_static_push_proto_LoginRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_LoginRequest_descriptor,
        new java.lang.String[] { "Imsi", "Time", });
    internal_static_push_proto_LoginResponse_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Three names in field-number order, matching getResult, getKey and getCipher on
    // LoginResponse.
    internal_static_push_proto_LoginResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_LoginResponse_descriptor,
        new java.lang.String[] { "Result", "Key", "Cipher", });
    internal_static_push_proto_CipherContent_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Position 4 must be CipherContent; its accessor names match getTrueKey and getClientId.
    internal_static_push_proto_CipherContent_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_CipherContent_descriptor,
        new java.lang.String[] { "TrueKey", "ClientId", });
    internal_static_push_proto_SvrPushMessage_descriptor =
      getDescriptor().getMessageTypes().get(5);
    // Position 5 must be SvrPushMessage, with accessor names for msgid and msg.
    internal_static_push_proto_SvrPushMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_SvrPushMessage_descriptor,
        new java.lang.String[] { "Msgid", "Msg", });
    internal_static_push_proto_ClientPushAck_descriptor =
      getDescriptor().getMessageTypes().get(6);
    // Position 6 must be ClientPushAck, with accessor names for result and msgid.
    internal_static_push_proto_ClientPushAck_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_ClientPushAck_descriptor,
        new java.lang.String[] { "Result", "Msgid", });
    internal_static_push_proto_ClientUpdateRead_descriptor =
      getDescriptor().getMessageTypes().get(7);
    // Position 7 must be ClientUpdateRead, whose single accessor name is Msgid.
    internal_static_push_proto_ClientUpdateRead_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_ClientUpdateRead_descriptor,
        new java.lang.String[] { "Msgid", });
    internal_static_push_proto_HeartbeatMsg_descriptor =
      getDescriptor().getMessageTypes().get(8);
    // Position 8, the last, must be HeartbeatMsg, whose single accessor name is Time.
    internal_static_push_proto_HeartbeatMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_HeartbeatMsg_descriptor,
        new java.lang.String[] { "Time", });
    // Calling a static method of the dependency class makes sure that class's static
    // initialization has run by the time this initializer finishes.
    com.lanveria.android.push.bean.LanveriaPushResultCodeProto.getDescriptor();
  }
}
