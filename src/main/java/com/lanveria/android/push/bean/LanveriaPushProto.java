package com.lanveria.android.push.bean;

/**
 * Holder for the descriptors of the push protocol messages. It has no instances; message and
 * builder classes read its package-private static fields.
 */
public final class LanveriaPushProto {
  private LanveriaPushProto() {}
  /**
   * Adds nothing to the registry, so calling it with any registry, including one shared with other
   * files, leaves that registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Each descriptor and accessor-table pair below is assigned once in the static block and must
   * not be reassigned later.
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
   * Returns null only if called while this class's static initializer is still running, before the
   * assigner has stored the root.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor, split into several string constants. It must stay
    // byte-exact, because the parser rebuilds all message types from it.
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
      "AT\020dB-\n\033com.lanveria.android.push.beanB\016Boya" +
      "aPushProto"
    };
    // The callback stores the built root in descriptor. That has to happen before the
    // getDescriptor() calls below, which would otherwise return null. Returning null passes back
    // no extension registry.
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
    // The index passed to get() is the declaration order in descriptorData: 0 is ClientMsgHead and
    // 8 is HeartbeatMsg. Reordering the messages in the data without changing these indices would
    // attach the wrong descriptor to each class.
    internal_static_push_proto_ClientMsgHead_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // These names are camel-cased field names that are resolved by reflection to the getX, setX
    // and hasX methods. They must follow the field order of the message, and a name with no
    // matching method fails when the table is first used.
    internal_static_push_proto_ClientMsgHead_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_ClientMsgHead_descriptor,
        new java.lang.String[] { "ClientId", "Type", });
    internal_static_push_proto_PushMessage_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_push_proto_PushMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_PushMessage_descriptor,
        new java.lang.String[] { "MessageHead", "MessageBody", });
    internal_static_push_proto_LoginRequest_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_push_proto_LoginRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_LoginRequest_descriptor,
        new java.lang.String[] { "Imsi", "Time", });
    internal_static_push_proto_LoginResponse_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_push_proto_LoginResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_LoginResponse_descriptor,
        new java.lang.String[] { "Result", "Key", "Cipher", });
    internal_static_push_proto_CipherContent_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_push_proto_CipherContent_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_CipherContent_descriptor,
        new java.lang.String[] { "TrueKey", "ClientId", });
    internal_static_push_proto_SvrPushMessage_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_push_proto_SvrPushMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_SvrPushMessage_descriptor,
        new java.lang.String[] { "Msgid", "Msg", });
    internal_static_push_proto_ClientPushAck_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_push_proto_ClientPushAck_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_ClientPushAck_descriptor,
        new java.lang.String[] { "Result", "Msgid", });
    internal_static_push_proto_ClientUpdateRead_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_push_proto_ClientUpdateRead_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_ClientUpdateRead_descriptor,
        new java.lang.String[] { "Msgid", });
    internal_static_push_proto_HeartbeatMsg_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_push_proto_HeartbeatMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_proto_HeartbeatMsg_descriptor,
        new java.lang.String[] { "Time", });
    // Forces the dependency class to be initialized. This call has no other effect.
    com.lanveria.android.push.bean.LanveriaPushResultCodeProto.getDescriptor();
  }
}
