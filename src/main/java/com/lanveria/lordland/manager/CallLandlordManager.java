/*
 * Drives the four bidding buttons: no call and bids of 1, 2 and 3. Input reaches them only while
 * UserSelf state is 3, and every release sets state to 5. When RoomData.isRoomInside is 1, the bid
 * goes out through getRoomSender().SendLandScore. In any other mode the handler writes the bid
 * into RoomInfo score and the RoomOfflineFlag fields, then calls offlineserver.OffLineLandScore.
 * setButtonEnable disables the bids that are not above the current score.
 */
package com.lanveria.lordland.manager;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.ui.interfaces.IEventListener;

/**
 * @Description: 抢地主管理
 */
public class CallLandlordManager implements IDrawable {
	private UIButton2 noCallButton;
	private UIButton2 oneScoreCallButton;
	private UIButton2 twoScoreCallButton;
	private UIButton2 threeScoreCallButton;
	private GameBaseActivity gameActivity;

	public CallLandlordManager(GameBaseActivity activity) {
		gameActivity = activity;
		noCallButton = new UIButton2(R.drawable.call_no_call, 0,
				RoomPositionConstant.ButtonPositionX[0],
				RoomPositionConstant.ButtonPositionY,
				RoomPositionConstant.ButtonWidth,
				RoomPositionConstant.ButtonHeight);

		oneScoreCallButton = new UIButton2(R.drawable.call_one_score, 0,
				RoomPositionConstant.ButtonPositionX[1],
				RoomPositionConstant.ButtonPositionY,
				RoomPositionConstant.ButtonWidth,
				RoomPositionConstant.ButtonHeight);
		twoScoreCallButton = new UIButton2(R.drawable.call_two_score, 0,
				RoomPositionConstant.ButtonPositionX[2],
				RoomPositionConstant.ButtonPositionY,
				RoomPositionConstant.ButtonWidth,
				RoomPositionConstant.ButtonHeight);
		threeScoreCallButton = new UIButton2(R.drawable.call_three_score, 0,
				RoomPositionConstant.ButtonPositionX[3],
				RoomPositionConstant.ButtonPositionY,
				RoomPositionConstant.ButtonWidth,
				RoomPositionConstant.ButtonHeight);
		// All four bids start enabled.
		setClickedY();
		// ----------------按下不叫
		noCallButton.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					if (RoomData.isRoomInside == 1) {
						gameActivity.getRoomSender().SendLandScore((short) 0);
					} else {

						// Offline no-call: the previous score is kept in prescore, score is
						// zeroed, and the bid turn moves on before OffLineLandScore runs.
						RoomOfflineFlag.noCallLandState = true;
						RoomOfflineFlag.prescore = RoomInfo.getInstance().score;
						RoomInfo.getInstance().score = 0;
						// Turn hand-off shared by every offline bid: the current bidder becomes
						// preScoreUserId and nextScoreUserId drops by 2, so 3 becomes 1.
						RoomOfflineFlag.preScoreUserId = RoomOfflineFlag.nextScoreUserId;
						RoomOfflineFlag.nextScoreUserId = RoomOfflineFlag.nextScoreUserId - 2;
						gameActivity.offlineserver.OffLineLandScore();
						gameActivity.offlineserver.serverlogic.timestart = System
								.currentTimeMillis();
						// Each no-call spends one of callscoretimes; bidding closes when the score
						// read after OffLineLandScore reaches 3 or the count reaches 0. Example:
						// callscoretimes 1 drops to 0; if score then equals the saved prescore,
						// lordseatid is 1, otherwise 2, and isGameStart is set.
						RoomOfflineFlag.callscoretimes--;
						if (RoomInfo.getInstance().score >= 3
								|| RoomOfflineFlag.callscoretimes <= 0) {

							if (RoomOfflineFlag.prescore == RoomInfo
									.getInstance().score) {
								RoomOfflineFlag.lordseatid = 1;
							} else {
								RoomOfflineFlag.lordseatid = 2;
							}
							// 进入到产生地主状态
							RoomOfflineFlag.isGameStart = true;
						}

					}
					// Set after every release in both modes; because the handler below only routes
					// input at state 3, no further bid is accepted.
					UserSelf.getInstance().state = 5;
				}
			}
		});
		// ----------------------------------------------------------
		// ----------------按下1分
		oneScoreCallButton.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					if (RoomData.isRoomInside == 1) {
						gameActivity.getRoomSender().SendLandScore((short) 1);
					} else {

						// Offline bids of 1 and 2 only record the score and pass the turn; they
						// never close bidding or pick lordseatid here.
						RoomInfo.getInstance().score = 1;
						RoomOfflineFlag.preScoreUserId = RoomOfflineFlag.nextScoreUserId;
						RoomOfflineFlag.nextScoreUserId = RoomOfflineFlag.nextScoreUserId - 2;
						gameActivity.offlineserver.OffLineLandScore();
					}
					UserSelf.getInstance().state = 5;
				}
			}
		});
		// ----------------------------------------------------------
		// ----------------按下2分
		twoScoreCallButton.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					if (RoomData.isRoomInside == 1) {
						gameActivity.getRoomSender().SendLandScore((short) 2);
					} else {

						RoomInfo.getInstance().score = 2;
						RoomOfflineFlag.preScoreUserId = RoomOfflineFlag.nextScoreUserId;
						RoomOfflineFlag.nextScoreUserId = RoomOfflineFlag.nextScoreUserId - 2;
						gameActivity.offlineserver.OffLineLandScore();

					}
					UserSelf.getInstance().state = 5;
				}
			}
		});
		// ----------------------------------------------------------
		// ----------------按下3分
		threeScoreCallButton.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// 向服务器发送抢地主消息
					if (RoomData.isRoomInside == 1) {
						gameActivity.getRoomSender().SendLandScore((short) 3);
					} else {

						// A bid of 3 is the highest button, so offline it closes bidding at once:
						// isGameStart is set and lordseatid is 2, and timestart is stamped before
						// OffLineLandScore runs.
						RoomOfflineFlag.isGameStart = true;
						RoomInfo.getInstance().score = 3;
						RoomOfflineFlag.lordseatid = 2;
						RoomOfflineFlag.preScoreUserId = RoomOfflineFlag.nextScoreUserId;
						RoomOfflineFlag.nextScoreUserId = RoomOfflineFlag.nextScoreUserId - 2;
						gameActivity.offlineserver.serverlogic.timestart = System
								.currentTimeMillis();
						gameActivity.offlineserver.OffLineLandScore();

					}
					UserSelf.getInstance().state = 5;
				}
			}
		});
		// ----------------------------------------------------------

		IClickable iclickable = new IClickable() {

			@Override
			public boolean onClick(MotionEvent event, int x, int y) {
				boolean b = false;
				// Gated on state 3; buttons are tried in bid order, and the first that takes the
				// event wins.
				if (UserSelf.getInstance().state == 3) {
					if (noCallButton.onClick(event, x, y)) {
						b = true;
					} else if (oneScoreCallButton.onClick(event, x, y)) {
						b = true;
					} else if (twoScoreCallButton.onClick(event, x, y)) {
						b = true;
					} else if (threeScoreCallButton.onClick(event, x, y)) {
						b = true;
					}
				} else {
					b = false;
				}

				return b;
			}
		};
		gameActivity.mInputController.registUI(iclickable);
	}

	@Override
	public void drawSelf(Canvas canvas) {
		// All four draw regardless of state; only input is gated.
		noCallButton.drawSelf(canvas);
		oneScoreCallButton.drawSelf(canvas);
		twoScoreCallButton.drawSelf(canvas);
		threeScoreCallButton.drawSelf(canvas);
	}

	/**
	 * Enables everything again, then disables the bids not above the score: score 2 leaves only no
	 * call and 3 enabled. Any other score, such as 3, leaves the buttons as they were.
	 */
	public void setButtonEnable() {
		if (RoomInfo.getInstance().score == 0) {
			setClickedY();
		} else if (RoomInfo.getInstance().score == 1) {
			setClickedY();
			oneScoreCallButton.setEnable(false);
		} else if (RoomInfo.getInstance().score == 2) {
			setClickedY();
			oneScoreCallButton.setEnable(false);
			twoScoreCallButton.setEnable(false);
		}
	}

	/**
	 * Enables all four bids; used at construction and as the base step of setButtonEnable.
	 */
	public void setClickedY() {
		noCallButton.setEnable(true);
		oneScoreCallButton.setEnable(true);
		twoScoreCallButton.setEnable(true);
		threeScoreCallButton.setEnable(true);
	}
}
