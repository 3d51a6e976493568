/*
 * Defines a protobuf enum of push result codes, keeping each constant's wire number apart from its
 * position in the enum descriptor. The static block builds the file descriptor from serialized
 * data once, when the class loads, and stores it through the assigner callback. The enum's
 * descriptor methods take the first enum type of that stored descriptor. Number lookups go through
 * valueOf(int), and the value map delegates to it.
 */
package com.lanveria.android.push.bean;

public final class LanveriaPushResultCodeProto {
	private LanveriaPushResultCodeProto() {}
	public static void registerAllExtensions(
			com.google.protobuf.ExtensionRegistry registry) {
	}
public enum ResultCode
implements com.google.protobuf.ProtocolMessageEnum {
	RESULT_SUCCESS(0, 0),
	RESULT_FORBIDDEN(1, 1),
	RESULT_UNLOADED(2, 2),
	/**
	 * RESULT_FAIL has index 3 but wire number 10000. getNumber therefore returns 10000, while a
	 * descriptor index of 3 maps back to this constant through VALUES[3].
	 */
	RESULT_FAIL(3, 10000),
	;


	public static final int RESULT_FAIL_VALUE = 10000;
	public static final int RESULT_FORBIDDEN_VALUE = 1;

	public static final int RESULT_SUCCESS_VALUE = 0;

	public static final int RESULT_UNLOADED_VALUE = 2;

	public final int getNumber() { return value; }

	public static ResultCode valueOf(int value) {
		switch (value) {
		case 0: return RESULT_SUCCESS;
		case 1: return RESULT_FORBIDDEN;
		case 2: return RESULT_UNLOADED;
		case 10000: return RESULT_FAIL;
		// Unknown numbers, such as 5, return null instead of throwing, so callers must check for
		// null.
		default: return null;
		}
	}

	public static com.google.protobuf.Internal.EnumLiteMap<ResultCode>
	internalGetValueMap() {
		return internalValueMap;
	}
	private static com.google.protobuf.Internal.EnumLiteMap<ResultCode> internalValueMap =
						new com.google.protobuf.Internal.EnumLiteMap<ResultCode>() {
							public ResultCode findValueByNumber(int number) {
								return ResultCode.valueOf(number);
										  }
										};

	public final com.google.protobuf.Descriptors.EnumValueDescriptor
			getValueDescriptor() {
		// Uses index, the constant's position in the descriptor's value list, not its wire number.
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
	 * Cached once because values() returns a new array on each call. Its order matches the
	 * descriptor indexes.
	 */
	private static final ResultCode[] VALUES = values();

	public static ResultCode valueOf(
			com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
		// Rejects value descriptors from any other enum type, so their index cannot select an
		// unrelated constant here.
		if (desc.getType() != getDescriptor()) {
			throw new java.lang.IllegalArgumentException(
					"EnumValueDescriptor is not for this type.");
		}
		return VALUES[desc.getIndex()];
	}

	private final int index;
	private final int value;

	private ResultCode(
			int index, int value) {
		this.index = index;
		this.value = value;
	}

	   
}
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor(){
		return descriptor;
	}

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized file descriptor of push_proto_common.proto
		java.lang.String[] descriptorData = {
				"\n\027push_proto_common.proto\022\npush_proto*]\n\n"
						+ "ResultCode\022\022\n\016RESULT_SUCCESS\020\000\022\024\n\020RESULT_F"
						+ "ORBIDDEN\020\001\022\023\n\017RESULT_UNLOADED\020\002\022\020\n\013RESULT"
						+ "_FAIL\020\220NB:\n\036com.lanveria.android.push.beanB\030B" +
						"oyaaPushResultCodeProto"
		};
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
				new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				// Stores the built root for getDescriptor; it stays null until this callback runs
				// during static initialization.
				descriptor = root;
				return null;
			}
		};
		com.google.protobuf.Descriptors.FileDescriptor
		.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] {
				}, assigner);
	}
}
