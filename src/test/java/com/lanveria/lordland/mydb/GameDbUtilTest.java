/*
 * Checks that a one-key login fills the local game table from the levels a PhpApi instance serves.
 * The same login must also set the level lookups in LevelConfigHelper and pick up the instance's
 * hall port. The client is pointed at the instance through the "phpurl" entry of the "localinfo"
 * preferences, and the PhpInfo session and the GameDbUtil singleton are reset before logging in.
 * The finally block stops the instance even when an assertion fails.
 */
package com.lanveria.lordland.mydb;

import static org.junit.Assert.assertEquals;

import com.lanveria.lordland.bean.Game;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.LevelConfigHelper;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.util.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.PhpApi;

@RunWith(RobolectricTestRunner.class)
public class GameDbUtilTest {

	@Test
	public void theLevelConfigOfANewerServerDateFillsTheGameTable() throws Exception {
		PhpApi api = new PhpApi();
		try {
			api.hallPort = 4500;
			new SharedPreference(LanveriaApp.getApplication(), "localinfo").edit()
					.putString("phpurl", api.baseUrl()).commit();
			Config.init(LanveriaApp.VERSION_SINA_TEST);
			// Resets the session id and key in the PhpInfo singleton, which the login then sets.
			PhpInfo.getInstance().mid = 0;
			PhpInfo.getInstance().mtkey = "";
			// Clears the static GameDbUtil instance, so no table state from an earlier test in the
			// same process is carried into this one.
			GameDbUtil.instance = null;

			assertEquals(0, CmdSender_fb.oneKeyLogin(new PHPPost()).code);

			List<Game> games = GameDbUtil.getInstance(LanveriaApp.getApplication()).getAll();
			// Rows are compared by index, so the table must list games in the same order as
			// api.levels.
			assertEquals(api.levels.size(), games.size());
			for (int i = 0; i < games.size(); i++) {
				PhpApi.Level level = api.levels.get(i);
				Game game = games.get(i);
				assertEquals(level.level, game.level);
				assertEquals(level.value, game.value);
				assertEquals(level.require, game.require);
				assertEquals(level.roomname, game.roomname);
				assertEquals(level.require, LevelConfigHelper.getRequire(level.level));
				assertEquals(level.uppermost, LevelConfigHelper.getUppermost(level.level));
			}
			assertEquals(api.hallPort, Config.getPort(1));
		} finally {
			api.stop();
		}
	}
}
