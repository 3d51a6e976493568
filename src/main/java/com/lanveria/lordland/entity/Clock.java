/*
 * Draws a seat's turn clock: a clock bitmap with the seconds left as two digits on top. The count
 * lives in the static timeLeft, shared by all clocks, and is set from outside. It is lowered as a
 * side effect of drawSelf, by one per call once a second has passed since this instance's last
 * tick. In rooms flagged room_zd the device vibrates at 8 and 5 seconds left when the player's
 * state is 6 and sound is allowed.
 */
package com.lanveria.lordland.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.interfaces.IDrawable;

public class Clock implements IDrawable {
	public static int timeLeft = 20;

	/**
	 * Starts at construction, so the first tick comes at least one second after the clock is
	 * created.
	 */
	long lastTickTime = System.currentTimeMillis();

	public static int callLordTime, outCardTime;
	protected int clockTexture;
	protected int leftOffsetX, positionX, positionY, rightOffsetX;
	protected float digtY;
	protected int[] texture;
	private Vibrator vibrator;

	public Clock(int seatId) {
		this.setSeatId(seatId);

		this.vibrator = (Vibrator) LanveriaApp.getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);

		init();
	}

	private void init() {
		texture = new int[1];
		texture[0] = R.drawable.clock_1;
		// The digit position is derived once here from the seat position; a later setSeatId moves
		// the bitmap but not the digits.
		leftOffsetX = positionX + RoomPositionConstant.clockDigitOffsetX[0];
		digtY = positionY + RoomPositionConstant.clockDigitOffsetY;
	}

	@Override
	public void drawSelf(Canvas canvas) {

		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		Bitmap clockBmp = bpool.getBitmap(texture[0], RoomPositionConstant.clockwindth,
				RoomPositionConstant.clockheitht);
		// The countdown only advances while the clock is drawn.
		setTimeLeft();

		if (clockBmp != null) {
			canvas.drawBitmap(clockBmp, positionX, positionY, null);
		}

		Paint paint = CVPool.getPaint();
		paint.setColor(Color.BLACK);
		paint.setFakeBoldText(true);
		paint.setTextSize(RoomPositionConstant.seatClockSize);
		// Values below 10 are zero-padded, e.g. 7 is drawn as "07".
		if (timeLeft >= 10) {
			canvas.drawText(timeLeft + "", leftOffsetX, digtY, paint);// 绘制时钟
		} else {
			canvas.drawText("0" + timeLeft, leftOffsetX, digtY, paint);
		}
	}

	public void setSeatId(int seatId) {
		positionX = RoomPositionConstant.getClockPositionX(seatId);
		positionY = RoomPositionConstant.getClockPositionY(seatId);
	}

	public void setTimeLeft() {// 设置剩余时间
		long time = System.currentTimeMillis();
		// A negative value is clamped to 0, and the clock stays at zero.
		if (timeLeft <= 0) {
			timeLeft = 0;
		} else {
			// One decrement per call whatever the gap, so a three-second pause between draws
			// lowers the count by only 1.
			if (time - lastTickTime >= 1000) {// 大于1s切换
				timeLeft--;
				lastTickTime = time;

				if (RoomData.room_zd) {
					if (UserSelf.getInstance().state == 6) {
						if (SoundManager.canPlay) {
							if (timeLeft == 8) {
								vibrator.vibrate(800);
							}
							if (timeLeft == 5) {
								vibrator.vibrate(1000);
							}
						}
					}

				}
			}
		}
	}
}
