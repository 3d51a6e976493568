/*
 * Holds a texture id with a position and size, and draws it each frame as a bitmap from the shared
 * pool, sized to windth by height and placed with its top left at positionX, positionY.
 */
package com.lanveria.lordland.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.ui.interfaces.IDrawable;

public class UIView implements IDrawable {
	protected int texture;
	protected int positionX;
	protected int positionY;
	protected int height;
	protected int windth;

	public UIView(int texture, int positionX, int positionY, int windth, int height) {
		this.texture = texture;
		this.positionX = positionX;
		this.positionY = positionY;
		this.height = height;
		this.windth = windth;
	}

	/**
	 * @return 返回 texture
	 */
	public int getTexture() {
		return texture;
	}

	/**
	 * @param texture
	 *            要设置的 texture
	 */
	public void setTexture(int texture) {
		// Takes effect on the next drawSelf, because the bitmap is looked up on every draw rather
		// than kept.
		this.texture = texture;
	}

	/**
	 * @return 返回 positionX
	 */
	public int getPositionX() {
		return positionX;
	}

	/**
	 * @param positionX
	 *            要设置的 positionX
	 */
	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	/**
	 * @return 返回 positionY
	 */
	public int getPositionY() {
		return positionY;
	}

	/**
	 * @param positionY
	 *            要设置的 positionY
	 */
	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	public void setBasechip(int basechip) {

	}

	public void setMultiple(int multiple) {
	}

	@Override
	public void drawSelf(Canvas canvas) {
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();

		// The size goes to the pool instead of scaling at draw time; if the pool returns null,
		// nothing is drawn.
		Bitmap view = bpool.getBitmap(texture, windth, height);
		if (view != null) {
			canvas.drawBitmap(view, positionX, positionY, null);
		}
	}

}
