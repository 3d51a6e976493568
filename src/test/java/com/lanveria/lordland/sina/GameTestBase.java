package com.lanveria.lordland.sina;

import static org.robolectric.Shadows.shadowOf;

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

/** Starts the game as the program does after the agreement gate, with the Lua side and the web server stand-in. */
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
		AppGame.SetRes(R.class);
		game = Robolectric.buildActivity(AppGame.class).setup().get();
		game.afterRequestPermission();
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
