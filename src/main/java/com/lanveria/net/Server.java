package com.lanveria.net;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * A TCP server on a port of this device, accepting on a thread of its own. Each peer becomes a
 * Client, handed to the listener before it is opened, so that its listener is set first.
 */
public class Server {
	public interface ServerListener {
		void onOpen();

		void onClose();

		void onAccept(Client client);

		/** The port could not be bound. */
		void onConnectFailed();
	}

	private final int mPort;
	private ServerListener mListener;
	private ServerSocket mServerSocket;
	private boolean mClosed;

	public Server(int port) {
		mPort = port;
	}

	public void setServerListener(ServerListener listener) {
		mListener = listener;
	}

	public void open() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listen();
			}
		}).start();
	}

	private void listen() {
		ServerSocket serverSocket;
		try {
			synchronized (this) {
				if (mClosed) {
					return;
				}
				serverSocket = mServerSocket = new ServerSocket(mPort);
			}
		} catch (IOException e) {
			mListener.onConnectFailed();
			return;
		}
		mListener.onOpen();
		try {
			while (true) {
				Client client = new Client(serverSocket.accept());
				mListener.onAccept(client);
				client.open();
			}
		} catch (IOException e) {
			// closed
		}
		close();
		mListener.onClose();
	}

	/** Stops accepting; the accepted clients stay open until they are closed themselves. */
	public synchronized void close() {
		mClosed = true;
		if (mServerSocket != null) {
			try {
				mServerSocket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}
}
