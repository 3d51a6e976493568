/*
 * Drives Server directly with hand-built Client seats rather than a dealt game. seat() puts a
 * Client into server.clients and gives it seatId and userId 100 + seatId, the id that landUserId
 * and gameOver take. A Server on port 0 is opened before each test and closed after it. The
 * scoring test sets the landlord, the multiple and the bomb count, calls gameOver, and reads each
 * seat's money and totalMultipile. The timeout test deals and starts play, then moves the main
 * looper on by OUTCARDTIMEOUT seconds so the landlord's lead runs out.
 */
package com.lanveria.lordland.battle.wifi.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/** The server's rules that a single hand cannot be steered into: spring scoring and a timed-out lead. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	private Server server;

	@Before
	public void setUp() {
		server = new Server(0);
		server.open();
	}

	@After
	public void tearDown() {
		server.close();
	}

	private Client seat(int seatId, Socket socket) {
		Client client = new Client(server, socket);
		client.seatId = seatId;
		client.userId = 100 + seatId;
		server.clients[seatId] = client;
		return client;
	}

	/** Seat 0 is the landlord at multiple 6 with one bomb; winner empties its hand. */
	private int[] gameOver(int winner, int landlordOuts, int farmerOuts) {
		// Each call seats three fresh Clients, so money from an earlier call does not carry over.
		for (int i = 0; i < 3; i++) {
			Client c = seat(i, null);
			c.type = i == 0 ? 1 : 2;
			c.outCardTimes = i == 0 ? landlordOuts : i == 1 ? farmerOuts : 0;
			// Every seat except the winner keeps one three, so only the winner's hand is empty.
			if (i != winner) c.cards.add((byte) 0x13);
		}
		// 100 is the userId that seat() gives seat 0, which makes it the landlord.
		server.landUserId = 100;
		server.multipile = 6;
		server.bombCount = 2;
		server.gameOver(100 + winner);
		return new int[] { server.clients[0].money, server.clients[1].money, server.clients[2].money, server.totalMultipile };
	}

	@Test
	public void theLandlordWinsDoubleTheFarmersStakeAndSpringDoublesAgain() {
		// With multiple 6 and bombCount 2 the total is 12: the landlord takes 72 and each farmer
		// pays 36. When the farmers made no play (second row), or a farmer wins after the landlord
		// played only once (third row), the total doubles to 24 and every stake doubles.
		assertArrayEquals(new int[] { 72, -36, -36, 12 }, gameOver(0, 5, 1));
		assertArrayEquals(new int[] { 144, -72, -72, 24 }, gameOver(0, 5, 0));
		assertArrayEquals(new int[] { -144, 72, 72, 24 }, gameOver(1, 1, 4));
		assertArrayEquals(new int[] { -72, 36, 36, 12 }, gameOver(2, 2, 4));
	}

	@Test
	public void aHumanLandlordWhoLetsTheLeadRunOutIsHosted() throws Exception {
		// Both client sockets connect to one loopback listener, so the two accepted ends give
		// seats 0 and 1 live connections; seat 2 gets none.
		try (ServerSocket pair = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
				Socket a = new Socket(pair.getInetAddress(), pair.getLocalPort());
				Socket b = new Socket(pair.getInetAddress(), pair.getLocalPort())) {
			Client landlord = seat(0, pair.accept());
			seat(1, pair.accept());
			seat(2, null);
			server.deliveCard();
			server.landUserId = landlord.userId;
			server.play();
			// After dealing, the landlord in seat 0 holds the lead.
			assertEquals(0, server.currentSeatId);
			// Moves the main looper's clock past the lead's time limit so the timeout message
			// runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Server.OUTCARDTIMEOUT));
			long end = System.currentTimeMillis() + 10000;
			// The seat change can land after the looper returns, so the test polls in real time
			// for up to 10 seconds, 20 ms at a time.
			while (server.currentSeatId == 0) {
				if (System.currentTimeMillis() > end) fail("the lead did not time out");
				Thread.sleep(20);
			}
			// The lead that ran out puts the landlord under ai control and counts as one pass.
			assertTrue(landlord.ai);
			assertEquals(1, server.passTimes);
		}
	}
}
