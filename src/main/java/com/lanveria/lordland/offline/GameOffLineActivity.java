/*
 * Runs a single-player card game in which seat 2 is the local player and the two AI players hold
 * seats 0 and 1, with the game driven by a local OffLineServer instead of a network room. onCreate
 * builds the view, GameManager and InputController, resets the shared static room state, seats the
 * AI players and schedules an opening chat line from each. onPause releases the wake lock on every
 * pause, but clears the static room and offline flags only when the activity is finishing, so the
 * next game starts from the defaults. Leaving goes through backToHall, which puts the three
 * players' offline results into the intent sent to the login activity.
 */
package com.lanveria.lordland.offline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.engine.GameView;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.manager.ClockManager;
import com.lanveria.lordland.manager.GameManager;
import com.lanveria.lordland.manager.InputController;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.RoomOfflineInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.net.socket.RoomCmdSender;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.offline.server.OffLineServer;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.GameLanguageUtil;
import com.lanveria.lordland.util.MyDialog;
import com.lanveria.lordland.util.UtilTool;

public class GameOffLineActivity extends GameBaseActivity {

	/**
	 * Set on the first backToHall call and never reset, so the hall activity is started and this
	 * one finished at most once, even if both exit dialogs are confirmed.
	 */
	private boolean backFlag = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Flurry.onStartSession(this);
		Log.i(this, "onCreate");

		GameLanguageUtil.setLanguage(1);

		LanveriaApp.getApplication().LogTaskInfo(this);
		LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");

		setVolumeControlStream(AudioManager.STREAM_MUSIC); // 将音量键调整为媒体音量
		initSet();// 设置基本视图
		// 创建唤醒锁
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on during play, and onPause releases it on every pause.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakelock");
		mView = new GameView(this); // 创建游戏视图
		mGameManager = new GameManager(this, mView); // 创建控制中心
		mInputController = new InputController(this); // 创建触屏控制

		mView.init();
		mGameManager.init();
		
		RoomData.reset(false);
		
		// 该参数为是否可播放声音
		SoundManager.canPlay = true;
		SoundManager.play(true);
		
		offlineserver = new OffLineServer(GameOffLineActivity.this);
		ClockManager.showID = -1;
		// Every offline game uses a base chip of 3.
		RoomData.baseChip = 3;
		// Seats the AI players. This must run after offlineserver exists and before the message
		// from niceToMeetYou fires, because that message reads the AI seats' nicknames and talk
		// lines.
		offlineserver.serverlogic.aiuserSet();
		niceToMeetYou();

		// Removes the full-screen loading bar two seconds after creation, whether or not setup
		// finished sooner.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				UtilTool.removeFullScreenLoadingBar();
			}
		}, 2000);

	}

	/**
	 * Posts message 4006 to fire after 3000 ms. Seats 0 and 1 then each chat their nickname, a
	 * colon and item 2 of their own list in serverlogic.aitalks, so both seats and both talk lists
	 * must be filled by that time.
	 */
	private void niceToMeetYou() {
		new Msg(4006, null) {
			@Override
			public void onMsg(int what, Object obj) {
				
				
				chat(mGameManager.seatManager.getUserByClientUserId(0).getNickname() + ":"+ 
						offlineserver.serverlogic.aitalks.get(0).get(2) ,0);
				chat(mGameManager.seatManager.getUserByClientUserId(1).getNickname() + ":"+ 
						offlineserver.serverlogic.aitalks.get(1).get(2) ,1);
			}
		}.post(3000);
		
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
    protected void onPause() {
       super.onPause();
       Log.i(this, "onPause");
       // The room-running and sound flags are cleared first, so game code that checks them stops
       // while the screen is away.
       RoomData.roomRunning = false;
		SoundManager.pause();
		SoundManager.canPlay = false;
		clearChatToast();
		mGameManager.animationManager.onPause();
		//释放唤醒锁
		wakeLock.release();
		System.gc();
		// Full teardown happens only when finishing, and an ordinary pause keeps the game state
		// for resuming.
		if (isFinishing()) {
			if (mGameManager.pupManger != null) {
				mGameManager.pupManger.dismissAll();
			}
			SoundManager.stop();
			RoomData.inRoom = false;
			RoomInfo.getInstance().clearAll();	
			// Clears the chat text of all three seats.
			for (int i = 0; i < 3; i++) {
				RoomInfo.getInstance().setChat(i, "");
			}	
			mView.deInit();
			// Puts these offline flags back to their declared starting values: both bid ids -1 and
			// three bids allowed.
			RoomOfflineFlag.nextScoreUserId = -1;
			RoomOfflineFlag.preScoreUserId = -1;
			RoomOfflineFlag.callscoretimes = 3;
			RoomOfflineInfo.getInstance().clearAll();
			RoomInfo.getInstance().score = 1001;
			UserSelf.getInstance().state = -1;
		}
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isBackKey = false;
		// When SdkVersion.Above16() is false, BACK is handled here. The down event opens the quit
		// dialog, and both down and up are consumed so the framework does not act on them again.
		if (!SdkVersion.Above16()) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				isBackKey = true;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					onBackPressed();
				}
			}
		}

		if (isBackKey) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			// Dialog 1001 asks whether to exit. Confirming sets RoomData.isSelfOut before
			// returning to the hall, and it does nothing if the activity is already finishing.
			case 1001:
				final MyDialog dialog1 = new MyDialog(this, true);
				dialog = dialog1.setMessage(getResources().getString(R.string.areyouexit))
					.setPositiveButton(new View.OnClickListener()
						{
	
							@Override
							public void onClick(View v) {
								Flurry.onEvent("room-quit-ok");
								if (GameOffLineActivity.this != null
										&& !GameOffLineActivity.this.isFinishing()
										) {
									RoomData.isSelfOut = true;
									dismissDialog(1001);
									backToHall();
								}
							}
						}
					)
					.setNegativeButton(null);
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	public void onBackPressed() {
		// Builds a new confirm dialog on each press instead of reusing dialog 1001. Confirming
		// dismisses it and calls backToHall.
		final MyDialog dlg = new MyDialog(this, true);
		Dialog dialog = dlg.setMessage(getString(R.string.quitconfirm))
			.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					backToHall();
				}
			})
			.setNegativeButton(null);
		dialog.show();
	}
	
	@Override
	public RoomCmdSender getRoomSender() {
		// An offline game has no network room, so callers get null here.
		return null;
	}
	
	@Override
	public void backToHall() {
		if (!backFlag) {
			backFlag = true;
			// 退回大厅
			PhpInfo.getInstance().svid = 0;
			PhpInfo.getInstance().tid = 0;
			Intent intent = new Intent(this, LoginActivitySINA.class);
			// getvalue must fill info before info is put into the intent.
			getvalue();
			intent.putExtra("offline_game_result", info);
			startActivity(intent);
			// Zero transition animations make the switch immediate, and finish removes this
			// activity from the back stack.
			UtilTool.overridePendingTransition(this, 0, 0);
			finish();
		}
	}

	/**
	 * Copies the nickname, offline win and loss counts and total score from the seat array. Index
	 * 2 fills the my fields, index 1 fills the other1 fields and index 0 fills the other2 fields,
	 * and only the two AI entries also carry an icon resource. An empty seat leaves its fields as
	 * they were, and numbers become strings, for example a win count of 4 becomes "4".
	 */
	private void getvalue(){
		//汇总单机对局结果
		User[] users = mGameManager.seatManager.getUsers();
		if(users[2] != null){
			info.setMyname(users[2].getNickname());
			info.setMywincount(users[2].getWincount_offline()+"");
			info.setMylosecount(users[2].getLosecount_offline()+"");
			info.setMypoint(users[2].getTotalscore()+"");
		}		
		if(users[1] != null){			
			info.setOther1_name(users[1].getNickname());
			info.setOther1_wincount(users[1].getWincount_offline()+"");
			info.setOther1_losecount(users[1].getLosecount_offline()+"");
			info.setOther1_icon(users[1].getIconres());
			info.setOther1_point(users[1].getTotalscore()+"");
		}		
		if(users[0] != null){
			info.setOther2_name(users[0].getNickname());
			info.setOther2_wincount(users[0].getWincount_offline()+"");
			info.setOther2_losecount(users[0].getLosecount_offline()+"");
			info.setOther2_icon(users[0].getIconres());
			info.setOther2_point(users[0].getTotalscore()+"");
		}
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events go to InputController, and the method returns false if the controller has
		// not been created.
		return mInputController != null ? mInputController.onTouchEvent(event) : false;
	}
}
