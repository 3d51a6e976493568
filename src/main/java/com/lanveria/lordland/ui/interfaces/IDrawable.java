package com.lanveria.lordland.ui.interfaces;

import android.graphics.Canvas;

/**
 * Implementers render themselves onto whatever canvas the caller passes in.
 */
public interface IDrawable {
	/**
	 * 绘制自身，实现类获得Canvas的画布对象即可绘制
	 * @param canvas 画布
	 */
	public void drawSelf(Canvas canvas);
}
