// Stand-in for the Lua engine's host Activity: a plain Activity whose GL view is a plain View that hands its key events on to
// the Activity, as the engine's GL view does, and whose Lua thread is the main looper.
package com.lanveria.engine.made;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

public class AppActivity extends Activity {
	private static AppActivity sInstance;
	private final Handler mLuaHandler = new Handler(Looper.getMainLooper());
	private View mGLView;

	public static AppActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		mGLView = new View(this) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return AppActivity.this.onKeyDown(keyCode, event);
			}
		};
		mGLView.setBackgroundColor(Color.rgb(0, 64, 32));
		mGLView.setFocusable(true);
		setContentView(mGLView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sInstance == this) {
			sInstance = null;
		}
	}

	public View getGLView() {
		return mGLView;
	}

	/** Runs r on the Lua thread: at once when already there, else queued. */
	public void runOnLuaThread(Runnable r) {
		if (Looper.myLooper() == mLuaHandler.getLooper()) {
			r.run();
		} else {
			mLuaHandler.post(r);
		}
	}

	/** Queues r on the Lua thread, to run after the current step. */
	public void runOnLuaThreadPost(Runnable r) {
		mLuaHandler.post(r);
	}
}
