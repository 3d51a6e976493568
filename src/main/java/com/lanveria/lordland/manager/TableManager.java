/*
 * Draws and handles the table overlay around a hand: the ready and change-table buttons before a
 * round, the chest, the multiple and base-chip tags with their digit views, a waiting-for-others
 * notice and a cancel button for hosted play. The constructor builds the fixed views and, outside
 * mode 1 of RoomData.isRoomInside, calls positionset, which builds the ready and change-table
 * buttons and registers one clickable with the input controller. drawSelf and that clickable both
 * branch on UserSelf state (0 before readying, 1 after) and on RoomData.isRoomInside. In mode 1
 * requests go through the room sender, in mode 2 through the offline server and in mode 3 through
 * the client socket. changedesk chains logout, rejoin and random login, guarded by a five-second
 * timeout.
 */
package com.lanveria.lordland.manager;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.common.SocketProxy;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.BaseChip;
import com.lanveria.lordland.entity.Chest;
import com.lanveria.lordland.entity.Mutiple;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.luncher.RoomActivity;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.GameStatsReporter;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.ui.UIView;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.ui.interfaces.IEventListener;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间牌桌管理类（准备.换桌.等待其他玩家.倍数）
 * 
 */
public class TableManager implements IDrawable {
	private GameBaseActivity gameActivity;
	public UIButton2 ready;
	public UIButton2 changedesk;
	public UIButton2 hosting_cancle;// 托管状态的取消
	public UIView multipleTag;

	private UIView baseChipsTag;
	private UIView multiple;
	private UIView baseChips;
	private UIView waitingForOther;
	public Chest chest;
	/**
	 * Delay in milliseconds after which changedesk stops waiting for the rejoin chain and returns
	 * to the hall.
	 */
	private final int C_DESK_TIMEOUT = 5000;

	public TableManager(GameBaseActivity gameActivity) {
		this.gameActivity = gameActivity;
		this.multipleTag = new UIView(R.drawable.table_multiple_tag,
				RoomPositionConstant.multipleTagPositionX,
				RoomPositionConstant.multipleTagPositionY,
				RoomPositionConstant.multipleTagWindth,
				RoomPositionConstant.multipleTagHeight);

		this.baseChipsTag = new UIView(R.drawable.table_basechip_tag,
				RoomPositionConstant.basechipTagPositionX,
				RoomPositionConstant.basechipTagPositionY,
				RoomPositionConstant.multipleTagWindth,
				RoomPositionConstant.multipleTagHeight);

		this.multiple = new Mutiple(R.drawable.table_multiple_tag,
				RoomPositionConstant.multipleDigPositionX,
				RoomPositionConstant.multipleDigPositionY,
				RoomPositionConstant.multipleTagWindth,
				RoomPositionConstant.multipleTagHeight);

		this.baseChips = new BaseChip(R.drawable.table_basechip_tag,
				RoomPositionConstant.basechipDigPositionX,
				RoomPositionConstant.basechipDigPositionY,
				RoomPositionConstant.multipleTagWindth,
				RoomPositionConstant.multipleTagHeight);

		/** 托管倒计时的取消按钮 */
		this.hosting_cancle = new UIButton2(
				R.drawable.table_hosting_cancle_button,
				0,
				RoomPositionConstant.host_cancel_excursion_X,
				RoomPositionConstant.host_cancel_excursion_Y,
				RoomPositionConstant.host_cancelwidth,
				RoomPositionConstant.host_cancelheight);

		this.waitingForOther = new UIView(R.drawable.waitingforothers3,
				RoomPositionConstant.waitingX, RoomPositionConstant.waitingY,
				RoomPositionConstant.waitingWindth,
				RoomPositionConstant.waitingHeight);

		// Touches only act while the seat user with client id 2 is AI-controlled; isAi is read
		// under that user's lock. On release mode 1 sends SendRequestAI(0) when a room sender
		// exists and mode 3 sends sendai(false); other modes do nothing.
		this.hosting_cancle.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				User u = TableManager.this.gameActivity.mGameManager.seatManager
						.getUserByClientUserId(2);
				if (u != null) {
					boolean isAi = false;
					synchronized (u) {
						isAi = u.isAi();
					}
					if (u != null && isAi) {
						if (ev.getAction() == MotionEvent.ACTION_DOWN) {
							SoundManager.play("audio_button_click");
						} else if (ev.getAction() == MotionEvent.ACTION_UP) {
							if (RoomData.isRoomInside == 1) {
								if (TableManager.this.gameActivity
										.getRoomSender() != null) {
									TableManager.this.gameActivity
											.getRoomSender().SendRequestAI(0);
								}
							} else if (RoomData.isRoomInside == 3) {
								TableManager.this.gameActivity.clientsocket
										.sendai(false);
							}
						}
					}
				}
			}
		});
		// In mode 1 the ready and change-table buttons and the chest are not built here; until
		// positionset is called, ready and changedesk stay null and drawSelf skips them.
		if (RoomData.isRoomInside != 1) {
			positionset();
		}
	}

	/**
	 * Each call creates new buttons and registers another clickable. In mode 1 it also creates the
	 * chest, which needs the activity to be a RoomActivity.
	 */
	public void positionset() {
		int zhunbei;
		if (RoomData.isRoomInside == 1) {
			// 有显示宝箱
			chest = new Chest((RoomActivity) gameActivity);
			// With base chip 20 or 50 both buttons show, so zhunbei centres the pair plus the gap:
			// screenWidth 800, readyWidth 200 and spacing 20 give (800-400-20)/2 = 190, and
			// changedesk then starts at 190+20+200 = 410. Otherwise only ready shows, centred at
			// (800-200)/2 = 300.
			if (RoomData.baseChip == 20 || RoomData.baseChip == 50) {
				zhunbei = (RoomPositionConstant.screenWidth - 2
						* RoomPositionConstant.readyWidth - RoomPositionConstant.spacing) / 2;
			} else {
				zhunbei = (RoomPositionConstant.screenWidth - RoomPositionConstant.readyWidth) / 2;
			}
		} else {
			zhunbei = (RoomPositionConstant.screenWidth - RoomPositionConstant.readyWidth) / 2;
		}
		this.ready = new UIButton2(R.drawable.table_ready_button_bg, 0, zhunbei,
				RoomPositionConstant.readyPositionY,
				RoomPositionConstant.readyWidth,
				RoomPositionConstant.readyHeight);

		this.changedesk = new UIButton2(R.drawable.changedesk, 0, zhunbei
				+ RoomPositionConstant.spacing + +RoomPositionConstant.readyWidth,
				RoomPositionConstant.readyPositionY,
				RoomPositionConstant.readyWidth,
				RoomPositionConstant.readyHeight);
		this.changedesk.setOnCLickListener(new IEventListener() {

			@Override
			public void onCLick(MotionEvent ev) {
				// Change-table only acts in mode 1.
				if ((RoomData.isRoomInside == 1)) {
					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						SoundManager.play("audio_button_click");
					} else if (ev.getAction() == MotionEvent.ACTION_UP) {
						Log.i("点击换桌，房间类型RoomData.roomType:"
								+ RoomData.roomType);
						changedesk();
					}
				}
			}
		});

		this.ready.setOnCLickListener(new IEventListener() {
			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					RoomData.roomRequest = -1;
					Log.i("点击准备，房间类型RoomData.roomType:"
							+ RoomData.roomType);
					// Mode 1 with roomType 1 readies in the current room; other mode 1 rooms need
					// a positive roomId and then ask the hall for a new room, else a toast shows
					// and state stays 0. Mode 2 counts a single-player game and deals locally;
					// mode 3 sends prepare without changing state here.
					if (RoomData.isRoomInside == 1) {
						if (RoomData.roomType == 1) {
							UserSelf.getInstance().state = 1;
							TableManager.this.gameActivity.getRoomSender()
									.SendReady();
						} else if (RoomData.roomId <= 0) {
							UtilTool.showToast(R.string.table_error);
						} else {
							UserSelf.getInstance().state = 1;
							LanveriaApp.getApplication().getHallCmdSender()
									.requestNewRoom();
						}
					} else if (RoomData.isRoomInside == 2) {
						GameStatsReporter.onSingle();// 统计单机次数
						UserSelf.getInstance().state = 1;
						TableManager.this.gameActivity.offlineserver
								.OffLineServerDeleverCard();
					} else if (RoomData.isRoomInside == 3) {
						Log.i("点击准备，房间类型RoomData.roomType:"
								+ RoomData.roomType);
						TableManager.this.gameActivity.clientsocket
								.sendprepare();
					}
				}
			}
		});

		// Order matters: ready and change-table are tried first and only while state is 0,
		// change-table only under the same mode 1 and chip 20/50 rule that draws it; then the
		// chest in mode 1; then hosting-cancel, which consumes the event only if user 2 is AI.
		IClickable clickable = new IClickable() {
			@Override
			public boolean onClick(MotionEvent e, int x, int y) {
				if (UserSelf.getInstance().state == 0) {
					if (TableManager.this.ready.onClick(e, x, y)
							|| (RoomData.isRoomInside == 1
									&& (RoomData.baseChip == 20 || RoomData.baseChip == 50)
									&& TableManager.this.changedesk.onClick(e, x, y))) {
						return true;
					}

				}

				if (RoomData.isRoomInside == 1) {
					if (chest != null && chest.onClick(e, x, y)) {
						return true;
					}
				}

				if (TableManager.this.hosting_cancle.onClick(e, x, y)) {
					User u = TableManager.this.gameActivity.mGameManager.seatManager
							.getUserByClientUserId(2);
					if (u != null) {
						boolean isAi = false;
						synchronized (u) {
							isAi = u.isAi();
						}
						if (isAi) {
							return true;
						}
					}
				}
				return false;
			}
		};
		gameActivity.mInputController.registUI(clickable);
	}

	@Override
	public void drawSelf(Canvas canvas) {

		// State 0 draws ready, plus change-table under the mode 1 and chip 20/50 rule; state 1
		// draws neither.
		switch (UserSelf.getInstance().state) {
		case 0:
			if (this.ready != null) {
				ready.drawSelf(canvas);
			}
			if (this.changedesk != null) {
				if (RoomData.isRoomInside == 1) {
					if (RoomData.baseChip == 20 || RoomData.baseChip == 50) {
						changedesk.drawSelf(canvas);
					}
				}
			}
			break;
		case 1:
			break;
		}
		if (RoomData.isRoomInside == 1) {
			if (chest != null) {
				chest.drawSelf(canvas);
			}
		}

		// The tag views and their digit views are drawn in every state.
		this.multipleTag.drawSelf(canvas);
		this.baseChipsTag.drawSelf(canvas);
		this.multiple.drawSelf(canvas);
		this.baseChips.drawSelf(canvas);

		// After readying, outside mode 3, the notice shows how many more players are needed for
		// three seats: with one seated user the text is formatted with 3 - 1 = 2. The shared
		// CVPool paint is reconfigured before each use.
		if (UserSelf.getInstance().state == 1) {
			int count = gameActivity.mGameManager.seatManager
					.getCurrentUserCount();
			if (RoomData.isRoomInside != 3) {
				if (count < 3) {
					this.waitingForOther.drawSelf(canvas);
					String waitstr = String.format(LanveriaApp.res
							.getString(R.string.waitingforothers),
							3 - count);
					Paint paint = CVPool.getPaint();
					paint.setColor(Color.WHITE);
					paint.setFakeBoldText(true);
					paint.setTextSize(RoomPositionConstant.waitingTextSize);
					canvas.drawText(waitstr, RoomPositionConstant.waitingTextX,
							RoomPositionConstant.waitingTextY, paint);
				}
			}
		}

		// Drawn only while user 2 is AI, the same condition under which its touch is consumed.
		User u = this.gameActivity.mGameManager.seatManager
				.getUserByClientUserId(2);
		if (u != null) {
			boolean isAi = false;
			synchronized (u) {
				isAi = u.isAi();
			}
			if (isAi) {
				this.hosting_cancle.drawSelf(canvas);
			}
		}
	}

	/**
	 * Leaves the current table and joins another at the same stake: clears seats 0 and 1 and the
	 * card lists, shows a loading view, then chains SendLogOut, joinGame and SendLoginRandom, each
	 * started from the previous step's excuteAfterRecieve.
	 */
	private void changedesk() {
		// Mutable flag shared with the callbacks: one element while the change is pending, emptied
		// when the last step completes.
		final List<Integer> timeout = new ArrayList<Integer>();
		RoomData.roomRequest = 1;
		// 清除自己和对手头像
		this.gameActivity.mGameManager.seatManager.userSet(0, null);
		this.gameActivity.mGameManager.seatManager.userSet(1, null);
		RoomInfo.getInstance().clearMyCards();
		RoomInfo.getInstance().clearMyCardsSendOut();
		RoomInfo.getInstance().clearOtherCardsSendOut();
		gameActivity.show_change_dest_loading(gameActivity
				.getString(R.string.roomchange));

		// Fires after 5000 ms; if the list is still non-empty it sets the proxy's backpress flag,
		// removes the loading view, opens HallActivity and shows a network-error toast. If the
		// chain finished first it does nothing.
		new Msg(4008, null) {
			@Override
			public void onMsg(int what, Object obj) {
				if (timeout.size() >= 1) {
					LanveriaApp.getApplication().getSocketProxy().backpress = true;
					TableManager.this.gameActivity
							.remove_change_dest_loading();
					TableManager.this.gameActivity
							.startActivity(new Intent(
									TableManager.this.gameActivity,
									HallActivity.class));
					// 桌子请求超过5秒，显示提示信息
					UtilTool.showToast(TableManager.this.gameActivity
							.getString(R.string.net_error));
				}
			}
		}.post(C_DESK_TIMEOUT);
		// Marks the change as pending; only the final callback clears it.
		timeout.add(0);

		gameActivity.getRoomSender().SendLogOut(new SocketProxy.ISocketProxy() {

			@Override
			public boolean excuteBeforeRecieve() {
				// Each step reads and resets backpress and returns it to the proxy, so a timeout
				// raised by the delayed message is reported once, to whichever step runs next.
				boolean communicateTimeOut = LanveriaApp.getApplication()
						.getSocketProxy().backpress;
				LanveriaApp.getApplication().getSocketProxy().backpress = false;
				return communicateTimeOut;
			}

			@Override
			public void excuteAfterRecieve() {
				int level = 0;
				// Maps the base chip to the level passed to joinGame: 20 gives 11, 50 gives 12, up
				// to 1000 giving 16; any other chip leaves 0.
				switch (RoomData.baseChip) {
				case 20:
					level = 11;
					break;
				case 50:
					level = 12;
					break;
				case 100:
					level = 13;
					break;
				case 200:
					level = 14;
					break;
				case 500:
					level = 15;
					break;
				case 1000:
					level = 16;
					break;
				}
				LanveriaApp.getApplication().getHallCmdSender()
						.joinGame(level, PhpInfo.getInstance().money, 0, new SocketProxy.ISocketProxy() {

							@Override
							public boolean excuteBeforeRecieve() {
								boolean communicateTimeOut = LanveriaApp
										.getApplication().getSocketProxy().backpress;
								LanveriaApp.getApplication().getSocketProxy().backpress = false;
								return communicateTimeOut;
							}

							@Override
							public void excuteAfterRecieve() {
								// Without user info no login is sent, the loading view stays, and
								// the still-pending timeout later returns to the hall.
								if (PhpInfo.getInstance().getUserInfo() != null) {
									String userInfostr = PhpInfo.getInstance()
											.getUserInfo().toString();
									TableManager.this.gameActivity
											.getRoomSender().clearFlag();
									TableManager.this.gameActivity
											.getRoomSender()
											.SendLoginRandom(
													RoomData.roomId,
													PhpInfo.getInstance().mid,
													PhpInfo.getInstance().mtkey,
													userInfostr,
													new SocketProxy.ISocketProxy() {

														@Override
														public boolean excuteBeforeRecieve() {
															boolean communicateTimeOut = LanveriaApp
																	.getApplication()
																	.getSocketProxy().backpress;
															LanveriaApp.getApplication()
																	.getSocketProxy().backpress = false;
															return communicateTimeOut;
														}

														@Override
														public void excuteAfterRecieve() {
															TableManager.this.gameActivity
																	.remove_change_dest_loading();
															// Success path: roomRequest goes back to 0 and
															// emptying the list disarms the pending timeout.
															RoomData.roomRequest = 0;

															timeout.clear();
														}
													});
								}
							}
						});
			}
		});
	}
}
