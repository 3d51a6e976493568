/*
 * Drives the native client through one scripted session under Robolectric and prints what each
 * screen shows rather than asserting it. The inherited php and server fields supply the PHP API
 * and the game server on 127.0.0.1. start moves from the login activity to the hall, then to a
 * room, then back to the hall. The servers answer asynchronously, so before each further tap
 * until() waits for a value in a shared singleton (HallStateSaver, UserSelf, RoomInfo, RoomData).
 * seats formats the room's seat manager for those printouts.
 */
package com.lanveria.lordland.sina;

import android.widget.Button;
import android.widget.TextView;

import com.lanveria.lordland.bean.Game;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.luncher.RoomActivity;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.util.HallStateSaver;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the native client at LoginActivitySINA under Robolectric with the PHP API and game server
 * stand-ins running, and plays as a player: log in, the hall, a fast start, a hand (bid 3, a hinted
 * play, then hosting), the settlement and back to the hall; it prints what the screens show.
 * Run: mvn -q -B test -Dtest=StartNativeClient -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartNativeClient extends NativeClientBase {
	@Test
	public void start() throws Exception {
		server.seatComputers(11, 2);
		System.out.println("PHP API stand-in " + php.baseUrl() + ", game server stand-in hall 127.0.0.1:" + server.hallPort()
				+ ", room 127.0.0.1:" + server.roomPort() + " (settings localinfo phpurl, promourl, hallip, hallport)");
		LoginActivitySINA login = Robolectric.buildActivity(LoginActivitySINA.class).setup().get();
		System.out.print("LoginActivitySINA:");
		for (int id : new int[] { R.id.bt_login, R.id.bt_faststart, R.id.bt_offline, R.id.bt_battle, R.id.bt_help }) {
			System.out.print(" [" + ((Button) login.findViewById(id)).getText() + "]");
		}
		System.out.println("\n  taps [登录]");
		tapView(login, R.id.bt_login);
		HallActivity hall = next(login, HallActivity.class);
		// The hall's game list arrives from the server after the activity opens. Waiting until the
		// first entry reports players online keeps the printout below from showing an empty or
		// zeroed list.
		until("online counts", () -> !HallStateSaver.getInstance().list.isEmpty() && HallStateSaver.getInstance().list.get(0).onlinenums > 0);
		System.out.println("HallActivity: " + text(hall.getWindow().getDecorView(), R.id.tv_name) + ", "
				+ ((TextView) hall.findViewById(R.id.tv_money)).getText());
		for (Game game : HallStateSaver.getInstance().list) {
			System.out.println("  level " + game.level + " " + game.roomname + " base " + game.value + ", online " + game.onlinenums);
		}
		System.out.println("  taps [快速开始]");
		tapView(hall, R.id.bt_faststart);
		RoomActivity room = next(hall, RoomActivity.class);
		table = room;
		// The wait label names UserSelf state 3 as this player's turn to bid. Tapping a bid button
		// before then would hit nothing.
		until("my bid", () -> UserSelf.getInstance().state == 3);
		System.out.println("RoomActivity: level " + RoomData.level + ", base chip " + RoomData.baseChip + ", my " + RoomInfo.getInstance().getMyCardsSize()
				+ " cards; seats: " + seats(room));
		System.out.println("  bids 3");
		// Taps 5 pixels inside the top-left corner of the bid button at index 3, which the
		// printout calls bidding 3, so the point falls within the button rather than on its edge.
		tap(room, RoomPositionConstant.ButtonPositionX[3] + 5, RoomPositionConstant.ButtonPositionY + 5);
		// State 6 is the state the wait label calls this player's lead. It is reached only once
		// the bid makes this player the landlord.
		until("my lead", () -> UserSelf.getInstance().state == 6);
		System.out.println("  landlord with " + RoomInfo.getInstance().getMyCardsSize() + " cards, multiple " + RoomData.multiple + "; taps hint and play");
		tap(room, room.mGameManager.actionManager.tipAction);
		tap(room, room.mGameManager.actionManager.doAction);
		// A landlord holds 20 cards after taking the bottom cards. A count below 20 is therefore
		// the first sign that the hinted play left the hand.
		until("my play", () -> RoomInfo.getInstance().getMyCardsSize() < 20);
		System.out.println("  played, " + RoomInfo.getInstance().getMyCardsSize() + " cards left; taps hosting");
		// Hosting lets the client play the rest of the hand by itself, so the next wait can run
		// until the settlement popup shows.
		tap(room, room.mGameManager.toolBar.ai);
		until("the settlement", () -> popup() != null && popup().isShowing());
		android.view.View settlement = popup().getContentView();
		System.out.println("Settlement: " + text(settlement, R.id.total_count) + "; " + seats(room) + "; my money " + PhpInfo.getInstance().money);
		System.out.println("  back, and confirms leaving");
		room.onBackPressed();
		// Leaving the room asks for confirmation in a dialog. Clicking its ok button is what lets
		// the room hand control back to a new HallActivity.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		HallActivity back = next(room, HallActivity.class);
		System.out.println("HallActivity again: " + ((TextView) back.findViewById(R.id.tv_money)).getText());
	}

	/**
	 * Walks client seats 0 to 2 and appends each occupied seat's nickname, a landlord mark when
	 * getType() is 1, and its money. Each entry ends with two spaces, and trim removes the
	 * trailing gap. An empty table gives an empty string.
	 */
	private String seats(RoomActivity room) {
		StringBuilder sb = new StringBuilder();
		for (int seat = 0; seat < 3; seat++) {
			User u = room.mGameManager.seatManager.getUserByClientUserId(seat);
			if (u != null) sb.append(u.getNickname()).append(u.getType() == 1 ? "(地主)" : "").append(" ").append(u.getMoney()).append("  ");
		}
		return sb.toString().trim();
	}

	private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity a) {
		return org.robolectric.Shadows.shadowOf(a);
	}
}
