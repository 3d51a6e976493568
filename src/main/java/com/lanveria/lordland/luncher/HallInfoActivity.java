/*
 * Builds the info screen once in onCreate from the PhpInfo singleton and wires two buttons. Every
 * way out starts another screen and finishes this one, so this activity never stays under the next
 * screen. The only state is enterType, which decides where back leads and travels on to the gold
 * screen.
 */
package com.lanveria.lordland.luncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.LevelUtils;

/**
 * The player's info from PhpInfo: picture, nick, money, level and record. It opens GoldInfoActivity
 * with its enterType, which comes back with it; enterType 2 (from the hall) goes back to the hall.
 */
public class HallInfoActivity extends Activity implements View.OnClickListener {
	int enterType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hallinfo);
		// A launch without the extra counts as coming from the hall (2), so back then returns to
		// the hall.
		enterType = getIntent().getIntExtra("enterType", 2);
		PhpInfo info = PhpInfo.getInstance();
		((ImageView) findViewById(R.id.iv_icon)).setImageBitmap(info.bmp_icon);
		((TextView) findViewById(R.id.tv_name)).setText(info.mnick);
		((TextView) findViewById(R.id.tv_money)).setText(Html.fromHtml(String.format(getString(R.string.money_fmt_hallinfo), info.money)));
		((TextView) findViewById(R.id.tv_level)).setText(String.format(getString(R.string.level_fmt), LevelUtils.getLevelName(info.level)));
		((TextView) findViewById(R.id.tv_record)).setText(String.format(getString(R.string.standings_fmt), info.wintimes, info.losetimes));
		findViewById(R.id.bt_goto_goldinfo).setOnClickListener(this);
		findViewById(R.id.bt_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the gold button, here bt_back, takes the back path.
		if (v.getId() == R.id.bt_goto_goldinfo) {
			// enterType is passed on so the gold screen can route back the same way this screen
			// would.
			startActivity(new Intent(this, GoldInfoActivity.class).putExtra("enterType", enterType));
			finish();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Any enterType other than 2 goes to the login screen instead of the hall.
		startActivity(new Intent(this, enterType == 2 ? HallActivity.class : LoginActivitySINA.class));
		finish();
	}
}
