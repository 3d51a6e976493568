package com.lanveria.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Listens on a TCP port and hands each peer that connects to the listener as a Client. */
public class Server {
	public interface ServerListener {
		void onOpen();

		void onClose();

		void onAccept(Client client);

		void onConnectFailed();
	}

	private final int mPort;
	private ServerListener mListener;
	private volatile ServerSocket mSocket;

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
				ServerSocket server;
				try {
					server = new ServerSocket();
					server.setReuseAddress(true);
					server.bind(new InetSocketAddress(mPort));
					mSocket = server;
				} catch (IOException e) {
					if (mListener != null) mListener.onConnectFailed();
					return;
				}
				if (mListener != null) mListener.onOpen();
				try {
					while (true) {
						Socket socket = server.accept();
						Client client = new Client(socket);
						if (mListener != null) mListener.onAccept(client);
						client.open();
					}
				} catch (IOException e) {
					// closed
				}
				if (mListener != null) mListener.onClose();
			}
		}).start();
	}

	public void close() {
		ServerSocket s = mSocket;
		mSocket = null;
		try {
			if (s != null) s.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
