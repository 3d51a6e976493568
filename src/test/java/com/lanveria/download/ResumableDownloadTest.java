/*
 * Runs a resumable download through the LuaCallManager entry points called from Lua, against a
 * FileServer that serves 40000 seeded random bytes. Each command writes the URL into the Dict
 * table named after the call before invoking it. Results come back either as Lua events awaited
 * through LuaCalls or as Dict values that query reads back. One test throttles the server, pauses,
 * resumes, and checks that the second Range header starts at or past the reported progress; the
 * other cuts the connection and expects an error status and no file.
 */
package com.lanveria.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.engine.made.Dict;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.lordland.sina.R;
import com.lanveria.net.LuaCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import standin.FileServer;

@RunWith(RobolectricTestRunner.class)
public class ResumableDownloadTest {
	private final byte[] data = new byte[40000];
	private FileServer server;
	private LuaCalls lua;
	private String url;

	@Before
	public void setUp() throws Exception {
		AppGame.SetRes(R.class); // as Game does first
		Robolectric.buildActivity(AppGame.class).setup();
		lua = new LuaCalls();
		server = FileServer.start();
		// Seed 9 gives the same contents on every run, and the finished file is compared with them
		// byte for byte.
		new Random(9).nextBytes(data);
		url = server.put("/expression/hearts.zip", data);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Dict entries are keyed by the call's name, so the URL must be stored under that name before
	 * the call reads it.
	 */
	private void command(String name, Runnable command) {
		Dict.setString(name, "url", url);
		command.run();
	}

	private int query(String name, String key, Runnable command) {
		command(name, command);
		// Returns -1 if the call wrote no int under key in its table.
		return Dict.getInt(name, key, -1);
	}

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		// Throttled so that the pause lands mid-transfer, where progress must lie strictly between
		// 0 and 100.
		server.rate(20000);
		command("launchNewDownloadTask", LuaCallManager::launchNewDownloadTask);
		lua.await("onDownloadStart");
		lua.await("onDownloadProgressUpdate");
		command("pauseDownloadTask", LuaCallManager::pauseDownloadTask);
		lua.await("onDownloadPause");
		assertEquals(ResumableDownloadManager.STATUS_PAUSED, query("queryDownloadStatus", "status", LuaCallManager::queryDownloadStatus));
		int progress = query("queryDownloadProgress", "progress", LuaCallManager::queryDownloadProgress);
		assertTrue(progress > 0 && progress < 100);

		// The limit is lifted so that the resumed transfer runs straight to the end.
		server.rate(0);
		command("resumeDownloadTask", LuaCallManager::resumeDownloadTask);
		String finish = lua.await("onDownloadFinish");
		// The finish event text ends with fileName= followed by the path, and everything up to and
		// including that marker is stripped.
		File file = new File(finish.replaceAll(".*fileName=", ""));
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		String range = server.ranges().get(1);
		// The resumed request sends bytes=N-; N must be at least the reported percentage of the
		// size, for example progress 30 gives at least 40000 * 30 / 100 = 12000, and below 40000.
		int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
		assertTrue(range, from >= data.length * progress / 100 && from < data.length);
		assertEquals(ResumableDownloadManager.STATUS_FINISHED, query("queryDownloadStatus", "status", LuaCallManager::queryDownloadStatus));
	}

	@Test
	public void brokenDownloadIsAnErrorAndLeavesNoFile() throws Exception {
		// Cutting the connection after 5000 bytes must end in ERROR_NETWORK, an error status and
		// no hearts.zip left in the download directory.
		server.cutAfter(5000);
		command("launchNewDownloadTask", LuaCallManager::launchNewDownloadTask);
		assertEquals("onDownloadError errorCode=" + ResumableDownloadManager.ERROR_NETWORK, lua.await("onDownloadError"));
		assertEquals(ResumableDownloadManager.STATUS_ERROR, query("queryDownloadStatus", "status", LuaCallManager::queryDownloadStatus));
		assertFalse(new File(ResumableDownloadManager.getInstance().getDownloadDir(), "hearts.zip").exists());
	}
}
