package com.lanveria.android.push.bean;

public final class LanveriaPushResultCodeProto {
	private LanveriaPushResultCodeProto() {}
	/**
	 * This file declares no extensions, so there is nothing to register.
	 */
	public static void registerAllExtensions(
			com.google.protobuf.ExtensionRegistry registry) {
	}
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor(){
		return descriptor;
	}

	/**
	 * Assigned once by the assigner below during static initialisation, before any caller can
	 * reach getDescriptor.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized file descriptor of push_proto_common.proto
		java.lang.String[] descriptorData = {
				"\n\027push_proto_common.proto\022\npush_proto*]\n\n"
						+ "ResultCode\022\022\n\016RESULT_SUCCESS\020\000\022\024\n\020RESULT_F"
						+ "ORBIDDEN\020\001\022\023\n\017RESULT_UNLOADED\020\002\022\020\n\013RESULT"
						+ "_FAIL\020\220NB7\n\033com.lanveria.android.push.beanB\030B" +
						"oyaaPushResultCodeProto"
		};
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
				new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			// Storing the root is all that is needed. Returning null means no extension registry
			// is required.
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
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
