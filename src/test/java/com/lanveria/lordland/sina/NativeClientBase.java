package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.lanveria.lordland.common.ClickFilter;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.luncher.RoomActivity;
import com.lanveria.lordland.mydb.GameDbUtil;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.PromoCmdSender;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.util.HallStateSaver;
import com.lanveria.lordland.util.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.GameServer;
import standin.PhpApi;
import standin.PromoApi;

/**
 * The native client started at LoginActivitySINA under Robolectric, with the PHP API and game server
 * stand-ins running on this machine and the client's settings (localinfo) pointing at them; and the
 * steps a player takes: taps on views and on the table drawn as the render thread draws it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NativeClientBase {
	PhpApi php;
	PromoApi promo;
	GameServer server;
	/** The room screen whose table is drawn while waiting. */
	GameBaseActivity table;

	@Before
	public void startTheStandins() throws Exception {
		php = new PhpApi();
		promo = new PromoApi(PromoCmdSender.APPPWD_CS);
		server = new GameServer(php);
		server.random = new java.util.Random(7);
		LanveriaApp app = LanveriaApp.getApplication();
		new SharedPreference(app, "localinfo").edit().putString("phpurl", php.baseUrl()).putString("promourl", promo.baseUrl()).putString("hallip", "127.0.0.1")
				.putInt("hallport", server.hallPort()).putLong("localinfodate", 0).commit();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app, LoginActivitySINA.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		LanveriaApp.HallLogin = false;
		HallStateSaver.getInstance().list.clear();
		PhpInfo.reset();
		RoomData.isRoomInside = 0;
		RoomData.roomType = 0;
		RoomData.inRoom = false;
		UserSelf.getInstance().state = 0;
		UserSelf.getInstance().isOver = false;
		RoomInfo.getInstance().clearAll();
		GameDbUtil.instance = null;
	}

	/**
	 * Closes the client's connections while their handler threads still run (Robolectric stops the
	 * loopers after a test; a read thread whose connection then breaks would wait for a reconnect
	 * forever), then stops the stand-ins.
	 */
	@After
	public void stop() throws InterruptedException {
		if (table instanceof RoomActivity) ((RoomActivity) table).getRoomSender().close();
		LanveriaApp.getApplication().setHallCmdSenderClose();
		for (int i = 0; i < 50 && readThreads(); i++) Thread.sleep(20);
		server.stop();
		php.stop();
		promo.stop();
	}

	private static boolean readThreads() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("SocketReadThread") && t.isAlive()) return true;
		}
		return false;
	}

	/** The text of the latest toast (UtilTool's toasts show it in their banner view). */
	String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? "" : text(toast.getView(), R.id.banner_title);
	}

	PopupWindow popup() {
		return shadowOf(LanveriaApp.getApplication()).getLatestPopupWindow();
	}

	String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	void enterPassword(String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	RoomActivity enterRoom() {
		HallActivity hall = login();
		tapView(hall, R.id.bt_faststart);
		RoomActivity room = next(hall, RoomActivity.class);
		table = room;
		return room;
	}

	HallActivity login() {
		LoginActivitySINA login = Robolectric.buildActivity(LoginActivitySINA.class).setup().get();
		tapView(login, R.id.bt_login);
		return next(login, HallActivity.class);
	}

	/** A tap on a view, slower than ClickFilter's interval since the last one. */
	void tapView(Activity activity, int id) {
		ClickFilter.lastClickTime = 0;
		activity.findViewById(id).performClick();
	}

	/** Waits (in real time, the main looper's clock kept with it) until the screen opens the next one, and starts it. */
	<T extends Activity> T next(Activity from, Class<T> screen) {
		until("start of " + screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A frame of the table, as the render thread draws one about every 33 ms. */
	void frame() {
		if (table != null && !table.isFinishing()) table.mGameManager.drawSelf(new Canvas(Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888)), 33);
	}

	void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			frame();
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	void tap(Activity room, int x, int y) {
		frame();
		long t = SystemClock.uptimeMillis();
		room.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		room.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	void tap(Activity room, UIButton2 button) {
		tap(room, button.x + button.width / 2, button.y + button.height / 2);
	}
}
