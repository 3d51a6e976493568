/*
 * Draws a button from one bitmap or a stack of layered bitmaps stretched into a fixed rectangle,
 * and reports taps to a listener. Clickable, enabled and visible states are bits in one int
 * guarded by a per-instance lock. Touch tracking is shared by all instances through two static
 * fields: onClick records which button took the down and which one the finger is over, and
 * drawSelf lightens a button only while both point to it. The gray and light color filters are
 * created on first use and shared.
 */
package com.lanveria.lordland.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.ui.interfaces.IEventListener;

public class UIButton3 implements IDrawable, IClickable {
	private static ColorMatrixColorFilter cmcf_gray = null;
	private static ColorMatrix cm_gray = null;
	private static ColorMatrixColorFilter cmcf_light = null;
	private static ColorMatrix cm_light = null;

	// 被按住的按钮
	private static UIButton3 pressedButton = null;
	// 接触的按钮
	private static UIButton3 touchButton = null;

	/**
	 * Single bits so they can be OR-ed together; testFlag with a combined mask returns true when
	 * any of its bits is set.
	 */
	protected static final int CLICKABLE = 0x1;
	protected static final int ENABLE = 0x2;
	protected static final int VISIBLE = 0x4;

	protected Rect rect = new Rect();
	protected int img_enable = 0;
	protected int img_disable = 0;
	private int[] img_enables = null;
	private int[] img_disables = null;
	/**
	 * Zero-length array used only as the monitor object for the flag methods.
	 */
	private byte[] syncFlag = new byte[0];
	private int flag = CLICKABLE;
	/**
	 * 0 means the single ids img_enable and img_disable are drawn; 1 means every id in the arrays
	 * is drawn over the previous one, in array order.
	 */
	private int drawType = 0;
	private IEventListener listener;

	public UIButton3(int imgEnable, int imgDisable, int x, int y, int width,
			int height) {
		clearFlag();
		addFlag(CLICKABLE | ENABLE | VISIBLE);

		img_enable = imgEnable;
		img_disable = imgDisable;
		rect.set(x, y, x + width, y + height);

		drawType = 0;
	}

	public UIButton3(int[] imgEnable, int[] imgDisable, int x, int y,
			int width, int height) {
		clearFlag();
		addFlag(CLICKABLE | ENABLE | VISIBLE);

		img_enables = imgEnable;
		img_disables = imgDisable;
		rect.set(x, y, x + width, y + height);

		drawType = 1;
	}

	protected void addFlag(int flag) {
		synchronized (syncFlag) {
			this.flag |= flag;
		}
	}

	protected void removeFlag(int flag) {
		synchronized (syncFlag) {
			this.flag &= ~flag;
		}
	}

	protected boolean testFlag(int flag) {
		boolean rst = false;
		synchronized (syncFlag) {
			rst = (this.flag & flag) > 0;
		}
		return rst;
	}

	protected void clearFlag() {
		synchronized (syncFlag) {
			flag = 0;
		}
	}

	public static ColorMatrixColorFilter getGrayColorFilter() {
		if (cmcf_gray == null) {
			cm_gray = new ColorMatrix();
			// Saturation 0 removes all color, giving the grayscale look used for disabled and
			// unclickable buttons.
			cm_gray.setSaturation(0.0F);
			cmcf_gray = new ColorMatrixColorFilter(cm_gray);
		}
		return cmcf_gray;
	}

	public static ColorMatrixColorFilter getLightColorFilter() {
		if (cmcf_light == null) {
			cm_light = new ColorMatrix(new float[] { 1, 0, 0, 0, 0, 0, 0.5f, 0,
					0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 0.5f, 0 });
			cmcf_light = new ColorMatrixColorFilter(cm_light);
		}
		return cmcf_light;
	}

	@Override
	public void drawSelf(Canvas canvas) {
		if (testFlag(VISIBLE)) {
			BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
			int resID = 0;

			// 绘制正常图片
			Bitmap img = null;
			if (drawType == 0) {
				resID = img_enable;
				img = bpool.getBitmap(resID, 0, 0);
			}

			// A single-image button whose bitmap the pool does not return draws nothing at all,
			// not even the gray fallback.
			if (img == null && drawType == 0)
				return;

			if (testFlag(ENABLE)) {
				// Lightened only while this button took the down and the finger has not moved off
				// it; a move outside clears touchButton, so the button falls back to its normal
				// image.
				if (this == pressedButton) {
					if (this == touchButton) {
						// 绘制选中图片
						if (drawType == 0) {
							Paint pSelectedPaint = CVPool.getPaint();
							pSelectedPaint
									.setColorFilter(UIButton3.getLightColorFilter());
							canvas.drawBitmap(img, null, rect, pSelectedPaint);
						} else {
							for (int resIds : img_enables) {
								Bitmap imgSelected = bpool.getBitmap(resIds, 0, 0);
								if (imgSelected != null) {
									Paint pSelectedPaint = CVPool.getPaint();
									pSelectedPaint
											.setColorFilter(UIButton3.getLightColorFilter());
									canvas.drawBitmap(imgSelected, null, rect,
											pSelectedPaint);
								}
							}
						}
					} else {
						// 绘制正常图片
						if (drawType == 0) {
							canvas.drawBitmap(img, null, rect, null);
						} else {
							for (int resIds : img_enables) {
								Bitmap imgbitmap = bpool.getBitmap(resIds, 0, 0);
								if (imgbitmap != null) {
									canvas.drawBitmap(imgbitmap, null, rect,
											null);
								}
							}
						}
					}
				} else {
					// 绘制正常图片
					if (drawType == 0)
						canvas.drawBitmap(img, null, rect, null);
					else {
						for (int resIds : img_enables) {
							Bitmap imgbitmap = bpool.getBitmap(resIds, 0, 0);
							if (imgbitmap != null) {
								canvas.drawBitmap(imgbitmap, null, rect, null);
							}
						}
					}
				}
			} else {
				// 绘制禁用图片
				if (drawType == 0) {
					Bitmap imgDisabled = null;
					resID = img_disable;
					// Only positive ids are looked up; with no usable disabled image, the normal
					// one is drawn through the gray filter.
					if (resID > 0)
						imgDisabled = bpool.getBitmap(resID, 0, 0);

					if (imgDisabled == null) {
						Paint pGrayPaint = CVPool.getPaint();
						pGrayPaint
								.setColorFilter(UIButton3.getGrayColorFilter());
						canvas.drawBitmap(img, null, rect, pGrayPaint);
					} else {
						canvas.drawBitmap(imgDisabled, null, rect, null);
					}
				} else if (1 == drawType) {
					if (img_disables != null) {
						for (int resIds : img_disables) {
							Bitmap imgDq = bpool.getBitmap(resIds, 0, 0);
							if (imgDq != null) {
								canvas.drawBitmap(imgDq, null, rect, null);
							}
						}
					} else {
						Paint pGrayPaint = CVPool.getPaint();
						pGrayPaint
								.setColorFilter(UIButton3.getGrayColorFilter());
						for (int resIds : img_enables) {
							Bitmap imgbitmap = bpool.getBitmap(resIds, 0, 0);
							if (imgbitmap != null) {
								canvas.drawBitmap(imgbitmap, null, rect,
										pGrayPaint);
							}
						}
					}
				}
			}

			// img stays null for layered buttons, so this gray overlay on top of the normal
			// drawing only appears for single-image buttons.
			if (!testFlag(CLICKABLE) && img != null && rect != null) {
				Paint pGrayPaint = CVPool.getPaint();
				pGrayPaint.setColorFilter(UIButton3.getGrayColorFilter());
				canvas.drawBitmap(img, null, rect, pGrayPaint);
			}
		}
	}

	public void setOnCLickListener(IEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onClick(MotionEvent e, int x, int y) {
		if (rect.contains(x, y)) {
			// 不可点击或不可用时吞掉事件
			if (!testFlag(CLICKABLE) || !testFlag(ENABLE))
				return true;

			if (!testFlag(VISIBLE))
				return false;

			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				Log.i(this, "in down");
				pressedButton = this;
				touchButton = this;
				// Both fields were just set to this, so the listener fires on every accepted down.
				if (pressedButton == touchButton) {
					if (touchButton != null && listener != null) {
						listener.onCLick(e);
					}
				}
				return true;
			} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
				Log.i(this, "in move");
				touchButton = this;
			}

			if (e.getAction() == MotionEvent.ACTION_UP) {
				Log.i(this, "in up");
				// Fires on the up only when the finger is still over the button that took the
				// down; an up with no recorded down leaves both fields null, which compare equal,
				// so the null check stops that case.
				if (pressedButton == touchButton) {
					if (touchButton != null && listener != null) {
						listener.onCLick(e);
					}
				}
				pressedButton = null;
				touchButton = null;
				return true;
			}
		} else {
			// Only the pressed button reacts to touches outside its rectangle: a move out marks
			// the finger as off it, and an up ends the press without calling the listener.
			if (this == pressedButton) {
				if (e.getAction() == MotionEvent.ACTION_MOVE) {
					Log.i(this, "out move");
					touchButton = null;
				}

				if (e.getAction() == MotionEvent.ACTION_UP) {
					Log.i(this, "out up");
					pressedButton = null;
					touchButton = null;
				}
			}
		}
		return false;
	}

	private void setBoolean(boolean enable, int flag) {
		if (enable)
			addFlag(flag);
		else
			removeFlag(flag);
	}

	public void setEnable(boolean enable) {
		setBoolean(enable, ENABLE);
	}

	public void setClickable(boolean clickable) {
		setBoolean(clickable, CLICKABLE);
	}

	public void setVisible(boolean visible) {
		setBoolean(visible, VISIBLE);
	}

	/**
	 * Changes only the single-image ids; drawType is left as is, so a layered button keeps drawing
	 * its arrays.
	 */
	public void setImage(int imgEnable, int imgDisable) {
		img_enable = imgEnable;
		img_disable = imgDisable;
	}
}
