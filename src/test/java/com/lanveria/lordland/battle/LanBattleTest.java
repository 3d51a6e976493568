/*
 * Robolectric tests run the LAN battle flow over real sockets: a host's Server listens on a fixed
 * port, and Peer plays a second device by writing and reading length-prefixed JSON frames. await
 * polls a condition while advancing the main looper, since socket threads post their results
 * there. setUp takes a file lock so concurrent runs take turns on the ports, and it fakes a
 * running task with BattleRoomActivity on top. tearDown closes the peers, destroys every opened
 * activity, stops the broadcast and frees the lock. The hand test drives each seat by server state
 * until the hand ends, then checks the score and the result carried back to the hall.
 */
package com.lanveria.lordland.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.lordland.battle.wifi.JsonUtil;
import com.lanveria.lordland.battle.wifi.Packet;
import com.lanveria.lordland.battle.wifi.client.LocalUserInfo;
import com.lanveria.lordland.battle.wifi.server.CardGroup;
import com.lanveria.lordland.battle.wifi.server.CardUtil;
import com.lanveria.lordland.battle.wifi.server.Client;
import com.lanveria.lordland.battle.wifi.server.GameState;
import com.lanveria.lordland.battle.wifi.server.Server;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.dialog.SettlementDialog;
import com.lanveria.lordland.entity.GameResult;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.message.OfflineResultInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.channels.FileLock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The LAN battle jobs: host, find and join a table, computers, a hand to its game over, leave. */
@RunWith(RobolectricTestRunner.class)
public class LanBattleTest {
	/**
	 * The userId the Peer announces in its 1001 join frame, and the key the tests use to find its
	 * Client on the server.
	 */
	private static final int JOINER = 4242;
	/**
	 * Every controller made by open, so tearDown can destroy each activity it created.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();
	private final List<Peer> peers = new ArrayList<>();
	private RandomAccessFile lockFile;
	private FileLock lock;

	/** A second device at the table, seen from the wire: it sends 1xxx frames and keeps every 2xxx frame. */
	static class Peer {
		final Socket socket;
		final List<JSONObject> got = Collections.synchronizedList(new ArrayList<JSONObject>());

		Peer(String ip, int port) throws Exception {
			socket = new Socket(ip, port);
			final DataInputStream in = new DataInputStream(socket.getInputStream());
			// Each frame is a 4-byte length read by readInt, then that many UTF-8 bytes of JSON;
			// the loop ends with the exception raised when the socket closes.
			new Thread() {
				public void run() {
					try {
						while (true) {
							byte[] body = new byte[in.readInt()];
							in.readFully(body);
							got.add(new JSONObject(new String(body, "UTF-8")));
						}
					} catch (Exception closed) {
					}
				}
			}.start();
		}

		void send(JSONObject json) throws Exception {
			socket.getOutputStream().write(new Packet(json).getData());
		}

		/**
		 * Takes a snapshot under the list's lock, because the reader thread appends while this
		 * iterates.
		 */
		List<JSONObject> got(int cmd) {
			List<JSONObject> rtn = new ArrayList<>();
			synchronized (got) {
				for (JSONObject json : got) {
					if (json.optInt("cmd") == cmd) rtn.add(json);
				}
			}
			return rtn;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The ports 12626 and 22626 are fixed: runs of this suite on one machine take turns.
		lockFile = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "lan-battle-ports.lock"), "rw");
		// Blocks until any other holder of the lock file releases it.
		lock = lockFile.getChannel().lock();
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app, BattleRoomActivity.class);
		// The faked task list puts BattleRoomActivity on top.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@After
	public void tearDown() throws Exception {
		// Closing the sockets first ends the peers' reader threads.
		for (Peer peer : peers) peer.socket.close();
		for (ActivityController<?> c : opened) {
			try {
				if (!c.get().isFinishing()) c.get().finish();
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		// Stops the table announcement a host started, so the next test's hall starts empty.
		BroadCastHelper.stopBroadcast();
		lock.release();
		lockFile.close();
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		opened.add(c);
		return c.setup().get();
	}

	private static void await(String what, Callable<Boolean> condition) throws Exception {
		// 60 s deadline; each round moves the looper clock 20 ms and sleeps 20 ms real time, so
		// delayed main tasks and socket threads both progress.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// Runs whatever was posted when the condition turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(Activity room, int x, int y, int width, int height) {
		// Taps the centre of the rectangle: x=100, width=50 gives cx=125.
		float cx = x + width / 2f, cy = y + height / 2f;
		room.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
		room.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy, 0));
	}

	private static void tap(Activity room, UIButton2 button) {
		tap(room, button.x, button.y, button.width, button.height);
	}

	private BattleHallActivity hall() {
		return open(BattleHallActivity.class, null);
	}

	/**
	 * Child 0 is the create tile; each announced table adds one child, so one table means a count
	 * of 2.
	 */
	private static LinearLayout tables(BattleHallActivity hall) {
		return hall.findViewById(R.id.tables);
	}

	/** The client's start opens the hall; its create tile hosts a table and seats this device at it. */
	private BattleRoomActivity host() throws Exception {
		LoginActivitySINA login = open(LoginActivitySINA.class, null);
		// Battle button, then hall, then the create tile; the intent it starts must mark this
		// device as the server.
		login.findViewById(R.id.bt_battle).performClick();
		BattleHallActivity hall = open(BattleHallActivity.class, shadowOf(login).getNextStartedActivity());
		tables(hall).getChildAt(0).performClick();
		Intent next = shadowOf(hall).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("isServer", false));
		final BattleRoomActivity room = open(BattleRoomActivity.class, next);
		// Ready when the server holds one client and seat index 2 holds the host.
		await("the host seated at its own table", () -> room.server.getClientsNum() == 1
				&& room.mGameManager.seatManager.getUsers()[2] != null);
		return room;
	}

	private Peer join(Server server) throws Exception {
		// Connects to the ip and port the host is announcing.
		Peer peer = new Peer(BroadCastHelper.ip, BroadCastHelper.port);
		peers.add(peer);
		JSONObject info = new JSONObject().put("sex", 1).put("level", 3).put("winCount", 0).put("loseCount", 0)
				.put("nickName", "joiner").put("id", JOINER).put("money", 1000).put("big", "computer_icon_3");
		// Join frame 1001 carries userInfo as a JSON string; the join is done once the server
		// knows the user and a 2001 frame has come back.
		peer.send(JsonUtil.get(1001).put("userId", JOINER).put("userInfo", info.toString()));
		await("the joiner seated", () -> server.getClientByUserId(JOINER) != null && !peer.got(2001).isEmpty());
		return peer;
	}

	@Test
	public void aHostedTableIsAnnouncedFoundAndJoinedAndGoesWhenTheHostLeaves() throws Exception {
		final BattleRoomActivity host = host();
		assertEquals(PhpInfo.getInstance().mid, host.server.clients[0].userId);

		final BattleHallActivity other = hall();
		await("the table announced", () -> tables(other).getChildCount() == 2);
		// An announced table is listed under the host's device model.
		assertEquals(Build.MODEL, ((TextView) tables(other).getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		tables(other).getChildAt(1).performClick();
		Intent next = shadowOf(other).getNextStartedActivity();
		assertFalse(next.getBooleanExtra("isServer", false));
		LocalUserInfo.saveUserInfo(); // the joining device has an id of its own
		final BattleRoomActivity joiner = open(BattleRoomActivity.class, next);
		await("the joiner seated", () -> host.server.getClientsNum() == 2);
		final int joinerId = host.server.clients[1].userId;
		// The joiner must get an id of its own, not the host's.
		assertNotEquals(host.server.clients[0].userId, joinerId);
		await("each sees the other", () -> host.mGameManager.seatManager.getUserByUserId(joinerId) != null
				&& joiner.mGameManager.seatManager.getUserByUserId(host.server.clients[0].userId) != null);

		final BattleHallActivity watcher = hall();
		await("the table announced", () -> tables(watcher).getChildCount() == 2);
		// When the host leaves, the watcher's list drops back to the create tile and the joiner's
		// room finishes.
		host.backToHall();
		await("the table gone", () -> tables(watcher).getChildCount() == 1);
		assertEquals(BattleHallActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		await("the joiner back in the hall", () -> joiner.isFinishing());
	}

	@Test
	public void leavingTheHallRestoresTheStoredAccountWithItsLoginType() throws Exception {
		PhpInfo.getInstance().loginType = PhpInfo.LOGINTYPE_SINA;
		// Stores an account while the login type is SINA; leaving the hall must restore SINA after
		// the type is reset to none.
		PhpInfo.getInstance().processSystemInitInfo(new JSONObject().put("mnick", "me"));
		// as after a restart
		PhpInfo.getInstance().loginType = PhpInfo.LOGINTYPE_NONE;
		hall().onBackPressed();
		assertEquals(PhpInfo.LOGINTYPE_SINA, PhpInfo.getInstance().loginType);
		// Reset so later tests start with no login type.
		PhpInfo.getInstance().loginType = PhpInfo.LOGINTYPE_NONE;
	}

	@Test
	public void theHostAddsAndRemovesComputers() throws Exception {
		final BattleRoomActivity room = host();
		final Server server = room.server;
		for (int i = 1; i <= 2; i++) {
			tap(room, RoomPositionConstant.add_computer_x, RoomPositionConstant.add_computer_y,
					RoomPositionConstant.add_computer_width, RoomPositionConstant.add_computer_height);
			// Client 0 is the host, so after the i-th computer there are i+1 clients; each
			// computer is prepared at once.
			final int seats = i + 1;
			await("a computer seated", () -> server.getClientsNum() == seats && room.mGameManager.seatManager.getUserByUserId(server.clients[seats - 1].userId) != null);
			assertTrue(server.clients[i].computer && server.clients[i].isPrepared);
		}
		final BattleHallActivity other = hall();
		// Waits long enough for an announcement to arrive; a full table of three must not be
		// listed.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a full table is not announced", 1, tables(other).getChildCount());

		final int leaving = server.clients[1].userId;
		tap(room, RoomPositionConstant.remove_computer_x, RoomPositionConstant.remove_computer_y,
				RoomPositionConstant.remove_computer_width, RoomPositionConstant.remove_computer_height);
		// Removal is synchronous on the server: client count and computerNum drop at once, while
		// the seat view and announcement follow later.
		assertEquals(2, server.getClientsNum());
		assertEquals(1, server.computerNum);
		await("the computer gone from the table", () -> room.mGameManager.seatManager.getUserByUserId(leaving) == null);
		await("the table announced again", () -> tables(other).getChildCount() == 2);
	}

	/** A seat's play in the test: the lowest single that beats the last single, or a pass. */
	private static List<Byte> single(List<Byte> hand, List<Byte> last) {
		List<Byte> play = new ArrayList<>();
		// beat is 0 with no last play, the card value of a single (dan), and 99 for any other
		// group so nothing beats it and the seat passes.
		int beat = last == null ? 0 : new CardGroup(last).cardType == CardGroup.CardType.dan ? CardUtil.getCardValue(last.get(0)) : 99;
		// Scans from the end and takes the first card above beat: values [14, 9, 5] against a
		// single 7 skip the 5 and play the 9.
		for (int i = hand.size() - 1; i >= 0 && play.isEmpty(); i--) {
			if (CardUtil.getCardValue(hand.get(i)) > beat) play.add(hand.get(i));
		}
		return play;
	}

	@Test
	public void aHandWithAComputerRunsToItsGameOverAndTheResultShowsInTheHall() throws Exception {
		final BattleRoomActivity room = host();
		final Server server = room.server;
		final Client host = server.clients[0];
		// Host, joiner and a computer fill the three seats; the host taps ready and the joiner
		// sends 1002.
		final Peer peer = join(server);
		final Client joiner = server.getClientByUserId(JOINER);
		tap(room, RoomPositionConstant.add_computer_x, RoomPositionConstant.add_computer_y,
				RoomPositionConstant.add_computer_width, RoomPositionConstant.add_computer_height);
		await("a computer seated", () -> server.getClientsNum() == 3);
		final Client computer = server.clients[2];
		tap(room, room.mGameManager.tableManager.ready);
		peer.send(JsonUtil.get(1002));

		boolean refused = false, dropped = false, computerPlayed = false;
		int joinerPlays = 0;
		// The whole hand gets 120 s.
		long end = System.currentTimeMillis() + 120000;
		await("the hand started", () -> server.gameState != GameState.release);
		while (server.gameState != GameState.release) {
			if (System.currentTimeMillis() > end) fail("the hand did not end");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			final GameState state = server.gameState;
			final int seat = server.currentSeatId;
			// the server counts the computer's plays, also those after the joiner's socket is gone
			computerPlayed |= computer.outCardTimes > 0;
			// The host calls when its state is 4: the first call button while multiple is 0, the
			// grab button after.
			if (state == GameState.calling && UserSelf.getInstance().state == 4) {
				// the host's call buttons: it calls, then grabs
				tap(room, RoomData.multiple > 0 ? room.mGameManager.grabLandlordManager.grabButton
						: room.mGameManager.grabLandlordManager.grabButtonFirst);
			} else if (state == GameState.calling && seat == joiner.seatId) {
				peer.send(JsonUtil.get(1003).put("call", 1));
			} else if (state == GameState.playing && seat == host.seatId) {
				// The host plays through its own client socket, from a copy of its cards, since
				// the server changes the list.
				List<Byte> play = single(new ArrayList<>(host.cards), server.lastOutCards);
				if (play.isEmpty()) room.clientsocket.sendpass();
				else room.clientsocket.sendoutcards(play);
			} else if (state == GameState.playing && seat == joiner.seatId && !dropped) {
				if (!refused) {
					// its highest and lowest card are no card group
					peer.send(JsonUtil.get(1004).put("cards", JsonUtil.getJsonArrayFromList(
							Arrays.asList(joiner.cards.get(0), joiner.cards.get(joiner.cards.size() - 1)))));
					// The first joiner turn sends an invalid pair and waits for the 2009 refusal;
					// continue retries the same turn.
					await("the play refused", () -> !peer.got(2009).isEmpty());
					refused = true;
					continue;
				}
				boolean newTurn = false;
				// A new turn is seen in any 2011 frame flagged isNewTurn.
				for (JSONObject pass : peer.got(2011)) newTurn |= pass.optInt("isNewTurn") == 1;
				if ((joinerPlays >= 2 && newTurn) || joiner.cards.size() <= 3) {
					// Dropping the socket must hand the seat to the AI and mark it offline, both
					// on the server and in the room's seat view.
					peer.socket.close();
					dropped = true;
					await("the dropped seat hosted", () -> joiner.ai && !joiner.isonline
							&& room.mGameManager.seatManager.getUserByUserId(JOINER).isAi());
					assertTrue("a new turn after two passes", newTurn);
					continue;
				}
				List<Byte> play = single(new ArrayList<>(joiner.cards), server.lastOutCards);
				// 1005 passes; 1004 carries the chosen cards.
				peer.send(play.isEmpty() ? JsonUtil.get(1005) : JsonUtil.get(1004).put("cards", JsonUtil.getJsonArrayFromList(play)));
				joinerPlays += play.isEmpty() ? 0 : 1;
			} else {
				// The computer's turns, and the joiner's after the drop, are left to the server.
				continue;
			}
			// Waits for the seat or the state to change, so no turn is acted on twice.
			await("the turn taken", () -> server.currentSeatId != seat || server.gameState != state);
		}
		assertTrue(dropped);

		assertTrue("the computer seat played", computerPlayed);

		// The socket thread posts the settlement 3 s after the game over, then books the scores.
		await("the settlement shown", () -> UserSelf.getInstance().isOver && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// Moves the clock 4 s so the settlement's delayed posting and score booking have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		GameResult result = room.mGameManager.gameResult;
		assertTrue("call and grab doubled the multiple: " + result.callScore, result.callScore >= 6);
		assertTrue(result.springCount == 1 || result.springCount == 2);
		// totalMultiple is callScore × springCount × bombCount.
		assertEquals(result.callScore * result.springCount * result.bombCount, result.totalMultiple);
		User self = room.mGameManager.seatManager.getUserByUserId(host.userId);
		boolean landlord = host.userId == server.landUserId;
		boolean landlordWon = result.winnerType == 1;
		// Score is sign × role × 3 × totalMultiple: a winning landlord host with totalMultiple 12
		// gets 1 × 2 × 3 × 12 = 72, a losing farmer −36.
		assertEquals((landlord == landlordWon ? 1 : -1) * (landlord ? 2 : 1) * 3 * result.totalMultiple, self.getScore());
		assertNull("the dropped seat left at the game over", server.getClientByUserId(JOINER));

		room.onBackPressed();
		// Confirming the leave dialog sends the hall an intent that carries the offline result.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Intent back = shadowOf(room).getNextStartedActivity();
		assertEquals(BattleHallActivity.class.getName(), back.getComponent().getClassName());
		OfflineResultInfo info = (OfflineResultInfo) back.getSerializableExtra("offline_game_result");
		assertNotNull(info);
		open(BattleHallActivity.class, back);
		// A hall opened with that intent shows the SettlementDialog; win and lose counts follow
		// the sign of the score.
		assertTrue(ShadowDialog.getLatestDialog() instanceof SettlementDialog);
		assertEquals(self.getScore() > 0 ? "1" : "0", info.getMywincount());
		assertEquals(self.getScore() > 0 ? "0" : "1", info.getMylosecount());
	}
}
