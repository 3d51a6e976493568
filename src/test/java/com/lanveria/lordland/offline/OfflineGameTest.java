/*
 * Drives the offline game through its real screens. enter() clicks the login screen's offline
 * button, starts the room from the intent it sends, and gives ServerLogic a seeded Random so deals
 * repeat. Taps are synthesized at table coordinates after a frame is drawn. run() moves
 * Robolectric's clock 100 ms at a time, drawing a frame and running the main looper each step,
 * which lets the computers take their timed turns. until() repeats run(100) until a condition
 * holds. Game state is read from singletons such as RoomInfo, RoomOfflineInfo, UserSelf,
 * RoomOfflineFlag and RoomData.
 */
package com.lanveria.lordland.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.RoomOfflineInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.offline.server.ServerLogic;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.util.CardPromptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The offline game against two computers, from the start screen's offline button to the result
 * shown back on it. The computers take their 2-second turns by the clock, so the offline and
 * table classes are instrumented to read Robolectric's clock, which the tests move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "com.lanveria.lordland.offline", "com.lanveria.lordland.manager" })
public class OfflineGameTest {
	/** A shuffle in which the player bids first and, with the back cards, holds four 4s. */
	static final long PLAYER_BIDS_FIRST = 1805;
	// Built once by enter and replaced by leave with the screen that the room's result intent
	// starts.
	LoginActivitySINA login;
	// Non-null only while a room is open; close() and leave() use it to tear the room down.
	ActivityController<GameOffLineActivity> controller;
	GameOffLineActivity room;

	@Before
	public void freshProcess() {
		LanveriaApp app = LanveriaApp.getApplication();
		// The activity manager reports one task whose top and base activity are the login screen.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app, LoginActivitySINA.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The player allowed the phone state at the client's first start; the offline nick is the IMEI.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// This id becomes the player's nickname, as theComputersGreetWhenTheRoomOpens checks for
		// seat 2.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
	}

	@After
	public void close() {
		// Tests that never enter a room, or that left it, have no controller to close.
		if (controller != null) {
			room.finish();
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void theComputersGreetWhenTheRoomOpens() {
		enter(1);
		List<List<String>> talks = room.offlineserver.serverlogic.aitalks;
		// No chat on the first seat yet; 3100 ms of play later, each computer has spoken.
		assertEquals("", RoomInfo.getInstance().getChat(0));
		run(3100);
		for (int seat = 0; seat < 2; seat++) {
			User computer = room.mGameManager.seatManager.getUserByClientUserId(seat);
			// Entry 0 of a computer's talk list is its nickname, and entry 2 is the line it says
			// first.
			assertEquals(talks.get(seat).get(0), computer.getNickname());
			assertEquals(computer.getNickname() + ":" + talks.get(seat).get(2), RoomInfo.getInstance().getChat(seat).trim());
		}
		assertEquals("860000000000017", room.mGameManager.seatManager.getUserByClientUserId(2).getNickname());
	}

	@Test
	public void readyDealsSeventeenCardsEachAndThreeBackCards() {
		enter(1);
		tap(room.mGameManager.tableManager.ready);
		// Gathers the back cards, the player's hand and both computers' hands into one list of 17
		// * 3 + 3 = 54 values.
		List<Byte> all = new ArrayList<Byte>(RoomOfflineInfo.getInstance().dipai);
		for (Card c : mine()) all.add(c.getCardTypeValue());
		RoomOfflineInfo.getInstance().ListOtherCards0(null, (c, i) -> all.add(c.getCardTypeValue()));
		RoomOfflineInfo.getInstance().ListOtherCards1(null, (c, i) -> all.add(c.getCardTypeValue()));
		assertEquals(17, RoomInfo.getInstance().getMyCardsSize());
		assertEquals(17, RoomOfflineInfo.getInstance().getOther0ListSize());
		assertEquals(17, RoomOfflineInfo.getInstance().getOther1ListSize());
		assertEquals(3, RoomOfflineInfo.getInstance().dipai.size());
		// The set keeps all 54 only if no value repeats, so no card was dealt twice.
		assertEquals(54, new HashSet<Byte>(all).size());
		for (int seat = 0; seat < 3; seat++) {
			assertEquals(17, room.mGameManager.seatManager.getUserByClientUserId(seat).getHandcardCount());
		}
	}

	@Test
	public void eachSeatBidsAndTheLandlordTakesTheBackCards() {
		enter(PLAYER_BIDS_FIRST);
		tap(room.mGameManager.tableManager.ready);
		assertEquals(3, UserSelf.getInstance().state);
		// With this seed, the player bids first; the score goes to 1.
		bid(1);
		assertEquals(1, RoomInfo.getInstance().score);
		assertEquals(5, UserSelf.getInstance().state);
		// The computers' bids follow by the clock; the test expects them to end at 3 on a
		// computer's seat.
		until("the computers' bids", () -> RoomOfflineFlag.isGameStart);
		assertEquals(3, RoomInfo.getInstance().score);
		assertEquals(3, RoomData.multiple);
		int lord = RoomOfflineFlag.lordseatid;
		assertTrue(lord == 0 || lord == 1);
		List<Byte> back = new ArrayList<Byte>(RoomOfflineInfo.getInstance().dipai);
		User landlord = room.mGameManager.seatManager.getUserByClientUserId(lord);
		// The back cards reach the landlord after the game starts, so the wait is for 17 + 3 = 20
		// cards.
		until("the back cards", () -> landlord.getHandcardCount() == 20);
		List<Byte> hand = new ArrayList<Byte>();
		if (lord == 0) {
			RoomOfflineInfo.getInstance().ListOtherCards0(null, (c, i) -> hand.add(c.getCardTypeValue()));
		} else {
			RoomOfflineInfo.getInstance().ListOtherCards1(null, (c, i) -> hand.add(c.getCardTypeValue()));
		}
		assertEquals(20, hand.size());
		assertTrue(hand.containsAll(back));
		// Type 1 marks the landlord's seat, and the player's seat has type 2.
		assertEquals(1, landlord.getType());
		assertEquals(2, room.mGameManager.seatManager.getUserByClientUserId(2).getType());
		assertEquals(17, RoomInfo.getInstance().getMyCardsSize());
	}

	@Test
	public void theHumanAndTheComputersPlayInTurn() {
		becomeTheLandlord();
		List<Card> hand = mine();
		// A 2 and a 3 together are no hand at all.
		tapCard(hand.get(hand.size() - 1));
		// firstOfValue returns the first card in the hand with value 15.
		tapCard(firstOfValue(15));
		tap(room.mGameManager.actionManager.doAction);
		// The refused play leaves all 20 cards in the hand.
		assertRefused(20);
		hintAndPlay();
		// With this seed, the hint's lead takes two cards, leaving 18.
		assertEquals(18, RoomInfo.getInstance().getMyCardsSize());
		assertEquals(7, UserSelf.getInstance().state);
		assertEquals(0, RoomOfflineFlag.nextOutUserId);
		List<Integer> last = myTurnFacingAPlay();
		// Starts from all the values in the hand; removing each value still held afterwards leaves
		// just the ones played. For example, a hand of 3,3,5,9 that keeps 3 and 9 leaves 3,5.
		List<Integer> played = values(mine());
		hintAndPlay();
		// The cast makes remove drop the value itself, not the element at that index.
		for (Card c : mine()) played.remove((Integer) c.getCardNoTypeValue());
		assertEquals(last.size(), played.size());
		// A reply of equal size whose first value is higher than the table's is taken as beating
		// it.
		assertTrue(played.get(0) > last.get(0));
		assertEquals(16, RoomInfo.getInstance().getMyCardsSize());
		myTurnFacingAPlay();
		int kept = RoomInfo.getInstance().getMyCardsSize();
		// Passing keeps the hand and gives the next turn to seat 0.
		tap(room.mGameManager.actionManager.noAction);
		assertEquals(7, UserSelf.getInstance().state);
		assertEquals(0, RoomOfflineFlag.nextOutUserId);
		assertEquals(kept, RoomInfo.getInstance().getMyCardsSize());
	}

	@Test
	public void chatAndFacesReachTheTable() {
		enter(1);
		tap(room.mGameManager.toolBar.chat);
		PopupWindow chat = shadowOf(LanveriaApp.getApplication()).getLatestPopupWindow();
		// imageButton1 opens the phrase list; clicking item 0 sends the first phrase of
		// common_language, which appears as seat 2's chat and closes the popup.
		chat.getContentView().findViewById(R.id.imageButton1).performClick();
		ListView phrases = chat.getContentView().findViewById(R.id.useage);
		String phrase = room.getResources().getStringArray(R.array.common_language)[0];
		phrases.performItemClick(null, 0, 0);
		assertTrue(RoomInfo.getInstance().getChat(2).trim().endsWith(phrase));
		assertFalse(chat.isShowing());
		tap(room.mGameManager.toolBar.chat);
		View faceTab = shadowOf(LanveriaApp.getApplication()).getLatestPopupWindow().getContentView();
		// imageButton2 switches the reopened chat to the faces grid, and clicking the first face
		// adds one GIF to the player's seat.
		faceTab.findViewById(R.id.imageButton2).performClick();
		GridView faces = faceTab.findViewById(R.id.myGrid);
		faces.performItemClick(null, 0, 0);
		assertEquals(1, room.mGameManager.expressManger.getSelfBuffGifCount());
	}

	@Test
	public void theWinnerIsSettledAndTheResultShownAtTheLoginScreen() {
		becomeTheLandlord();
		playToTheEnd();
		int won = room.mGameManager.seatManager.getUserByClientUserId(RoomOfflineFlag.winnerid).getType();
		// Each seat's share is stake for a farmer and twice that for the landlord, won by the
		// winner's side and lost by the other. With multiple 3, the stake is 9: a landlord win
		// gives +18 to the landlord and -9 to each farmer.
		int stake = RoomData.multiple * 3;
		for (int seat = 0; seat < 3; seat++) {
			User u = room.mGameManager.seatManager.getUserByClientUserId(seat);
			int share = (u.getType() == 1 ? 2 : 1) * stake;
			assertEquals(u.getType() == won ? share : -share, u.getScore());
		}
		int mine = room.mGameManager.seatManager.getUserByClientUserId(2).getScore();
		// The settlement popup shows about 3 s after the game over.
		run(3100);
		PopupWindow settlement = shadowOf(LanveriaApp.getApplication()).getLatestPopupWindow();
		assertTrue(settlement.isShowing());
		assertEquals("共" + RoomData.multiple + "倍", text(settlement.getContentView(), R.id.total_count));
		// A touch on the popup closes it and resets the player's state to 0.
		touch(settlement.getContentView());
		assertFalse(settlement.isShowing());
		assertEquals(0, UserSelf.getInstance().state);

		// The new login screen shows the result dialog with the score the player ended with.
		leave();
		View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(mine + "", text(result, R.id.mypoint));
		assertFalse(login.isFinishing());
	}

	@Test
	public void theHighestBidderBecomesTheLandlord() {
		// A game left during the bidding comes first: the next one has its three calls again.
		enter(PLAYER_BIDS_FIRST);
		tap(room.mGameManager.tableManager.ready);
		bid(0);
		// Leaves only after a computer has bid, so the first game ends in the middle of the
		// bidding.
		until("a computer's bid", () -> RoomInfo.getInstance().score > 0);
		leave();
		enter(PLAYER_BIDS_FIRST);
		tap(room.mGameManager.tableManager.ready);
		bid(0);
		// One-element arrays let the lambda update the values it reports.
		int[] bidder = { -1 };
		int[] score = { 0 };
		until("the end of the bidding", () -> {
			if (RoomInfo.getInstance().score != score[0]) {
				score[0] = RoomInfo.getInstance().score;
				// Records the seat of the last bidder each time the score changes; the last seat
				// recorded must be the landlord's.
				bidder[0] = room.mGameManager.seatManager.getUserByUserId(RoomOfflineFlag.preScoreUserId).getClientSeatId();
			}
			return RoomOfflineFlag.isGameStart;
		});
		assertEquals(bidder[0], RoomOfflineFlag.lordseatid);
		// No bomb has been played yet, so the multiple is still the call score.
		assertEquals(RoomData.call_score, RoomData.multiple);
	}

	@Test
	public void aPlayThatDoesNotBeatTheLastIsRefused() {
		becomeTheLandlord();
		hintAndPlay();
		// Keeps leading with the hint until the table faces the player with a single card.
		while (myTurnFacingAPlay().size() != 1) {
			hintAndPlay();
		}
		List<Card> hand = mine();
		// The hand's last card, played as a single, is expected not to beat the one on the table,
		// and the turn stays on seat 2.
		tapCard(hand.get(hand.size() - 1));
		tap(room.mGameManager.actionManager.doAction);
		assertRefused(hand.size());
		assertEquals(2, RoomOfflineFlag.nextOutUserId);
	}

	@Test
	public void aLowerTripleWithAHigherSingleDoesNotBeatATriple() {
		enter(1);
		RoomInfo.getInstance().clearOtherCardsSendOut();
		// Replaces the cards on the table with four cards made from these bytes.
		for (int c : new int[] { 0x09, 0x19, 0x29, 0x05 }) RoomInfo.getInstance().addOtherCardsSendOut(-1, new Card((byte) c, Card.MAX));
		int[] mine = { 13, 3, 3, 3 };
		// compareMeAndTarget gets the player's values and their type from
		// CardPromptUtil.selectType, and must answer false for a triple of 3s with a 13.
		assertFalse(room.offlineserver.serverlogic.compareMeAndTarget(mine, CardPromptUtil.selectType(mine)));
	}

	@Test
	public void aBombDoublesTheStakeOfTheGameOver() throws Exception {
		becomeTheLandlord();
		// The computers' bids are random; a hand they end at a call of 2 (the player passing last) is set here.
		RoomData.call_score = 2;
		RoomData.multiple = 2;
		for (Card c : mine()) {
			// The seed's hand holds four 4s, which make the bomb; it doubles the multiple from 2
			// to 4 and plays the bomb sound.
			if (c.getCardNoTypeValue() == 4) tapCard(c);
		}
		tap(room.mGameManager.actionManager.doAction);
		assertEquals(16, RoomInfo.getInstance().getMyCardsSize());
		assertEquals(4, RoomData.multiple);
		// The sound pool is a private static field of SoundManager, so reflection reads it for the
		// shadow check.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.cardtype_bomb));
		playToTheEnd();
		User me = room.mGameManager.seatManager.getUserByClientUserId(2);
		// The player is the landlord, so the share is 2 * stake, with stake = multiple 4 * 3, that
		// is 24.
		assertEquals(2 * 4 * 3, Math.abs(me.getScore()));
		run(3100);
		View settlement = shadowOf(LanveriaApp.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("×2", text(settlement, R.id.end_baseMultiple));
		assertEquals("×2", text(settlement, R.id.end_boom));
		assertEquals("共4倍", text(settlement, R.id.total_count));
	}

	/** The start screen's offline button, then the room it opens, with a shuffle of the given seed. */
	void enter(long seed) {
		// The login screen is kept across enters; the click must mark the room as entered with
		// isRoomInside 2.
		if (login == null) login = Robolectric.buildActivity(LoginActivitySINA.class).setup().get();
		login.findViewById(R.id.bt_offline).performClick();
		assertEquals(2, RoomData.isRoomInside);
		Intent intent = shadowOf(login).getNextStartedActivity();
		controller = Robolectric.buildActivity(GameOffLineActivity.class, intent).setup();
		room = controller.get();
		try {
			// ServerLogic's private field r is replaced before any deal, so the shuffle follows
			// the seed.
			Field random = ServerLogic.class.getDeclaredField("r");
			random.setAccessible(true);
			random.set(room.offlineserver.serverlogic, new Random(seed));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Back and its confirmation: the room closes and the start screen opens with the result. */
	void leave() {
		// Back opens a confirmation dialog, and its OK button makes the room start the login
		// screen with the result.
		room.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Intent back = shadowOf(room).getNextStartedActivity();
		assertEquals(LoginActivitySINA.class.getName(), back.getComponent().getClassName());
		controller.pause().stop().destroy();
		controller = null;
		// A new login screen built from that intent stands for the one the player returns to.
		login = Robolectric.buildActivity(LoginActivitySINA.class, back).setup().get();
	}

	/** Deals, bids 3 by touch and waits for the back cards: the player leads with 20 cards. */
	void becomeTheLandlord() {
		enter(PLAYER_BIDS_FIRST);
		tap(room.mGameManager.tableManager.ready);
		bid(3);
		// The wait is for state 6, the player's lead; with a bid of 3 the seat must be landlord
		// with 20 cards.
		until("my lead", () -> UserSelf.getInstance().state == 6);
		assertEquals(2, RoomOfflineFlag.lordseatid);
		assertEquals(20, RoomInfo.getInstance().getMyCardsSize());
	}

	/** Plays each of the player's turns with the hint, or passes when it finds nothing bigger. */
	void playToTheEnd() {
		while (myTurn()) {
			tap(room.mGameManager.actionManager.tipAction);
			// The hand is not empty, yet the hint raised nothing, so it found no play.
			if (values(mine()).size() > 0 && raised().isEmpty()) {
				// With the table empty the player must lead, so the hand's last card is played;
				// otherwise the player passes and skips the play.
				if (RoomInfo.getInstance().getOtherCardsSendOutSize() == 0) {
					List<Card> hand = mine();
					tapCard(hand.get(hand.size() - 1));
				} else {
					tap(room.mGameManager.actionManager.noAction);
					continue;
				}
			}
			tap(room.mGameManager.actionManager.doAction);
		}
	}

	/**
	 * Waits for the player's turn and lets the table settle a second, as a player looks before
	 * acting; false at the game over.
	 */
	boolean myTurn() {
		until("my turn or the game over", () -> UserSelf.getInstance().state == 6 || UserSelf.getInstance().isOver);
		// One second of play runs before acting; the result is false once the game is over.
		run(1000);
		return !UserSelf.getInstance().isOver;
	}

	List<Card> raised() {
		List<Card> up = new ArrayList<Card>();
		for (Card c : mine()) {
			if (c.isUp()) up.add(c);
		}
		return up;
	}

	/** Leads with the hint until it is the player's turn with a play on the table, which it returns. */
	List<Integer> myTurnFacingAPlay() {
		// The loop also ends at the game over, and then returns whatever the table holds.
		while (myTurn() && RoomInfo.getInstance().getOtherCardsSendOutSize() == 0) {
			hintAndPlay();
		}
		List<Integer> table = new ArrayList<Integer>();
		RoomInfo.getInstance().ListOtherCardsSendOut(null, (c, i) -> table.add(c.getCardNoTypeValue()));
		return table;
	}

	void assertRefused(int handSize) {
		// The looper is run so the refusal toast shows; the hand and turn state must be unchanged.
		idle();
		assertTrue(ShadowToast.showedCustomToast(room.getString(R.string.processoutcarderror), R.id.banner_title));
		assertEquals(handSize, RoomInfo.getInstance().getMyCardsSize());
		assertEquals(6, UserSelf.getInstance().state);
	}

	void hintAndPlay() {
		tap(room.mGameManager.actionManager.tipAction);
		// isNoBigger false means the hint found a play to make.
		assertFalse(UserSelf.getInstance().isNoBigger);
		tap(room.mGameManager.actionManager.doAction);
	}

	void bid(int score) {
		// The bid buttons sit at ButtonPositionX[score], and the tap lands 5 px inside the
		// button's corner.
		tap(RoomPositionConstant.ButtonPositionX[score] + 5, RoomPositionConstant.ButtonPositionY + 5);
	}

	List<Card> mine() {
		List<Card> hand = new ArrayList<Card>();
		// Only the first callback is given, and it receives the whole hand.
		RoomInfo.getInstance().ListMyCards(cards -> hand.addAll(cards), null);
		return hand;
	}

	List<Integer> values(List<Card> cards) {
		List<Integer> values = new ArrayList<Integer>();
		for (Card c : cards) values.add(c.getCardNoTypeValue());
		return values;
	}

	Card firstOfValue(int value) {
		for (Card c : mine()) {
			if (c.getCardNoTypeValue() == value) return c;
		}
		throw new AssertionError("no card of value " + value);
	}

	String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A frame of the table, as the render thread draws one about every 33 ms. */
	void frame() {
		// The table is drawn on an 854 x 480 bitmap with a 33 ms step.
		room.mGameManager.drawSelf(new Canvas(Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888)), 33);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames and the main looper over ms of the clock, 100 ms at a time. */
	void run(int ms) {
		// Steps are 100 ms and the last one is rounded up: run(3100) takes 31 steps and run(50)
		// takes one.
		for (int t = 0; t < ms; t += 100) {
			frame();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	void until(String what, BooleanSupplier condition) {
		// t counts clock time played; the condition is checked first, so one that already holds
		// costs no time, and the wait fails at 300000 ms.
		for (int t = 0; !condition.getAsBoolean(); t += 100) {
			assertTrue("no " + what + " within 5 minutes of play", t < 300000);
			run(100);
		}
	}

	void tap(int x, int y) {
		// A frame is drawn before the touch, so it lands on the table as last drawn.
		frame();
		long t = SystemClock.uptimeMillis();
		// The down and the up land on the same point, 50 ms apart.
		room.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		room.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	void tap(UIButton2 button) {
		tap(button.x + button.width / 2, button.y + button.height / 2);
	}

	void tapCard(Card card) {
		// Aims 3 px into the card's left edge and 10 px below the card row's top.
		tap((int) card.getPositionX() + 3, RoomPositionConstant.cardPositionY + 10);
	}

	void touch(View view) {
		long t = SystemClock.uptimeMillis();
		// Sends only a down event at (5, 5) inside the view.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}
}
