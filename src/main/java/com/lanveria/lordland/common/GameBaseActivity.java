/*
 * Base activity shared by the game screens. onCreate requests 54 card textures from the
 * application bitmap pool and registers a screen observer that mutes background music on
 * screen-off and restores it on unlock. getTaskInfo runs resolveTasks and resolveUserTasks on a
 * worker thread and merges the user's tasks with the task library into the sys and daily lists.
 * taskwin and taskloss then advance those tasks, posting a popup and dropping each one that
 * completes. Subclasses must assign wakeLock and mGameManager before onResume, which uses both.
 */
package com.lanveria.lordland.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lanveria.lordland.animation.ChatAnimation;
import com.lanveria.lordland.battle.wifi.client.ClientSocket;
import com.lanveria.lordland.battle.wifi.server.Server;
import com.lanveria.lordland.bean.HallTask;
import com.lanveria.lordland.bean.TaskUserInfo;
import com.lanveria.lordland.constant.GameConfig;
import com.lanveria.lordland.engine.GameView;
import com.lanveria.lordland.manager.GameManager;
import com.lanveria.lordland.manager.InputController;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.OfflineResultInfo;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PHPResult;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.net.socket.RoomCmdSender;
import com.lanveria.lordland.offline.server.OffLineServer;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.CardUtil;
import com.lanveria.lordland.util.ConfigUtil;
import com.lanveria.lordland.util.UtilTool;

import dalvik.system.VMRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class GameBaseActivity extends Activity {
	/** 引擎 */
	public GameView mView;
	// locker
	public PowerManager.WakeLock wakeLock;

	public InputController mInputController;

	public OfflineResultInfo info = new OfflineResultInfo();

	public GameManager mGameManager;

	public final int DLG_EXIT = 1001;

	private LoadingBar bar;

	/**
	 * Each call builds and shows a new LoadingBar and replaces the bar field; a null or empty
	 * string gives a bar without text, and nothing is shown once the activity is finishing.
	 */
	public void show_change_dest_loading(String s) {
		if (!isFinishing()) {
			if (s == null || s.equals("")) {
				bar = new LoadingBar(this);
			} else {
				bar = new LoadingBar(this, s);
			}
			bar.show();
		}
	}

	public void backToHall() {

	}

	/**
	 * Only the most recently shown bar is dismissed.
	 */
	public void remove_change_dest_loading() {
		if (bar != null && !isFinishing()) {
			bar.dismiss();
		}
	}

	private ScreenObserver mScreenObserver;
	/** 完成任务的提示文字 */
	public String taskComp;
	public OffLineServer offlineserver;
	public RoomCmdSender roomSender;

	public abstract RoomCmdSender getRoomSender();

	/** WiFi对战的服务器 */
	public Server server;
	/** WiFi对战客户端的socket */
	public ClientSocket clientsocket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 预加载游戏用的图片
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		// Suits 0 to 3 with numbers 3 to 15 request 52 textures, and the two calls after the loops
		// add two more under suit 4, each at the 86 by 117 size passed through ConfigUtil.
		for (int suits = 0; suits < 4; suits++) {
			for (int number = 3; number < 16; number++) {
				bpool.getBitmapWithCache(CardUtil.getTexture(suits, number),
						ConfigUtil.getX(86), ConfigUtil.getY(117));
			}
		}
		bpool.getBitmapWithCache(CardUtil.getTexture(4, 27),
				ConfigUtil.getX(86), ConfigUtil.getY(117));
		bpool.getBitmapWithCache(CardUtil.getTexture(4, 28),
				ConfigUtil.getX(86), ConfigUtil.getY(117));
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver
				.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

					@Override
					public void onUnLock() {
						// unlock
						doSomethingOnUnLock();
					}

					@Override
					public void onScreenOn() {
						doSomethingOnScreenOn();
					}

					@Override
					public void onScreenOff() {
						doSomethingOnScreenOff();
					}
				});
	}

	private void doSomethingOnUnLock() {
		Log.i(this, "unLock");
		// The stored volume is a percentage, so a value of 80 restores both channels to 0.8.
		SoundManager.setBackgroundMusicVolume(RoomData.current_yy / 100.0f,
				RoomData.current_yy / 100.0f);
	}

	private void doSomethingOnScreenOn() {
		Log.i(this, "screen on");
	}

	private void doSomethingOnScreenOff() {
		Log.i(this, "screen off");
		// Both channels go to zero here; only doSomethingOnUnLock restores them, screen-on alone
		// does not.
		SoundManager.setBackgroundMusicVolume(0, 0);
	}

	/**
	 * Open tasks filled by getTaskInfo, category 2 in daily and category 1 in sys. Both stay null
	 * until the first successful load, and taskwin and taskloss do nothing while either is null.
	 */
	private List<HallTask> daily, sys;

	private void taskupdate(HallTask task, List<HallTask> taskarr) {
		// Adds one to progress; with achieve 3 and schedule 2, this call brings it to 3, so the
		// task is reported complete and removed from the list it came from.
		task.schedule++;
		if (task.schedule >= task.achieve) {
			taskComp = getString(R.string.task_done_title) + ":" + task.title;
			// The completion popup is shown from the posted message's onMsg, not directly from
			// this method.
			new Msg(4007, this) {
				public void onMsg(int code, Object data) {
					mGameManager.pupManger.showTaskComPop();
				};
			}.post();
			taskarr.remove(task);
		}
	}

	/** 新手任务 */
	public boolean isnewbieon = false;
	/** 新手任务进度 */
	public int schedule = 0;

	public void taskloss() {
		if (daily == null || sys == null)
			return;
		Log.i("taskcomp", "taskloss");
		HallTask task;
		// Walks backward so that removing a finished task inside taskupdate does not shift the
		// indices still to visit.
		for (int i = daily.size() - 1; i >= 0; i--) {
			task = daily.get(i);
			if (task == null)
				continue;
			// Unlike taskwin, a loss counts only toward type 1 tasks.
			if (task.type != 1)
				continue;
			// Level 0 counts in any room; otherwise the task's level must equal the room's base
			// chip.
			if (task.level == 0)
				taskupdate(task, daily);
			else if (task.level == RoomData.baseChip)
				taskupdate(task, daily);
		}
		for (int i = sys.size() - 1; i >= 0; i--) {
			task = sys.get(i);
			if (task == null)
				continue;
			if (task.type != 1)
				continue;
			if (task.level == 0)
				taskupdate(task, sys);
			else if (task.level == RoomData.baseChip)
				taskupdate(task, sys);
		}
	}

	/**
	 * Counts a win for tasks of any type in both lists whose level is 0 or equals the room's base
	 * chip.
	 */
	public void taskwin() {
		Log.i("taskcomp", "taskwin");
		if (daily == null || sys == null)
			return;
		HallTask task;
		for (int i = daily.size() - 1; i >= 0; i--) {
			task = daily.get(i);
			if (task == null)
				continue;
			if (task.level == 0)
				taskupdate(task, daily);
			else if (task.level == RoomData.baseChip)
				taskupdate(task, daily);
		}
		for (int i = sys.size() - 1; i >= 0; i--) {
			task = sys.get(i);
			if (task == null)
				continue;
			if (task.level == 0)
				taskupdate(task, sys);
			else if (task.level == RoomData.baseChip)
				taskupdate(task, sys);
		}
	}

	public void getTaskInfo() {
		// The list work runs in onThreadRun; onAfterUIRun sees flag true only when both lists were
		// built, and does nothing when either fetch gave no tasks.
		ThreadTask.start(this, null, false, new OnThreadTask() {
			boolean flag = false;
			PHPPost post = null;

			@Override
			public void onThreadRun() {
				post = new PHPPost();
				// 解析xml任务列表
				Map<String, HallTask> taskLibs = resolveTasks();
				if (taskLibs == null || taskLibs.size() <= 0) {
					return;
				}
				// 解析当前用户任务列表
				List<HallTask> list = resolveUserTasks(post);
				// resolveUserTasks also loads the progress data that TaskUserInfo.getSchedule
				// reads below, so it has to run first.
				if (list == null) {
					return;
				}

				// Fresh lists replace any earlier ones on every successful run.
				daily = new ArrayList<HallTask>();
				sys = new ArrayList<HallTask>();
				for (HallTask task : list) {
					// User tasks whose id is missing from the library are skipped; the rest take
					// every descriptive field from the library entry.
					HallTask taskLib = taskLibs.get(task.id);
					if (taskLib == null)
						continue;
					task.achieve = taskLib.achieve;
					task.award = taskLib.award;
					task.category = taskLib.category;
					task.level = taskLib.level;
					task.image = taskLib.image;
					task.title = taskLib.title;
					task.type = taskLib.type;
					task.schedule = TaskUserInfo.getSchedule(task.category,
							task.level, task.type);
					// Only tasks with status below 2 are kept; category 1 goes to sys, category 2
					// to daily, and any other category is dropped.
					if (task.status < 2)
						switch (taskLib.category) {
						case 1:
							if (task.status <= 2)
								sys.add(task);
							break;
						case 2:
							if (task.status <= 2)
								daily.add(task);
							break;
						}
				}
				flag = true;
			}

			@Override
			public void onAfterUIRun() {
				if (flag) {
					for (HallTask halltask : sys) {
						Log.i(this, halltask.title + " " + halltask.schedule
								+ "/" + halltask.achieve);
						// Newbie mode is taken from the first sys task with achieve 5, type 1 and
						// a level below 5, and that task's progress is copied to schedule.
						if (!isnewbieon
								&& halltask.achieve == 5
								&& halltask.type == 1
								&& halltask.achieve > halltask.level) {
							isnewbieon = true;
							schedule = halltask.schedule;
						}
					}
					for (HallTask halltask : daily) {
						Log.i(this, halltask.title + " " + halltask.schedule
								+ "/" + halltask.achieve);
					}
				}
			}
		});
	}

	/**
	 * 解析xml任务列表
	 */
	public static Map<String, HallTask> resolveTasks() {
		Log.i("解析xml任务开始:" + PhpInfo.getInstance().taskXML);
		// On any of the caught failures the method still returns this map, holding the tasks
		// parsed so far or none.
		Map<String, HallTask> list = new HashMap<String, HallTask>();
		InputStream in = null;
		try {
			URL url = new URL(
					UtilTool.convertUrl(PhpInfo.getInstance().taskXML));
			URLConnection conn = url.openConnection();
			// Ten-second read timeout on the download.
			conn.setReadTimeout(10000);

			in = conn.getInputStream();
			// The task file is read as gzip-compressed XML.
			GZIPInputStream gin = new GZIPInputStream(in);

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 不解析外部实体
			try {
				// If the parser rejects either feature, the error is logged and parsing goes on
				// with the parser's defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				Log.e(GameBaseActivity.class, e);
			}
			SAXParser parser = factory.newSAXParser();

			class H extends DefaultHandler {
				@Override
				public void endDocument() throws SAXException {
					super.endDocument();
				}

				@Override
				public void endElement(String uri, String localName, String qName)
						throws SAXException {
					super.endElement(uri, localName, qName);
				}

				@Override
				public void startDocument() throws SAXException {
					super.startDocument();
				}

				@Override
				public void startElement(String uri, String localName,
						String qName, Attributes attributes)
						throws SAXException {
					// Only elements named task that carry an id become entries. The numeric
					// attributes go through Integer.parseInt, so a missing or non-numeric one
					// throws NumberFormatException, which none of the catch clauses below handles.
					String id = attributes.getValue("id");
					if (qName.equalsIgnoreCase("task") && id != null) {
						HallTask task = new HallTask();
						task.id = id;
						task.category = Integer.parseInt(attributes
								.getValue("category"));
						task.level = Integer.parseInt(attributes
								.getValue("level"));
						task.type = Integer.parseInt(attributes
								.getValue("type"));
						task.achieve = Integer.parseInt(attributes
								.getValue("achieve"));
						task.award = Integer.parseInt(attributes
								.getValue("award"));
						task.image = attributes.getValue("image");
						task.title = attributes.getValue("title");
						// A repeated id replaces the earlier entry.
						list.put(id, task);
					}
				}
			}

			parser.parse(gin, new H());
		} catch (MalformedURLException e) {
			Log.e(GameBaseActivity.class, e);
		} catch (IOException e) {
			Log.e(GameBaseActivity.class, e);
		} catch (SAXException e) {
			Log.e(GameBaseActivity.class, e);
		} catch (ParserConfigurationException e) {
			Log.e(GameBaseActivity.class, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(GameBaseActivity.class, e);
				}
			}
		}
		Log.i("解析xml任务 ok");
		return list;
	}

	/**
	 * 解析用户任务列表
	 */
	public static List<HallTask> resolveUserTasks(PHPPost post) {
		Log.i("解析用户任务  开始:");
		PHPResult result = CmdSender_fb.getUserTasks(post);
		// Any code other than 0 returns null, which getTaskInfo treats as no tasks.
		if (result.code == 0) {
			List<HallTask> userTasks = new ArrayList<HallTask>();
			JSONObject json = result.obj.optJSONObject("ret").optJSONObject(
					"list");
			JSONObject schedule = result.obj.optJSONObject("ret").optJSONObject(
					"userInfo");
			// Each key of ret.list is a task id mapped to an object holding a status and a create
			// time in milliseconds; values that are not objects are skipped.
			Iterator<String> ids = json.keys();

			while (ids.hasNext()) {
				String id = ids.next();
				JSONObject j = json.optJSONObject(id);
				if (j != null) {
					HallTask task = new HallTask();
					task.id = id;
					task.status = j.optInt("status");
					task.create = new Date(j.optLong("create"));
					userTasks.add(task);
				}
			}
			// 填充任务进度
			TaskUserInfo.fillData(schedule);
			Log.i("解析用户任务ok");
			return userTasks;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mScreenObserver is set in onCreate, which has to have run first.
		mScreenObserver.stopScreenStateUpdate();
	}

	/** 聊天的弹出Message */
	public Toast chatMessageToast;

	public void chat(String message, int seatId) {
		// The seat's text is replaced every time, but the ChatAnimation starts only when the seat
		// had no text. Stored text alternates between having and lacking a trailing space: with
		// "ok " stored, the message "ok" is stored as "ok", and the next "ok" as "ok ".
		if (RoomInfo.getInstance().getChat(seatId).equals("")) {
			RoomInfo.getInstance().setChat(seatId, message);
			mGameManager.animationManager.addAnimation(new ChatAnimation(seatId));
		} else if (RoomInfo.getInstance().getChat(seatId).endsWith(" ")) {
			RoomInfo.getInstance().setChat(seatId, message);
		} else {
			RoomInfo.getInstance().setChat(seatId, message + " ");
		}
		// Message 2001 carries the text to the chat popup's history.
		new Msg(2001, message) {
			public void onMsg(int what, Object dat) {
				mGameManager.pupManger.getChatpopup().addHistory((String) dat);
			};
		}.post();
	}

	public void initSet() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Swaps the two values without a temporary so width is the longer side: 480 and 800 become
		// 1280 and 480, then 800 and 480.
		if (screenWidth < screenHeight) {
			screenWidth = screenWidth + screenHeight;
			screenHeight = screenWidth - screenHeight;
			screenWidth = screenWidth - screenHeight;
		}
		GameConfig.setScreenWidthHeight(screenWidth, screenHeight);

		// Asks the Dalvik runtime to aim for about 75 percent heap use.
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(this, "onResume");
		RoomData.roomRunning = true;
		RoomData.inRoom = true;
		// wakeLock must be assigned by the subclass before this point.
		wakeLock.acquire();
		SoundManager.canPlay = true;
		SoundManager.play(false);
		clearChatToast();
		mGameManager.expressManger.clearAll();
		mGameManager.animationManager.onResume();
	}

	public void clearChatToast() {
		if (chatMessageToast != null) {
			chatMessageToast.cancel();
		}
	}
}
