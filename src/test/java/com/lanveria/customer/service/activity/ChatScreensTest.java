/*
 * Drives the chat screens end to end under Robolectric. Each test resets the
 * LanveriaCustomerServiceManager singleton and points the host app's broker meta-data at a
 * KefuChat on loopback. enterChat then fetches the environment settings, enters the chat, builds
 * the started screen and waits for its login request. Tests act through the views and check what
 * KefuServer recorded (logins, acks, ratings, uploads, stored chat messages) against what the
 * message adapter holds. await pumps the main looper while background work finishes, so each
 * assertion after it waits on a condition rather than on a fixed delay.
 */
package com.lanveria.customer.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.main.LanveriaCustomerServiceCallBack;
import com.lanveria.customer.service.main.LanveriaCustomerServiceManager;
import com.lanveria.customer.service.utils.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.KefuChat;
import standin.KefuServer;

/** The chat screens' jobs, from enterChat, against the customer-service stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

	/**
	 * Environment JSON for setEnvParams. Its gameId, siteId and stationId are the same ids that
	 * lastChatMessage and the agentSays calls address, so messages the screen sends land in the
	 * conversation the tests read.
	 */
	private static final String ENV = "{\"ssl\":false,\"abroad\":false,\"model\":\"official\",\"gameId\":\"7\",\"siteId\":\"3\",\"stationId\":\"s1\"}";

	private KefuServer server;
	private KefuChat chat;
	private Activity host;
	/**
	 * Kept so tearDown can take the chat activity through pause, stop and destroy; null when a
	 * test has already destroyed it or enterChat failed before building it.
	 */
	private ActivityController<? extends BaseActivity> screen;

	@Before
	public void setUp() throws Exception {
		server = KefuServer.start();
		// KefuChat.start takes the server, so the server has to be started first.
		chat = KefuChat.start(server);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The broker address goes into the host package's meta-data before the manager exists, so
		// the code that reads lanveria_kefu_broker finds the loopback chat.
		shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
				.applicationInfo.metaData.putString("lanveria_kefu_broker", chat.uri());
		// Clears the static mManager by reflection so getInstance builds a fresh manager per test,
		// instead of one still holding an earlier test's callback and environment.
		Field single = LanveriaCustomerServiceManager.class.getDeclaredField("mManager");
		single.setAccessible(true);
		single.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		// screen is null when the test destroyed it itself, as
		// enterChatOpensTheChatScreenOfTheRole does, or when enterChat failed before building it.
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		chat.stop();
		server.stop();
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// The condition is checked first, so a true condition costs no looper pass. The assertion
		// fails the test once ten seconds have passed. idle runs the tasks posted to the main
		// looper, and the sleep gives background threads time to post more.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sets the environment with the given module switches, enters the chat and waits for its login. */
	@SuppressWarnings("unchecked")
	private <T extends BaseActivity> T enterChat(String modules, String json) throws Exception {
		// The module switches are set before setEnvParams so that the settings it fetches carry
		// them. theMenuBarHidesTheButtonOfAScreenThatTheSettingsSwitchOff depends on this order.
		server.setModules(new JSONObject(modules));
		// A one-element array lets the anonymous callback store the settings JSON while the local
		// stays effectively final.
		final String[] settings = new String[1];
		LanveriaCustomerServiceManager manager = LanveriaCustomerServiceManager.getInstance();
		manager.setLanveriaCustomerServiceCallBack(new LanveriaCustomerServiceCallBack() {
			public void onError(int code, String message) {
			}

			public void onGetDynamicInfo(String json) {
				settings[0] = json;
			}

			public void onGetUnreadMsgNum(int num) {
			}
		});
		manager.setEnvParams(host, ENV);
		// Chat is entered only after onGetDynamicInfo has delivered the settings.
		await(() -> settings[0] != null);
		// Logins are counted before entering, so the wait below needs exactly one new login even
		// after an earlier enterChat in the same test, which is why the second entry in
		// enterChatOpensTheChatScreenOfTheRole sees a count of 2.
		int logins = server.received("act/login").size();
		manager.enterChat(host, json);
		// Robolectric only records the intent the host started. The test builds the named class
		// itself, and that class depends on the role in the JSON: no role gives
		// NormalChatActivity, role 3 gives VipChatActivity.
		Intent intent = shadowOf(host).getNextStartedActivity();
		screen = (ActivityController<T>) Robolectric.buildActivity(
				(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		await(() -> server.received("act/login").size() == logins + 1);
		return (T) screen.get();
	}

	/**
	 * Every module switched on except bot.
	 */
	private static final String ALL_ON = "{\"appeal\":1,\"advise\":1,\"report\":1,\"chat\":1,\"bot\":0}";

	private NormalChatActivity normal() throws Exception {
		return enterChat(ALL_ON, "{\"nickname\":\"Ann\"}");
	}

	private VipChatActivity vip() throws Exception {
		return enterChat(ALL_ON, "{\"role\":\"3\",\"nickname\":\"Ann\"}");
	}

	/**
	 * The library's appkefu_ views are looked up by resource name through ResourceHelper, not
	 * through R.
	 */
	private static View view(Activity activity, String name) {
		return activity.findViewById(ResourceHelper.getInstance(activity).getId(name));
	}

	private JSONObject lastChatMessage() throws Exception {
		JSONArray messages = server.chat("7", "3", "s1");
		// Returns null for an empty conversation so await can poll it before anything has been
		// sent.
		return messages.length() == 0 ? null : messages.getJSONObject(messages.length() - 1);
	}

	@Test
	public void enterChatOpensTheChatScreenOfTheRole() throws Exception {
		NormalChatActivity normal = normal();
		// The first login carries the stationId from ENV as its userID.
		assertEquals("s1", server.received("act/login").get(0).params.getString("userID"));
		screen.pause().stop().destroy();
		screen = null;

		VipChatActivity vip = enterChat(ALL_ON, "{\"role\":\"3\"}");
		assertTrue(vip.getMessageListView().isShown());
		assertEquals(2, server.received("act/login").size());
	}

	@Test
	public void aTextWithAnEmoticonIsSentAndShown() throws Exception {
		NormalChatActivity activity = normal();
		EditText input = (EditText) view(activity, "appkefu_inputbar_edittext");
		input.setText("hi ");
		view(activity, "appkefu_inputbar_emotionbtn").performClick();
		// The emotion panel is shown only after looper time passes, so 300 ms are idled before its
		// pager is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ViewPager pager = (ViewPager) view(activity, "appkefu_emotion_viewpager");
		pager.setCurrentItem(4);
		GridView lastPage = null;
		// Keeps the last child that is VISIBLE as the page to click in.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
				lastPage = (GridView) pager.getChildAt(i);
			}
		}
		// the first cell of the last page whose token is past f099: its picture is appkefu_f096
		lastPage.performItemClick(null, 15, 15);
		// With text in the input, the plus button sends it. With the input empty, it opens the
		// plus panel instead, as anEmptyMessageIsNotSent shows.
		view(activity, "appkefu_inputbar_plus").performClick();

		await(() -> lastChatMessage() != null);
		// The server stores the emoticon as its token in the text, while the row renders that
		// token as a single ImageSpan.
		assertEquals("hi appkefu_f096", lastChatMessage().getString("content"));
		MqttMessage shown = activity.messageAdapter.getItem(activity.messageAdapter.getCount() - 1);
		assertEquals("hi appkefu_f096", shown.getTextMessageBody());
		// The status becomes SUCCESS only after the send completes, so the row is rendered after
		// that wait.
		await(() -> shown.getStatus() == MqttMessage.Status.SUCCESS);
		View row = activity.messageAdapter.getView(activity.messageAdapter.getCount() - 1, null, activity.getMessageListView());
		CharSequence text = ((TextView) row.findViewById(R.id.lanveria_kefu_chat_item_text)).getText();
		assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		NormalChatActivity activity = normal();
		view(activity, "appkefu_inputbar_plus").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		assertEquals(View.VISIBLE, view(activity, "appkefu_plus_relativelayout").getVisibility());
		assertEquals(0, activity.messageAdapter.getCount());
		assertNull(lastChatMessage());
	}

	@Test
	public void theAgentsAnswerArrivesAndIsAcknowledged() throws Exception {
		VipChatActivity activity = vip();
		// chat.agentSays pushes a message over the chat connection. The screen shows it as a
		// RECEIVE message and acknowledges it with act/chatack carrying the message id. After an
		// agent's answer the session manager reports that the chat should be graded.
		chat.agentSays("7", "3", "s1", "How can I help?");

		await(() -> activity.messageAdapter.getCount() == 1);
		MqttMessage answer = activity.messageAdapter.getItem(0);
		assertEquals("How can I help?", answer.getTextMessageBody());
		assertEquals(MqttMessage.Direct.RECEIVE, answer.getDirect());
		await(() -> server.received("act/chatack").size() == 1);
		assertEquals(answer.getId(), server.received("act/chatack").get(0).params.getLong("id"));
		assertTrue(activity.sessionManager.isShouldGrade());
	}

	@Test
	public void pullingTheListLoadsOlderMessages() throws Exception {
		// Fifteen messages are stored before the screen opens. The first load shows the newest
		// ten, messages 6 to 15, and the pull below loads the five older ones in front: item 0
		// becomes message 1 and item 14 message 15.
		for (int i = 1; i <= 15; i++) {
			server.agentSays("7", "3", "s1", "message " + i);
		}
		NormalChatActivity activity = normal();
		await(() -> activity.messageAdapter.getCount() == 10);
		assertEquals("message 6", activity.messageAdapter.getItem(0).getTextMessageBody());

		activity.getMessageListView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		View list = activity.getMessageListView();
		// A drag from y 10 to y 400 while the first row is selected makes the pull that loads
		// older messages.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));

		await(() -> activity.messageAdapter.getCount() == 15);
		assertEquals("message 1", activity.messageAdapter.getItem(0).getTextMessageBody());
		assertEquals("message 15", activity.messageAdapter.getItem(14).getTextMessageBody());
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAndSent() throws Exception {
		NormalChatActivity activity = normal();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
		File picture = new File(activity.getCacheDir(), "picked.png");
		try (OutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		view(activity, "appkefu_plus_pick_picture_btn").performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the picked file's URI as the result of the pick intent.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		await(() -> lastChatMessage() != null);
		JSONObject sent = lastChatMessage();
		assertEquals(MqttMessage.Type.IMAGE.getValue(), sent.getInt("type"));
		// The content is the uploaded file's URL under server.url(). Dropping that prefix leaves
		// the name that server.file looks up.
		String file = sent.getString("content").substring(server.url().length());
		assertNotNull(server.file(file));
	}

	@Test
	public void aPictureTakenWithTheCameraIsUploadedAndSent() throws Exception {
		VipChatActivity activity = vip();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// as on a device, the app's external files lie on the external storage
		String files = activity.getExternalFilesDir(null).getPath();
		// The external storage root becomes the part of the files path before /Android/.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(files.substring(0, files.indexOf("/Android/"))));

		view(activity, "appkefu_plus_take_picture_btn").performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the file that the FileProvider URI names
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The first path segment names the FileProvider root. The rest of the path is taken
		// relative to the external storage root, so a path of /camera_photos/x.jpg is written to
		// x.jpg there.
		assertEquals("camera_photos", output.getPathSegments().get(0));
		byte[] photo = "a photo".getBytes("UTF-8");
		try (OutputStream out = new FileOutputStream(new File(android.os.Environment.getExternalStorageDirectory(),
				output.getPath().substring("/camera_photos".length())))) {
			out.write(photo);
		}
		// Null data: the screen reads the file it named in EXTRA_OUTPUT, not the result intent.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

		await(() -> lastChatMessage() != null);
		String file = lastChatMessage().getString("content").substring(server.url().length());
		// The uploaded file must hold exactly the bytes written above.
		assertTrue(Arrays.equals(photo, server.file(file)));
	}

	@Test
	public void aRefusedPermissionPicksNoPicture() throws Exception {
		NormalChatActivity activity = normal();
		view(activity, "appkefu_plus_pick_picture_btn").performClick();

		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// The denied result is passed to the screen directly. The loop drains every started intent
		// and checks that none is a pick, and no upload may have reached the server.
		activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_DENIED});
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			assertTrue(!Intent.ACTION_PICK.equals(started.getAction()));
		}
		assertTrue(server.received("upload").isEmpty());
	}

	@Test
	public void aVoiceMessageIsRecordedAndSent() throws Exception {
		VipChatActivity activity = vip();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Mounted storage and registered StatFs figures let the recorder's storage checks pass.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		View record = view(activity, "appkefu_inputbar_recordvoicebtn");

		long now = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The button is held for 1100 ms before release, which gives the voiceLength of 1 asserted
		// below.
		Thread.sleep(1100);
		record.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
		// The 200 ms of looper time let the handling of the release run before the wait for the
		// message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		await(() -> lastChatMessage() != null);
		JSONObject sent = lastChatMessage();
		assertEquals(MqttMessage.Type.VOICE.getValue(), sent.getInt("type"));
		assertEquals(1, sent.getInt("voiceLength"));
		assertNotNull(server.file(sent.getString("content").substring(server.url().length())));
	}

	@Test
	public void theVipRatesTheChat() throws Exception {
		VipChatActivity activity = vip();
		view(activity, "appkefu_plus_rate_btn").performClick();
		// The rate button opens an AlertDialog whose view is a RatingBar. Four stars and the
		// positive button send chat/rating with rating 4.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		RatingBar stars = (RatingBar) shadowOf(dialog).getView();
		stars.setRating(4);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		await(() -> server.received("chat/rating").size() == 1);
		JSONObject rating = server.received("chat/rating").get(0).params;
		assertEquals(4, rating.getInt("rating"));
		assertEquals("agentName", rating.getString("agentName"));
	}

	@Test
	public void theMenuBarOpensTheComplainInformAndCommentsScreens() throws Exception {
		VipChatActivity activity = vip();
		view(activity, "appkefu_inputbar_showmenu").performClick();
		// The menu bar is shown only after looper time passes, so 700 ms are idled before its
		// buttons are clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

		// Buttons 1 to 3 each start a menu screen. From the VIP chat the type extra is "vip", and
		// the opened screen's title is the button's text. Each screen is finished before the next
		// button is clicked.
		for (int i = 1; i <= 3; i++) {
			Button menu = (Button) view(activity, "appkefu_menubar_menubtn_" + i);
			menu.performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals("vip", intent.getStringExtra("m_menu_activity_type"));
			Activity opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			assertEquals(menu.getText(), ((TextView) opened.findViewById(R.id.lanveria_kefu_top_title_name)).getText().toString());
			opened.finish();
		}
	}

	@Test
	public void theMenuBarHidesTheButtonOfAScreenThatTheSettingsSwitchOff() throws Exception {
		// "advise" 0 switches the comments screen off
		NormalChatActivity activity = enterChat("{\"appeal\":1,\"advise\":0,\"report\":1,\"chat\":1,\"bot\":0}", "{}");
		view(activity, "appkefu_inputbar_showmenu").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

		// Only the button of the switched-off module is GONE. The bar and the other two buttons
		// stay visible.
		assertEquals(View.VISIBLE, view(activity, "appkefu_bottom_menubar").getVisibility());
		assertEquals(View.VISIBLE, view(activity, "appkefu_menubar_menubtn_1").getVisibility());
		assertEquals(View.VISIBLE, view(activity, "appkefu_menubar_menubtn_2").getVisibility());
		assertEquals(View.GONE, view(activity, "appkefu_menubar_menubtn_3").getVisibility());
	}
}
