package com.lanveria.lordland.sina;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.WebServer;

/** Starts Game as the agreement gate does, with the Lua side and the web server stand-in. */
abstract class GameTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	LuaSide lua;
	AppGame game;
	WebServer server;
	File served;
	File uploads;

	@Before
	public void startGame() throws Exception {
		lua = new LuaSide();
		// The device's sticky battery state, which the system always holds.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 80).putExtra("scale", 100));
		served = tmp.newFolder("served");
		uploads = tmp.newFolder("uploads");
		server = new WebServer(served, uploads);
		// The player allowed the phone-state permission at an earlier start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		game = Robolectric.buildActivity(Game.class).setup().get();
		idle();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
