/*
 * A room button that counts down a play-time reward and lets the player claim it once it opens.
 * Construction fetches the reward interval and time already played into RoomData and sets the
 * static babyTimeState. startTimeCount runs a CountDownTimer whose mm:ss text drawSelf shows under
 * the chest; when it finishes, openChest swaps in the open image. A release click then shows a
 * wait toast (retrying a failed fetch), shows the remaining-time tip, or calls requestReward. A
 * successful claim credits the money and restarts the countdown if the player's state is in range.
 */
package com.lanveria.lordland.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;

import com.lanveria.lordland.animation.NumAnimation;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.luncher.RoomActivity;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.ui.interfaces.IEventListener;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.UtilTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Chest extends UIButton2 {

	public static final int BABYTIME_STATE_LOADING = 1;
	public static final int BABYTIME_STATE_OK = 2;
	public static final int BABYTIME_STATE_ERR = 3;

	public int steptime;
	/**
	 * Static, so it is shared by every Chest instance and updated by the latest fetch.
	 */
	public static int babyTimeState;

	/**
	 * Counts failed claim attempts; reset to 0 after any result that ends the retry chain.
	 */
	private int requestRewardTimes = 0;

	/**
	 * isGetting starts true, so no claim can start until the first fetch completes and clears it.
	 * isIniting blocks a re-fetch until a failed fetch clears it.
	 */
	private boolean isGetting = true, isIniting = true;

	private boolean isOpen = false;

	private TimeCount timeCount;

	public String countDown = null;

	private RoomActivity activity;

	public interface InitCheck {
		public void initCheck();
	}

	/**
	 * Default callback does nothing; it runs after each successful fetch and can be replaced
	 * through this public field.
	 */
	public InitCheck initcheck = new InitCheck() {

		@Override
		public void initCheck() {

		}
	};

	private Chest(int img1, int img2, int x, int y, int width, int height) {
		super(img1, img2, x, y, width, height);
	}

	public Chest(final RoomActivity mactivity) {
		this(R.drawable.table_chest_close, 0,
				RoomPositionConstant.chestPositionX, RoomPositionConstant.chestPositionY,
				RoomPositionConstant.chestWidth, RoomPositionConstant.chestHeight);
		this.activity = mactivity;
		init();

		setOnCLickListener(new IEventListener() {

			@Override
			public void onCLick(MotionEvent ev) {
				// Press only logs the event and plays the click sound; all logic runs on release.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					Flurry.onEvent("room-chest");
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					Log.i("steptime:" + RoomData.stepTimes + ",playtime:" + RoomData.playTime);
					if (babyTimeState == BABYTIME_STATE_LOADING) {

						UtilTool.showToast(R.string.pleastwait);
					} else if (babyTimeState == BABYTIME_STATE_ERR) {
						UtilTool.showToast(R.string.pleastwait);
						// A failed fetch is retried at most once per click, since isIniting stays
						// true until that fetch fails again.
						if (!isIniting) {
							isIniting = true;
							init();
						}
					} else {
						if (isOpen) {
							// isGetting blocks a second claim while one is still in flight.
							if (!isGetting) {
								isGetting = true;
								requestReward();
							}
						} else {
							showRemainTime();
						}
					}

				}
			}

		});
	}

	@Override
	public void drawSelf(Canvas canvas) {
		super.drawSelf(canvas);
		Paint paint = CVPool.getPaint();
		paint.setColor(Color.parseColor("#006996"));
		paint.setTextSize((float) (RoomPositionConstant.newtip_textSize));
		if (countDown != null && countDown.length() > 0) {
			canvas.drawText(countDown, (float) (x + width * 0.12), y + height * 5 / 4, paint);
		}
	}

	// 领取奖励
	private void requestReward() {
		ThreadTask.start(activity, null, false, new OnThreadTask() {

			PHPPost post = null;
			int[] values = null;

			@Override
			public void onThreadRun() {
				post = new PHPPost();
				// The first callback sends the active-time update and fetches the reward; the
				// second acts on the result.
				activity.getRoomSender().SendUpdateActiveTime();
				values = CmdSender_fb.getPlayingTimeMoney(post);
			}

			@Override
			public void onAfterUIRun() {
				if (values == null) {
					// A null result is retried until requestRewardTimes reaches 2: attempts fail
					// at 0→1 and 1→2, and the third failure shows the error. That makes three
					// attempts in all.
					if (requestRewardTimes < 2) {
						requestRewardTimes += 1;
						requestReward();
					} else {
						isGetting = false;
						requestRewardTimes = 0;
						UtilTool.showToast(R.string.requestchesterror);
					}
				} else {
					isGetting = false;
					// Result layout is flag, money, new interval in seconds, and total time.
					int flag = values[0];
					int money = values[1];
					int steptime = values[2];
					int alltime = values[3];
					// A claim counts only when the flag is 1 and the amount is positive; anything
					// else shows an error and reopens the chest for another try.
					if (flag == 1 && money > 0) {
						// isGetting stays cleared, so the chest can be claimed again once the
						// next countdown opens it.
						isGetting = false;
						activity.getRoomSender().sendAddChestMoney(money);
						SoundManager.play("open_chest");

						activity.mGameManager.animationManager.addAnimation(new NumAnimation(money));
						PhpInfo.getInstance().money += money;
						User user = activity.mGameManager.seatManager.getUserByClientUserId(2);
						if (user != null) {
							synchronized (user) {
								user.setMoney(PhpInfo.getInstance().money);
							}
						}
						// The new interval with play time zeroed means the next countdown runs the
						// full interval, e.g. 300 s, shown as 05:00.
						RoomData.stepTimes = steptime;
						RoomData.playTime = 0;
						requestRewardTimes = 0;

						// Stays false only if startTimeCount bails out because the state is not
						// OK. Otherwise TimeCount's constructor or closeChest sets the chest
						// clickable again.
						setClickable(false);

						cancelTimeCount();
						if (UserSelf.getInstance().state >= 2 && UserSelf.getInstance().state < 8) {
							startTimeCount();
						} else {
							closeChest();
						}
					} else {
						requestRewardTimes = 0;
						UtilTool.showToast(R.string.baby_error);
						Log.i("steptime--playingTime:" + (steptime - alltime));
						openChest();
					}
				}
			}

		});
	}

	// 显示剩余时间
	private void showRemainTime() {
		String tipMsg = LanveriaApp.getApplication().getString(R.string.chest_tip);
		UtilTool.showToast(tipMsg, Gravity.CENTER);
	}

	// 获取宝箱时间
	private void init() {
		ThreadTask.start(activity, null, false, new OnThreadTask() {

			PHPPost post = null;
			int[] values;

			@Override
			public void onThreadRun() {
				// The state is set to loading before the request, so clicks during the fetch only
				// show the wait toast.
				babyTimeState = BABYTIME_STATE_LOADING;
				post = new PHPPost();
				values = CmdSender_fb.getBabyTime(post);
			}

			@Override
			public void onAfterUIRun() {
				isGetting = false;
				if (values == null) {
					babyTimeState = BABYTIME_STATE_ERR;
					isIniting = false;
					String tipMsg = LanveriaApp.getApplication().getString(R.string.baby_error);
					UtilTool.showToast(tipMsg);
				} else {
					babyTimeState = BABYTIME_STATE_OK;
					isIniting = true;
					// Result layout is the reward interval in seconds, then the seconds already
					// played.
					RoomData.stepTimes = values[0];
					RoomData.playTime = values[1];
					android.util.Log.i("chest", "领奖时间：" + RoomData.stepTimes + ",已玩时间："
							+ RoomData.playTime);
					android.util.Log.i("chest", "chest->RoomData.repalyTime:" + RoomData.repalyTime);
					initcheck.initCheck();
					// On a reconnect, the replay time is added to play time and the countdown
					// starts at once.
					if (RoomData.repalyTime > 0) {
						android.util.Log.i("chest", "chest->重连进来");
						RoomData.playTime = values[1] + RoomData.repalyTime;
						startTimeCount();
					} else {
						android.util.Log.i("chest", "chest->正常进来");
						// The normal path starts no timer; it only opens the chest when nothing
						// remains. Example: interval 600 and played 650 give -50000 ms, which
						// opens it. An interval of 0 does nothing.
						if (values[0] != 0) {
							steptime = (values[0] - values[1]) * 1000;
							if (steptime <= 0) {// 拉取之后，同时倒计时结束
								openChest();
							}
						}
					}
				}
			}

		});
	}

	/**
	 * 设置宝箱是否可领奖
	 */
	public void changeImg_Enable(boolean enable) {
		// Swaps the button's normal-state image id between the open and closed chest.
		if (enable) {
			imageNomal = R.drawable.table_chest_open;
		} else {
			imageNomal = R.drawable.table_chest_close;
		}

	}

	// 开始计时
	public void startTimeCount() {
		if (babyTimeState != BABYTIME_STATE_OK) {
			String tipMsg = LanveriaApp.getApplication().getString(R.string.baby_error);
			UtilTool.showToast(tipMsg);
		} else {
			// The old timer is cancelled first, so at most one countdown runs per chest.
			cancelTimeCount();
			// Seconds left, converted to milliseconds: interval 600 with 450 played gives 150000
			// ms.
			int time = RoomData.stepTimes - RoomData.playTime;
			android.util.Log.i("chest", "RoomData.stepTimes" + RoomData.stepTimes
					+ ",RoomData.playTime" + RoomData.playTime);
			time = time * 1000;
			if (time > 0) {
				timeCount = new TimeCount(time, 1000);
				timeCount.start();
			} else {
				openChest();// 同时时间已走完
			}
		}
	}

	// 打开宝箱
	public void openChest() {
		// Without a successful fetch the chest is shown closed instead of open.
		if (babyTimeState != BABYTIME_STATE_OK) {
			closeChest();
		} else {
			setClickable(true);
			changeImg_Enable(true);
			isOpen = true;
		}
	}

	// 关闭宝箱
	public void closeChest() {
		setClickable(true);
		changeImg_Enable(false);
		isOpen = false;
	}

	// 关闭计时
	public void cancelTimeCount() {
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
	}

	// 倒计时
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			// Each new countdown begins with the chest closed but clickable, so a click shows the
			// remaining-time tip.
			closeChest();
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// An empty string makes drawSelf skip the text.
			countDown = "";
			openChest();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Formatting in UTC treats the millis as a duration: 125000 gives "02:05". Only
			// minutes and seconds are shown, so an hour or more wraps around.
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = new Date(millisUntilFinished);
			countDown = sdf.format(date);

		}
	}
}
