/*
 * Shows the two table tasks for the current room in a centered popup, filled from static fields on
 * RoomData. After construction, init turns the task type codes and multipliers into two lines of
 * text. show then displays the popup and starts a three-second timer, whose task posts a Msg that
 * dismisses it. Each time the popup is dismissed, the dismiss listener resets the toolbar's task
 * button and cancels any pending timer, unless the activity is finishing. The popup can be
 * dismissed by the timer, a key, an outside touch or a direct call.
 */
package com.lanveria.lordland.dialog;

import android.content.Context;
import android.content.res.Resources;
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
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 牌桌任务弹出框
 */
public class TaskPopupWindow {
	private PopupWindow p;
	private View view;

	private GameBaseActivity gameActivity;
	private TextView task_up;
	private TextView task_down;
	
	private Timer timer;

	public TaskPopupWindow(GameBaseActivity c) {
		this.gameActivity = c;
		createPopupWindow();
	}

	private void createPopupWindow() {
		// These are the bounds used by the outside-touch test below; they are final so the
		// listener can capture them.
		final int width = (int) LanveriaApp.getApplication().getResources().getDimension(R.dimen.layx437);
		final int height = (int) LanveriaApp.getApplication().getResources().getDimension(R.dimen.layy211);
		
		LayoutInflater inflate = (LayoutInflater) LanveriaApp.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflate.inflate(R.layout.room_task_pop, null);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any key event closes the popup and is passed on unconsumed.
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
				return true;
			}
		});
		task_up = (TextView) view.findViewById(R.id.room_task_up);
		task_down = (TextView)view.findViewById(R.id.room_task_down);
		p = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.setFocusable(true);
		p.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				// Puts the toolbar task button back into its initial state each time the popup
				// goes away.
				gameActivity.mGameManager.toolBar.task
						.initButtonState();
				// Cancelling here stops a pending auto-dismiss once the popup has already closed
				// another way. Clearing the field leaves show free to start a fresh timer.
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
			}
		});
		p.setAnimationStyle(R.style.roomtaskani);
		p.update();

	}
	
	/**
	 * Call this before show so the two text views reflect the current RoomData; otherwise they
	 * keep whatever text they had before.
	 */
	public void init(){
		int resId_u = 0;
		String type_s_u = null;
		Resources res = LanveriaApp.res;
		// Type codes 1 to 7 each pick a label, and any other value falls back to R.string.none.
		switch (RoomData.task_u_type) {
		case 1:
			resId_u = R.string.typeStr1;
			break;
		case 2:
			resId_u = R.string.typeStr2;
			break;
		case 3:
			resId_u = R.string.typeStr3;
			break;
		case 4:
			resId_u = R.string.typeStr4;
			break;
		case 5:
			resId_u = R.string.typeStr5;
			break;
		case 6:
			resId_u = R.string.typeStr6;
			break;
		case 7:
			resId_u = R.string.typeStr7;
			break;
		default:
			resId_u = R.string.none;
			break;
		}
		// Each line is a label, then a fixed string, then the multiplier. For example, task_u_type
		// 3 with task_u_mul 2 gives the text of typeStr3, then the text of typeStr0, then "2".
		type_s_u = res.getString(resId_u) + res.getString(R.string.typeStr0)
				+ RoomData.task_u_mul;

		int resId_d = 0;
		String type_s_d = null;
		// The lower task accepts codes 1 to 8, one more than the upper task.
		switch (RoomData.task_d_type) {
		case 1:
			resId_d = R.string.backStr1;
			break;
		case 2:
			resId_d = R.string.backStr2;
			break;
		case 3:
			resId_d = R.string.backStr3;
			break;
		case 4:
			resId_d = R.string.backStr4;
			break;
		case 5:
			resId_d = R.string.backStr5;
			break;
		case 6:
			resId_d = R.string.backStr6;
			break;
		case 7:
			resId_d = R.string.backStr7;
			break;
		case 8:
			resId_d = R.string.backStr8;
			break;
		default:
			resId_d = R.string.none;
			break;
		}
		type_s_d = res.getString(resId_d) + res.getString(R.string.backStr0)
				+ RoomData.task_d_mul;

		task_up.setText(type_s_u);
		task_down.setText(type_s_d);
	}

	public void show(View view) {
		// Activity 已结束时不显示
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		
		if (p != null) {
			// The popup is shown centered in the given view's window and shifted 50 pixels upward.
			p.showAtLocation(view,
					Gravity.CENTER, 0, -50);
			
			// 3秒后自动关闭
			timer = new Timer();
			// The task does not cancel its own timer. Once the posted Msg with code 1031 dismisses
			// the popup, the dismiss listener cancels the timer and clears the field.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					new Msg(1031, null) {
						
						@Override
						public void onMsg(int what, Object obj) {
							TaskPopupWindow.this.dismiss();
						}
					}.post();
				}
			}, 3000);
		}

	}
	
	
	/**
	 * close is skipped once the activity is finishing; dismiss has no such check.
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
