/*
 * Lists LAN games found by a broadcast Receiver and lets the player host a game or join one. Each
 * received JSON packet either adds a table keyed by ip or, when it carries closing, removes one;
 * the shared tables list is guarded by lock_show_tables. showTables rebuilds the row of tiles on
 * the UI thread and always puts the create tile first. Hosting starts BroadCastHelper broadcasting
 * and opens BattleRoomActivity with isServer, while joining first copies the table's ip and port
 * into BroadCastHelper; both paths stop the receiver and finish this activity.
 */
package com.lanveria.lordland.battle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.lordland.battle.wifi.client.Receiver;
import com.lanveria.lordland.common.APNUtil;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.dialog.SettlementDialog;
import com.lanveria.lordland.message.OfflineResultInfo;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.UtilTool;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleHallActivity extends Activity {
	/**
	 * receive holds this lock while it parses packets and edits tables, and showTables holds it
	 * while walking the list, so the list is never changed mid-iteration.
	 */
	private Object lock_show_tables = new Object();
	private LinearLayout layout_tables;
	private List<Table> tables;
	private Button bt_left, bt_right;
	private HorizontalScrollView scrollView;
	private Receiver.Listener listener;
	private Receiver receiver;
	private Timer scrollTimer;

	private View view_create;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_hall);
		// The icon is loaded off the UI thread, and nothing here waits for it to finish.
		new Thread(){
			@Override
			public void run() {
				PhpInfo.getInstance().bmp_icon = UtilTool.getBitmapFromDataDir("battle_local_icon");				
			}
		}.start();
		
		RoomData.roomType = 1;
        RoomData.privateHall = false;
		
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		layout_tables = (LinearLayout) findViewById(R.id.tables);

		tables = new Vector<Table>();
		// This view is inflated once and re-added on every showTables call; removeAllViews
		// detaches it there first, because a view that still has a parent cannot be added again.
		view_create = getLayoutInflater().inflate(R.layout.wifi_battle_create_table, null);
		view_create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createGame();
			}
		});

		// With tables still empty, this shows only the create tile, which is why view_create must
		// be set up before this call.
		showTables();
		startScan();

		bt_left.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press starts a fresh Timer that scrolls 10 pixels left every 10 ms until
				// release or cancel; returning true for the down event is what keeps the following
				// up event coming to this listener.
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					if (scrollTimer != null) {
						scrollTimer.cancel();
						scrollTimer = null;
					}
					scrollTimer = new Timer();
					scrollTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							// The Timer runs on its own thread, so the scroll is posted to the UI
							// thread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									scrollView.scrollBy(-10, 0);
								}
							});

						}
					}, 0, 10);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					if (scrollTimer != null) {
						scrollTimer.cancel();
						scrollTimer = null;
					}
				}
				return true;
			}
		});
		// This mirrors the left button but scrolls 10 pixels right; both buttons share
		// scrollTimer, so pressing one stops the other's timer.
		bt_right.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					if (scrollTimer != null) {
						scrollTimer.cancel();
						scrollTimer = null;
					}
					scrollTimer = new Timer();
					scrollTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									scrollView.scrollBy(10, 0);
								}
							});

						}
					}, 0, 10);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					if (scrollTimer != null) {
						scrollTimer.cancel();
						scrollTimer = null;
					}
				}
				return true;
			}
		});
		
		UtilTool.removeFullScreenLoadingBar();
		
		// When the starting intent carries an offline_game_result extra, it is shown in a
		// SettlementDialog over the hall.
		OfflineResultInfo info = (OfflineResultInfo) getIntent().getSerializableExtra("offline_game_result");
		if (info != null) {
			Dialog dlg = new SettlementDialog(BattleHallActivity.this, info);
			dlg.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("battleHallActivity.onNewIntent");
	}

	/**
	 * Stopping the receiver first means no further packets can change the list after leaving; the
	 * local address becomes BroadCastHelper.ip before the room starts with isServer set to true.
	 */
	private void createGame() {
		UtilTool.showFullScreenLoadingBar(UtilTool.For.room, false);
		if (receiver != null) {
			receiver.stop();
			receiver = null;
		}

		BroadCastHelper.startBroadcast();
		BroadCastHelper.ip = APNUtil.getLocalIpAddress();
		RoomData.isRoomInside = 3;
		Intent intent = new Intent(this, BattleRoomActivity.class);
		intent.putExtra("isServer", true);
		startActivity(intent);
		finish();
	}

	private void startScan() {
		if (listener == null) {
			listener = new Receiver.Listener() {

				@Override
				public void receive(byte[] data) {
					synchronized (lock_show_tables) {
						try {
							String str = null;
							try {
								str = new String(data, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							JSONObject json = new JSONObject(str);
							// A closing packet drops the first table with the same ip, using the
							// iterator so the loop stays valid, and then refreshes the tiles; an
							// unlisted ip changes nothing.
							if (json.optBoolean("closing")) {
								String ip = json.optString("ip");
								for (Iterator<Table> iterator = tables.iterator(); iterator.hasNext();) {
									Table table = iterator.next();
									if (ip.equals(table.ip)) {
										iterator.remove();
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												showTables();
											}
										});
										break;
									}
								}
							} else {
								String name = json.optString("name");
								String ip = json.optString("ip");
								int port = json.optInt("port");
								// A host already listed by ip is skipped, so repeated broadcasts
								// from one host add only one tile, and that tile's name and port
								// are never updated.
								boolean add = true;
								for (Iterator<Table> iterator = tables.iterator(); iterator.hasNext();) {
									Table table = iterator.next();
									if (ip.equals(table.ip)) {
										add = false;
										break;
									}
								}
								if (add) {
									Table table = new Table();
									table.name = name;
									table.ip = ip;
									table.port = port;
									tables.add(table);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											showTables();
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		// The listener is built once and reused; any running receiver is stopped before a new one
		// starts, so only one receiver listens at a time.
		if (receiver != null) {
			receiver.stop();
			receiver = null;
		}
		receiver = new Receiver(listener);
		receiver.start();
		// A pending toastTip is shown once and then cleared.
		if (UtilTool.toastTip != null) {
			UtilTool.showToast(UtilTool.toastTip);
			UtilTool.toastTip = null;
		}
	}

	/**
	 * Rebuilds every tile from the current list on each call; it must run on the UI thread because
	 * it touches views.
	 */
	private void showTables() {
		synchronized (lock_show_tables) {
			layout_tables.removeAllViews();
			layout_tables.addView(view_create);

			for (Iterator<Table> iterator = tables.iterator(); iterator.hasNext();) {
				final Table table = iterator.next();
				View view = getLayoutInflater().inflate(R.layout.wifi_battle_join_table, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(table.name);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (receiver != null) {
							receiver.stop();
							receiver = null;
						}
						// The chosen table's ip and port are stored in BroadCastHelper before
						// BattleRoomActivity starts, here without the isServer extra.
						BroadCastHelper.ip = table.ip;
						BroadCastHelper.port = table.port;
						UtilTool.showFullScreenLoadingBar(UtilTool.For.room, false);
						RoomData.isRoomInside = 3;
						startActivity(new Intent(BattleHallActivity.this, BattleRoomActivity.class));
						finish();
					}
				});

				layout_tables.addView(view);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Leaving the hall calls restore on PhpInfo and returns to the login screen with an exit
		// animation.
		super.onBackPressed();
		PhpInfo.getInstance().restore();
		Intent intent = new Intent(BattleHallActivity.this,LoginActivitySINA.class);
		startActivity(intent);
		UtilTool.overridePendingTransition(BattleHallActivity.this, 0, R.anim.activity_out);  
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver keeps running through a pause that is not a finish, such as while another
		// screen is on top, and stops only when the activity is leaving for good.
		if (isFinishing()) {
			if (receiver != null) {
				receiver.stop();
				receiver = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A timer left running because a button was held as the activity ended is cancelled here.
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}

	/**
	 * Holds one discovered game host; ip is its identity both when adding and when removing.
	 */
	class Table {
		String name;
		String ip;
		int port;
	}
}
