/*
 * Declares one callback that receives a raw touch MotionEvent.
 */
package com.lanveria.lordland.ui.interfaces;

import android.view.MotionEvent;

public interface IEventListener {
	public void onCLick(MotionEvent event);
}
