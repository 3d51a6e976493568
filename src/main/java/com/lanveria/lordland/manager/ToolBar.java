/*
 * Draws the in-room toolbar with its background, a timer and the back, hosting, settings, chat and
 * task buttons, plus three bottom cards that can be shown over it. The constructor centres the
 * toolbar, places the buttons from that position, applies the not-playing state, attaches
 * listeners and registers one clickable with the input controller. setTableCards fills the card
 * slots and turns their rendering on, clearTableCards empties them, and a press over the card area
 * toggles rendering. setState switches which buttons are enabled by whether a round is being
 * played and by RoomData.isRoomInside.
 */
package com.lanveria.lordland.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.Timer;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.ui.UIView;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IEventListener;
import com.lanveria.lordland.util.ConfigUtil;
import com.lanveria.lordland.util.Flurry;

public class ToolBar extends UIView {

	public UIButton2 back;
	public UIButton2 chat;
	public UIButton2 set;
	public UIButton2 task;
	public UIButton2 ai;
	private UIView timer;
	/**
	 * Three slots, null until setTableCards fills them.
	 */
	private Card[] downbackCards;
	/**
	 * Read by drawSelf; setTableCards, clearTableCards and inDownCard change it.
	 */
	public boolean renderDownbackCards = false;

	private GameBaseActivity gameActivity;

	public ToolBar(GameBaseActivity gameActivity) {
		// drawSelf is overridden and draws the background itself from RoomPositionConstant, so the
		// zero rectangle given here does not affect it.
		super(R.drawable.toolbar_bg, 0, 0, 0, 0);
		this.gameActivity = gameActivity;

		// Written into the shared constant before the buttons are placed, since back, ai, set,
		// chat and the timer derive from it: screenWidth 800 and width 600 give 100.
		RoomPositionConstant.toolbarBgPositionX = (RoomPositionConstant.screenWidth - RoomPositionConstant.toolbarBgWindth)
				/ 2;

		this.back = new UIButton2(R.drawable.tool_exit_y, 0,
				RoomPositionConstant.toolbarBgPositionX
						+ RoomPositionConstant.backOffsetX,
				RoomPositionConstant.backOffsetY,
				RoomPositionConstant.backWidth,
				RoomPositionConstant.backHeight);
		this.ai = new UIButton2(R.drawable.tool_tuoguan_y, 0,
				RoomPositionConstant.toolbarBgPositionX
						+ RoomPositionConstant.hostingOffsetX,
				RoomPositionConstant.hostingOffsetY,
				RoomPositionConstant.hostingWidth,
				RoomPositionConstant.hostingHeight);

		// Set and chat are right-aligned: x = bgX + bgWidth - offset - width, e.g. 100 + 600 - 10
		// - 50 = 640.
		this.set = new UIButton2(R.drawable.tool_set_n, R.drawable.tool_set_y,
				RoomPositionConstant.toolbarBgPositionX
						+ RoomPositionConstant.toolbarBgWindth
						- RoomPositionConstant.setOffsetX
						- RoomPositionConstant.setWidth,
				RoomPositionConstant.setOffsetY,
				RoomPositionConstant.setWidth, RoomPositionConstant.setHeight);

		this.chat = new UIButton2(R.drawable.tool_chat_n,
				R.drawable.tool_chat_y,
				RoomPositionConstant.toolbarBgPositionX
						+ RoomPositionConstant.toolbarBgWindth
						- RoomPositionConstant.chatOffsetX
						- RoomPositionConstant.chatWidth,
				RoomPositionConstant.chatOffsetY,
				RoomPositionConstant.chatWidth, RoomPositionConstant.chatHeight);

		this.task = new UIButton2(R.drawable.task_button, 0,
				RoomPositionConstant.taskOffsetX,
				RoomPositionConstant.taskOffsetY,
				RoomPositionConstant.taskWidth,
				RoomPositionConstant.taskHeight);

		// The timer is centred in the toolbar: bgX + (bgWidth - timeWidth) / 2.
		this.timer = new Timer(
				R.drawable.left_time_spliter,
				RoomPositionConstant.toolbarBgPositionX
						+ (RoomPositionConstant.toolbarBgWindth - RoomPositionConstant.timeWidth)
						/ 2, RoomPositionConstant.timeOffsetY,
				RoomPositionConstant.timeWidth, RoomPositionConstant.timeHeight);

		// Needs all buttons built, so it follows their construction.
		setState(false);

		back.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					ToolBar.this.gameActivity.onBackPressed();
				}
			}
		});

		// After opening the popup the button is disabled and checked; setState(false) enables it
		// again. The event is logged for every touch action delivered, not only release.
		chat.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					ToolBar.this.gameActivity.mGameManager.pupManger
							.showChatPop();
					chat.setEnable(false);
					chat.setChecked(true);
				}
				Flurry.onEvent("room-chat");
			}
		});

		set.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					ToolBar.this.gameActivity.mGameManager.pupManger
							.showSetPop();
					set.setEnable(false);
					set.setChecked(true);
				}
				Flurry.onEvent("room-set");
			}
		});

		// Mode 2 ignores hosting; mode 3 sends sendai(true) and mode 1 SendRequestAI(1), then the
		// button is disabled. TableManager's hosting-cancel button sends the opposite values.
		ai.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					if (RoomData.isRoomInside == 2) {
						return;
					}
					if (RoomData.isRoomInside == 3) {
						ToolBar.this.gameActivity.clientsocket.sendai(true);
						ai.setEnable(false);
					} else if (RoomData.isRoomInside == 1) {
						ToolBar.this.gameActivity.getRoomSender()
								.SendRequestAI(1);
						ai.setEnable(false);
					}
				}
				Flurry.onEvent("room-ai");
			}
		});

		task.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// On release the task button hides itself before the task popup opens.
					task.hiddenButton();
					gameActivity.mGameManager.pupManger.showTaskPop();
				}
			}
		});
		downbackCards = new Card[3];

		// Buttons are tested in this order and the first that consumes the event wins; the
		// card-area test comes last.
		IClickable clickable = new IClickable() {
			@Override
			public boolean onClick(MotionEvent e, int x, int y) {
				if (ToolBar.this.chat.onClick(e, x, y)
						|| ToolBar.this.set.onClick(e, x, y)
						|| ToolBar.this.ai.onClick(e, x, y)
						|| ToolBar.this.back.onClick(e, x, y)
						|| ToolBar.this.task.onClick(e, x, y)
						|| inDownCard(e, x, y)) {
					return true;
				}
				return false;
			}
		};
		gameActivity.mInputController.registUI(clickable);

	}

	/**
	 * True only when all three slots are non-null; a single null slot gives false.
	 */
	public boolean isBackCardGet() {
		boolean get = true;
		for (Card card : downbackCards) {
			if (card == null) {
				get = false;
				break;
			}
		}
		return get;
	}

	@Override
	public void drawSelf(Canvas canvas) {
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		Bitmap tool_bg = bpool.getBitmap(R.drawable.toolbar_bg,
				RoomPositionConstant.toolbarBgWindth,
				RoomPositionConstant.toolbarBgHeight);

		if (tool_bg != null) {
			canvas.drawBitmap(tool_bg, RoomPositionConstant.toolbarBgPositionX,
					RoomPositionConstant.toolbarBgPositionY, null);
		}

		timer.drawSelf(canvas);
		back.drawSelf(canvas);
		ai.drawSelf(canvas);
		set.drawSelf(canvas);
		chat.drawSelf(canvas);
		task.drawSelf(canvas);
		if (renderDownbackCards) {
			for (Card card : downbackCards) {
				if (card != null) {
					drawCard(canvas, card.isUp(), card.texture,
							card.upPositionY, card.positionY, card.positionX,
							card.cardWidth, card.cardHeight);
				}
			}
		}

	}

	/**
	 * Reused for every card draw; drawCard resets it only when position or size differs.
	 */
	private Rect rect = new Rect();

	public void drawCard(Canvas canvas, boolean isUp, int[] texture,
			float upPositionY, float positionY, float positionX, int cardWidth,
			int cardHeight) {
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		// The bitmap is fetched at the fixed scaled size getX(86) by getX(117), then stretched
		// into a cardWidth by cardHeight rect.
		Bitmap cardBmp = bpool.getBitmapWithCache(texture,
				ConfigUtil.getX(86),
				ConfigUtil.getX(117));
		float tempPositionY;
		// A raised card is drawn at upPositionY, otherwise at positionY.
		if (isUp) {
			tempPositionY = upPositionY;
		} else {
			tempPositionY = positionY;
		}
		// A missing or recycled bitmap draws nothing.
		if (cardBmp != null && !cardBmp.isRecycled()) {
			// rect可以缓存，不必每次new
			if (rect.left != positionX || rect.width() != cardWidth
					|| rect.top != tempPositionY
					|| rect.height() != cardHeight) {
				rect.set((int) positionX, (int) tempPositionY,
						(int) (cardWidth + positionX),
						(int) (cardHeight + tempPositionY));
			}
			canvas.drawBitmap(cardBmp, null, rect, null);

		}
	}

	/**
	 * Expects at most three values: a longer array throws ArrayIndexOutOfBoundsException, a
	 * shorter one leaves the other slots as they were. Rendering is switched on either way.
	 */
	public void setTableCards(byte[] cardvalues) {
		for (int i = 0; i < cardvalues.length; i++) {
			downbackCards[i] = new Card(cardvalues[i], 3).setIndex(20 + i);
		}
		renderDownbackCards = true;
	}

	public void clearTableCards() {
		for (int i = 0; i < downbackCards.length; i++) {
			downbackCards[i] = null;
		}
		renderDownbackCards = false;
	}

	/**
	 * Consumes only ACTION_DOWN between the first card's x and the third card's right edge with y
	 * no greater than toolbarHeight, toggling card rendering; any other event returns false with
	 * no change.
	 */
	public boolean inDownCard(MotionEvent e, int x, int y) {
		if (e.getAction() == MotionEvent.ACTION_DOWN
				&& x >= RoomPositionConstant.toolbarCardPositionX[0]
				&& x <= (RoomPositionConstant.toolbarCardPositionX[2] + RoomPositionConstant.toolbarCardWidth)
				&& y <= RoomPositionConstant.toolbarHeight) {
			renderDownbackCards = !renderDownbackCards ? true : false;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * While playing, chat is enabled and the hosting/back pair depends on mode: mode 2 allows back
	 * only, mode 3 both, any other mode hosting only; set is left untouched. When not playing,
	 * back, set and chat are enabled, hosting is disabled and the task button is hidden.
	 */
	public void setState(boolean playing) {
		if (playing) {
			this.chat.setEnable(true);
			if (RoomData.isRoomInside == 2) {
				ai.setEnable(false);
				back.setEnable(true);
			} else if (RoomData.isRoomInside == 3) {
				back.setEnable(true);
				ai.setEnable(true);
			} else {
				ai.setEnable(true);
				back.setEnable(false);
			}
		} else {
			back.setEnable(true);
			ai.setEnable(false);
			set.setEnable(true);
			chat.setEnable(true);
			task.hiddenButton();
		}
	}

}
