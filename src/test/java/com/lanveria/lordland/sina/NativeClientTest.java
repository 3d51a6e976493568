/*
 * Plays the native client end to end from the login screen against the local PHP API and game
 * server. It covers logging in, entering rooms by fast start, by level or by private room,
 * bidding, playing and settling a hand, chatting, and losing the connection. Each test taps views
 * or table coordinates, then waits with until, which draws frames and advances the main looper,
 * for static state in UserSelf, RoomInfo, RoomData or HallStateSaver. Tests that open a room set
 * table so it is drawn and its connection closed afterwards.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.luncher.RoomActivity;
import com.lanveria.lordland.manager.GrabLandlordManager;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.php.Md5;
import com.lanveria.lordland.net.socket.HallCmdSender;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.util.HallStateSaver;
import com.lanveria.lordland.util.MyDialog;
import com.lanveria.lordland.util.UtilTool;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.PhpApi;

/**
 * The native client's jobs from its start, LoginActivitySINA, against the PHP and game-server stand-ins.
 */
public class NativeClientTest extends NativeClientBase {
	@Test
	public void aUserLogsInPlaysAHandToItsSettlementAndGoesBackToTheHall() {
		RoomActivity room = enterRoom();
		until("my bid", () -> UserSelf.getInstance().state == 3);
		// The tap lands 5 px inside the bid button at index 3. The checks that follow expect it to
		// make this player the landlord, type 1, with 20 cards.
		tap(room, RoomPositionConstant.ButtonPositionX[3] + 5, RoomPositionConstant.ButtonPositionY + 5);
		until("my lead as the landlord", () -> UserSelf.getInstance().state == 6);
		// Client seat 2 is this player's own seat, as the chat test also reads it.
		assertEquals(1, room.mGameManager.seatManager.getUserByClientUserId(2).getType());
		int cards = RoomInfo.getInstance().getMyCardsSize();
		assertEquals(20, cards);
		// Tip and then do must play some cards, so the hand drops below the 20 counted above.
		tap(room, room.mGameManager.actionManager.tipAction);
		tap(room, room.mGameManager.actionManager.doAction);
		until("my hinted play", () -> RoomInfo.getInstance().getMyCardsSize() < cards);
		// No taps follow the ai button, so the hand has to reach its end without them.
		tap(room, room.mGameManager.toolBar.ai);
		until("the game over", () -> UserSelf.getInstance().isOver);
		// The server's record for this mid must match the money the client holds, and its last
		// coins entry gives this hand's change.
		PhpApi.User me = php.users.get(PhpInfo.getInstance().mid);
		assertEquals(me.money, PhpInfo.getInstance().money);
		int handMoney = me.coins.optJSONObject(me.coins.length() - 1).optInt("money");
		// The game over is read on the socket thread, which posts the settlement 3 s later.
		until("the settlement", () -> popup() != null && popup().isShowing());
		PopupWindow settlement = popup();
		// The total multiple is the absolute money change divided by 2 * 20. For example, a change
		// of 240 gives 240 / 40 = 6, shown as 共6倍.
		assertEquals("共" + Math.abs(handMoney) / (2 * 20) + "倍", text(settlement.getContentView(), R.id.total_count));
		room.onBackPressed();
		// Leaving the room asks for confirmation, and its OK button must be clicked before the
		// hall opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		next(room, HallActivity.class);
	}

	@Test
	public void theHallShowsTheLoginRewardAndTheOnlineCounts() throws Exception {
		// After this seating, the first hall entry is expected at level 11 and the beginners cell
		// to show 102 online.
		server.seatComputers(11, 2);
		HallActivity hall = login();
		String reward = "";
		// Only a MyDialog carries the reward text, and if several are shown the last one read
		// wins.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MyDialog) reward = text(dialog.getWindow().getDecorView(), R.id.textView2);
		}
		assertEquals(hall.getString(R.string.loginreward1) + 500 + hall.getString(R.string.loginreward2), reward.trim());
		until("online counts", () -> HallStateSaver.getInstance().list.size() > 0 && HallStateSaver.getInstance().list.get(0).onlinenums > 0);
		assertEquals(11, HallStateSaver.getInstance().list.get(0).level);
		View beginners = hall.gridview.getAdapter().getView(0, null, hall.gridview);
		assertEquals("在线：102", text(beginners, R.id.tvonline));
	}

	@Test
	public void aPlayerJoinsARoomOfTheLevelHeTaps() {
		HallActivity hall = login();
		int position = 0;
		while (HallStateSaver.getInstance().list.get(position).level != 12) position++;
		hall.gridview.performItemClick(null, position, 0);
		RoomActivity room = next(hall, RoomActivity.class);
		table = room;
		until("two players beside me", () -> room.mGameManager.seatManager.getUserByClientUserId(0) != null
				&& room.mGameManager.seatManager.getUserByClientUserId(1) != null);
		assertEquals(12, RoomData.level);
		assertEquals(50, RoomData.baseChip);
	}

	@Test
	public void aFastStartFromTheLoginScreenCallsAndGrabsTheLandlord() {
		// With fight set to 1 on the first level, the test waits for state 4 and uses the grab
		// buttons rather than the bid buttons used by the other hands.
		php.levels.get(0).fight = 1;
		LoginActivitySINA login = Robolectric.buildActivity(LoginActivitySINA.class).setup().get();
		tapView(login, R.id.bt_faststart);
		RoomActivity room = next(login, RoomActivity.class);
		table = room;
		until("my call", () -> UserSelf.getInstance().state == 4);
		// When RoomData.multiple is already above 0, grabButton is tapped and the multiple must
		// end at 6. At 0, grabButtonFirst is tapped and it must end at 3.
		boolean grab = RoomData.multiple > 0;
		GrabLandlordManager buttons = room.mGameManager.grabLandlordManager;
		tap(room, grab ? buttons.grabButton : buttons.grabButtonFirst);
		until("my lead as the landlord", () -> UserSelf.getInstance().state == 6);
		assertEquals(grab ? 6 : 3, RoomData.multiple);
	}

	@Test
	public void aFarmerPassesAndWaitsForTheNextPlay() {
		RoomActivity room = enterRoom();
		until("my bid", () -> UserSelf.getInstance().state == 3);
		// The bid button at index 0 must leave this player a farmer, type 2, who still holds 17
		// cards after passing.
		tap(room, RoomPositionConstant.ButtonPositionX[0] + 5, RoomPositionConstant.ButtonPositionY + 5);
		until("my turn after the landlord's lead", () -> UserSelf.getInstance().state == 6);
		assertEquals(2, room.mGameManager.seatManager.getUserByClientUserId(2).getType());
		tap(room, room.mGameManager.actionManager.noAction);
		until("the next seat's turn", () -> UserSelf.getInstance().state == 7);
		assertEquals(17, RoomInfo.getInstance().getMyCardsSize());
	}

	@Test
	public void aPlayerCreatesAPrivateRoomSitsInItAndGetsReady() {
		HallActivity hall = login();
		tapView(hall, R.id.bt_tab2);
		tapView(hall, R.id.bt_createroom);
		// Name, password 8 and base chip 100 are typed into the create dialog. The name must then
		// appear on the server's first table.
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.et_roomname)).setText("我的房间");
		((EditText) create.findViewById(R.id.et_roompass)).setText("8");
		((EditText) create.findViewById(R.id.et_roommoney)).setText("100");
		create.findViewById(R.id.bt_create).performClick();
		RoomActivity room = next(hall, RoomActivity.class);
		table = room;
		until("seated", () -> room.mGameManager.tableManager.ready != null);
		assertEquals(100, RoomData.baseChip);
		assertEquals(1, RoomData.roomType);
		assertEquals("我的房间", server.tables.get(0).name);
		// The ready button exists only once seated, and the server must echo the ready state back
		// to seat 2.
		tap(room, room.mGameManager.tableManager.ready);
		until("my ready told back", () -> room.mGameManager.seatManager.getUserByClientUserId(2).getState() == 1);
	}

	@Test
	public void privateRoomsAreListedSearchedSortedAndEnteredWithTheirPassword() {
		server.createPrivateRoom("高手房", "123", 100);
		server.createPrivateRoom("新手房", "", 20);
		HallActivity hall = login();
		tapView(hall, R.id.bt_tab2);
		until("the room list", () -> hall.privateRoomList.size() == 2);
		// A second tap on the room id header must change which room comes first.
		tapView(hall, R.id.room_id);
		int first = hall.privateRoomList.get(0).getRoomId();
		tapView(hall, R.id.room_id);
		assertTrue(first != hall.privateRoomList.get(0).getRoomId());
		((EditText) hall.findViewById(R.id.et_search)).setText("高手");
		// Typing in the search field filters the list at once, with no further tap, down to the
		// one room whose name holds 高手.
		assertEquals(1, hall.privateRoomList.size());
		hall.listView.performItemClick(null, 0, 0);
		// A wrong password must be refused with a toast while the hall stays open. The same item
		// is then opened with 123.
		enterPassword("000");
		until("the refusal", () -> toast().equals(hall.getString(R.string.enterprivateroomfail)));
		hall.listView.performItemClick(null, 0, 0);
		enterPassword("123");
		RoomActivity room = next(hall, RoomActivity.class);
		table = room;
		until("seated", () -> RoomData.baseChip == 100);
	}

	@Test
	public void chatAndFacesReachTheTable() {
		RoomActivity room = enterRoom();
		until("the deal", () -> UserSelf.getInstance().state >= 2);
		tap(room, room.mGameManager.toolBar.chat);
		ListView phrases = popup().getContentView().findViewById(R.id.useage);
		String phrase = room.getResources().getStringArray(R.array.common_language)[0];
		// Phrases are picked after imageButton1 is clicked, and faces from myGrid after
		// imageButton2.
		popup().getContentView().findViewById(R.id.imageButton1).performClick();
		phrases.performItemClick(null, 0, 0);
		until("my words at my seat", () -> RoomInfo.getInstance().getChat(2).trim().endsWith(phrase));
		// The chat button is enabled again so that the second tap opens the popup once more.
		room.mGameManager.toolBar.chat.setEnable(true);
		tap(room, room.mGameManager.toolBar.chat);
		popup().getContentView().findViewById(R.id.imageButton2).performClick();
		GridView faces = popup().getContentView().findViewById(R.id.myGrid);
		faces.performItemClick(null, 0, 0);
		until("my face", () -> room.mGameManager.expressManger.getAllBuffGifCount() > 0);
	}

	@Test
	public void aBrokenConnectionGetsTheHandBack() {
		RoomActivity room = enterRoom();
		until("my bid", () -> UserSelf.getInstance().state == 3);
		tap(room, RoomPositionConstant.ButtonPositionX[3] + 5, RoomPositionConstant.ButtonPositionY + 5);
		until("my lead as the landlord", () -> UserSelf.getInstance().state == 6);
		User before = room.mGameManager.seatManager.getUserByClientUserId(2);
		// Dropping every connection forces a reconnect. The hand counts as back once seat 2 holds
		// a new User object, which must again be the landlord with all 20 cards.
		server.dropConnections();
		until("the hand back", () -> room.mGameManager.seatManager.getUserByClientUserId(2) != before);
		assertEquals(1, room.mGameManager.seatManager.getUserByClientUserId(2).getType());
		assertEquals(20, RoomInfo.getInstance().getMyCardsSize());
		tap(room, room.mGameManager.toolBar.ai);
		until("the game over", () -> UserSelf.getInstance().isOver);
	}

	@Test
	public void anotherLoginOfTheSameAccountSendsTheHallBackToTheLoginScreen() {
		HallActivity hall = login();
		until("the hall login", () -> LanveriaApp.HallLogin);
		HallCmdSender otherDevice = new HallCmdSender();
		// A second HallCmdSender logs in with the same mid and status. The hall must then return
		// to the login screen with the double_login toast.
		otherDevice.login(PhpInfo.getInstance().mid, PhpInfo.getInstance().mstatus, Config.getCurrentApi(), 11);
		next(hall, LoginActivitySINA.class);
		otherDevice.close();
		assertEquals(hall.getString(R.string.double_login), toast());
	}

	@Test
	public void aPlayerBackFromTheHallLogsInAgain() {
		HallActivity hall = login();
		until("the hall login", () -> LanveriaApp.HallLogin);
		hall.onBackPressed();
		LoginActivitySINA again = next(hall, LoginActivitySINA.class);
		tapView(again, R.id.bt_login);
		next(again, HallActivity.class);
	}

	@Test
	public void aRefusedLoginStaysOnTheLoginScreen() {
		// Bans the account the PHP API keeps for this machine's hashed id, so login must show
		// login_fail and start no screen.
		php.login(Md5.hash(UtilTool.getMachineId()), "banned").banned = true;
		LoginActivitySINA login = Robolectric.buildActivity(LoginActivitySINA.class).setup().get();
		tapView(login, R.id.bt_login);
		until("the refusal", () -> toast().equals(login.getString(R.string.login_fail)));
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void aFailedJoinIsToldAndTheLoginScreenStays() {
		// With no login reward and only 100 money, the fast start's join must fail with
		// hall_join_room_fail.
		php.loginReward = 0;
		php.login(Md5.hash(UtilTool.getMachineId()), "poor").money = 100;
		LoginActivitySINA login = Robolectric.buildActivity(LoginActivitySINA.class).setup().get();
		tapView(login, R.id.bt_faststart);
		until("the refusal", () -> toast().equals(login.getString(R.string.hall_join_room_fail)));
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void aLostConnectionTakesTheRoomBackToTheHall() {
		RoomActivity room = enterRoom();
		until("the deal", () -> UserSelf.getInstance().state >= 2);
		// Stopping the game server breaks the room's connection, which must take the room back to
		// the hall with the net_break toast.
		server.stop();
		next(room, HallActivity.class);
		assertEquals(room.getString(R.string.net_break), toast());
	}


}
