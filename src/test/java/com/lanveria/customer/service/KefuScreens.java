package com.lanveria.customer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanveria.customer.service.main.UserInfoManager;
import com.lanveria.customer.service.widget.BadgeView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.KefuServer;

/** The customer-service stand-in and a chat user, as a chat screen leaves them for its menu screens. */
public abstract class KefuScreens {

	protected KefuServer server;

	@Before
	public void startServerAndUser() throws Exception {
		server = KefuServer.start();
		Field single = UserInfoManager.class.getDeclaredField("instance");
		single.setAccessible(true);
		single.set(null, null);
		Bundle infos = new Bundle();
		infos.putString("gameId", "7");
		infos.putString("siteId", "3");
		infos.putString("stationId", "s1");
		infos.putString("role", "2");
		UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(infos);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens a menu screen with the extras the chat menu bar gives it. */
	protected <T extends Activity> T open(Class<T> screen, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("m_menu_title_name", (CharSequence) title);
		intent.putExtra("m_menu_activity_type", "normal");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for up to five seconds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Picks a screenshot from the gallery, as the gallery answers the form of page 0, and waits for its upload. */
	protected static void pickScreenshot(Activity screen, int pickButton) throws Exception {
		File png = new File(screen.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		screen.findViewById(pickButton).performClick();
		assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		Fragment form = screen.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_pager + ":0");
		form.onActivityResult(99, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Whether the unread badge shows over the history tab (the badge wraps the tab in a frame). */
	protected static boolean badgeShown(View historyTab) {
		ViewGroup frame = (ViewGroup) historyTab.getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof BadgeView) {
				return ((BadgeView) frame.getChildAt(i)).isBadgeVisible();
			}
		}
		return false;
	}
}
