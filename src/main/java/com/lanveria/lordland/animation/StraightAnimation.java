/*
 * Plays the straight effect by drawing two frame sequences, a 10-frame figure and a 15-frame star
 * burst, centred on the screen from the shared bitmap pool. Each sequence is timed by its own
 * summed clock. When either sequence reaches its last frame, both last frames are drawn again
 * together with a text bitmap that is centred by its own size. Once the star index reaches 14,
 * both indexes are reset and delete is set.
 */
package com.lanveria.lordland.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.sina.R;

/**
 * 顺子动画
 * 
 */
public class StraightAnimation extends Animation {
	// 顺子动画
	private final int[] textures_straight = new int[] { R.drawable.animate_straight_zuzi0, R.drawable.animate_straight_zuzi1,
			R.drawable.animate_straight_zuzi2, R.drawable.animate_straight_zuzi3, R.drawable.animate_straight_zuzi4,
			R.drawable.animate_straight_zuzi5, R.drawable.animate_straight_zuzi6, R.drawable.animate_straight_zuzi7,
			R.drawable.animate_straight_zuzi8, R.drawable.animate_straight_zuzi9 };
	// 星星动画
	private final int[] textures_straight_star = new int[] { R.drawable.animate_straight_stars1, R.drawable.animate_straight_stars2,
			R.drawable.animate_straight_stars3, R.drawable.animate_straight_stars4, R.drawable.animate_straight_stars5,
			R.drawable.animate_straight_stars6, R.drawable.animate_straight_stars7, R.drawable.animate_straight_stars8,
			R.drawable.animate_straight_stars9, R.drawable.animate_straight_stars10, R.drawable.animate_straight_stars11,
			R.drawable.animate_straight_stars12, R.drawable.animate_straight_stars13, R.drawable.animate_straight_stars14,
			R.drawable.animate_straight_stars15 };

	/**
	 * These sizes are read once at construction, and the constructor builds rect1 and rect2 from
	 * them.
	 */
	private int straight_bmpWindth = RoomPositionConstant.getMutiScreen(R.dimen.layx96);
	private int straight_bmpHeight = RoomPositionConstant.getMutiScreen(R.dimen.layy90);

	private int straight_star_bmpWindth = RoomPositionConstant.getMutiScreen(R.dimen.layx68);
	private int straight_star_bmpHeight = RoomPositionConstant.getMutiScreen(R.dimen.layy39);

	private final int shunzi_text = R.drawable.animate_straight_text;

	private int index;
	private int index2;
	float statetime = 0f;
	float statetime1 = 0f;
	/**
	 * x and y are scratch values: the constructor reuses them for both rects, and exec overwrites
	 * them to place the text.
	 */
	int x, y;
	Rect rect1, rect2, rect3;

	public StraightAnimation() {
		x = RoomPositionConstant.screenWidth / 2 - straight_bmpWindth / 2;
		y = RoomPositionConstant.screenHeight / 2 - straight_bmpHeight / 2;
		rect1 = new Rect(x, y, x + straight_bmpWindth, y + straight_bmpHeight);
		x = RoomPositionConstant.screenWidth / 2 - straight_star_bmpWindth / 2;
		y = RoomPositionConstant.screenHeight / 2 - straight_star_bmpHeight / 2;
		rect2 = new Rect(x, y, x + straight_star_bmpWindth, y + straight_star_bmpHeight);
		// rect3 starts empty because it is filled on each composite frame from the text bitmap's
		// own size.
		rect3 = new Rect();
	}

	@Override
	public void exec(Canvas canvas, long sleep) {
		super.exec(canvas, sleep);
		statetime += this.sleep;// 统计总时间
		index = getCurrentBitmap(statetime, textures_straight);

		BitmapPool bpool = LanveriaApp.getApplication().getAnimationBmpPool();
		// The bound keeps the lookup inside the 10-entry array.
		if (index <= 9) {
			Bitmap straight_bmp = bpool.getBitmap(textures_straight[index], 0, 0);
			if (straight_bmp != null) {
				canvas.drawBitmap(straight_bmp, null, rect1, null);
			}
		}
		// Both clocks start at zero and add the same this.sleep on every call, so statetime1
		// always equals statetime; the two sequences differ only in their frame counts.
		statetime1 += this.sleep;
		index2 = getCurrentBitmap(statetime1, textures_straight_star);
		if (index2 <= 14) {
			Bitmap straight_star_bmp = bpool.getBitmap(textures_straight_star[index2], 0, 0);
			if (straight_star_bmp != null) {
				canvas.drawBitmap(straight_star_bmp, null, rect2, null);
			}
		}

		// 最后一帧：显示顺子、星星和文字
		if (index == 9 || index2 == 14) {
			Bitmap straight_bmp = bpool.getBitmap(textures_straight[9], 0, 0);
			Bitmap straight_star_bmp = bpool.getBitmap(textures_straight_star[14], 0, 0);
			Bitmap shunzi_text_bmp = bpool.getBitmap(shunzi_text, 0, 0);
			if (straight_bmp != null && straight_star_bmp != null && shunzi_text_bmp != null) {
				canvas.drawBitmap(straight_bmp, null, rect1, null);
				canvas.drawBitmap(straight_star_bmp, null, rect2, null);
				// The text is placed from its bitmap's pixel size rather than from a dimension
				// resource; a 200 by 60 bitmap sits 100 pixels left of and 30 pixels above the
				// screen centre.
				x = RoomPositionConstant.screenWidth / 2 - shunzi_text_bmp.getWidth() / 2;
				y = RoomPositionConstant.screenHeight / 2 - shunzi_text_bmp.getHeight() / 2;
				rect3.set(x, y, x + shunzi_text_bmp.getWidth(), y + shunzi_text_bmp.getHeight());
				canvas.drawBitmap(shunzi_text_bmp, null, rect3, null);
			}
		}

		// 删除动画
		if (index2 >= 14) {
			index = 0;
			index2 = 0;
			delete = true;// 删除动画标志
		}
	}
}
