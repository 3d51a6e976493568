/*
 * The connection is a process-wide singleton. init must run before connect, because connect does
 * nothing while the connector is null, and PushConstants.appContext must hold a Context before
 * connecting. The session and the login flag are written on MINA's I/O threads by Handler and read
 * from callers' threads. release closes everything, and a later init builds a fresh connector.
 */
package com.lanveria.android.push.mina;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanveria.android.push.bean.LanveriaPushProto;
import com.lanveria.android.push.bean.LanveriaPushResultCodeProto;
import com.lanveria.android.push.dao.AppInfoDao;
import com.lanveria.android.push.utils.MetaDataUtils;
import com.lanveria.android.push.utils.PushConstants;
import com.lanveria.android.push.utils.PushLogger;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;

/**
 * The TCP connection to the push server, on Apache MINA. Each frame is one PushMessage after its
 * length (4 bytes, big-endian). Once open, the connection logs in (CMT_LOGIN_REQ under the stored
 * client id); the answer's cipher holds a CipherContent, whose client id is stored before the
 * listener sees the answer. An idle connection sends a heartbeat. The server's address is the
 * manifest's meta-data lanveria_push_host and lanveria_push_port.
 */
public class MinaConnection {
	private static final String HOST_KEY = "lanveria_push_host";
	private static final String PORT_KEY = "lanveria_push_port";
	/**
	 * After 240 seconds with neither reads nor writes, MINA calls sessionIdle, which sends a
	 * heartbeat through connect(false).
	 */
	private static final int HEARTBEAT_SECONDS = 240;
	private static MinaConnection instance;

	private NioSocketConnector connector;
	private ConnectFuture connecting;
	/**
	 * These are volatile because Handler sets them on I/O threads while send, isConnected and
	 * connect read them elsewhere.
	 */
	private volatile IoSession session;
	private volatile boolean loggedIn;
	private volatile MessageListener messageListener;

	public static synchronized MinaConnection getInstance() {
		if (instance == null) instance = new MinaConnection();
		return instance;
	}

	public synchronized void init() {
		// A second init keeps the existing connector. After release it is null again, so init
		// builds a new one.
		if (connector != null) return;
		connector = new NioSocketConnector();
		connector.setConnectTimeoutMillis(15000L);
		// The codec turns each written PushMessage into a length-prefixed frame, and each received
		// frame into a PushMessage before Handler.messageReceived sees it.
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameEncoder(), new FrameDecoder()));
		connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, HEARTBEAT_SECONDS);
		connector.setHandler(new Handler());
	}

	public void setMessageListener(MessageListener listener) {
		messageListener = listener;
	}

	/**
	 * Opens a session and logs in. With a session open or opening, a command (true) leaves it as
	 * it is, and a keep-alive or network check (false) sends a heartbeat on an open one.
	 */
	public synchronized void connect(boolean fromCommand) {
		if (session != null && session.isConnected()) {
			if (!fromCommand) send(message(LanveriaPushProto.ClientMsgType.CMT_HEATBEAT,
					LanveriaPushProto.HeartbeatMsg.newBuilder().setTime(now()).build().toByteString()));
			return;
		}
		// The call returns without connecting when init has not run or release has cleared the
		// connector, or when an earlier attempt is still pending. This keeps two sessions from
		// opening at once. A finished but failed attempt does not block a retry.
		if (connector == null || (connecting != null && !connecting.isDone())) return;
		Context context = (Context) PushConstants.appContext.get();
		String host = MetaDataUtils.getString(context, HOST_KEY, "");
		// Integer meta-data comes back as text, so a manifest value of 9000 gives "9000" and port
		// 9000. A missing port gives 0, and non-numeric text makes parseInt throw.
		int port = Integer.parseInt(MetaDataUtils.getString(context, PORT_KEY, "0"));
		PushLogger.debug("MinaConnection connect " + host + ":" + port);
		// The connect is asynchronous. The session arrives later in Handler.sessionOpened, which
		// stores it and sends the login.
		connecting = connector.connect(new InetSocketAddress(host, port));
	}

	public boolean isConnected() {
		IoSession current = session;
		// This is true only after a successful login response, not merely while the socket is
		// open.
		return loggedIn && current != null && current.isConnected();
	}

	/**
	 * FrameEncoder casts every written object to PushMessage. When no session is open, the message
	 * is logged and dropped.
	 */
	public void send(Object message) {
		IoSession current = session;
		if (current != null && current.isConnected()) {
			current.write(message);
		} else {
			PushLogger.error("MinaConnection send, not connected: " + message);
		}
	}

	public synchronized void release() {
		if (session != null) session.closeNow();
		if (connector != null) connector.dispose();
		connector = null;
		connecting = null;
		session = null;
		loggedIn = false;
	}

	private static int now() {
		// Seconds since the epoch, so 1,234,567,890,123 ms becomes 1,234,567,890.
		return (int) (System.currentTimeMillis() / 1000L);
	}

	private String clientId() {
		// This is empty until a login response has stored a client id, so the first login goes out
		// with an empty id.
		return AppInfoDao.getClientId((Context) PushConstants.appContext.get());
	}

	private LanveriaPushProto.PushMessage message(LanveriaPushProto.ClientMsgType type, com.google.protobuf.ByteString body) {
		return LanveriaPushProto.PushMessage.newBuilder()
				.setMessageHead(LanveriaPushProto.ClientMsgHead.newBuilder().setType(type).setClientId(clientId()))
				.setMessageBody(body).build();
	}

	private class Handler extends IoHandlerAdapter {
		@Override
		public void sessionOpened(IoSession opened) {
			// The session is stored before the login is sent, because send only writes on the
			// stored session.
			session = opened;
			Context context = (Context) PushConstants.appContext.get();
			// ANDROID_ID can be null, in which case the login carries an empty string.
			String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			send(message(LanveriaPushProto.ClientMsgType.CMT_LOGIN_REQ, LanveriaPushProto.LoginRequest.newBuilder()
					.setImsi(deviceId == null ? "" : deviceId).setTime(now()).build().toByteString()));
		}

		@Override
		public void messageReceived(IoSession from, Object message) throws Exception {
			LanveriaPushProto.PushMessage pushMessage = (LanveriaPushProto.PushMessage) message;
			if (pushMessage.getMessageHead().getType() == LanveriaPushProto.ClientMsgType.CMT_LOGIN_RESP) {
				LanveriaPushProto.LoginResponse response = LanveriaPushProto.LoginResponse.parseFrom(pushMessage.getMessageBody());
				if (response.getResult() == LanveriaPushResultCodeProto.ResultCode.RESULT_SUCCESS) {
					String clientId = LanveriaPushProto.CipherContent.parseFrom(response.getCipher()).getClientId();
					// An empty client id in the answer keeps the one already stored.
					if (!TextUtils.isEmpty(clientId)) AppInfoDao.saveClientId((Context) PushConstants.appContext.get(), clientId);
					loggedIn = true;
				}
			}
			// The listener is read once into a local, so a concurrent setMessageListener cannot
			// swap it between the null check and the call.
			MessageListener listener = messageListener;
			if (listener != null) listener.onMessageReceived(pushMessage);
		}

		@Override
		public void sessionIdle(IoSession idle, IdleStatus status) {
			connect(false);
		}

		@Override
		public void sessionClosed(IoSession closed) {
			PushLogger.debug("MinaConnection session closed");
			// The state is cleared only when the closed session is the current one, so a late
			// close of an older session leaves a newer session's state alone.
			if (session == closed) {
				session = null;
				loggedIn = false;
			}
		}

		@Override
		public void exceptionCaught(IoSession failed, Throwable cause) {
			PushLogger.error("MinaConnection " + cause);
			// closeNow leads to sessionClosed, which clears the state. Reconnecting waits for the
			// next call to connect.
			failed.closeNow();
		}
	}

	static class FrameEncoder extends ProtocolEncoderAdapter {
		@Override
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
			byte[] bytes = ((LanveriaPushProto.PushMessage) message).toByteArray();
			// A 10-byte message becomes a 14-byte buffer: the length 00 00 00 0A, then the body.
			// flip makes it readable from the start.
			IoBuffer buffer = IoBuffer.allocate(4 + bytes.length);
			buffer.putInt(bytes.length).put(bytes).flip();
			out.write(buffer);
		}
	}

	static class FrameDecoder extends CumulativeProtocolDecoder {
		@Override
		protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			// The check returns true only when the 4-byte length and the whole body are buffered.
			// Otherwise false makes MINA keep the partial frame and wait for more bytes. Returning
			// true lets the decoder loop again, so several frames in one read are all decoded.
			if (!in.prefixedDataAvailable(4)) return false;
			byte[] bytes = new byte[in.getInt()];
			in.get(bytes);
			out.write(LanveriaPushProto.PushMessage.PARSER.parseFrom(bytes));
			return true;
		}
	}
}
