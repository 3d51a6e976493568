package com.lanveria.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/** A TCP connection carrying Packets, one per line, with its events reported to a listener. */
public abstract class SocketBase {
	public static final int ERROR_CONNECT = 1;
	public static final int ERROR_RECV = 2;
	public static final int ERROR_SEND = 3;

	public interface SocketListener {
		void onOpen();

		void onClose();

		void onSend(Packet pak);

		void onRecv(Packet packet);

		void onConnect();

		void onError(int error);
	}

	protected SocketListener mListener;
	private Socket mSocket;
	private OutputStream mOut;
	private volatile boolean mClosed;

	public void setSocketListener(SocketListener listener) {
		mListener = listener;
	}

	public abstract void open();

	/** Reads packets from a connected socket until it closes. */
	protected void run(Socket socket) {
		try {
			synchronized (this) {
				mSocket = socket;
				mOut = socket.getOutputStream();
			}
			if (mListener != null) mListener.onConnect();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null; ) {
				if (mListener != null) mListener.onRecv(new Packet(line));
			}
		} catch (IOException e) {
			if (!mClosed && mListener != null) mListener.onError(ERROR_RECV);
		} finally {
			close();
		}
	}

	public void send(Packet pak) {
		try {
			synchronized (this) {
				if (mOut == null) {
					throw new IOException("not connected");
				}
				mOut.write((pak.toString() + "\n").getBytes("UTF-8"));
				mOut.flush();
			}
			if (mListener != null) mListener.onSend(pak);
		} catch (IOException e) {
			if (mListener != null) mListener.onError(ERROR_SEND);
		}
	}

	public void close() {
		synchronized (this) {
			if (mClosed) {
				return;
			}
			mClosed = true;
		}
		try {
			if (mSocket != null) mSocket.close();
		} catch (IOException e) {
			// already closed
		}
		if (mListener != null) mListener.onClose();
	}
}
