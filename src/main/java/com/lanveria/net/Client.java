package com.lanveria.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** A LAN peer: either dialled at ip:port, or accepted by a Server. */
public class Client extends SocketBase {
	private final String mIp;
	private final int mPort;
	private final Socket mAccepted;

	public Client(String ip, int port) {
		mIp = ip;
		mPort = port;
		mAccepted = null;
	}

	Client(Socket accepted) {
		mIp = null;
		mPort = 0;
		mAccepted = accepted;
	}

	@Override
	public void open() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) mListener.onOpen();
				Socket socket = mAccepted;
				if (socket == null) {
					socket = new Socket();
					try {
						socket.connect(new InetSocketAddress(mIp, mPort), 5000);
					} catch (IOException | IllegalArgumentException e) {
						if (mListener != null) mListener.onError(ERROR_CONNECT);
						close();
						return;
					}
				}
				Client.this.run(socket);
			}
		}).start();
	}
}
