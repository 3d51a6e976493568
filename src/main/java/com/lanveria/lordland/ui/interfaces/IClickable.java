package com.lanveria.lordland.ui.interfaces;

import android.view.MotionEvent;

/**
 * Touch target; the point arrives as x and y beside the raw event.
 */
public interface IClickable {
	/**
	 * 是否允许点击，如果允许，则响应点击事件
	 * @param event 触摸事件
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	public boolean onClick(MotionEvent event, int x, int y);
}
