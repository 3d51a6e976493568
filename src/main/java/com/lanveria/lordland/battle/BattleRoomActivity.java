/*
 * Runs one card-game room in one of two modes chosen by RoomData.isRoomInside: 2 plays offline
 * against AI seats driven by an OffLineServer, and 3 plays a LAN battle. In battle mode the
 * activity can host a Server on port 12626, then always connects a ClientSocket to
 * BroadCastHelper.ip and BroadCastHelper.port and logs in once connected. The GameView,
 * GameManager and InputController are built in onCreate and shared by every later callback. Both
 * quit dialogs end in backToHall, which packs the seat results into an intent and opens the hall
 * or login screen. The real teardown happens in onPause only once isFinishing() is true.
 */
package com.lanveria.lordland.battle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.lordland.battle.wifi.SocketEvent;
import com.lanveria.lordland.battle.wifi.client.BattleStats;
import com.lanveria.lordland.battle.wifi.client.ClientSocket;
import com.lanveria.lordland.battle.wifi.client.LocalUserInfo;
import com.lanveria.lordland.battle.wifi.server.Server;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.engine.GameView;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.manager.BattleComputerManager;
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

import org.json.JSONObject;

public class BattleRoomActivity extends GameBaseActivity{

	/**
	 * Set on the first backToHall call and never cleared, so a second call, for example from a
	 * network failure during a quit, does nothing.
	 */
	private boolean backFlag=false;
	/**
	 * -1 means not yet captured; the first onCreate copies RoomOfflineFlag.newbiecount here, and
	 * leaving an offline room sets it back to -1.
	 */
	private static int newbieCountBase = -1;
	/**
	 * Registered only in battle mode and unregistered when the activity finishes; it asks the room
	 * sender to log in to a new room unless the activity is already closing.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.lanveria.lordland.action.loginNewRoom")) {
				if (BattleRoomActivity.this.isFinishing()) {
					return;
				}
				if (roomSender!=null) {
					roomSender.loginNewRoom();
				}
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Flurry.onStartSession(this);
		Log.i(this, "onCreate");
		GameLanguageUtil.setLanguage(1);
		LanveriaApp.getApplication().LogTaskInfo(this);
		LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initSet();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but released in every onPause, so the lock and the activity lifecycle stay
		// tied together.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakelock");
		mView = new GameView(this);
		mGameManager = new GameManager(this, mView);
		mInputController = new InputController(this);
		mView.init();
		mGameManager.init();
		// Room state is reset before the mode branch, so each branch starts from cleared RoomData.
		RoomData.reset(false);
		SoundManager.canPlay = true;
		SoundManager.play(true);
		if (RoomData.isRoomInside == 2) {// 离线房
			offlineserver = new OffLineServer(this);
			ClockManager.showID = -1;
			// Offline rooms use a fixed base chip of 3.
			RoomData.baseChip = 3;
			offlineserver.serverlogic.aiuserSet();
			// Queues the AI greeting chat; it fires about 3 s later, after the seats set by
			// aiuserSet exist.
			niceToMeetYou();
			// Hides the full-screen loading bar 2 s after an offline room opens.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					 UtilTool.removeFullScreenLoadingBar();
				}
			}, 2000);
		}else if (RoomData.isRoomInside == 3) {// 对战房
			roomSender = new RoomCmdSender(BattleRoomActivity.this);
			RoomData.roomRunning = true;
			RoomData.inRoom = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lanveria.lordland.action.loginNewRoom");
			registerReceiver(mReceiver,filter);
			mGameManager.battleComputerManager = new BattleComputerManager(this);
			mGameManager.tableManager.positionset();
			
			/**
			 * 判断本机是否作为服务端
			 */
			boolean isServer = getIntent().getBooleanExtra("isServer",false);
			// The extra defaults to false, so only a caller that asks to host opens the local
			// server; the port matches BroadCastHelper.port, which clients connect to.
			if (isServer) {
				server = new Server(12626);
				server.setServerSocketEvent(new Server.OnServerSocketEvent() {
					
					@Override
					public void onConnectFailed() {
						//连接失败，显示错误提示
						if (!BattleRoomActivity.this.isFinishing()) {
							// The failure callback may come from a socket thread, so the toast
							// text and the hall navigation are moved to the UI thread.
							BattleRoomActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									UtilTool.toastTip = BattleRoomActivity.this.getString(R.string.network_error);
									BattleRoomActivity.this.backToHall();
								}
							});
						}
					}
				});
				server.open();
			}
			// Hosts and joiners both connect as clients; a host reaches its own Server through the
			// address held in the BroadCastHelper statics.
			clientsocket = new ClientSocket(BattleRoomActivity.this, BroadCastHelper.ip, BroadCastHelper.port, new SocketEvent() {
				
				@Override
				public void onConnect() {
					// The login is sent only after the connection succeeds; the profile JSON is
					// first copied into PhpInfo and then sent with the local id.
					Log.i("连接成功，发送登录命令");
					JSONObject user = LocalUserInfo.getUserInfo();
					LocalUserInfo.putUserInfo2PhpInfo(user);
					int id = LocalUserInfo.getId();
					clientsocket.sendlogin(id, user.toString());
				}
			});
			clientsocket.connect();
		}
		int playCount = PhpInfo.getInstance().wintimes
				+ PhpInfo.getInstance().losetimes;
		if (newbieCountBase < 0) {
			newbieCountBase = RoomOfflineFlag.newbiecount;
		}
		// Example: with a base of 5 and 3 games played (wins plus losses), newbiecount becomes 2
		// and newbie mode is turned on; from 5 games on, nothing changes.
		if (playCount < newbieCountBase) {
			RoomOfflineFlag.newbiecount = newbieCountBase - playCount;
			isnewbieon = true;
		}
	}
	
	/**
	 * 礼貌性聊天
	 */
	private void niceToMeetYou() {
		new Msg(4006, null) {
			@Override
			public void onMsg(int msgid, Object param) {
				    // Reads element 2 of the first two aitalks lists, so those lists must already
				    // be filled when the message fires.
				    chat(mGameManager.seatManager
							.getUserByClientUserId(0).getNickname()
							+ ":"
							+ offlineserver.serverlogic.aitalks.get(0).get(
									2), 0);
					chat(mGameManager.seatManager
							.getUserByClientUserId(1).getNickname()
							+ ":"
							+ offlineserver.serverlogic.aitalks.get(1).get(
									2), 1);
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
		// While only paused, a battle room stays marked as inside; inRoom is cleared only in the
		// finishing branch below.
		if (RoomData.isRoomInside == 3) {
			RoomData.inRoom = true;
		}
		RoomData.roomRunning = false;
		SoundManager.pause();
		SoundManager.canPlay = false;
		clearChatToast();
		mGameManager.animationManager.onPause();
		wakeLock.release();
		System.gc();
		// Everything below runs only when the activity is really closing, so a plain pause keeps
		// sockets, receiver and room data alive.
		if (isFinishing()) {
			if (mGameManager.pupManger != null) {
				mGameManager.pupManger.dismissAll();
			}
			SoundManager.stop();	
			RoomData.inRoom = false;
			RoomInfo.getInstance().clearAll();
			// Clears the chat line of each of the three seats.
			for (int i = 0; i < 3; i++) {
				RoomInfo.getInstance().setChat(i, "");
			}
			mView.deInit();

			if (RoomData.isRoomInside == 2) {// 离线房
				// Restores the offline newbie counter and score markers, so the next offline room
				// starts again from newbiecount 5.
				RoomOfflineFlag.newbiecount = 5;
				newbieCountBase = -1;
				RoomOfflineFlag.nextScoreUserId = -1;
				RoomOfflineFlag.preScoreUserId = -1;
				RoomOfflineInfo.getInstance().clearAll();
				RoomInfo.getInstance().score = 1001;
				UserSelf.getInstance().state=-1;
			}else if (RoomData.isRoomInside == 3) {// 对战房
				if (mReceiver!=null) {
					unregisterReceiver(mReceiver);
				}
				RoomData.roomRunning=false;
				LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
				
				//停止广播
				BroadCastHelper.stopBroadcast();
				
				LocalUserInfo.saveUserInfo();
				// Each close is wrapped on its own, so an exception from the client socket still
				// lets the server close.
				try {
					clientsocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (server!=null) {
						// isClosing is set before close(), so the server can tell a requested
						// shutdown apart from a failure.
						server.isClosing=true;
						server.close();
						server=null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On platforms where SdkVersion.Above16() is false, Back is consumed here: ACTION_DOWN
		// opens the quit dialog and ACTION_UP is swallowed, so the dialog opens only once. On
		// newer platforms the default dispatch reaches onBackPressed.
		if (!SdkVersion.Above16()) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 拦截BACK键
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					onBackPressed();
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog 1001 quits at once in an offline room. In a battle room it sends a logout only
		// when the player state is 0, 1 or 8, and shows a cannot-quit toast for any other state.
		case 1001:
			dialog = new MyDialog(this, true)
					.setMessage(
							getResources().getString(R.string.areyouexit))
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Flurry.onEvent("room-quit-ok");
							// 防止客户端闪退，判断上下文
							if (BattleRoomActivity.this == null
									|| BattleRoomActivity.this.isFinishing()) {
								return;
							}
							/* 离线房 */
							if (RoomData.isRoomInside == 2) {
								RoomData.isSelfOut = true;
								dismissDialog(1001);
								backToHall();
							}else if (RoomData.isRoomInside == 3) {/* 对战房 */
								int state = UserSelf.getInstance().state;
								if (state != 0 && state != 1 && state != 8) {
									UtilTool.showToast(R.string.cannot_quit);
								} else {
									RoomData.isSelfOut = true;
									if (roomSender!=null) {
										dismissDialog(1001);//防止可能的闪退
										roomSender.SendLogOut();
									}
								}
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
	public void onBackPressed() {
		final MyDialog dlg=new MyDialog(this, true);
		// Unlike dialog 1001, this confirm button goes straight to backToHall with no check of the
		// player state.
		dlg.setMessage(getString(R.string.quitconfirm)).setPositiveButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				backToHall();
			}
		}).setNegativeButton(null).show();
	}

	@Override
	public void backToHall() {
		if(backFlag){//防止重复返回大厅
			return;
		}else{
			backFlag=true;
		}
		// Clears the stored server and table ids before leaving the room.
		PhpInfo.getInstance().svid=0;
		PhpInfo.getInstance().tid=0;
		
		/* 从离线房回到大厅 */
		if (RoomData.isRoomInside == 2) {
			Intent intent = new Intent(BattleRoomActivity.this,LoginActivitySINA.class);
			// Fills info from the seats before it is attached as the offline result extra.
			getvalue();
			intent.putExtra("offline_game_result", info);
			startActivity(intent);
			UtilTool.overridePendingTransition(BattleRoomActivity.this, 0, 0);
			finish();
		}else if (RoomData.isRoomInside == 3) {/* 从对战房回到大厅 */
			// The sender is closed and nulled; a later getRoomSender call in battle mode would
			// build a new one.
			if (roomSender != null) {
				roomSender.close();
				roomSender = null;
			}
			if (clientsocket!=null) {
				// The close listener is removed before leaving; the socket itself is closed in
				// onPause once the activity finishes.
				clientsocket.removeOnSocketCloseListener();
			}
			try {
				//停止广播
				BroadCastHelper.stopBroadcast();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (server!=null) {
				server.close();
			}
			Intent intent = new Intent(this, BattleHallActivity.class);
			getValue(intent);
			startActivity(intent);
			UtilTool.overridePendingTransition(BattleRoomActivity.this, 0, 0);
			finish();
		}
	}

	/**
	 * 离线房
	 */
	private void getvalue() {
		User[] users = mGameManager.seatManager.getUsers();
		if (users[2] != null) {
			info.setMyname(users[2].getNickname());
			info.setMywincount(users[2].getWincount_offline()
					+ "");
			info.setMylosecount(users[2]
					.getLosecount_offline() + "");
			info.setMypoint(users[2].getTotalscore() + "");
		}
		if (users[1] != null) {
			info.setOther1_name(users[1].getNickname());
			info.setOther1_wincount(users[1]
					.getWincount_offline() + "");
			info.setOther1_losecount(users[1]
					.getLosecount_offline() + "");
			info.setOther1_icon(users[1].getIconres());
			info.setOther1_point(users[1].getTotalscore()
					+ "");
		}
		if (users[0] != null) {
			info.setOther2_name(users[0].getNickname());
			info.setOther2_wincount(users[0]
					.getWincount_offline() + "");
			info.setOther2_losecount(users[0]
					.getLosecount_offline() + "");
			info.setOther2_icon(users[0].getIconres());
			info.setOther2_point(users[0].getTotalscore()
					+ "");
		}
	}

	private void getValue(Intent intent) {
		User[] users = mGameManager.seatManager.getUsers();
		BattleStats.GameUser user = BattleStats.$().users[2];
		// When the local player's battle money is 0, it returns before adding the result extra, so
		// the hall gets the intent without it.
		if (user.money==0) {
			return;
		}
		/* 更新pre and next */
		if (users[0] != null) {
			/*
			 * 得到左右两位的bmp图片
			 */
			info.setOther2_name(users[0].getNickname());
			info.setOther2_wincount(users[0].getWincount_offline() + "");
			info.setOther2_losecount(users[0].getLosecount_offline() + "");
			info.setOther2_icon(users[0].getIconres());
			info.setOther2_point(users[0].getTotalscore() + "");
			// Seat 0's bitmap is saved as user1 and seat 1's as user0, which matches the other2
			// and other1 mapping used for text.
			PhpInfo.getInstance().save_bmp_icon_user1(users[0].getIconBitmap());
			
		}
		if (users[1] != null) {
			info.setOther1_name(users[1].getNickname());
			info.setOther1_wincount(users[1].getWincount_offline() + "");
			info.setOther1_losecount(users[1].getLosecount_offline() + "");
			info.setOther1_icon(users[1].getIconres());
			info.setOther1_point(users[1].getTotalscore() + "");
			PhpInfo.getInstance().save_bmp_icon_user0(users[1].getIconBitmap());
			
		}
		/* 更新self */
		info.setMyname(users[2].getNickname());
		info.setMywincount(users[2].getWincount_offline()
				+ "");
		info.setMylosecount(users[2].getLosecount_offline()
				+ "");
		info.setMypoint(users[2].getTotalscore() + "");
		intent.putExtra("offline_game_result", info);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches before the controller exists are reported as not handled.
		return mInputController != null ? mInputController.onTouchEvent(event)
				: false;
	}

	@Override
	public RoomCmdSender getRoomSender() {
		// Builds the sender lazily in battle mode only; in offline mode this can return null.
		if (roomSender == null && RoomData.isRoomInside == 3) {
			roomSender = new RoomCmdSender(BattleRoomActivity.this);
		}
		return roomSender;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(this, "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		/* 对战房 */
		if (RoomData.isRoomInside == 3) {
			return;
		}
		Log.i(this, "onStop");
		SoundManager.stop();//停止音乐
		Flurry.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/* 对战房 */
		if (RoomData.isRoomInside == 3) {
			Flurry.onEndSession(this);
			return;
		}
		Log.i(this, "onDestroy");
		if (mGameManager.pupManger != null) {
			mGameManager.pupManger.dismissAll();
		}
		LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
	}
}
