/*
 * Wraps a canvas surface view and its renderer, and installs the view as the activity's content at
 * construction. Drawing is gated by binit: until init() sets it, drawFrame only sets the draw
 * filter and draws nothing. deInit() clears the view's events, stops drawing, clears the flag and
 * empties the application's bitmap pool. While the flag is set, each frame goes to the activity's
 * game manager, with a rate/sleep overlay in debug builds.
 */
package com.lanveria.lordland.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.common.CanvasSurfaceView;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;

public class GameView {

	private GameBaseActivity mContext;
	private CanvasSurfaceView mView;
	private RoomRenderer mRender;
	/**
	 * Read by the renderer on every frame; set by init(), cleared by deInit(), false after
	 * construction.
	 */
	private boolean binit;

	public GameView(GameBaseActivity context) {
		mContext = context;
		mView = new CanvasSurfaceView(context);
		mRender = new RoomRenderer();
		mView.setRenderer(mRender);
		context.setContentView(mView);
		binit = false;
	}

	public CanvasSurfaceView getMview() {
		return mView;
	}

	public void init() {
		binit = true;
	}

	public void deInit() {
		mView.clearEvent();
		mView.stopDrawing();
		binit = false;
		// 清空图片池
		LanveriaApp.getApplication().deInitBmpPool();
	}

	public class RoomRenderer implements CanvasSurfaceView.Renderer {

		@Override
		public void sizeChanged(int width, int height) {

		}

		private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);// 消除锯齿

		@Override
		public void drawFrame(Canvas canvas, int sum, int rate, long sleep) {
			// The filter is set before the binit check, so it applies even to frames that draw
			// nothing.
			canvas.setDrawFilter(drawFilter);
			if (binit) {
				try {
					mContext.mGameManager.drawSelf(canvas, sleep);
					if (LanveriaApp.getApplication().isDebug()) {
						Paint paint = CVPool.getPaint();
						paint.setColor(Color.RED);
						paint.setTextSize(20);
						// Debug overlay pads both numbers to two digits, e.g. rate 5 and sleep 16
						// show as "05/16".
						canvas.drawText(
								String.format("%02d/%02d", rate, sleep),
								1, 20,
								paint);
					}
					// A successful frame returns here; an exception from the game manager is only
					// logged, and the next frame tries again.
					return;
				} catch (Exception e) {
					Log.e(GameView.class, "绘制线程异常");
					Log.e(this, e);
				}
			}
		}

	}

}
