/*
 * Draws a bitmap button from the shared bitmap pool and turns touches inside its box into listener
 * calls. Its state lives in four flags: onClick sets and clears isPressed, callers set checked,
 * enabled and clickable, and drawSelf reads them each frame to pick a normal, checked, grayed or
 * lightened image. The checked, enabled and clickable setters only take effect while the button is
 * visible, and initButtonState is the only method here that makes it visible again.
 */
package com.lanveria.lordland.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.ui.interfaces.IEventListener;

public class UIButton2 implements IDrawable, IClickable {
	// 按钮点击监听器
	private IEventListener listener;

	/**
	 * 是否被选中
	 */
	private boolean isChecked = false;

	/**
	 * 是否可用
	 */
	public boolean isEnable = true;

	/**
	 * 是否显示
	 */
	private boolean isVisible = true;

	/**
	 * 是否被点中（下）
	 */
	private boolean isPressed = false;

	/**
	 * 是否会触发点击事件
	 */
	public boolean isClickable = true;

	protected int imageNomal = 0;
	private int imageChecked = 0;
	public int x;
	public int y;
	public int width;
	public int height;

	public UIButton2(int imgNomal, int imgChecked, int x, int y, int width,
			int height) {
		// Runs before the fields are assigned, so every new button starts visible, enabled,
		// unchecked and not pressed.
		initButtonState();
		this.imageNomal = imgNomal;
		this.imageChecked = imgChecked;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void hiddenButton() {
		this.isVisible = false;
	}

	public void setClickable(boolean flag) {
		if (isVisible) {
			this.isClickable = flag;
		}
	}

	public void setEnable(boolean flag) {
		if (isVisible) {
			this.isEnable = flag;
		}
	}

	public void setChecked(boolean flag) {
		if (isVisible) {
			this.isChecked = flag;
		}
	}

	public void initButtonState() {
		isVisible = true;
		isEnable = true;
		isChecked = false;
		isPressed = false;
	}

	public void setOnCLickListener(IEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onClick(MotionEvent e, int _x, int _y) {
		// Strict bounds: a touch exactly on an edge, such as _x == x, counts as outside and clears
		// isPressed.
		if ((_x > x) && (_y > y) && (_x < (x + width)) && (_y < (y + height))) {
			// 可见
			if (isVisible) {
				if (!isEnable) {
					return true;
				}
				if (!isClickable) {
					return true;
				}
				// The listener is called on the down and again on the matching up, so it must read
				// e.getAction() to tell them apart; other actions inside the box return false.
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下
					isPressed = true;
					if (listener != null) {
						listener.onCLick(e);
					}
					return true;
				} else if (isPressed && e.getAction() == MotionEvent.ACTION_UP) {
					// 松开
					isPressed = false;
					if (listener != null) {
						listener.onCLick(e);
					}
					return true;
				}
			}
		} else {
			isPressed = false;
		}
		return false;
	}

	public void drawSelf(Canvas canvas) {
		if (isVisible) {
			// Checked wins over disabled and pressed, but only when a checked image id was given;
			// otherwise the other states are tried in this order.
			if (isChecked && imageChecked != 0) {
				drawImg(imageChecked, canvas, null);
			} else if (!isEnable) {
				// 不可用时显示灰色
				Paint p = CVPool.getPaint();
				p.setColorFilter(CVPool.getGrayColorFilter());
				drawImg(imageNomal, canvas, p);
			} else if (isPressed) {
				// 按下
				Paint p = CVPool.getPaint();
				p.setColorFilter(CVPool.getLightColorFilter());
				drawImg(imageNomal, canvas, p);
			} else {
				drawImg(imageNomal, canvas, null);
			}
		}
	}

	private void drawImg(int drawable, Canvas canvas, Paint p) {
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		// The pool is asked for a bitmap already sized to width by height, which is then drawn
		// unscaled with its top left at x, y.
		Bitmap img = bpool.getBitmap(drawable, width, height);
		if (img != null) {
			canvas.drawBitmap(img, x, y, p);
		}
	}

}
