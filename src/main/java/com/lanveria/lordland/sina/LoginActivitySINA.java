package com.lanveria.lordland.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanveria.lordland.battle.BattleHallActivity;
import com.lanveria.lordland.bean.Game;
import com.lanveria.lordland.common.CallTimeout;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.dialog.SettlementDialog;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.luncher.HelpActivity;
import com.lanveria.lordland.message.OfflineResultInfo;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.mydb.GameDbUtil;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.LevelConfigHelper;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PHPResult;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.offline.GameOffLineActivity;
import com.lanveria.lordland.util.UtilTool;

/**
 * The native client's start. Config.init reads the settings (localinfo: phpurl, hallip, hallport);
 * a one-key login through the PHP API (oneKeyLogin, then loadInit) fills PhpInfo and leads to the
 * hall, or on fast start to the hall login (LoginSocketCallBack) and a quick join of the level that
 * fits the player's money. It also opens the help, the LAN battle hall and the offline game, and
 * shows the offline result that comes back under "offline_game_result".
 */
public class LoginActivitySINA extends Activity implements View.OnClickListener {
	public final FastStartPro fastStart = new FastStartPro();
	public final JoinGamePro joinGame = new JoinGamePro();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(LanveriaApp.VERSION_SINA_NORMAL);
		setContentView(R.layout.login_sina);
		for (int id : new int[] { R.id.bt_login, R.id.bt_faststart, R.id.bt_offline, R.id.bt_battle, R.id.bt_help }) {
			findViewById(id).setOnClickListener(this);
		}
		OfflineResultInfo info = (OfflineResultInfo) getIntent().getSerializableExtra("offline_game_result");
		if (info != null) {
			new SettlementDialog(this, info).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			login(false);
			break;
		case R.id.bt_faststart:
			login(true);
			break;
		case R.id.bt_offline:
			RoomData.isRoomInside = 2;
			open(GameOffLineActivity.class);
			break;
		case R.id.bt_battle:
			open(BattleHallActivity.class);
			break;
		case R.id.bt_help:
			open(HelpActivity.class);
			break;
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
		finish();
	}

	private void login(final boolean fast) {
		ThreadTask.start(this, getString(R.string.loading), false, new OnThreadTask() {
			PHPResult result;

			@Override
			public void onThreadRun() {
				RoomData.loginForbided = false;
				result = CmdSender_fb.oneKeyLogin(new PHPPost());
			}

			@Override
			public void onAfterUIRun() {
				if (result.code != 0 || RoomData.loginForbided) {
					UtilTool.showToast(R.string.login_fail);
				} else if (fast) {
					fastStart.call(1002, 10000);
				} else {
					open(HallActivity.class);
				}
			}
		});
	}

	public void dismissLoadingBar() {
		UtilTool.removeFullScreenLoadingBar();
	}

	/** The hall login of a fast start; LoginSocketCallBack.loginSuccess goes on to joinGame. */
	public class FastStartPro extends CallTimeout {
		@Override
		public void onCall() {
			UtilTool.showFullScreenLoadingBar(UtilTool.For.hall, false);
			LanveriaApp.getApplication().getHallCmdSender().changeCallBack(new LoginSocketCallBack(LoginActivitySINA.this));
			LanveriaApp.getApplication().getHallCmdSender().login(PhpInfo.getInstance().mid,
					PhpInfo.getInstance().mstatus, Config.getCurrentApi(), 11);
		}

		@Override
		public void onReturn(boolean success) {
		}

		@Override
		public void onTimeout() {
			if (!isFinishing()) {
				dismissLoadingBar();
				UtilTool.showToast(R.string.nettimeout);
			}
		}
	}

	/** The quick join: the first level (by base chip) whose money range holds the player's money. */
	public class JoinGamePro extends CallTimeout {
		@Override
		public void onCall() {
			int money = PhpInfo.getInstance().money;
			RoomData.level = 11;
			for (Game game : GameDbUtil.getInstance(LoginActivitySINA.this).getAll()) {
				if (money >= LevelConfigHelper.getRequire(game.level) && money <= LevelConfigHelper.getUppermost(game.level)) {
					RoomData.level = game.level;
					break;
				}
			}
			RoomData.privateHall = false;
			LanveriaApp.getApplication().getHallCmdSender().joinGame(RoomData.level, money, 0);
		}

		@Override
		public void onReturn(boolean success) {
		}

		@Override
		public void onTimeout() {
			if (!isFinishing()) {
				dismissLoadingBar();
				UtilTool.showToast(R.string.netbreak_suggestrelogin);
			}
		}
	}
}
