/*
 * Shows a short task-complete banner at the top of the game activity's window and dismisses it
 * about three seconds later. The banner text is copied from the activity's taskComp once, when the
 * popup is built, so later changes to taskComp do not reach an existing instance. Any key press,
 * or a touch outside the banner's measured area, closes it early.
 */
package com.lanveria.lordland.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.sina.R;

import java.util.Timer;
import java.util.TimerTask;

public class TaskCompletePopup {
	private PopupWindow p;
	private View view;

	private GameBaseActivity gameActivity;
	private TextView task_up;
	
	private Timer timer;

	public TaskCompletePopup(GameBaseActivity c) {
		this.gameActivity = c;
		createPopupWindow();
	}

	private void createPopupWindow() {
		// These are the bounds for the outside-touch test; they are declared final so the touch
		// listener can capture them.
		final int width = (int) LanveriaApp.getApplication().getResources().getDimension(R.dimen.layx565);
		final int height = (int) LanveriaApp.getApplication().getResources().getDimension(R.dimen.layy72);
		
		LayoutInflater inflate = (LayoutInflater) LanveriaApp.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflate.inflate(R.layout.taskcomplete, null);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any key event closes the popup, and returning false leaves the event unconsumed.
				close();
				return false;
			}
		});
		
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x=event.getX(); 
				float y=event.getY(); 
				// 点击弹出框外部时关闭
				if(x<0||x>width||y<0||y>height){
					if(p!=null&&p.isShowing()){
						close();
					}
				}
				// Every touch is consumed, whether it lands inside or outside.
				return true;
			}
		});
		task_up = (TextView) view.findViewById(R.id.taskcomplete);
		if (gameActivity.taskComp!= null) {
			task_up.setText(gameActivity.taskComp);
		}

		p = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.setFocusable(true);
		p.setAnimationStyle(R.style.roomtaskcomani);
		p.update();

	}

	public void show() {
		// Activity 已结束时不显示
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}

		if (p != null) {
			p.showAtLocation(
					gameActivity.getWindow().getDecorView(),
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			
			// 3秒后自动关闭
			final Timer t = new Timer();
			// The java.util.Timer runs its task on a background thread. The task cancels its own
			// timer so that thread ends, then dismisses the popup by posting a Msg with code 1031
			// instead of touching the popup from the timer thread.
			timer = t;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					t.cancel();
					new Msg(1031, null) {
						
						@Override
						public void onMsg(int what, Object obj) {
							TaskCompletePopup.this.dismiss();
						}
					}.post();
				}
			}, 3000);
		}

	}
	
	
	/**
	 * close does nothing once the activity is finishing, while dismiss always dismisses when a
	 * popup exists.
	 */
	public void close() {
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		if(p!=null){
			p.dismiss();
		}
	}
	
	public void dismiss(){
		if(p!=null)
			p.dismiss();
	}

}
