/*
 * Draws a rocket launch in two timed phases on each exec call, taking frames from the shared
 * animation bitmap pool. The time summed in statetime picks one frame index for both the upper
 * part and the body, each centred on the screen. Once that index reaches 5, a second clock in
 * statetime1 drives a cloud sequence while the body rises 20 pixels per cloud frame. When the
 * cloud shows its tenth frame, both indexes are reset and delete is set.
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
 * 火箭动画
 * 
 */
public class RocketAnimation extends Animation {

	// 火箭底部动画数组
	private final int[] textures_rocket = new int[] { R.drawable.animte_rocket01, R.drawable.animte_rocket02, 
			R.drawable.animte_rocket03,
			R.drawable.animte_rocket04,
			R.drawable.animte_rocket05,
			R.drawable.animte_rocket05
	};

	// 火箭中上部动画数组
	private final int[] textures_rocket_round = new int[] { R.drawable.animte_rocket_round01, R.drawable.animte_rocket_round02, 
			R.drawable.animte_rocket_round03,
			R.drawable.animte_rocket_round04,
			R.drawable.animte_rocket_round05,
			R.drawable.animte_rocket_round06,
	};

	// 火箭动画的最后云火动画
	private final int[] textures_rocket_cloud = new int[] { R.drawable.animte_rocket_cloud01, R.drawable.animte_rocket_cloud02, 
			R.drawable.animte_rocket_cloud03,
			R.drawable.animte_rocket_cloud04,
			R.drawable.animte_rocket_cloud05,			
			R.drawable.animte_rocket_cloud06,
			R.drawable.animte_rocket_cloud07,
			R.drawable.animte_rocket_cloud08,
			R.drawable.animte_rocket_cloud09,
			R.drawable.animte_rocket_cloud10
	};

	// 火箭中上部图标宽高
	private final int rocket_round_bmpWindth = RoomPositionConstant.rocket_round_bmpWindth;
	private final int rocket_round_bmpHeight = RoomPositionConstant.rocket_round_bmpHeight;

	// 火箭底部图标宽高
	private final int rocket_bmpWindth = RoomPositionConstant.getMutiScreen(R.dimen.layx56);
	private final int rocket_bmpHeight = RoomPositionConstant.getMutiScreen(R.dimen.layy230);

	// 火箭云火图标宽高
	private final int rocket_cloud_bmpWindth = RoomPositionConstant.getMutiScreen(R.dimen.layx290);
	private final int rocket_cloud_bmpHeight = RoomPositionConstant.getMutiScreen(R.dimen.layy244);

	// 火箭中上部显示原点坐标
	private final int x1 = RoomPositionConstant.screenWidth / 2 - rocket_round_bmpWindth / 2;
	private final int y1 = RoomPositionConstant.screenHeight / 2 - rocket_round_bmpHeight / 2;

	// 火箭底部显示原点坐标
	private final int x2 = RoomPositionConstant.screenWidth / 2 - rocket_bmpWindth / 2;
	private final int y2 = RoomPositionConstant.screenHeight / 2 - rocket_bmpHeight / 2;

	// 火箭云火显示原点坐标
	private final int x4 = RoomPositionConstant.screenWidth / 2 - rocket_cloud_bmpWindth / 2;
	private final int y4 = RoomPositionConstant.screenHeight / 2 - rocket_cloud_bmpHeight / 2;

	private int index;
	private int index2; // 由于火箭动画有多组动画，相互交替，所以这里声明两个变量，相互解耦

	/**
	 * The rect fields are declared further down, but their initializers still run before this
	 * body, so set() fills objects that already exist.
	 */
	public RocketAnimation() {
		rect1.set(x1, y1, x1 + rocket_round_bmpWindth, y1 + rocket_round_bmpHeight);
		rect2.set(x2, y2, x2 + rocket_bmpWindth, y2 + rocket_bmpHeight);
		rect4.set(x4, y4, x4 + rocket_cloud_bmpWindth, y4 + rocket_cloud_bmpHeight);
	}

	float statetime = 0f;
	float statetime1 = 0f;
	private Rect rect1 = new Rect();
	private Rect rect2 = new Rect();
	private Rect rect3 = new Rect();
	private Rect rect4 = new Rect();

	@Override
	public void exec(Canvas canvas, long sleep) {
		super.exec(canvas, sleep);
		BitmapPool bpool = LanveriaApp.getApplication().getAnimationBmpPool();
		statetime += this.sleep;// 统计总时间

		// Both first-phase arrays share this one index, so frame n of the upper part is always
		// drawn with frame n of the body.
		index = getCurrentBitmap(statetime, textures_rocket_round);
		if (index < 5) {
			Bitmap rocket_round_bmp = bpool.getBitmap(textures_rocket_round[index], 0, 0);
			Bitmap rocket_bmp = bpool.getBitmap(textures_rocket[index], 0, 0);
			if (rocket_round_bmp != null && rocket_bmp != null) {
				canvas.drawBitmap(rocket_round_bmp, null, rect1, null);
				canvas.drawBitmap(rocket_bmp, null, rect2, null);
			}
		} // 结束动画，火箭飞出屏幕
		else {
			// statetime1 only grows in this branch, so the cloud sequence counts from its own zero
			// once the first phase ends.
			statetime1 += this.sleep;
			index2 = getCurrentBitmap(statetime1, textures_rocket_cloud);

			// During the rise, the last entry of textures_rocket is drawn as a still image.
			Bitmap rocket_bmp = bpool.getBitmap(textures_rocket[5], 0, 0);
			Bitmap rocket_cloud_bmp = bpool.getBitmap(textures_rocket_cloud[index2], 0, 0);
			if (rocket_bmp != null && rocket_cloud_bmp != null) {
				// The body's bottom edge starts at the screen's vertical centre and moves up 20
				// pixels per cloud frame; with index2 = 3 the rect spans from screenHeight/2 -
				// rocket_bmpHeight - 60 to screenHeight/2 - 60, while the cloud stays fixed in
				// rect4.
				rect3.set(x2, RoomPositionConstant.screenHeight / 2 - rocket_bmpHeight - index2 * 20, x2 + rocket_bmpWindth, RoomPositionConstant.screenHeight / 2
						- index2 * 20);
				canvas.drawBitmap(rocket_bmp, null, rect3, null);
				canvas.drawBitmap(rocket_cloud_bmp, null, rect4, null);
			}
		}

		// 动画结束，置删除标志
		if (index2 == 9) {
			index = 0;
			index2 = 0;
			delete = true;
		}
	}
}
