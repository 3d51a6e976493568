package com.lanveria.net;

import java.net.Socket;

/** One end of a LAN connection: to a server's ip and port, or a peer that a Server accepted. */
public class Client extends SocketBase {
	public Client(String ip, int port) {
		super(new Socket(), ip, port);
	}

	Client(Socket accepted) {
		super(accepted, null, 0);
	}
}
