package com.lanveria.lordland.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.lanveria.lordland.common.LanveriaApp;

import java.util.Locale;

/**
 * Switches the language of the app's resources: 0 traditional Chinese (the zh_rTW screens),
 * 1 simplified Chinese (the card table).
 */
public class GameLanguageUtil {
	public static void setLanguage(int language) {
		Resources res = LanveriaApp.getApplication().getResources();
		Configuration config = res.getConfiguration();
		config.setLocale(language == 0 ? Locale.TAIWAN : Locale.CHINA);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
