package com.lanveria.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A TCP connection that carries Packets. The connect and the sends run in order on one writer
 * thread, the reads on a reader thread; every event goes to the SocketListener on those threads.
 */
public class SocketBase {
	/** onError codes: the connection could not be made; a packet could not be sent. */
	public static final int ERROR_CONNECT = 1;
	public static final int ERROR_SEND = 2;
	private static final int CONNECT_TIMEOUT = 5000;

	public interface SocketListener {
		/** open() was called. */
		void onOpen();

		/** The connection ended: closed by either side, broken, or never made. Once. */
		void onClose();

		void onSend(Packet pak);

		void onRecv(Packet packet);

		/** The connection stands; packets are read from now on. */
		void onConnect();

		void onError(int error);
	}

	private final Socket mSocket;
	private final String mIp;
	private final int mPort;
	private final AtomicBoolean mClosed = new AtomicBoolean();
	// One thread at most, started while tasks wait, so nothing is left to shut down after close.
	private final ExecutorService mWriter = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	private SocketListener mListener;

	/** A connection to ip:port (made by open()), or an accepted one (ip null). */
	SocketBase(Socket socket, String ip, int port) {
		mSocket = socket;
		mIp = ip;
		mPort = port;
	}

	public void setSocketListener(SocketListener listener) {
		mListener = listener;
	}

	/** Connects unless connected already, then reads packets until the connection ends. */
	public void open() {
		mListener.onOpen();
		mWriter.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!mSocket.isConnected()) {
						mSocket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
					}
				} catch (IOException | IllegalArgumentException e) {
					mListener.onError(ERROR_CONNECT);
					close();
					return;
				}
				mListener.onConnect();
				new Thread(new Runnable() {
					@Override
					public void run() {
						read();
					}
				}).start();
			}
		});
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(mSocket.getInputStream());
			while (true) {
				mListener.onRecv(Packet.read(in));
			}
		} catch (IOException e) {
			// the end of the stream, a reset, or close()
		}
		close();
	}

	/** Queues the packet behind the connect and the earlier sends. */
	public void send(final Packet pak) {
		mWriter.execute(new Runnable() {
			@Override
			public void run() {
				try {
					OutputStream out = mSocket.getOutputStream();
					out.write(pak.getData());
					out.flush();
					mListener.onSend(pak);
				} catch (IOException e) {
					mListener.onError(ERROR_SEND);
				}
			}
		});
	}

	public void close() {
		if (mClosed.getAndSet(true)) {
			return;
		}
		try {
			mSocket.close();
		} catch (IOException e) {
			// closed already
		}
		mListener.onClose();
	}
}
