/*
 * Shows add-computer and remove-computer buttons that call addComputer and removeComputer on the
 * activity's server. After each call, it sets which button is enabled from the server's client and
 * computer counts. The buttons draw only while visible, and setVisible registers or unregisters
 * their click handler with the input controller to match.
 */
package com.lanveria.lordland.manager;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.ui.interfaces.IEventListener;

public class BattleComputerManager implements IDrawable {

	UIButton2 bt_add, bt_remove;
	GameBaseActivity activity;
	IClickable clickable;
	private boolean visible = true;

	public BattleComputerManager(GameBaseActivity battleRoomActivity) {
		activity = battleRoomActivity;
		bt_add = new UIButton2(R.drawable.bt_add_computer, 0,
				RoomPositionConstant.add_computer_x,
				RoomPositionConstant.add_computer_y,
				RoomPositionConstant.add_computer_width,
				RoomPositionConstant.add_computer_height);
		bt_remove = new UIButton2(R.drawable.bt_remove_computer, 0,
				RoomPositionConstant.remove_computer_x,
				RoomPositionConstant.remove_computer_y,
				RoomPositionConstant.remove_computer_width,
				RoomPositionConstant.remove_computer_height);

		// Before any server count is read, adding is allowed and removing is not.
		bt_remove.setEnable(false);
		bt_add.setEnable(true);
		bt_add.setOnCLickListener(new IEventListener() {

			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// A release does nothing when the activity has no server.
					if (activity != null && activity.server != null) {
						activity.server.addComputer();
						adjustButtonVisibility();
					}

				}
			}
		});

		bt_remove.setOnCLickListener(new IEventListener() {

			@Override
			public void onCLick(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击音效
					SoundManager.play("audio_button_click");
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					if (activity != null && activity.server != null) {
						activity.server.removeComputer();
						adjustButtonVisibility();
					}

				}
			}
		});
		// The || stops at the first match, so remove sees the event only when add did not take it.
		clickable = new IClickable() {

			@Override
			public boolean onClick(MotionEvent event, int x, int y) {
				return bt_add.onClick(event, x, y)
						|| bt_remove.onClick(event, x, y);
			}
		};

		activity.mInputController.registUI(clickable);
	}

	@Override
	public void drawSelf(Canvas canvas) {
		if (visible) {
			bt_add.drawSelf(canvas);
			bt_remove.drawSelf(canvas);
		}
	}

	/**
	 * Sets enabled states rather than drawing: with 2 clients and 1 computer both buttons work,
	 * with 3 clients add is disabled, and with 0 computers remove is disabled. Does nothing
	 * without a server.
	 */
	public void adjustButtonVisibility() {
		if (activity.server != null) {
			// 如果房间里已经有3个人，就不能增加电脑了。
			if (activity.server.getClientsNum() < 3) {
				bt_add.setEnable(true);
			} else {
				bt_add.setEnable(false);
			}

			// 如果没有电脑，remove按钮不可用
			if (activity.server.computerNum > 0) {
				bt_remove.setEnable(true);
			} else {
				bt_remove.setEnable(false);
			}
		}
	}

	public void setVisible(boolean visible) {
		Log.i("-------------------------battleComputerManager.setvisible:"
				+ visible);
		this.visible = visible;
		if (this.visible) {
			// Each call with true registers the handler with the controller again.
			activity.mInputController.registUI(clickable);
		} else {
			activity.mInputController.unRegistUI(clickable);
		}

		if (activity.server != null) {
			adjustButtonVisibility();
		}
	}
}
