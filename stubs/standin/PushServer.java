// Stand-in for the push server (not rebuilt): on 127.0.0.1, it answers logins, takes heartbeats, sends the pushes it is given and records the acks and reads.
package standin;

import com.google.protobuf.ByteString;
import com.lanveria.android.push.bean.LanveriaPushProto;
import com.lanveria.android.push.bean.LanveriaPushResultCodeProto;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Speaks the client's framing: each PushMessage after its length (4 bytes, big-endian). A login
 * without a client id gets a new one; the answer's cipher is the plain CipherContent.
 */
public class PushServer implements Closeable {
	/** While false, logins are answered RESULT_FAIL. */
	public volatile boolean acceptLogins = true;
	public final List<LanveriaPushProto.LoginRequest> logins = new CopyOnWriteArrayList<LanveriaPushProto.LoginRequest>();
	public final List<LanveriaPushProto.HeartbeatMsg> heartbeats = new CopyOnWriteArrayList<LanveriaPushProto.HeartbeatMsg>();
	public final List<LanveriaPushProto.ClientPushAck> acks = new CopyOnWriteArrayList<LanveriaPushProto.ClientPushAck>();
	public final List<LanveriaPushProto.ClientUpdateRead> reads = new CopyOnWriteArrayList<LanveriaPushProto.ClientUpdateRead>();

	private final ServerSocket serverSocket;
	private final Map<String, DataOutputStream> clients = new ConcurrentHashMap<String, DataOutputStream>();
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
	private final AtomicInteger nextId = new AtomicInteger(1);

	/** Port 0 takes a free one; see getPort. */
	public PushServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket socket = serverSocket.accept();
						sockets.add(socket);
						new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}, "push-client").start();
					}
				} catch (IOException closed) {
				}
			}
		}, "push-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The ids of the clients logged in on an open connection. */
	public java.util.Set<String> clientIds() {
		return clients.keySet();
	}

	/** Sends msg (the push's JSON) to the client as CMT_PUSH_MSG. */
	public void push(String clientId, long msgid, String msg) throws IOException {
		DataOutputStream out = clients.get(clientId);
		if (out == null) throw new IOException("client " + clientId + " is not connected");
		write(out, clientId, LanveriaPushProto.ClientMsgType.CMT_PUSH_MSG, LanveriaPushProto.SvrPushMessage.newBuilder()
				.setMsgid(msgid).setMsg(ByteString.copyFromUtf8(msg)).build().toByteString());
	}

	/** Closes every client connection, as a server restart would. */
	public void dropConnections() throws IOException {
		for (Socket socket : sockets) socket.close();
	}

	public void close() throws IOException {
		serverSocket.close();
		dropConnections();
	}

	private void serve(Socket socket) {
		String clientId = null;
		DataOutputStream out = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				LanveriaPushProto.PushMessage message = LanveriaPushProto.PushMessage.PARSER.parseFrom(frame);
				ByteString body = message.getMessageBody();
				switch (message.getMessageHead().getType()) {
				case CMT_LOGIN_REQ:
					logins.add(LanveriaPushProto.LoginRequest.parseFrom(body));
					LanveriaPushProto.LoginResponse.Builder response = LanveriaPushProto.LoginResponse.newBuilder();
					if (acceptLogins) {
						clientId = message.getMessageHead().getClientId();
						if (clientId.isEmpty()) clientId = "client-" + nextId.getAndIncrement();
						String key = UUID.randomUUID().toString();
						response.setResult(LanveriaPushResultCodeProto.ResultCode.RESULT_SUCCESS).setKey(key)
								.setCipher(LanveriaPushProto.CipherContent.newBuilder().setTrueKey(key).setClientId(clientId).build().toByteString());
						clients.put(clientId, out);
					} else {
						response.setResult(LanveriaPushResultCodeProto.ResultCode.RESULT_FAIL);
					}
					write(out, clientId == null ? "" : clientId, LanveriaPushProto.ClientMsgType.CMT_LOGIN_RESP, response.build().toByteString());
					break;
				case CMT_HEATBEAT:
					heartbeats.add(LanveriaPushProto.HeartbeatMsg.parseFrom(body));
					break;
				case CMT_PUSH_ACK:
					acks.add(LanveriaPushProto.ClientPushAck.parseFrom(body));
					break;
				case CMT_UPDATE_READ:
					reads.add(LanveriaPushProto.ClientUpdateRead.parseFrom(body));
					break;
				default:
					break;
				}
			}
		} catch (IOException closed) {
			if (clientId != null) clients.remove(clientId, out);
			sockets.remove(socket);
		}
	}

	private static void write(DataOutputStream out, String clientId, LanveriaPushProto.ClientMsgType type, ByteString body) throws IOException {
		byte[] frame = LanveriaPushProto.PushMessage.newBuilder()
				.setMessageHead(LanveriaPushProto.ClientMsgHead.newBuilder().setClientId(clientId).setType(type))
				.setMessageBody(body).build().toByteArray();
		synchronized (out) {
			out.writeInt(frame.length);
			out.write(frame);
			out.flush();
		}
	}
}
