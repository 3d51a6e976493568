/*
 * Hosts the card table: it creates the game view, game manager, input controller and room command
 * sender, and keeps the RoomData flags isRoomInside, inRoom and roomRunning in step with the
 * lifecycle. A full wake lock is acquired in onResume and released in onPause, and sound is
 * resumed and paused along with it. Leaving is allowed only in user states 0, 1 and 8, through a
 * confirm dialog that sends logout; backToHall then clears the saved table and server ids, closes
 * the sender and opens HallActivity once. A broadcast makes the sender log into a new room while
 * the activity is alive.
 */
package com.lanveria.lordland.luncher;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.engine.GameView;
import com.lanveria.lordland.manager.GameManager;
import com.lanveria.lordland.manager.InputController;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.net.socket.RoomCmdSender;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.GameLanguageUtil;
import com.lanveria.lordland.util.MyDialog;
import com.lanveria.lordland.util.UtilTool;

public class RoomActivity extends GameBaseActivity {

 /**
  * Set on the first backToHall, so later calls neither start the hall again nor close a sender
  * that is already gone.
  */
 private boolean backFlag = false;
 /**
  * Makes sure the receiver is unregistered only once, in onPause when finishing or else in
  * onDestroy; a second unregisterReceiver call would throw IllegalArgumentException.
  */
 private boolean receiverRegistered = false;
  /**
   * Builds the sender on demand, since backToHall sets it to null.
   */
  @Override
	public RoomCmdSender getRoomSender() {
		if (roomSender == null) {
			roomSender = new RoomCmdSender(this);
		}
		return roomSender;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Flurry.onStartSession(this);
		Log.i(this, "onCreate");
		GameLanguageUtil.setLanguage(1);
    	LanveriaApp.getApplication().LogTaskInfo(this);
    	LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// HallSocketCallBack.enterRoomSuccess reads this and does not launch a second room screen
		// while it is 1.
		RoomData.isRoomInside = 1;
		initSet();
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // Created only here; the acquire in onResume pairs with the release in onPause.
	    wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakelock"); 
		
		mView = new GameView(this);
		mGameManager = new GameManager(this, mView);
		mInputController = new InputController(this);
		roomSender = new RoomCmdSender(this);
		
		init();
		
		SoundManager.canPlay = true;
		SoundManager.play(true);
		RoomData.roomRunning = true;
		RoomData.inRoom=true;

        // Registered here and unregistered in onPause when finishing, otherwise in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanveria.lordland.action.loginNewRoom");
        registerReceiver(mReceiver, filter);
        receiverRegistered = true;
        
        getTaskInfo();
	}


	public void init(){
		mView.init();
		mGameManager.init();
		RoomData.reset(false);
	}
	// 收到广播后登录新房间
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.lanveria.lordland.action.loginNewRoom")) {
                // Skipped while finishing or once backToHall has set roomSender to null.
                if (!RoomActivity.this.isFinishing() && roomSender != null) {
                    roomSender.loginNewRoom();
                }
            }
        }
    };

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// The user state is checked again on click because it can change while the dialog is open;
		// isSelfOut is set before the logout is sent.
		case 1001:
			dialog = new MyDialog(this, true)
					.setMessage(getResources().getString(R.string.areyouexit))
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Flurry.onEvent("room-quit-ok");
							if (RoomActivity.this == null
									|| RoomActivity.this.isFinishing()) {
								return;
							}
							int state = UserSelf.getInstance().state;
							if (state == 0
									|| state == 1
									|| state == 8) {
								RoomData.isSelfOut = true;
								if (roomSender != null) {
									dismissDialog(1001);
									roomSender.SendLogOut();
								}
							} else {
								UtilTool.showToast(R.string.cannot_quit);
							}
						}
					}).setNegativeButton(null);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(this, "onPause");
		// inRoom stays true during a plain pause; only the finishing branch below sets it to
		// false.
		RoomData.inRoom=true;
		RoomData.roomRunning = false;
		SoundManager.pause();
		SoundManager.canPlay = false;	
		clearChatToast();
		mGameManager.animationManager.onPause();
		wakeLock.release();
		
		System.gc();
		// Full teardown runs only when the activity is finishing: the receiver is released, sound
		// is stopped, room data is cleared, chat slots 0 to 2 are blanked and the view is
		// deinitialised.
		if (isFinishing()) { 
			if (mGameManager.pupManger != null) {
				mGameManager.pupManger.dismissAll();
			}
			if (mReceiver != null && receiverRegistered) {
                unregisterReceiver(mReceiver);
                receiverRegistered = false;
            }
			SoundManager.stop();
			if (mGameManager.pupManger != null) {
				mGameManager.pupManger.dismissAll();
			}
			
			RoomData.inRoom=false;
			RoomData.roomRunning = false;
			RoomInfo.getInstance().clearAll();
			LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
		
			for (int i = 0; i < 3; i++) {
				RoomInfo.getInstance().setChat(i, "");
			}
			mView.deInit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(this, "onResume");
		RoomData.roomRunning = true;
		RoomData.inRoom=true;
		wakeLock.acquire();
		SoundManager.canPlay = true;
		SoundManager.play(false);
		clearChatToast();
		mGameManager.expressManger.clearAll();
		mGameManager.animationManager.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(this, "onStop");
		Flurry.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(this, "onDestroy");
		if (receiverRegistered) {
			unregisterReceiver(mReceiver);
			receiverRegistered = false;
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
    	Log.i(this, "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Unlike the other screens, this one acts on ACTION_DOWN; the matching up event is still
		// consumed.
		if (!SdkVersion.Above16() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				onBackPressed();
			}
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	private void back(){
		// Same allowed states as the dialog's button: 0, 1 and 8 show the confirm dialog, and any
		// other state only shows a toast.
		int state = UserSelf.getInstance().state;
		if (state == 0
				|| state == 1
				|| state == 8) {
			showDialog(1001);
		} else {
			UtilTool.showToast(R.string.cannot_quit);
		}
	}
	
	/**
	 * With both ids at zero, HallSocketCallBack.loginSuccess does not send the player back into
	 * this table after the hall reconnects.
	 */
	private void LogoutClear() {
    	PhpInfo.getInstance().svid = 0;
        PhpInfo.getInstance().tid = 0;
    }
	
	@Override
	public void backToHall() {
		super.backToHall();
		if (!backFlag) {
			backFlag = true;
			LogoutClear();
			if (null != roomSender) {
				roomSender.close();
				roomSender = null;
			}
			Intent intent = new Intent(this, HallActivity.class);
			startActivity(intent);
			UtilTool.overridePendingTransition(this, 0, 0);
			this.finish();
			Log.i("backToHall执行完了");
		}
	}

	/**
	 * Touches go to the InputController; if there is none, false is returned and the event is not
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mInputController != null) {
			return mInputController.onTouchEvent(event);
		}
		return false;
	}
	
	public boolean isBattle(){
		return false;
	}

	@Override
	public void clearChatToast() {
		if (chatMessageToast != null) {
			chatMessageToast.cancel();
		}
	}
}
