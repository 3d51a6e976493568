/*
 * Gives LanveriaImageBrowser two decodable PNG files from the cache dir through the imagePaths
 * extra and checks the pager. There is one page per path, selecting page 1 leaves page 0
 * INVISIBLE, and a click on the shown page finishes the activity.
 */
package com.lanveria.customer.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanveria.customer.service.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanveriaImageBrowserTest {

	@Test
	public void pagesThroughTheGivenPicturesAndClosesOnATap() throws Exception {
		String[] paths = new String[2];
		for (int i = 0; i < paths.length; i++) {
			File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths[i] = png.getAbsolutePath();
		}
		// The browser is given file paths, not bitmaps, so the files are written before it is
		// built.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanveriaImageBrowser.class).putExtra("imagePaths", paths);
		LanveriaImageBrowser browser = Robolectric.buildActivity(LanveriaImageBrowser.class, intent).setup().get();

		ViewPager pager = (ViewPager) browser.findViewById(R.id.pager_image_browser);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// getChildAt(1) relies on both pages being attached. With two pages, ViewPager's default
		// offscreen limit of one keeps them both.
		View second = pager.getChildAt(1);
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(View.INVISIBLE, pager.getChildAt(0).getVisibility());
		second.performClick();
		assertTrue(browser.isFinishing());
	}
}
