/*
 * Tests the LAN socket commands that Lua reaches through LuaCallManager under Robolectric. Each
 * helper writes its arguments into Dict under the command's name, makes the call, and reads the
 * answer back from the same section. Events come back asynchronously as text lines such as
 * "onClientRecv handle=3 packet=x", and the LuaCalls recorder's await returns the next matching
 * line. setUp builds AppGame after setting its resources, so each test starts with a fresh
 * recorder. The tests cover two clients exchanging packets through a server, the length-prefixed
 * framing, a refused connection, and finding a server by UDP broadcast.
 */
package com.lanveria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.lanveria.engine.made.Dict;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.lordland.sina.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class LanCommandsTest {
	private LuaCalls lua;

	@Before
	public void setUp() {
		AppGame.SetRes(R.class); // as Game does first
		Robolectric.buildActivity(AppGame.class).setup();
		lua = new LuaCalls();
	}

	/**
	 * Binding port 0 lets the system choose a free port, and the socket is closed at once so the
	 * command under test can bind that port. Nothing holds the port in the meantime.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static int newServer(int port) {
		Dict.setInt("NewServer", "port", port);
		LuaCallManager.NewServer();
		return Dict.getInt("NewServer", "handle", 0);
	}

	private static int newClient(int port) {
		Dict.setString("NewClient", "ip", "127.0.0.1");
		Dict.setInt("NewClient", "port", port);
		LuaCallManager.NewClient();
		return Dict.getInt("NewClient", "handle", 0);
	}

	private static int send(int handle, String packet) {
		Dict.setInt("ClientSend", "handle", handle);
		Dict.setString("ClientSend", "packet", packet);
		LuaCallManager.ClientSend();
		return Dict.getInt("ClientSend", "result", 0);
	}

	/**
	 * Pulls the number after key= out of an event line, e.g. "onClientRecv handle=5 packet=x"
	 * gives 5. The line must contain key= followed by digits, or parseInt fails.
	 */
	private static int handleOf(String call, String key) {
		return Integer.parseInt(call.replaceAll(".*" + key + "=(\\d+).*", "$1"));
	}

	@Test
	public void serverAcceptsTwoClientsAndPassesPacketsBothWays() throws Exception {
		int port = freePort();
		int server = newServer(port);
		assertEquals("onServerOpen handle=" + server, lua.await("onServerOpen"));
		int one = newClient(port);
		int two = newClient(port);
		lua.await("onClientConnect handle=" + one);
		lua.await("onClientConnect handle=" + two);
		// Each accepted connection becomes a handle of its own on the server side; these are the
		// handles onClientRecv reports when the clients send.
		lua.await("onServerAccept");
		lua.await("onServerAccept");

		assertEquals(1, send(one, "from one"));
		// The handle in this event is the server's connection to client one, not client one's own
		// handle.
		int peerOfOne = handleOf(lua.await("onClientRecv"), "handle");
		assertEquals(1, send(two, "from two"));
		String atPeerOfTwo = lua.await("onClientRecv");
		assertNotEquals(peerOfOne, handleOf(atPeerOfTwo, "handle"));
		assertEquals("from two", atPeerOfTwo.replaceAll(".*packet=", ""));
		// Sending on the server's connection handle delivers to client one, so the event carries
		// client one's handle and the packet unchanged.
		send(peerOfOne, "{\"to\":\"one\"}");
		assertEquals("onClientRecv handle=" + one + " packet={\"to\":\"one\"}", lua.await("onClientRecv"));

		Dict.setInt("DelServer", "handle", server);
		LuaCallManager.DelServer();
		assertEquals(1, Dict.getInt("DelServer", "result", 0));
		lua.await("onServerClose handle=" + server);
	}

	@Test
	public void clientSendsFramedPacketsAndIsToldOfDisconnect() throws Exception {
		try (ServerSocket peer = new ServerSocket(0)) {
			int client = newClient(peer.getLocalPort());
			try (Socket accepted = peer.accept()) {
				lua.await("onClientConnect handle=" + client);
				// The peer reads a 4-byte big-endian length, then exactly that many bytes, and
				// decodes them as UTF-8. "héllo" takes 6 bytes because é encodes as two.
				assertEquals(1, send(client, "héllo"));
				DataInputStream in = new DataInputStream(accepted.getInputStream());
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				assertEquals("héllo", new String(body, "UTF-8"));
			}
			// Closing the accepted socket at the end of the inner try is what makes the client
			// report onClientClose.
			assertEquals("onClientClose handle=" + client, lua.await("onClientClose"));
		}
	}

	@Test
	public void refusedConnectionIsAnErrorThenAClose() throws Exception {
		// Nothing listens on a port that freePort has just released, so the connect is refused.
		// The client then reports ERROR_CONNECT, followed by a close.
		int client = newClient(freePort());
		assertEquals("onClientError handle=" + client + " error=" + SocketBase.ERROR_CONNECT, lua.await("onClientError"));
		lua.await("onClientClose handle=" + client);
	}

	@Test
	public void broadcastFindsARunningServer() throws Exception {
		int port = freePort();
		int castPort;
		// The socket is closed at once, leaving the port free for StartRecvBroadcast to bind.
		try (DatagramSocket s = new DatagramSocket(0)) {
			castPort = s.getLocalPort();
		}
		newServer(port);
		lua.await("onServerOpen");
		Dict.setInt("StartRecvBroadcast", "port", castPort);
		LuaCallManager.StartRecvBroadcast();
		Dict.setInt("StartBroadcast", "port", port);
		Dict.setInt("StartBroadcast", "cast_port", castPort);
		LuaCallManager.StartBroadcast();
		// The broadcast packet is JSON naming the server's ip and port. A client built from those
		// two values reaches the same server, as the connect and accept events show.
		JSONObject found = new JSONObject(lua.await("onRecvBroadcast").replaceAll(".*packet=", ""));
		LuaCallManager.StopBroadcast();
		LuaCallManager.StopRecvBroadcast();

		assertEquals("127.0.0.1", found.getString("ip"));
		assertEquals(port, found.getInt("port"));
		Dict.setString("NewClient", "ip", found.getString("ip"));
		Dict.setInt("NewClient", "port", found.getInt("port"));
		LuaCallManager.NewClient();
		lua.await("onClientConnect");
		lua.await("onServerAccept");
	}
}
