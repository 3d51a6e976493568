package com.lanveria.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.util.SDUtil;

/**
 * The picture of a feed share: the part (x, y, w, h) of the game screen, saved as
 * share_feed.png in the image folder; its path goes into the bundle as "pic", and the bundle to
 * the handlers of the share event.
 */
public class ShareUtil {
	public static void creatShareBmp(String event, Bundle bundle, int x, int y, int w, int h) {
		AppGame game = AppGame.getInstance();
		View root = game.getWindow().getDecorView();
		if (w > 0 && h > 0 && root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			int left = Math.max(0, Math.min(x, screen.getWidth() - 1));
			int top = Math.max(0, Math.min(y, screen.getHeight() - 1));
			Bitmap part = Bitmap.createBitmap(screen, left, top, Math.min(w, screen.getWidth() - left),
					Math.min(h, screen.getHeight() - top));
			if (SDUtil.saveBitmap(game, game.mImagePath, "share_feed", part)) {
				bundle.putString("feedUrl", game.mImagePath + "share_feed.png");
			}
		}
		LuaCallManager.sendMessage(event, bundle);
	}
}
