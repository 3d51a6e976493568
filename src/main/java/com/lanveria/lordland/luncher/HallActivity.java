/*
 * Runs the lobby screen: a grid of public game tiers and a private-room list, swapped by a
 * ViewFlipper with two tabs, plus buttons that leave for the task, info, FAQ, market, match and
 * festival screens. Server work goes through the application's hall command sender, whose callback
 * is bound to socketCallBack in toGame and again in onResume. Each request is wrapped in a
 * CallTimeout subclass whose onTimeout undoes the loading UI. Public tier data comes from
 * HallStateSaver, refilled from GameDbUtil when empty, while private rooms live in
 * privateRoomList, with filtered-out rooms parked in notshow. State crosses screens through static
 * fields on LanveriaApp, RoomData, PhpInfo and UserSelf, and alertMessage must be set before
 * showing any dialog that displays it.
 */
package com.lanveria.lordland.luncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanveria.lordland.adapter.PrivateRoomAdapter;
import com.lanveria.lordland.bean.Festival;
import com.lanveria.lordland.bean.Game;
import com.lanveria.lordland.bean.GameItemBasechipView;
import com.lanveria.lordland.bean.Room;
import com.lanveria.lordland.bean.matchgame.GameState;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CallTimeout;
import com.lanveria.lordland.common.ClickFilter;
import com.lanveria.lordland.common.LoadingBar;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.common.SocketProxy;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.constant.GameConfig;
import com.lanveria.lordland.constant.LoadingBarPosConstant;
import com.lanveria.lordland.dialog.CreateRoomDialog;
import com.lanveria.lordland.luncher_zh_rTW.FAQActivity_zh_rTW;
import com.lanveria.lordland.luncher_zh_rTW.FestivalActivity_fb;
import com.lanveria.lordland.luncher_zh_rTW.MatchActivity;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.mydb.GameDbUtil;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.LevelConfigHelper;
import com.lanveria.lordland.net.PromoCmdSender;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PHPResult;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.MarketActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.HallStateSaver;
import com.lanveria.lordland.util.MyDialog;
import com.lanveria.lordland.util.SharedPreference;
import com.lanveria.lordland.util.UtilTool;

import dalvik.system.VMRuntime;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener so every button and sort header registered in addListener routes
 * to the single onClick switch.
 */
public class HallActivity extends Activity implements View.OnClickListener {

	private Button bt_charge;
	private Button bt_createroom;
	private Button bt_faststart;
	private Button bt_feedback;
	private Button bt_festival;
	private Button bt_task;
	private Button bt_info;
	private Button bt_match;
	private Button bt_tab_game;
	private Button bt_tab_private;
	private Button bt_search;
	private Button bt_refresh;
	private Button bt_totop;
	private TextView tv_money;
	private TextView tv_name;
	private ImageView iv_icon;
	private ImageView iv_festival_have;
	/**
	 * Last private room tapped in the list; the password dialog and EnterPrivateRoomPro read its
	 * id later, so it must be set before enterPrivate.call.
	 */
	private Room room;

	private TextView tv_roomId;
	private TextView tv_roomName;
	private TextView tv_room_usercount;
	private TextView tv_room_mima;

	private EditText et_search;
	public ListView listView;
	private ViewFlipper viewflipper;

	private ButtonTouchStateListener touchListener;

	public PrivateRoomAdapter adapter;

	/**
	 * Rooms currently shown by adapter; search moves non-matching rooms from here into notshow and
	 * back, so the two lists together hold the full room set.
	 */
	public ArrayList<Room> privateRoomList;
	public List<Room> notshow;

	// 私人大厅排序
	private boolean sortPrivateRoomId = true;
	/**
	 * Each flag gives the direction of the next sort on its column: true sorts ascending and shows
	 * arrow_shunxu, after which onClick flips it, so taps alternate.
	 */
	private boolean sortPrivateRoomName = true;
	private boolean sortPrivateUserCount = true;
	private boolean sortPrivateRoomMima = true;
	/**
	 * Reused for the column-header arrow icon; it is replaced on each sort tap and given bounds
	 * equal to its bitmap size, because setCompoundDrawables draws nothing without bounds.
	 */
	private BitmapDrawable temp = new BitmapDrawable();

	/**
	 * Dialog ids for showDialog; each is matched in onCreateDialog, and those that show text read
	 * alertMessage again in onPrepareDialog.
	 */
	private final int DLG_PRILOADINGBAR = 1002;
	private final int DLG_LOADINGBAR = 1004;
	private final int DLG_LOGINREWARD = 1006;
	private final int DLG_ALERT = 1007;
	private final int DLG_FORCEEXIT = 1008;
	/**
	 * A Handler message id, not a dialog id; it is posted once in onCreate and removed in
	 * onDestroy.
	 */
	private final int AUTOEXIT_MSG_ID = 10001;
	private final int DLG_CREATEROOM = 1009;
	private final int DLG_GOTOANDROIDMARKET = 1011;
	private final int DLG_ENTERROOM = 1012;

	/**
	 * Text shared by DLG_ALERT, DLG_FORCEEXIT and DLG_ENTERROOM; set it before showDialog, because
	 * onPrepareDialog copies it into the cached dialog on every show.
	 */
	private String alertMessage = "";

	/**
	 * Receives hall socket replies; bound to the command sender in toGame and again in onResume.
	 */
	private HallSocketCallBack socketCallBack;

	private View hall_content;
	private View privatehall_content;
	public GridView gridview;

	/**
	 * Stores the screen size with the longer side as width, e.g. a 480x800 portrait metric becomes
	 * 800x480, so GameConfig always gets landscape dimensions.
	 */
	public void initSet() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if (screenWidth < screenHeight) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		GameConfig.setScreenWidthHeight(screenWidth, screenHeight);

		// 设置堆内存的扩容临界值（超过此值系统将进行内存回收）
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(this, "oncreate");
		initSet();
		Flurry.onStartSession(this);
		setContentView(R.layout.hall);
		// initContentViews must run before findViews, because findViews looks up the private-hall
		// views inside privatehall_content, which is inflated there.
		initContentViews();
		findViews();
		addButtonTouchStateListener();
		addListener();
		socketCallBack = new HallSocketCallBack(this);

		showLoginReward();

		// Both lists exist before the adapter is built, and the adapter is given privateRoomList
		// itself, so later edits to that list show after notifyDataSetChanged.
		notshow = new ArrayList<Room>();
		privateRoomList = new ArrayList<Room>();
		adapter = new PrivateRoomAdapter(this, privateRoomList);
		listView.setAdapter(adapter);

		// Each check runs only while its LanveriaApp flag is set; the flag is cleared once the
		// request returns data, so a failed request is tried again the next time this screen is
		// created.
		if (LanveriaApp.needCheckAds) {
			checkAds();
		}

		if (LanveriaApp.needCheckMatchGameState) {
			checkMatchGameState();
		}

		if (LanveriaApp.needCheckFestival) {
			checkFestival();

		}
		toGame();

		// Logs out and returns to login 60 * 10 * 1000 ms (10 minutes) after creation unless the
		// activity is already finishing.
		autoExitHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == AUTOEXIT_MSG_ID) {
					if (HallActivity.this != null
							&& !HallActivity.this.isFinishing()) {
						back();
					}
				}
			}
		};
		autoExitHandler.sendEmptyMessageDelayed(AUTOEXIT_MSG_ID, 60 * 10 * 1000);

		LanveriaApp.getApplication().LogTaskInfo(this);
		LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");

		RoomData.isRoomInside = 0;
	}

	/**
	 * Adds the public hall page as child 0 and the private hall page as child 1 of the flipper;
	 * performClickGame and performClickPrivate rely on these indices.
	 */
	private void initContentViews() {
		viewflipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		hall_content = getLayoutInflater().inflate(R.layout.hall_content, null);
		privatehall_content = getLayoutInflater().inflate(
				R.layout.hall_private_content, null);
		viewflipper.addView(hall_content);
		viewflipper.addView(privatehall_content);
		gridview = (GridView) hall_content.findViewById(R.id.gridview);

		// Reflection keeps these calls out of the compile-time API; 2 is View.OVER_SCROLL_NEVER.
		// Both calls share one try, so if the first lookup fails the footer call is skipped too,
		// and any exception is ignored.
		try {
			// 去掉光环
			Method method = AbsListView.class.getDeclaredMethod(
					"setOverScrollMode", Integer.TYPE);
			method.invoke(gridview, 2);
			// 去掉分割线
			method = AbsListView.class.getMethod("setOverscrollFooter",
					Drawable.class);
			method.invoke(gridview, (Drawable) null);
		} catch (Exception e) {
			// not available on older platform versions
		}

		// The tier list is cached in HallStateSaver across screens; only when it is empty is it
		// read from the local database, and if that is empty too the stored info date is reset to
		// 0 and an error toast shown.
		if (HallStateSaver.getInstance().list.size() == 0) {
			HallStateSaver.getInstance().list = GameDbUtil.getInstance(this)
					.getAll();
			if (HallStateSaver.getInstance().list.size() == 0) {
				Config.setLocalInfoDate(0);
				UtilTool.showToast(getString(R.string.halllisterror));
			}
		}
		// Reads HallStateSaver's list on every call instead of holding a copy, so
		// notifyDataSetChanged after that list or the contest flags change (showUserCounts,
		// checkMatchGameState) redraws the grid.
		gridview.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Game game = HallStateSaver.getInstance().list.get(position);
				View view;
				if (game.fight == 1) {
					view = getLayoutInflater().inflate(R.layout.game_item_grab,
							null);
				} else {
					view = getLayoutInflater().inflate(R.layout.game_item, null);
				}
				TextView tv_name = (TextView) view.findViewById(R.id.tvname);
				TextView tv_online = (TextView) view.findViewById(R.id.tvonline);

				GameItemBasechipView basechip = (GameItemBasechipView) view
						.findViewById(R.id.basechip);
				tv_name.setText(game.roomname);
				// When a contest flag set by checkMatchGameState is on, the tier with the matching
				// value gets a contest title in yellow (0xffffff00 is opaque ARGB yellow) in place
				// of roomname.
				if (LanveriaApp.is200open && game.value == 200) {
					tv_name.setText("高手選拔賽");
					tv_name.setTextColor(0xffffff00);
				}
				if (LanveriaApp.is500open && game.value == 500) {
					tv_name.setText("賭王爭霸賽");
					tv_name.setTextColor(0xffffff00);
				}
				if (LanveriaApp.is100open && game.value == 100) {
					tv_name.setText("新人王选拔赛");
					tv_name.setTextColor(0xffffff00);
				}
				basechip.setNum(game.value);

				String base;
				base = getString(R.string.onlinenum);
				// onlinenum is a format string holding HTML markup, so it is filled with the count
				// first and then parsed by Html.fromHtml.
				tv_online.setText(Html.fromHtml(String.format(base,
						game.onlinenums)));
				return view;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return HallStateSaver.getInstance().list.size();
			}
		});

		// Tapping a tier enters it by its own level, which enterGameHall checks against the
		// player's money.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Game game = HallStateSaver.getInstance().list.get(arg2);
				enterGameHall(game.level);
			}
		});

	}

	public void findViews() {
		bt_charge = (Button) findViewById(R.id.bt_charge);

		bt_tab_game = (Button) findViewById(R.id.bt_tab1);
		bt_tab_private = (Button) findViewById(R.id.bt_tab2);

		bt_task = (Button) findViewById(R.id.bt_task);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		// Avatar and nickname are taken from PhpInfo as it stands when the screen is created;
		// unlike the money text, they are not refreshed in onResume.
		iv_icon.setImageBitmap(PhpInfo.getInstance().bmp_icon);
		bt_info = (Button) findViewById(R.id.bt_info);
		bt_feedback = (Button) findViewById(R.id.bt_feedback);
		bt_faststart = (Button) findViewById(R.id.bt_faststart);
		bt_match = (Button) findViewById(R.id.bt_macth);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(PhpInfo.getInstance().mnick);
		tv_money = (TextView) findViewById(R.id.tv_money);
		bt_charge = (Button) findViewById(R.id.bt_charge);
		bt_festival = (Button) findViewById(R.id.bt_festival);
		bt_refresh = (Button) findViewById(R.id.bt_refresh);
		iv_festival_have = (ImageView) findViewById(R.id.iv_festival_have);

		bt_match.setVisibility(View.VISIBLE);


		bt_createroom = (Button) findViewById(R.id.bt_createroom);
		bt_search = (Button) findViewById(R.id.bt_search);

		bt_totop = (Button) privatehall_content.findViewById(R.id.bt_totop);
		tv_roomId = (TextView) privatehall_content.findViewById(R.id.room_id);
		tv_roomName = (TextView) privatehall_content
				.findViewById(R.id.room_name);
		tv_room_usercount = (TextView) privatehall_content
				.findViewById(R.id.room_usercount);
		tv_room_mima = (TextView) privatehall_content.findViewById(R.id.room_mima);
		et_search = (EditText) findViewById(R.id.et_search);

		listView = (ListView) findViewById(R.id.listview);

		// 私人大厅排序
		temp = (BitmapDrawable) getResources().getDrawable(
				R.drawable.arrow_shunxu);
		temp.setBounds(0, 0, temp.getBitmap().getWidth(), temp.getBitmap()
				.getHeight());
		tv_roomId.setCompoundDrawables(null, null, temp, null);
		tv_roomName.setCompoundDrawables(null, null, temp, null);
		tv_room_usercount.setCompoundDrawables(null, null, temp, null);
		tv_room_mima.setCompoundDrawables(null, null, temp, null);

		// Same reflection as for the grid; here setOverscrollFooter is looked up on ListView, and
		// a failure is again ignored.
		try {
			// 去掉光环
			Method method = AbsListView.class.getDeclaredMethod(
					"setOverScrollMode", Integer.TYPE);
			method.invoke(listView, 2);
			// 去掉分割线
			method = ListView.class.getMethod("setOverscrollFooter",
					Drawable.class);
			method.invoke(listView, (Drawable) null);
		} catch (Exception e) {
			// not available on older platform versions
		}

	}

	/**
	 * Wraps the hall login used to fetch online counts; toGame starts it only when
	 * LanveriaApp.HallLogin is false, and onReturn just hides the loading bar.
	 */
	public class ShowUserCountPro extends CallTimeout {
		@Override
		public void onCall() {
			System.out.println("showUserCountPro.onCall");
			LanveriaApp
					.getApplication()
					.getHallCmdSender()
					.login(PhpInfo.getInstance().mid,
							PhpInfo.getInstance().mstatus,
							Config.getCurrentApi(), 11);
		}

		@Override
		public void onReturn(boolean bSuccess) {
			System.out.println("showUserCountPro.onReturn");
			dismissLoadingBar();
		}

		@Override
		public void onTimeout() {
			// On timeout, counts already cached in the tier list (the first tier having onlinenums
			// above 0) are shown instead of failing; with no usable counts the player is sent back
			// to login.
			if (HallActivity.this != null && !HallActivity.this.isFinishing()) {
				dismissLoadingBar();
				if (HallStateSaver.getInstance().list.size() > 0
						&& HallStateSaver.getInstance().list.get(0).onlinenums > 0) {
					showUserCounts();
					UtilTool.reportFullDialog("error");
				} else {
					back();
					UtilTool.showToast(R.string.net_break);
				}
			}
		}
	}

	/**
	 * One shared listener gives the pressed look to every button; onTouchEvent and
	 * buttonstateresume use the same instance for the two tab buttons.
	 */
	public void addButtonTouchStateListener() {
		touchListener = new ButtonTouchStateListener();
		bt_faststart.setOnTouchListener(touchListener);
		bt_match.setOnTouchListener(touchListener);
		bt_feedback.setOnTouchListener(touchListener);
		bt_task.setOnTouchListener(touchListener);
		bt_info.setOnTouchListener(touchListener);
		bt_tab_game.setOnTouchListener(touchListener);
		bt_tab_private.setOnTouchListener(touchListener);
		bt_charge.setOnTouchListener(touchListener);
		bt_festival.setOnTouchListener(touchListener);
		bt_createroom.setOnTouchListener(touchListener);
		bt_search.setOnTouchListener(touchListener);
		bt_refresh.setOnTouchListener(touchListener);
		tv_roomId.setOnTouchListener(touchListener);
		tv_roomName.setOnTouchListener(touchListener);
		tv_room_usercount.setOnTouchListener(touchListener);
		tv_room_mima.setOnTouchListener(touchListener);
		bt_totop.setOnTouchListener(touchListener);
	}

	public void addListener() {
		bt_task.setOnClickListener(this);
		bt_match.setOnClickListener(this);
		bt_feedback.setOnClickListener(this);
		bt_faststart.setOnClickListener(this);
		bt_info.setOnClickListener(this);

		bt_tab_game.setOnClickListener(this);
		bt_tab_private.setOnClickListener(this);
		bt_charge.setOnClickListener(this);
		bt_festival.setOnClickListener(this);
		bt_createroom.setOnClickListener(this);
		bt_search.setOnClickListener(this);
		tv_roomId.setOnClickListener(this);
		tv_roomName.setOnClickListener(this);
		tv_room_usercount.setOnClickListener(this);
		tv_room_mima.setOnClickListener(this);
		bt_refresh.setOnClickListener(this);
		bt_totop.setOnClickListener(this);

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering runs on every keystroke, including when the text is cleared
				// programmatically, so clearing et_search also restores hidden rooms.
				search();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped room is kept in the room field for EnterPrivateRoomPro; a room
				// already holding 3 users is treated as full and not entered.
				room = privateRoomList.get(arg2);
				if (room != null) {
					if (room.getUserCount() == 3) {
						UtilTool.showToast(R.string.room_full);
					} else {
						// Room id, its string form and server id are written to RoomData before
						// any enter request is sent.
						RoomData.roomId = room.getRoomId();
						RoomData.privateHallId = room.getRoomId() + "";// 保存进入私人大厅的房间id值
						RoomData.serverId = room.getServerId();
						Log.i("进入私人房间：" + room.getRoomId());
						// Rooms with getHasPassword() == 1 ask for a password and send
						// enterPrivateRoom straight from the dialog, without a timeout wrapper;
						// other rooms go through enterPrivate with an empty password.
						if (room.getHasPassword() == 1) {
							final EditText txt = (EditText) getLayoutInflater()
									.inflate(R.layout.et_password, null);
							Log.i("私人房间有密码");
							final AlertDialog dlg = new AlertDialog.Builder(
									HallActivity.this)
									.setTitle(R.string.enter_password)
									.setView(txt)
									.setPositiveButton(
											R.string.ok,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													String pwd = txt.getText()
															.toString();
													// An empty password is rejected with a toast and
													// nothing is sent.
													if ("".equals(pwd)) {
														UtilTool.showToast(R.string.empty_password);
													} else {
														txt.setText("");
														LanveriaApp
																.getApplication()
																.getHallCmdSender()
																.enterPrivateRoom(
																		room.getRoomId(),
																		pwd);
													}
												}
											})
									.setNegativeButton(
											R.string.cancel,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													txt.setText("");
												}
											}).create();
							dlg.setCanceledOnTouchOutside(true);
							dlg.show();
							// getButton returns the button only once the dialog is shown, so OK is
							// disabled here after dlg.show() and re-enabled by the watcher only
							// while the field holds text.
							final Button bt_ok = dlg
									.getButton(AlertDialog.BUTTON_POSITIVE);
							if (bt_ok != null) {
								bt_ok.setEnabled(false);
							}
							txt.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
								}

								@Override
								public void beforeTextChanged(
										CharSequence s, int start, int count,
										int after) {
								}

								@Override
								public void afterTextChanged(Editable s) {
									if (bt_ok != null) {
										bt_ok.setEnabled(s.toString().length() > 0);
									}
								}
							});
						} else {
							enterPrivate.call(1032, 8000);
						}
					}
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button is hidden while the first row is visible and shown once
				// the list scrolls past it.
				if (firstVisibleItem == 0) {
					bt_totop.setVisibility(View.INVISIBLE);
				} else {
					bt_totop.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps that TestMultiClick flags as repeated are dropped before any case runs.
		if (ClickFilter.TestMultiClick()) {
			return;
		}
		switch (v.getId()) {
		// Navigation cases disable the tapped button, start the target screen with the shared
		// slide animation and finish this one, so the hall is rebuilt when the player returns.
		case R.id.bt_task:
			Flurry.onEvent("hall-button-task");
			v.setEnabled(false);
			startActivity(new Intent(this, TaskActivity.class));
			UtilTool.overridePendingTransition(this, R.anim.activity_in,
					R.anim.activity_out_silence);
			finish();
			break;
		case R.id.bt_info:
			Flurry.onEvent("hall-button-info");
			v.setEnabled(false);
			Intent intentinfo = new Intent(this, HallInfoActivity.class);
			intentinfo.putExtra("enterType", 2); // 表示从大厅进入个人信息界面
			startActivity(intentinfo);
			UtilTool.overridePendingTransition(this, R.anim.activity_in,
					R.anim.activity_out_silence);
			finish();
			break;
		case R.id.bt_feedback:
			Flurry.onEvent("hall-button-feedback");
			v.setEnabled(false);
			Intent intentfb = new Intent(this, FAQActivity_zh_rTW.class);
			startActivity(intentfb);
			UtilTool.overridePendingTransition(this, R.anim.activity_in,
					R.anim.activity_out_silence);
			finish();
			break;
		// Before the market opens, the hall command sender is dropped through
		// setHallCmdSenderNull; this case does not disable the button.
		case R.id.bt_charge:
			Flurry.onEvent("hall-button-charge");
			Intent intent2 = new Intent(HallActivity.this,
					MarketActivitySINA.class);
			if (intent2 != null) {
				startActivity(intent2);
			}
			UtilTool.overridePendingTransition(HallActivity.this,
					R.anim.activity_in, R.anim.activity_out_silence);
			LanveriaApp.getApplication().setHallCmdSenderNull();
			HallActivity.this.finish();
			break;

		case R.id.bt_macth:
			Flurry.onEvent("hall-button-macth");
			startActivity(new Intent(this, MatchActivity.class));
			UtilTool.overridePendingTransition(this, R.anim.activity_in,
					R.anim.activity_out_silence);
			finish();
			break;

		case R.id.bt_tab1:
			performClickGame();
			break;
		case R.id.bt_tab2:
			performClickPrivate();
			break;
		case R.id.bt_faststart:
			Flurry.onEvent("hall-button-faststart");
			// Level 0 asks enterGameHall to choose a tier from the player's money.
			enterGameHall(0);
			break;
		case R.id.bt_festival:
			Flurry.onEvent("hall-button-festival");
			v.setEnabled(false);
			Intent intent = new Intent(this, FestivalActivity_fb.class);
			startActivity(intent);
			UtilTool.overridePendingTransition(this, R.anim.activity_in,
					R.anim.activity_out_silence);
			finish();
			break;
		case R.id.bt_search:
			Flurry.onEvent("privatehall-button-search");
			search();
			break;
		case R.id.bt_createroom:
			// Creating a room needs at least LevelConfigHelper.getRequire(0) coins; below that a
			// toast names the amount and no dialog opens.
			int require = LevelConfigHelper.getRequire(0);
			if (PhpInfo.getInstance().money < require) {
				UtilTool.showToast(String.format(
						getString(R.string.privateroom_money_require), require));
				return;
			}
			Flurry.onEvent("privatehall-button-createroom");
			showDialog(DLG_CREATEROOM);
			break;
		case R.id.bt_refresh:
			Flurry.onEvent("privatehall-button-refresh");
			// Clearing the filter fires search, which moves every hidden room back before the list
			// is requested again.
			et_search.setText("");
			showprivaterooms();
			break;

		case R.id.bt_totop:
			Log.i("bt_totop clicked,scroll list to top");
			// On SDK 8 and above the list scrolls up by Integer.MIN_VALUE pixels over 1000 ms,
			// which stops at the top, and the scroll listener hides the button; older versions
			// jump and hide it here.
			if (Build.VERSION.SDK_INT >= 8) {
				listView.smoothScrollBy(Integer.MIN_VALUE, 1000);
			} else {
				listView.setSelection(0);
				bt_totop.setVisibility(View.INVISIBLE);
			}
			break;
		// Each header sorts by its column in the direction of its flag, swaps its arrow to match,
		// then flips the flag. For ids 5, 2, 9 the first tap gives 2, 5, 9 with arrow_shunxu and
		// the next gives 9, 5, 2 with arrow_daoxu.
		case R.id.room_id:
			privateRoom_sort(privateRoomList, sortPrivateRoomId, roomId);
			adapter.notifyDataSetChanged();
			if (sortPrivateRoomId) {
				temp = (BitmapDrawable) getResources().getDrawable(
						R.drawable.arrow_shunxu);
			} else {
				temp = (BitmapDrawable) getResources().getDrawable(
						R.drawable.arrow_daoxu);
			}
			temp.setBounds(0, 0, temp.getBitmap().getWidth(), temp.getBitmap()
					.getHeight());
			tv_roomId.setCompoundDrawables(null, null, temp, null);
			sortPrivateRoomId = !sortPrivateRoomId;
			break;
		// Same toggle as the id header, comparing names with String.compareTo, which is
		// case-sensitive.
		case R.id.room_name:
			privateRoom_sort(privateRoomList, sortPrivateRoomName, roomName);
			adapter.notifyDataSetChanged();
			if (sortPrivateRoomName) {
				temp = (BitmapDrawable) getResources().getDrawable(
						R.drawable.arrow_shunxu);
			} else {
				temp = (BitmapDrawable) getResources().getDrawable(
						R.drawable.arrow_daoxu);
			}
			temp.setBounds(0, 0, temp.getBitmap().getWidth(), temp.getBitmap()
					.getHeight());
			tv_roomName.setCompoundDrawables(null, null, temp, null);
			sortPrivateRoomName = !sortPrivateRoomName;
			break;
		// Same toggle, ordering by user count.
		case R.id.room_usercount:
			privateRoom_sort(privateRoomList, sortPrivateUserCount,
					roomUsercount);
			adapter.notifyDataSetChanged();
			if (sortPrivateUserCount) {
				temp = (BitmapDrawable) getResources().getDrawable(
						R.drawable.arrow_shunxu);
			} else {
				temp = (BitmapDrawable) getResources().getDrawable(
						R.drawable.arrow_daoxu);
			}
			temp.setBounds(0, 0, temp.getBitmap().getWidth(), temp.getBitmap()
					.getHeight());
			tv_room_usercount.setCompoundDrawables(null, null, temp, null);
			sortPrivateUserCount = !sortPrivateUserCount;
			break;
		// Same toggle, ordering by the getHasPassword value so rooms with and without a password
		// are grouped.
		case R.id.room_mima:
			privateRoom_sort(privateRoomList, sortPrivateRoomMima, roomRoomMima);
			adapter.notifyDataSetChanged();
			if (sortPrivateRoomMima) {
				temp = (BitmapDrawable) getResources().getDrawable(
						R.drawable.arrow_shunxu);
			} else {
				temp = (BitmapDrawable) getResources().getDrawable(
						R.drawable.arrow_daoxu);
			}
			temp.setBounds(0, 0, temp.getBitmap().getWidth(), temp.getBitmap()
					.getHeight());
			tv_room_mima.setCompoundDrawables(null, null, temp, null);
			sortPrivateRoomMima = !sortPrivateRoomMima;
			break;
		default:
			break;
		}
	}

	/**
	 * The forced-exit dialog's only button calls back(), so the player cannot stay in the hall
	 * after this.
	 */
	public void showForceExit(String message) {
		alertMessage = message;
		showDialog(DLG_FORCEEXIT);
	}

	private Handler autoExitHandler;

	/**
	 * Logs out and closes the hall connection before opening the login screen with no transition;
	 * used by the back key, the auto-exit timer, a failed hall login and the forced-exit dialog.
	 */
	private void back() {
		LanveriaApp.getApplication().getHallCmdSender().logout();
		LanveriaApp.getApplication().getHallCmdSender().close();
		Intent intent = new Intent(this, LoginActivitySINA.class);
		startActivity(intent);
		UtilTool.overridePendingTransition(this, 0,0);
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.i("hallActivity.dispatchKeyEvent:" + event);
		boolean result = true;
		// Where SdkVersion.Above16() is false, every back-key event is reported as handled here,
		// and only the key release is routed to onBackPressed.
		if (!SdkVersion.Above16() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("hallActivity.onKeyDown:" + event);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Redraws the tier grid from HallStateSaver's list, picking up fresh online counts.
	 */
	public void showUserCounts() {
		((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Shows the reward once: showDialog builds the dialog text from loginMoney immediately, and
	 * loginMoney is zeroed just after, so later calls skip it; the dialog is removed after 3000
	 * ms.
	 */
	private void showLoginReward() {
		PhpInfo phpinfo = PhpInfo.getInstance();
		if (phpinfo.loginMoney > 0) {
			showDialog(DLG_LOGINREWARD);
			phpinfo.loginMoney = 0;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					removeDialog(DLG_LOGINREWARD);
				}
			}, 3000);
		}
	}

	/**
	 * The festival query runs off the UI thread; onAfterUIRun then stores the first festival and
	 * shows the badge, or sets festival to null when the list is null or empty.
	 */
	private void checkFestival() {
		if (LanveriaApp.needCheckFestival) {
			ThreadTask.start(this, null, false, new OnThreadTask() {
				List<Festival> list = null;
				PHPPost post = null;

				@Override
				public void onThreadRun() {
					post = new PHPPost();
					list = CmdSender_fb.checkActivity(post);
				}

				@Override
				public void onAfterUIRun() {
					if (list != null) {
						LanveriaApp.needCheckFestival = false;
					}
					if (list != null && list.size() > 0) {
						LanveriaApp.festival = list.get(0);
						iv_festival_have.setVisibility(View.VISIBLE);
					} else {
						LanveriaApp.festival = null;
					}
				}
			});
		}
	}

	/**
	 * The server state is written to LanveriaApp flags inside onThreadRun, on the worker thread;
	 * ids 2, 5 and 1 set the flags the grid uses for the 200, 500 and 100 value tiers, and the
	 * grid is redrawn afterwards on the UI thread.
	 */
	private void checkMatchGameState() {
		ThreadTask.start(this, null, false, new OnThreadTask() {
			List<GameState> list = null;
			PHPPost post = new PHPPost();

			@Override
			public void onThreadRun() {
				list = CmdSender_fb.getMatchRoomState(post);
				if (list != null) {
					LanveriaApp.needCheckMatchGameState = false;
					for (GameState gs : list) {
						Log.i(gs.id + "," + gs.open);
						if (gs.id == 2) {
							LanveriaApp.is200open = gs.open;
						} else if (gs.id == 5) {
							LanveriaApp.is500open = gs.open;
						} else if (gs.id == 1) {
							LanveriaApp.is100open = gs.open;
						}
					}
				}
			}

			@Override
			public void onAfterUIRun() {
				((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	/**
	 * The badge shows only for ads newer than those last seen: with a stored maxid of 3 and ad ids
	 * 2 and 5, 5 is saved and the badge shown, and the next check with the same ads shows nothing.
	 * An empty list leaves maxid at -1, which never beats the default 0.
	 */
	private void checkAds() {
		ThreadTask.start(this, null, false, new OnThreadTask() {
			@Override
			public void onThreadRun() {
				LanveriaApp.adlist = PromoCmdSender.getAdList();
			}

			@Override
			public void onAfterUIRun() {
				if (LanveriaApp.adlist != null) {
					LanveriaApp.needCheckAds = false;
					int maxid = -1;
					for (PromoCmdSender.Ad ad : LanveriaApp.adlist) {
						if (ad.actid > maxid) {
							maxid = ad.actid;
						}
					}
					SharedPreference sp = new SharedPreference(
							HallActivity.this, "ads");
					if (maxid > sp.getInt("maxid", 0)) {
						sp.edit().putInt("maxid", maxid).commit();
						iv_festival_have.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * The loading bar is skipped while logfromhall is set. With HallLogin already true the cached
	 * counts are drawn at once; otherwise showUserCountPro logs in, and its return or timeout
	 * hides the bar.
	 */
	private void toGame() {
		LanveriaApp.getApplication().getHallCmdSender()
				.changeCallBack(socketCallBack);
		Log.i("hallActivity.开始获取房间列表,hallLogin:" + LanveriaApp.HallLogin);
		Log.i("logfromhall:" + UserSelf.getInstance().logfromhall);
		if (!UserSelf.getInstance().logfromhall) {
			showLoadingBar();
		}
		if (LanveriaApp.HallLogin) {
			Log.i("已经登录过大厅，直接显示人数");
			showUserCounts();
			if (!UserSelf.getInstance().logfromhall) {
				dismissLoadingBar();
			}
		} else {
			Log.i("重新登录大厅");
			showUserCountPro.call(1002, 10000);
		}
	}

	/**
	 * Checks money against the tier's limits and either shows a dialog or sends a join request.
	 * Too little money for tier 11 shows a plain notice, while other out-of-range cases show
	 * DLG_ENTERROOM, whose OK button retries with level 0.
	 */
	private void enterGameHall(int level) {
		PhpInfo pinfo = PhpInfo.getInstance();
		int money = pinfo.money;
		switch (level) {
		case 11:
			if (money < RoomData.get20Min()) {
				MyDialog dialog = new MyDialog(this, true);
				dialog.setMessage(getString(R.string.can_not_enter_room));
				dialog.setPositiveButton(null);
				dialog.show();
				return;
			} else if (money > RoomData.get20Max()) {
				alertMessage = String.format(LanveriaApp.res
						.getString(R.string.join_hall_too_many), RoomData
						.get20Max())
						+ getString(R.string.choose_enter_fast);
				showDialog(DLG_ENTERROOM);
				return;
			}
			break;
		case 12:
			if (money < RoomData.get50Min()) {
				alertMessage = String.format(LanveriaApp.res
						.getString(R.string.join_hall_enough), RoomData
						.getMoney(RoomData.get50Min()))
						+ getString(R.string.choose_enter_fast);
				showDialog(DLG_ENTERROOM);
				return;
			} else if (money > RoomData.get50Max()) {
				alertMessage = String.format(LanveriaApp.res
						.getString(R.string.join_hall_too_many), RoomData
						.get50Max())
						+ getString(R.string.choose_enter_fast);
				showDialog(DLG_ENTERROOM);
				return;
			}
			break;
		case 13:
			if (money < RoomData.get100()) {
				alertMessage = String.format(LanveriaApp.res
						.getString(R.string.join_hall_enough), RoomData
						.getMoney(RoomData.get100()))
						+ getString(R.string.choose_enter_fast);
				showDialog(DLG_ENTERROOM);
				return;
			}
			break;
		case 14:
			if (money < RoomData.get200()) {
				alertMessage = String.format(LanveriaApp.res
						.getString(R.string.join_hall_enough), RoomData
						.getMoney(RoomData.get200()))
						+ getString(R.string.choose_enter_fast);
				showDialog(DLG_ENTERROOM);
				return;
			}
			break;
		case 15:
			if (money < RoomData.get500()) {
				alertMessage = String.format(LanveriaApp.res
						.getString(R.string.join_hall_enough), RoomData
						.getMoney(RoomData.get500()))
						+ getString(R.string.choose_enter_fast);
				showDialog(DLG_ENTERROOM);
				return;
			}
			break;
		case 16:
			if (money < RoomData.get1000()) {
				alertMessage = String.format(LanveriaApp.res
						.getString(R.string.join_hall_enough), RoomData
						.getMoney(RoomData.get1000()))
						+ getString(R.string.choose_enter_fast);
				showDialog(DLG_ENTERROOM);
				return;
			}
			break;
		// Level 0 picks a tier by money: 150000 is not below 100000 but is below 300000, so it
		// becomes 13. Money of 800000 or more maps to 15, and level 16 is never chosen here.
		case 0:
			if (money < RoomData.get20Min()) {
				alertMessage = String.format(LanveriaApp.res
						.getString(R.string.join_hall_enough), RoomData
						.getMoney(RoomData.get20Min()));
				alertMessage = alertMessage
						+ getString(R.string.choose_enter_fast);
				showDialog(DLG_ENTERROOM);
				return;
			} else if (money < 20000) {
				level = 11;
			} else if (money < 100000) {
				level = 12;
			} else if (money < 300000) {
				level = 13;
			} else if (money < 800000) {
				level = 14;
			} else {
				level = 15;
			}
			break;
		// Any other level is sent without a money check.
		default:
			break;
		}
		// The chosen level goes into RoomData and into the shared joinGame object, whose onCall
		// reads level and money when the call starts.
		RoomData.level = level;
		joinGame.level = level;
		joinGame.money = money;
		joinGame.call(1028, 10000);
	}

	public void showLoadingBar() {
		showDialog(DLG_LOADINGBAR);
	}

	/**
	 * Builds each dialog once; showDialog caches it until removeDialog, so text that changes
	 * between shows is refreshed in onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		MyDialog dlg_loginreward;
		MyDialog dlg_alert;
		MyDialog dlg_enterRoom;
		MyDialog dlg_force_exit;
		switch (id) {
			case DLG_LOADINGBAR: {
				dialog = new LoadingBar(this);
			}
			break;
			// LoadingBarPosConstant.loading_posid is set to 1 before construction, while
			// DLG_LOADINGBAR leaves it unchanged.
			case DLG_PRILOADINGBAR: {
				LoadingBarPosConstant.loading_posid = 1;
				dialog = new LoadingBar(this);
			}
			break;
			case DLG_LOGINREWARD: {
				dlg_loginreward = new MyDialog(HallActivity.this, true);
				dlg_loginreward.setMessage(getText(R.string.loginreward1)
								.toString() + PhpInfo.getInstance().loginMoney
								+ getText(R.string.loginreward2).toString()
				);
				dialog = dlg_loginreward;
			}
			break;
			// Can be closed by touching outside; its text is refreshed from alertMessage before
			// every show.
			case DLG_ALERT: {
				dlg_alert = new MyDialog(HallActivity.this, true);
				dlg_alert.setCanceledOnTouchOutside(true);
				dlg_alert.setMessage(alertMessage);
				dialog = dlg_alert;
			}
			break;
			case DLG_FORCEEXIT: {
				dlg_force_exit = new MyDialog(HallActivity.this, false);
				dlg_force_exit.setPositiveButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
				dialog = dlg_force_exit;
			}
			break;
			case DLG_CREATEROOM: {
				dialog = new CreateRoomDialog(this);
			}
			break;
			// The OK handler set here is replaced in onPrepareDialog on each show, and the
			// negative button gets a null listener.
			case DLG_ENTERROOM: {
				dlg_enterRoom = new MyDialog(HallActivity.this, true);
				dlg_enterRoom.setCanceledOnTouchOutside(true);
				dlg_enterRoom.setMessage(alertMessage);
				dlg_enterRoom.setPositiveButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						enterGameHall(0);
						dlg_enterRoom.dismiss();
					}
				});
				dlg_enterRoom.setNegativeButton(null);
				dialog = dlg_enterRoom;
			}
			break;
			// Rating prompt: OK records isevaluate in the wincount preferences and opens the store
			// page; Cancel calls dialog.cancel(), which fires the cancel listener below.
			case DLG_GOTOANDROIDMARKET: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("您的支持是我們進步的最大動力，立即去給個5星的評價吧？").setPositiveButton(
								R.string.ok,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										SharedPreference temp = new SharedPreference(
												HallActivity.this, "wincount");
										SharedPreference.Editor temp_editor = temp
												.edit();
										temp_editor.putBoolean("isevaluate",
												true);
										System.out.println("点击了确定~");
										temp_editor.commit();
										Uri uri = Uri
												.parse("https://market.android.com/details?id=com.lanveria.lordland.fb");
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								})
						.setNegativeButton(
								R.string.cancel,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				// On cancel, mycount picks one tier flag: 25 is below 50 but at least 20, so
				// 2cancel is stored, and a count below 5 stores nothing.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						SharedPreference temp = new SharedPreference(
								HallActivity.this, "wincount");
						SharedPreference.Editor temp_editor = temp
								.edit();
						int count = temp.getInt(
								"mycount", 0);

						if (count >= 50) {
							temp_editor.putBoolean(
									"3cancel", true);
						} else if (count >= 20) {
							temp_editor.putBoolean(
									"2cancel", true);
						} else if (count >= 5) {
							temp_editor.putBoolean(
									"1cancel", true);
						}
						temp_editor.commit();
					}
				});
				Dialog alertDialog = builder.create();
				return alertDialog;
			}
			default: {
				dialog = super.onCreateDialog(id);
			}
			break;
		}
		return dialog;
	}

	/**
	 * Runs before each show of a cached dialog, so alertMessage is copied into the alert,
	 * forced-exit and enter-room dialogs every time, and the enter-room OK handler is bound to
	 * this dialog instance.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		final MyDialog d;
		if (id == DLG_ALERT) {
			d = (MyDialog) dialog;
			d.setMessage(alertMessage);
		} else if (id == DLG_FORCEEXIT) {
			d = (MyDialog) dialog;
			d.setMessage(alertMessage);
		} else if (id == DLG_ENTERROOM) {
			d = (MyDialog) dialog;
			d.setMessage(alertMessage);
			d.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enterGameHall(0);
					d.dismiss();
				}
			});
			d.setNegativeButton(null);
		}
	}

	/**
	 * removeDialog discards the cached LoadingBar so the next showLoadingBar builds a new one; tab
	 * pressed looks are cleared too.
	 */
	public void dismissLoadingBar() {
		removeDialog(DLG_LOADINGBAR);
		buttonstateresume();
	}

	public void dismissLoadingBar_pri() {
		removeDialog(DLG_PRILOADINGBAR);
		buttonstateresume();
	}

	/**
	 * Runs on every resume while money is below 200: a toast, then a server request on a worker
	 * thread. A null result shows a network error, result[0] == 0 shows a notice, and otherwise
	 * result[1] coins are added to PhpInfo.money and the label refreshed.
	 */
	private void requestBankRupt() {
		if (PhpInfo.getInstance().money < 200) {
			UtilTool.showToast(R.string.for_bankrupt);
			ThreadTask.start(this, "", false, new OnThreadTask() {
				int[] result = null;
				PHPPost post = null;

				@Override
				public void onThreadRun() {
					post = new PHPPost();
					result = CmdSender_fb.bankrupt(post);
				}

				@Override
				public void onAfterUIRun() {
					if (result == null) {
						alertMessage = getText(R.string.net_error).toString();
					} else {
						if (result[0] == 0) {
							alertMessage = getText(R.string.bankrupt_notice)
									.toString();
						} else {
							int money = result[1];
							PhpInfo.getInstance().money += money;
							alertMessage = getText(R.string.bankrupt_notice2)
									.toString()
									+ money
									+ getText(R.string.bankrupt_notice3)
											.toString();
							refreshMoney();
						}
					}
					// Whatever the outcome, this dialog's button leaves for the FAQ screen with
					// tab 3 and finishes the hall.
					final MyDialog dlg = new MyDialog(HallActivity.this, true);
					dlg.setMessage(alertMessage);
					dlg.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							Intent intent = new Intent(HallActivity.this,
									FAQActivity_zh_rTW.class);
							intent.putExtra("tab", 3);
							startActivity(intent);
							UtilTool.overridePendingTransition(HallActivity.this,
									R.anim.activity_in, R.anim.activity_out_silence);
							finish();
						}
					});
					dlg.show();
				}
			});
		}
	}

	/**
	 * The amount, formatted by RoomData.getMoney, is wrapped in a #ffe000 font tag and the whole
	 * string is parsed by Html.fromHtml.
	 */
	public void refreshMoney() {
		tv_money.setText(Html.fromHtml(getText(R.string.user_money1).toString()
				+ "<font color=\"#ffe000\">"
				+ RoomData.getMoney(PhpInfo.getInstance().money) + "</font>"));
	}

	/**
	 * Shows the private loading bar, then asks for the room list through privateInPro, whose
	 * timeout removes the bar.
	 */
	private void showprivaterooms() {
		showDialog(DLG_PRILOADINGBAR);
		privateInPro.call(1027, 8000);
	}

	/**
	 * Each search first moves every hidden room back, then hides rooms whose name does not contain
	 * the text case-insensitively and whose id does not contain it as a substring. With text 12,
	 * rooms with id 3120 or name a12 stay. Restored rooms are appended at the end, so an earlier
	 * sort order is not kept.
	 */
	private void search() {
		String name = et_search.getText().toString();
		if (!"".equals(name)) {
			privateRoomList.addAll(notshow);
			notshow.clear();
			Iterator<Room> it = privateRoomList.iterator();
			while (it.hasNext()) {
				Room room = it.next();
				if (!room.getRoomName().toUpperCase()
						.contains(name.toUpperCase())
						&& !String.valueOf(room.getRoomId()).contains(name)
						) {
					notshow.add(room);
					it.remove();
					privateRoomList.remove(room);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			privateRoomList.addAll(notshow);
			notshow.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(this, "onNewIntent");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(this, "onpause");
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(this, "onDestroy");
		// Stops the pending auto-exit so back() does not run for a destroyed screen.
		autoExitHandler.removeMessages(AUTOEXIT_MSG_ID);
		LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(this, "onRestart");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(this, "onSaveInstanceState");
	}

	/**
	 * Each resume rebinds socketCallBack to the sender, refreshes the money label and then either
	 * demands a new login or runs the bankruptcy check.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(this, "onResume");
		// After 500 ms the full-screen loading bar is removed and any pending toastTip is shown
		// once, then cleared.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				UtilTool.removeFullScreenLoadingBar();
				UtilTool.reportFullDialog("success");
				if (UtilTool.toastTip != null) {
					UtilTool.showToast(UtilTool.toastTip);
					UtilTool.toastTip = null;
				}
			}
		}, 500);
		LanveriaApp.getApplication().getHallCmdSender()
				.changeCallBack(socketCallBack);
		refreshMoney();
		// With mid 0, a dialog that cannot be cancelled sends the player back to login and
		// finishes the hall.
		if (PhpInfo.getInstance().mid == 0) {
			new AlertDialog.Builder(this)
					.setTitle(getText(R.string.point_out).toString())
					.setMessage(getText(R.string.brankrupt_error).toString())
					.setCancelable(false)
					.setPositiveButton(R.string.login_again,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
											int which) {
									Intent intent = new Intent(HallActivity.this,
											LoginActivitySINA.class);
									startActivity(intent);
									UtilTool.overridePendingTransition(HallActivity.this,
											0, R.anim.activity_out);
									finish();
								}
							}).create().show();
		} else {
			requestBankRupt();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(this, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(this, "onStop");
		// Ends the session begun in onCreate.
		Flurry.onEndSession(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i("hallactivity内存不足了..........");
	}

	/**
	 * Joins a public tier; level and money must be set before call, as enterGameHall does.
	 * onReturn does nothing, and onTimeout acts only while the activity is not finishing.
	 */
	public class JoinGamePro extends CallTimeout {
		public int level;
		public int money;

		@Override
		public void onCall() {
			UtilTool.showFullScreenLoadingBar(UtilTool.For.room, true);
			RoomData.privateHall = false;// 标志当前进入的房间非私人房间
			LanveriaApp.getApplication().getHallCmdSender()
					.joinGame(joinGame.level, joinGame.money, 0, new SocketProxy.ISocketProxy() {
						//return true,放弃解析
						@Override
						public boolean excuteBeforeRecieve() {
							// backpress is read and reset together, so one back press aborts
							// parsing of one reply only.
							boolean isAbort = LanveriaApp.getApplication().getSocketProxy().backpress;
							LanveriaApp.getApplication().getSocketProxy().backpress = false;
							return isAbort;
						}

						@Override
						public void excuteAfterRecieve() {

						}
					});
		}

		@Override
		public void onReturn(boolean bSuccess) {
		}

		@Override
		public void onTimeout() {
			if (HallActivity.this != null && !HallActivity.this.isFinishing()) {
				// The error report is a network call, so it runs on its own thread and the UI
				// cleanup below does not wait for it.
				new Thread() {
					@Override
					public void run() {
						Log.i("进入房间超时，发送报告");
						PHPResult result = CmdSender_fb.reportError(1, 1,
								Config.getIp(1), Config.getPort(1), null);
						Log.i("进房间超时报告返回：" + result.retStr);
					}
				}.start();
				UtilTool.removeFullScreenLoadingBar();
				UtilTool.showToast(R.string.netbreak_suggestrelogin);
				UtilTool.reportFullDialog("error");
			}
		}
	}

	/**
	 * Requests the private room list; on timeout the private loading bar is removed and a toast
	 * shown.
	 */
	public class PrivateInPro extends CallTimeout {
		@Override
		public void onCall() {
			LanveriaApp.getApplication().getHallCmdSender().listPrivateRoom();
		}

		@Override
		public void onReturn(boolean bSuccess) {
		}

		@Override
		public void onTimeout() {
			dismissLoadingBar_pri();
			UtilTool.showToast(R.string.privateRoom_timeout);
		}
	}

	/**
	 * Enters the room held in the room field with an empty password; used only for rooms without a
	 * password.
	 */
	public class EnterPrivateRoomPro extends CallTimeout {
		@Override
		public void onCall() {
			UtilTool.showFullScreenLoadingBar(UtilTool.For.room, false);
			LanveriaApp.getApplication().getHallCmdSender()
					.enterPrivateRoom(room.getRoomId(), "");
		}

		@Override
		public void onReturn(boolean bSuccess) {
		}

		@Override
		public void onTimeout() {
			UtilTool.showToast(R.string.nettimeout);
			UtilTool.removeFullScreenLoadingBar();
			UtilTool.reportFullDialog("error");
		}
	}

	/**
	 * 创建房间超时处理
	 */
	public class CreateRoomTimeout extends CallTimeout {

		/**
		 * onCall sends nothing; this object only hides the loading bar and warns when its timer
		 * expires.
		 */
		@Override
		public void onCall() {

		}

		@Override
		public void onReturn(boolean bSuccess) {
		}

		@Override
		public void onTimeout() {
			dismissLoadingBar();
			UtilTool.showToast(R.string.createroom_timeout);
		}
	}

	/**
	 * Each request type uses one shared instance for the activity's lifetime; JoinGamePro reads
	 * its parameters back through the joinGame field.
	 */
	public JoinGamePro joinGame = new JoinGamePro();
	public ShowUserCountPro showUserCountPro = new ShowUserCountPro();
	public PrivateInPro privateInPro = new PrivateInPro();
	public EnterPrivateRoomPro enterPrivate = new EnterPrivateRoomPro();
	public CreateRoomTimeout createTimeout = new CreateRoomTimeout();

	// 排序类型
	private final int roomId = 0;
	private final int roomName = 1;
	private final int roomUsercount = 2;
	private final int roomRoomMima = 3;

	/**
	 * Sorts the list in place by the given column; order false negates every comparison, turning
	 * ascending into descending. Callers must call adapter.notifyDataSetChanged afterwards.
	 */
	public void privateRoom_sort(ArrayList<Room> privateRoomList, boolean order,
			final int type) {
		Collections.sort(privateRoomList, new Comparator<Room>() {
			int flag;

			@Override
			public int compare(Room object1, Room object2) {
				switch (type) {
				case roomId:
					flag = object1.getRoomId() - object2.getRoomId();
					break;
				case roomName:
					flag = object1.getRoomName().compareTo(
							object2.getRoomName());
					break;
				case roomUsercount:
					flag = object1.getUserCount() - object2.getUserCount();
					break;
				case roomRoomMima:
					flag = object1.getHasPassword() - object2.getHasPassword();
					break;
				}
				if (!order) {
					flag = -flag;
				}
				return flag;
			}
		});
	}

	/**
	 * Clearing logfromhall before toGame makes the loading bar show while the counts reload.
	 */
	private void performClickGame() {
		viewflipper.setDisplayedChild(0);
		bt_tab_game.setBackgroundResource(R.drawable.hall_tab1_checked);
		bt_tab_private.setBackgroundResource(R.drawable.hall_tab2);
		UserSelf.getInstance().logfromhall = false;
		toGame();
	}

	/**
	 * Clearing the filter restores hidden rooms through search before the list is fetched again
	 * from the server.
	 */
	private void performClickPrivate() {
		viewflipper.setDisplayedChild(1);
		bt_tab_game.setBackgroundResource(R.drawable.hall_tab1);
		bt_tab_private.setBackgroundResource(R.drawable.hall_tab2_checked);
		et_search.setText("");
		showprivaterooms();
	}

	/**
	 * Handles touches no child view took. Each tab's rectangle from getLocationOnScreen is tested
	 * against the event position; a press over a tab shows its pressed look, and release, cancel
	 * or outside clears both looks and switches to that tab. Returns false only when a tab was
	 * switched.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = true;

		float tempx = event.getX();
		float tempy = event.getY();

		int[] pri = new int[2];
		bt_tab_private.getLocationOnScreen(pri);
		int[] game = new int[2];
		bt_tab_game.getLocationOnScreen(game);

		boolean inpri = touchListener.inbutton(tempx, tempy, pri[0], pri[1],
				bt_tab_private.getWidth(), bt_tab_private.getHeight());
		boolean ingame = touchListener.inbutton(tempx, tempy, game[0], game[1],
				bt_tab_game.getWidth(), bt_tab_game.getHeight());

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (inpri) {
					touchListener.buttondowneffect(bt_tab_private);
				} else if (ingame) {
					touchListener.buttondowneffect(bt_tab_game);
				}

			}
			break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP: {
				buttonstateresume();
				if (inpri) {
					consumed = false;
					performClickPrivate();
				} else if (ingame) {
					consumed = false;
					performClickGame();
				}
			}
			break;
		}

		return consumed;
	}

	/**
	 * Clears the pressed look on both tabs; called when a touch ends and whenever a loading bar is
	 * dismissed.
	 */
	private void buttonstateresume() {
		touchListener.clearbuttoneffect(bt_tab_private, -1);
		touchListener.clearbuttoneffect(bt_tab_game, -1);
	}
}
