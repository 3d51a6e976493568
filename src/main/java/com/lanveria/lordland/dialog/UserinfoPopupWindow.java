/*
 * Shows a fixed-size, focusable popup with one player's profile at the card table. Three tab
 * buttons stand for the players in client seats 0, 1 and 2. showNames labels the tabs from the
 * seat manager's users. setInfo highlights the chosen tab and fills the profile fields from that
 * seat's User, or clears them when the seat is empty. Each User is read inside synchronized(user),
 * and setInfo copies the values to locals so formatting and view updates run outside the lock.
 * show refreshes both the names and the profile every time, so seat changes since construction are
 * picked up.
 */
package com.lanveria.lordland.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.LevelUtils;
import com.lanveria.lordland.util.MarqueeTextView;

/**
 * 牌桌用户信息弹出框
 */
public class UserinfoPopupWindow {

	private PopupWindow p;

	private ImageView user_icon;
	private TextView user_sex, user_level, user_assets, user_beedings,
			user_winrate;
	private MarqueeTextView user_home;

	private Button button_u1, button_u2, button_u3;

	private Resources res;
	private GameBaseActivity gameActivity;

	public UserinfoPopupWindow(GameBaseActivity gameActivity) {
		this.res = LanveriaApp.getApplication().getResources();
		this.gameActivity = gameActivity;

		// When the activity is already gone, no popup or views are created and p stays null, so
		// show, close and dismiss do nothing.
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		createPopupWindow();
	}

	private void createPopupWindow() {
		int height = (int) LanveriaApp.getApplication().getResources().getDimension(R.dimen.layy338);
		int width = (int) LanveriaApp.getApplication().getResources().getDimension(R.dimen.layx532);
		LayoutInflater inflate = (LayoutInflater) LanveriaApp.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.userinfo, null);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any key event closes the popup and is left unconsumed.
				close();
				return false;
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				// 点击弹出框外部时关闭
				if (x < 0 || x > width || y < 0 || y > height) {
					if (p != null && p.isShowing()) {
						close();
					}
				}
				return true;
			}
		});
		// This popup is sized to the measured width and height rather than wrapping its content.
		// The last argument makes it focusable so it receives key events.
		p = new PopupWindow(view, width, height, true);

		button_u1 = (Button) view.findViewById(R.id.userinfo1);
		// The first tab starts highlighted, the same state that setInfo(0) sets.
		button_u1.setBackgroundResource(R.drawable.userinfo_choose1);
		button_u2 = (Button) view.findViewById(R.id.userinfo2);
		button_u3 = (Button) view.findViewById(R.id.userinfo3);

		user_icon = (ImageView) view.findViewById(R.id.user_icons);
		user_sex = (TextView) view.findViewById(R.id.user_sex);
		user_level = (TextView) view.findViewById(R.id.users_level);
		user_home = (MarqueeTextView) view.findViewById(R.id.users_home);
		user_assets = (TextView) view.findViewById(R.id.users_assets);
		user_beedings = (TextView) view.findViewById(R.id.users_bedding);
		user_winrate = (TextView) view.findViewById(R.id.users_win_rate);

		showNames();
		setListeners();
	}

	private void showNames() {
		// The labels are cleared first, so a seat with no user shows an empty tab instead of a
		// stale nickname.
		button_u1.setText(""); 
		button_u2.setText("");
		button_u3.setText("");
		User[] users = gameActivity.mGameManager.seatManager.getUsers();
		for (User user : users) {
			if (user == null)
				continue;
			synchronized(user) {
				int clientId = user.getClientSeatId();
				String nick = user.getNickname();
				// Client seat ids other than 0, 1 or 2 are ignored.
				switch (clientId) {
					case 0:
						button_u1.setText(nick);
						break;
					case 1:
						button_u2.setText(nick);
						break;
					case 2:
						button_u3.setText(nick);
						break; 
				}
			}
		}
	}

	public void setInfo(int index) {
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		// Each index highlights its own tab with its own drawable and removes the background from
		// the other two. An index outside 0 to 2 changes no highlight but is still looked up
		// below.
		switch (index) {
		case 0:
			button_u1.setBackgroundResource(R.drawable.userinfo_choose1);
			button_u2.setBackgroundDrawable(null);
			button_u3.setBackgroundDrawable(null);
			break;
		case 1:
			button_u2.setBackgroundResource(R.drawable.userinfo_choose2);
			button_u1.setBackgroundDrawable(null);
			button_u3.setBackgroundDrawable(null);
			break;
		case 2:
			button_u3.setBackgroundResource(R.drawable.userinfo_choose3);
			button_u1.setBackgroundDrawable(null);
			button_u2.setBackgroundDrawable(null);
			break;
		}

		User user = gameActivity.mGameManager.seatManager.getUserByClientUserId(index);
		if (user == null) {
			clearInfo();
		} else {
			Bitmap icon = null;
			int loseCount = 0;
			int winCount = 0;
			String location = "";
			int level = 0;
			int sex = 0;
			int money = 0;
			// Every field is copied while the user's lock is held, and the computing and display
			// happen after the lock is released.
			synchronized(user) {
				icon = user.getIconBitmap();
				// 单机房间使用单机战绩
				if (RoomData.isRoomInside == 2) {
					winCount = user.getWincount_offline();
					loseCount = user.getLosecount_offline();
				} else {
					loseCount = user.getLosetimes();
					winCount = user.getWintimes();
				}
				location = user.getLocation();
				level = user.getLevel();
				sex = user.getSex();
				money = user.getMoney();
			}
			int winRate = 0;
			// The percentage is truncated to an integer: 3 wins and 1 loss give 300 / 4 = 75. Wins
			// with no losses give 100, and zero wins leave it at 0.
			if (winCount != 0 && loseCount != 0) {
				winRate = 100 * winCount / (winCount + loseCount);
			} else if (winCount >0 && loseCount == 0){
				winRate = 100;
			} 
			// Codes 1 and 0 map to fixed labels, and any other code shows the secret label.
			if (sex == 1) {
				user_sex.setText(R.string.userinfo_sex_woman);
			} else if (sex == 0) {
				user_sex.setText(R.string.userinfo_sex_man);
			} else {
				user_sex.setText(R.string.userinfo_sex_secret);
			}

			// The money text goes through Html.fromHtml, so the money_fmt string may contain HTML
			// markup.
			user_assets.setText(Html.fromHtml(String.format(res.getString(R.string.money_fmt), money)));
			user_beedings.setText(String.format(res.getString(R.string.standings_fmt), winCount, loseCount));
			user_home.setText(String.format(res.getString(R.string.hometown_fmt), location));
			user_level.setText(String.format(res.getString(R.string.level_fmt), LevelUtils.getLevelName(level)));
			// The percent sign is appended before formatting, so winrate_fmt receives one string
			// such as "75%".
			user_winrate.setText(String.format(res.getString(R.string.winrate_fmt), winRate + "%"));

			// A recycled bitmap is never shown; the icon view is cleared instead.
			if (icon != null && !icon.isRecycled()) {
				user_icon.setImageBitmap(icon);
			} else {
				user_icon.setImageBitmap(null);
			}
		}
	}

	/**
	 * Empties every profile field and the icon, but leaves the tab labels and the highlight as
	 * they are.
	 */
	public void clearInfo() {
		Log.i("clear");
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		user_assets.setText("");
		user_beedings.setText("");
		user_home.setText("");
		user_level.setText("");
		user_sex.setText("");
		user_winrate.setText("");
		// 清空图片
		user_icon.setImageDrawable(null);
	}

	private void setListeners() {
		button_u1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setInfo(0);
			}
		});

		button_u2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setInfo(1);
			}
		});
		button_u3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setInfo(2);
			}
		});
	}

	public void show(int index) {
		// Activity 已结束时不显示
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		if (p != null) {
			p.showAtLocation(gameActivity.getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
			// Names are refreshed before setInfo so the tab labels match the seats at the moment
			// of showing.
			showNames();
			setInfo(index);
		}

	}

	/**
	 * close is skipped once the activity is finishing, while dismiss dismisses whenever a popup
	 * exists.
	 */
	public void close() {
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		if (p != null) {
			p.dismiss();
		}
	}

	public void dismiss() {
		if (p != null)
			p.dismiss();
	}

}
