/*
 * Manages the four play-phase buttons (pass, reselect, tip, play out) and a no-bigger banner for
 * the local player. Button releases branch on RoomData.isRoomInside: mode 2 drives the local
 * offlineserver, mode 1 sends through getRoomSender(), and mode 3 through clientsocket. Sends in
 * modes 1 and 3 set isSend under the syncIsSend lock. drawSelf reads isSend each frame and
 * disables every button until setIsSend clears it; otherwise it works out the enabled states again
 * from the raised cards and the other players' last play. Touch input reaches the buttons only
 * while UserSelf state is 6.
 */
package com.lanveria.lordland.manager;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.ui.UIView;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.ui.interfaces.IEventListener;
import com.lanveria.lordland.util.CardPromptUtil;
import com.lanveria.lordland.util.Flurry;

import java.util.ArrayList;
import java.util.List;

/**
 * 出牌按钮逻辑管理
 * 
 */
public class ActionManager implements IDrawable {
	private GameBaseActivity gameActivity;
	public UIButton2 noAction;
	public UIButton2 reAction;
	public UIButton2 tipAction;
	public UIButton2 doAction;
	// 画面是否发送过消息
	public boolean isSend;
	/**
	 * State codes passed to setClick; instance constants 0 to 3, matched by its switch.
	 */
	public final int STATE_ONLY_TIPS = 0;
	public final int STATE_ALLDISABLE = 1;
	public final int STATE_ALLENABLE = 2;
	public final int STATE_TIPS_ENABLE = 3;
	/**
	 * Scratch copy of the other players' send-out size, set by the reselect press and by drawSelf
	 * and zeroed after use.
	 */
	public int othersize;
	private UIView noBigger;
	/**
	 * Zero-length array used only as the monitor that guards isSend across the input handlers,
	 * setIsSend and drawSelf.
	 */
	public byte[] syncIsSend = new byte[0];

	public ActionManager(GameBaseActivity activity) {

		gameActivity = activity;
		noAction = new UIButton2(R.drawable.action_nohand_y_self, 0,
				RoomPositionConstant.ButtonPositionX[0],
				RoomPositionConstant.ButtonPositionY,
				RoomPositionConstant.ButtonWidth,
				RoomPositionConstant.ButtonHeight);
		reAction = new UIButton2(R.drawable.action_reselect_card, 0,
				RoomPositionConstant.ButtonPositionX[1],
				RoomPositionConstant.ButtonPositionY,
				RoomPositionConstant.ButtonWidth,
				RoomPositionConstant.ButtonHeight);

		tipAction = new UIButton2(R.drawable.action_prompt_y_self, 0,
				RoomPositionConstant.ButtonPositionX[2],
				RoomPositionConstant.ButtonPositionY,
				RoomPositionConstant.ButtonWidth,
				RoomPositionConstant.ButtonHeight);
		doAction = new UIButton2(R.drawable.action_out_card, 0,
				RoomPositionConstant.ButtonPositionX[3],
				RoomPositionConstant.ButtonPositionY,
				RoomPositionConstant.ButtonWidth,
				RoomPositionConstant.ButtonHeight);

		// The banner is centred horizontally: with screenWidth 800 and a width of 300, x is (800 -
		// 300) / 2 = 250.
		noBigger = new UIView(R.drawable.action_promit_nobigger,
				(RoomPositionConstant.screenWidth - RoomPositionConstant.ActionNoBiggerWindth) / 2,
				RoomPositionConstant.ActionNoBiggerY,
				RoomPositionConstant.ActionNoBiggerWindth,
				RoomPositionConstant.ActionNoBiggerHeigth);
		// Starts with every button enabled; the first drawSelf then overrides pass, reselect and
		// play from the game state.
		setClick(STATE_ALLENABLE);
		noAction.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// Mode 2 passes on the local offlineserver after setting its out-card
					// position, without clearing the selection or setting isSend.
					if (RoomData.isRoomInside == 2) {
						gameActivity.offlineserver.serverlogic
								.outCardPositionSet();
						gameActivity.offlineserver.BCUserPass();
					} else {
						if (RoomData.isRoomInside == 1) {
							gameActivity.getRoomSender().SendPass();
						} else if (RoomData.isRoomInside == 3) {
							gameActivity.clientsocket.sendpass();
						}

						// In modes 1 and 3 the raised cards are dropped, and isSend makes drawSelf
						// disable all buttons until setIsSend(false).
						UserSelf.getInstance().reSelectSendOutCard();
						synchronized (syncIsSend) {
							isSend = true;

						}
					}
				}
			}
		});

		reAction.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				// Unlike the other three buttons, this one plays no click sound on press.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// The press resets tip state: tipCount returns to 0 only when no other player
					// has cards out, while promptTimes is reset on every press.
					othersize = RoomInfo.getInstance()
							.getOtherCardsSendOutSize();
					if (othersize == 0) {
						UserSelf.getInstance().tipCount = 0;
					} else {
						othersize = 0;
					}
					CardPromptUtil.promptTimes = 0;
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// flurry 重选统计。
					Flurry.logEvent("重选按钮", null);
					UserSelf.getInstance().reSelectSendOutCard();
				}
			}
		});
		doAction.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// RoomInfo.sendOutCard runs first in every mode; mode 2 then hands the play to
					// offlineserver without setting isSend.
					RoomInfo.getInstance().sendOutCard();
					if (RoomData.isRoomInside == 2) {
						// 离线状态下
						gameActivity.offlineserver.BCUserOutCard();
					} else if (RoomData.isRoomInside == 1) {
						gameActivity.getRoomSender().SendOutCard();
						Flurry.logEvent("出牌按钮", null);
						synchronized (syncIsSend) {
							isSend = true;
						}
					} else if (RoomData.isRoomInside == 3) {
						// Mode 3 copies the send-out list by index into a List<Byte> for
						// clientsocket; with size 0 an empty list is passed.
						int size = RoomInfo.getInstance().getSendOutListSize();
						List<Byte> list = new ArrayList<Byte>();
						for (int i = 0; i < size; i++) {
							list.add(RoomInfo.getInstance().getSendOut(i));
						}
						gameActivity.clientsocket.sendoutcards(list);
						synchronized (syncIsSend) {
							isSend = true;
						}

					}
				}
			}
		});

		tipAction.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
					// Pressing tip first clears any raised cards, so the tip on release starts
					// from an empty selection.
					UserSelf.getInstance().reSelectSendOutCard();
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// While isNoBigger is set, the tip button acts as a pass. Unlike the pass
					// button, it does not reset the selection on release.
					if (UserSelf.getInstance().isNoBigger) {
						if (RoomData.isRoomInside == 2) {
							gameActivity.offlineserver.serverlogic
									.outCardPositionSet();
							gameActivity.offlineserver.BCUserPass();
						} else {
							if (RoomData.isRoomInside == 1) {
								gameActivity.getRoomSender().SendPass();
							} else if (RoomData.isRoomInside == 3) {
								gameActivity.clientsocket.sendpass();
							}
							synchronized (syncIsSend) {
								isSend = true;
							}
						}
					} else {
						UserSelf.getInstance().tipSendOutCard();
					}
				}
			}
		});

		// Routes a touch only when UserSelf state is 6, trying pass, reselect, play and tip in
		// that order; the first button that returns true takes the event and the rest are skipped.
		IClickable iclickable = new IClickable() {

			@Override
			public boolean onClick(MotionEvent event, int x, int y) {
				boolean b = false;
				if (UserSelf.getInstance().state == 6) {
					if (noAction.onClick(event, x, y)) {
						b = true;
					} else if (reAction.onClick(event, x, y)) {
						b = true;
					} else if (doAction.onClick(event, x, y)) {
						b = true;
					} else if (tipAction.onClick(event, x, y)) {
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

	/**
	 * Disables pass, reselect and play; tip keeps whatever state it had.
	 */
	public void only_tips() {
		setClick(STATE_ONLY_TIPS);
	}

	public void allen_able() {
		setClick(STATE_ALLENABLE);
	}

	/**
	 * Enables tip only; the other three keep their current states.
	 */
	public void tips_enable() {
		setClick(STATE_TIPS_ENABLE);
	}

	@Override
	public void drawSelf(Canvas canvas) {
		// isSend is copied under the lock so the rest of the frame runs without holding it.
		boolean tempIsSend;
		synchronized (syncIsSend) {
			tempIsSend = isSend;

		}

		if (tempIsSend) {
			setClick(STATE_ALLDISABLE);
		} else {
			// Each card the callback visits enables play and reselect when it is raised and
			// disables them when it is lowered; a lowered card returns true and a raised one
			// false.
			RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {

				@Override
				public boolean onCardExc(Card c, int position) {
					if (c.isUp()) {
						doAction.setEnable(true);
						reAction.setEnable(true);
					} else {
						doAction.setEnable(false);
						reAction.setEnable(false);
						return true;
					}
					return false;
				}
			});
			// Pass is enabled only while another player has cards out: a size of 3 enables it and
			// zeroes othersize, a size of 0 disables it.
			othersize = RoomInfo.getInstance().getOtherCardsSendOutSize();
			if (othersize > 0) {
				noAction.setEnable(true);
				othersize = 0;
			} else {
				noAction.setEnable(false);
			}
		}

		noAction.drawSelf(canvas);
		reAction.drawSelf(canvas);
		doAction.drawSelf(canvas);
		tipAction.drawSelf(canvas);

		// The banner shows whenever isNoBigger is set, the same flag that turns a tip release into
		// a pass.
		if (UserSelf.getInstance().isNoBigger) {
			noBigger.drawSelf(canvas);
		}
	}

	/**
	 * Setting false here lets drawSelf enable the buttons again after a send.
	 */
	public void setIsSend(boolean pIsSend) {
		synchronized (syncIsSend) {
			isSend = pIsSend;
		}
	}

	/**
	 * Applies a state preset; a value other than the four constants changes nothing. Only
	 * STATE_ALLDISABLE and STATE_ALLENABLE touch all four buttons.
	 */
	public void setClick(int state) {
		switch (state) {
		case STATE_ONLY_TIPS:// 只有tips能点击

			doAction.setEnable(false);
			reAction.setEnable(false);
			noAction.setEnable(false);

			break;
		case STATE_ALLDISABLE:// 都不能点击
			noAction.setEnable(false);
			reAction.setEnable(false);
			doAction.setEnable(false);
			tipAction.setEnable(false);
			break;
		case STATE_ALLENABLE:// 都能点击
			noAction.setEnable(true);
			reAction.setEnable(true);
			doAction.setEnable(true);
			tipAction.setEnable(true);
			break;
		case STATE_TIPS_ENABLE:// 多了tips健能点击
			tipAction.setEnable(true);
			break;
		default:
			break;
		}
	}

}
