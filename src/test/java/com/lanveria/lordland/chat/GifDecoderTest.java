/*
 * Decodes the expression1 emote with GifDecoder and compares its single frame, pixel by pixel,
 * with what BitmapFactory decodes from the same resource. After start(), GifDecoder reports
 * through GifAction.parseOk, and the test waits on a latch for up to 10 seconds before it reads
 * the frame count and the first frame.
 */
package com.lanveria.lordland.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.lordland.sina.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

	@Test
	public void anEmoteDecodesToThePixelsThePlatformSees() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// An array lets the anonymous callback hand its result back through a final reference.
		final boolean[] ok = new boolean[1];
		GifDecoder decoder = new GifDecoder(RuntimeEnvironment.getApplication().getResources()
				.openRawResource(R.drawable.expression1), new GifAction() {
			@Override
			public void parseOk(boolean parseStatus, int frameIndex) {
				// Success is counted only when the parse status is true and frameIndex is -1.
				ok[0] = parseStatus && frameIndex == -1;
				done.countDown();
			}
		});
		decoder.start();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertTrue(ok[0]);
		assertEquals(1, decoder.getFrameCount());
		Bitmap frame = decoder.next().image;
		Bitmap expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.expression1);
		assertEquals(expected.getWidth(), frame.getWidth());
		for (int y = 0; y < frame.getHeight(); y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				// The message names the first pixel that differs.
				assertEquals(x + "," + y, expected.getPixel(x, y), frame.getPixel(x, y));
			}
		}
	}
}
