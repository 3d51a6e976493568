/*
 * Drives the push library end to end under Robolectric against a local PushServer. setUp writes
 * the server's port into the app's lanveria_push_port meta-data. Helpers step the services by
 * hand: nextStartedService polls for the next startService intent, deliverMessage runs it through
 * MessageService to record callbacks, and runCommand feeds a command back to the live
 * LanveriaPushService. The tests cover registration success and failure, showing and acking
 * pushes, empty pushes, notification clicks, reconnection by the keep-alive job, and boot and stop
 * handling.
 */
package com.lanveria.android.push.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanveria.android.push.bean.LanveriaPushMessage;
import com.lanveria.android.push.bean.LanveriaPushProto;
import com.lanveria.android.push.bean.LanveriaPushResultCodeProto.ResultCode;
import com.lanveria.android.push.dao.AppInfo;
import com.lanveria.android.push.dao.AppInfoDao;
import com.lanveria.android.push.utils.MetaDataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PushServer;

/** The push jobs, run against the push server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LanveriaPushServiceTest {
	/** The host app's message service, as the README's example writes it. */
	public static class MessageService extends LanveriaPushMessageIntentService {
		/**
		 * Static, so setUp clears it and each test sees only its own callbacks, in order.
		 */
		static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

		public void onRegistSucceed(Context context) { calls.add("registSucceed"); }
		public void onRegistFailed(Context context) { calls.add("registFailed"); }
		public void onMessageArrived(Context context, LanveriaPushMessage message) { calls.add("message " + message.getMsgid()); }
	}

	/**
	 * A well-formed push body. The show test checks its title, "Hello", in the notification.
	 */
	private static final String PUSH = "{\"appid\":\"app-1\",\"type\":1,\"title\":\"Hello\",\"content\":\"World\",\"time\":\"2026-12-17\"}";
	private Application app;
	private PushServer server;
	private ServiceController<LanveriaPushService> service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new PushServer(0);
		// Puts the server's port into the package meta-data, where the push service reads it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putInt("lanveria_push_port", server.getPort());
		MessageService.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		// Only a service that was built and still holds a connection is destroyed here.
		if (service != null && service.get().connection != null) service.destroy();
		server.close();
	}

	private void await(String what, Callable<Boolean> condition) throws Exception {
		// Polls for up to 30 seconds and idles the main looper on each pass so posted work runs
		// between checks. The final idle flushes work that the last check set off.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStartedService() throws Exception {
		final Intent[] next = new Intent[1];
		// Assigns inside the lambda so the intent that met the condition is kept, since
		// getNextStartedService removes it from the queue.
		await("a started service", () -> (next[0] = shadowOf(app).getNextStartedService()) != null);
		return next[0];
	}

	/** Hands the next started service, the host's message service, its intent. */
	private void deliverMessage() throws Exception {
		Intent intent = nextStartedService();
		assertEquals("com.lanveria.android.push.pushMessage", intent.getAction());
		// Builds the service and calls onHandleIntent directly, so the intent is handled
		// synchronously on the test thread.
		Robolectric.buildService(MessageService.class, intent).create().get().onHandleIntent(intent);
	}

	/** Hands the next started service, LanveriaPushService, its command. */
	private void runCommand() throws Exception {
		Intent intent = nextStartedService();
		assertEquals(LanveriaPushService.class.getName(), intent.getComponent().getClassName());
		// Start id 2 follows the start id 1 used when the service was first built.
		service.withIntent(intent).startCommand(0, 2);
	}

	private String registAndConnect() throws Exception {
		LanveriaPushManager.regist(app, "app-1");
		// regist only requests the service start. Building the service from that intent and
		// calling startCommand is what makes it connect.
		service = Robolectric.buildService(LanveriaPushService.class, nextStartedService()).create().startCommand(0, 1);
		await("login", () -> service.get().isConnected());
		// The registration result arrives as a started message-service intent. It must be consumed
		// here so later nextStartedService calls see the next intent.
		deliverMessage();
		return LanveriaPushManager.getClientId(app);
	}

	private LanveriaPushProto.ClientPushAck awaitAck(final long msgid) throws Exception {
		// Waits until the newest ack carries msgid, so an older ack can't satisfy a later wait.
		await("ack " + msgid, () -> !server.acks.isEmpty() && server.acks.get(server.acks.size() - 1).getMsgid() == msgid);
		return server.acks.get(server.acks.size() - 1);
	}

	@Test
	public void registConnectsAndStoresTheClientId() throws Exception {
		String clientId = registAndConnect();
		assertEquals(Collections.singleton(clientId), server.clientIds());
		assertEquals(1, server.logins.size());
		assertEquals(Collections.singletonList("registSucceed"), MessageService.calls);
	}

	@Test
	public void failedLoginStoresNoClientIdAndReportsTheFailure() throws Exception {
		// With logins refused there is no connection to await, so the failure callback intent is
		// the signal.
		server.acceptLogins = false;
		LanveriaPushManager.regist(app, "app-1");
		service = Robolectric.buildService(LanveriaPushService.class, nextStartedService()).create().startCommand(0, 1);
		deliverMessage();
		assertEquals(Collections.singletonList("registFailed"), MessageService.calls);
		assertFalse(service.get().isConnected());
		assertEquals("", LanveriaPushManager.getClientId(app));
	}

	@Test
	public void pushIsShownAndAckedSuccessOrForbidden() throws Exception {
		String clientId = registAndConnect();
		server.push(clientId, 5, PUSH);
		deliverMessage();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Hello", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		// The ack for message 5 appears only after this queued command runs.
		runCommand();
		assertEquals(ResultCode.RESULT_SUCCESS, awaitAck(5).getResult());

		// With notifications disabled, the push is still delivered but acked FORBIDDEN. Nothing
		// new is shown, and onMessageArrived is not called for 6.
		shadowOf(manager).setNotificationsEnabled(false);
		server.push(clientId, 6, PUSH);
		deliverMessage();
		runCommand();
		assertEquals(ResultCode.RESULT_FORBIDDEN, awaitAck(6).getResult());
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals("registSucceed,message 5", String.join(",", MessageService.calls));
	}

	@Test
	public void emptyPushIsAckedFail() throws Exception {
		String clientId = registAndConnect();
		// An empty body is refused at once: it is acked FAIL and no intent is started.
		server.push(clientId, 7, "");
		assertEquals(ResultCode.RESULT_FAIL, awaitAck(7).getResult());
		assertEquals(null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void clickOnTheOlderOfTwoOpensTheLauncherActivityAndSendsItsUpdateRead() throws Exception {
		String clientId = registAndConnect();
		// Two pushes, 8 and 9, so the click on 8 is on the older notification. Notification ids
		// equal msgids here.
		for (int msgid = 8; msgid <= 9; msgid++) {
			server.push(clientId, msgid, PUSH);
			deliverMessage();
			runCommand();
		}
		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(8);
		Intent click = shadowOf(shown.contentIntent).getSavedIntent();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A running task whose top activity is LoginAcitivity, which the click is expected to
		// bring forward.
		task.topActivity = new ComponentName(app, "com.lanveria.lordland.sina.LoginAcitivity");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

		Robolectric.buildService(LanveriaNotificationClickService.class, click).create().get().onHandleIntent(click);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(task.topActivity, opened.getComponent());
		// The opened activity gets the clicked message's JSON in its "message" extra.
		assertTrue(opened.getStringExtra("message").contains("\"msgid\":8"));
		// The click queues a command, and running it sends the update-read for msgid 8.
		runCommand();
		await("update read", () -> server.reads.size() == 1);
		assertEquals(8, server.reads.get(0).getMsgid());
	}

	@Test
	public void keepAliveJobReconnectsAfterTheServerDrops() throws Exception {
		String clientId = registAndConnect();
		JobScheduler scheduler = app.getSystemService(JobScheduler.class);
		// Connecting schedules exactly one keep-alive job.
		assertEquals(1, scheduler.getAllPendingJobs().size());
		server.dropConnections();
		await("the drop", () -> !service.get().isConnected());

		// onStartJob is called directly with null parameters. The service command it starts is run
		// on the next line.
		Robolectric.buildService(LanveriaPushJobService.class).create().get().onStartJob(null);
		runCommand();
		await("second login", () -> service.get().isConnected());
		assertEquals(2, server.logins.size());
		// Reconnecting logs in a second time with the same client id.
		assertEquals(Collections.singleton(clientId), server.clientIds());
	}

	@Test
	public void bootWithOnlyUninstalledAppsStoredStartsThisPackagesService() throws Exception {
		AppInfo removed = new AppInfo();
		removed.setPackageName("com.example.removed");
		removed.setAppId("app-2");
		AppInfoDao.save(app, removed);
		// The receiver runs on a daemon thread joined for at most 10 seconds, so a hanging
		// receiver fails the assertion instead of blocking the run.
		Thread boot = new Thread(() -> new LanveriaPushKeepAliveReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED)));
		boot.setDaemon(true);
		boot.start();
		boot.join(10000);
		assertFalse("the receiver hangs", boot.isAlive());
		// The stored package is not installed, so the service that starts belongs to this app's
		// own package.
		assertEquals(app.getPackageName(), nextStartedService().getComponent().getPackageName());
	}

	@Test
	public void stopPushServiceStopsAServiceThatBootStarted() throws Exception {
		// A fresh process: the keep-alive receiver started the service at boot, regist never ran.
		ReflectionHelpers.setStaticField(LanveriaPushManager.class, "sApplication", null);
		new LanveriaPushKeepAliveReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		service = Robolectric.buildService(LanveriaPushService.class, nextStartedService()).create().startCommand(0, 1);
		await("login", () -> service.get().isConnected());
		deliverMessage();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, LanveriaPushService.class);
		// Reporting the service as running lets stopPushService find and stop it.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

		LanveriaPushManager.stopPushService(app);
		assertEquals(running.service, shadowOf(app).getNextStoppedService().getComponent());
		// The stop is only recorded, so the test destroys the service itself and waits for the
		// server to lose its client.
		service.destroy();
		await("the disconnect", () -> server.clientIds().isEmpty());
		// Stopping also clears the TURN_ON_SERVICE flag and cancels the keep-alive job.
		assertFalse(MetaDataUtils.getBoolean(app, "TURN_ON_SERVICE"));
		assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
	}
}
