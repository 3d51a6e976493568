package com.lanveria.android.push.bean;

public enum LanveriaPushResultCodeProto$ResultCode
implements com.google.protobuf.ProtocolMessageEnum {
	/**
	 * The first argument is the position in the descriptor's value list and the second is the wire
	 * number. They differ for RESULT_FAIL, at index 3 with number 10000.
	 */
	RESULT_SUCCESS(0, 0),
	RESULT_FORBIDDEN(1, 1),
	RESULT_UNLOADED(2, 2),
	RESULT_FAIL(3, 10000),
	;


	public static final int RESULT_FAIL_VALUE = 10000;
	public static final int RESULT_FORBIDDEN_VALUE = 1;

	public static final int RESULT_SUCCESS_VALUE = 0;

	public static final int RESULT_UNLOADED_VALUE = 2;

	public final int getNumber() { return value; }

	/**
	 * Maps a wire number to a constant. Unknown numbers return null, not an exception, so 3 gives
	 * null.
	 */
	public static LanveriaPushResultCodeProto$ResultCode valueOf(int value) {
		switch (value) {
		case 0: return RESULT_SUCCESS;
		case 1: return RESULT_FORBIDDEN;
		case 2: return RESULT_UNLOADED;
		case 10000: return RESULT_FAIL;
		default: return null;
		}
	}

	public static com.google.protobuf.Internal.EnumLiteMap<LanveriaPushResultCodeProto$ResultCode>
	internalGetValueMap() {
		return internalValueMap;
	}
	private static com.google.protobuf.Internal.EnumLiteMap<LanveriaPushResultCodeProto$ResultCode> internalValueMap =
						new com.google.protobuf.Internal.EnumLiteMap<LanveriaPushResultCodeProto$ResultCode>() {
							public LanveriaPushResultCodeProto$ResultCode findValueByNumber(int number) {
								return LanveriaPushResultCodeProto$ResultCode.valueOf(number);
										  }
										};

	public final com.google.protobuf.Descriptors.EnumValueDescriptor
			getValueDescriptor() {
		return getDescriptor().getValues().get(index);
	}
	public final com.google.protobuf.Descriptors.EnumDescriptor
			getDescriptorForType() {
		return getDescriptor();
	}
	public static final com.google.protobuf.Descriptors.EnumDescriptor
			getDescriptor() {
		return LanveriaPushResultCodeProto.getDescriptor().getEnumTypes().get(0);
	}

	/**
	 * Cached once because values() returns a fresh copy on each call.
	 */
	private static final LanveriaPushResultCodeProto$ResultCode[] VALUES = values();

	public static LanveriaPushResultCodeProto$ResultCode valueOf(
			com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
		if (desc.getType() != getDescriptor()) {
			throw new java.lang.IllegalArgumentException(
					"EnumValueDescriptor is not for this type.");
		}
		// Relies on declaration order matching the descriptor's value order. Reordering the
		// constants would return the wrong code.
		return VALUES[desc.getIndex()];
	}

	private final int index;
	private final int value;

	private LanveriaPushResultCodeProto$ResultCode(
			int index, int value) {
		this.index = index;
		this.value = value;
	}

	   
}
