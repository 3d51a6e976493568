/*
 * Drives the picture commands: choosing a picture through a chooser started for a result,
 * uploading it as feedback or by UploadImage to the local server, composing a share picture and
 * reading a QR code from a PNG. Pictures are built in memory and written as PNG to the test's
 * temporary folder, then handed to Game by answering the chooser through the shadow activity. Each
 * test awaits the Lua event the command raises and checks the Dict group it filled.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanveria.engine.made.Dict;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PictureTest extends GameTestBase {
	/**
	 * Compresses bitmap to PNG in the temporary folder and returns the file; PNG is lossless, so
	 * the quality of 100 has no effect.
	 */
	private File png(String name, Bitmap bitmap) throws Exception {
		File f = new File(tmp.getRoot(), name);
		FileOutputStream out = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	private File photo() throws Exception {
		// A plain 120 by 80 blue picture is enough, since only the saved copy's existence and size
		// are checked.
		Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		return png("photo.png", b);
	}

	/** The player picks file in the chooser that the command opened (or cancels it when file is null). */
	private void pick(File file) {
		// Answers the next pending chooser, so the command must already have started it; that is
		// why idle() runs before pick.
		ShadowActivity.IntentForResult chooser = shadowOf(game).getNextStartedActivityForResult();
		Intent data = file == null ? null : new Intent().setData(Uri.fromFile(file));
		// Cancel sends RESULT_CANCELED with no data; a pick sends RESULT_OK with a file Uri.
		shadowOf(game).receiveResult(chooser.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
	}

	@Test
	public void chosenPictureIsSavedAndSentAsFeedback() throws Exception {
		LuaCallManager.choosePicture();
		idle();
		pick(photo());
		lua.await("NativeEvent.onChoosePictureComplete");
		// Result 1 means saved; the path given back is the saved copy, and a thumbnail is written
		// beside it in mImagePath.
		assertEquals(1, Dict.getInt("onChoosePictureComplete", "result", -1));
		String path = Dict.getString("onChoosePictureComplete", "path");
		assertTrue(new File(path).length() > 0);
		assertTrue(new File(game.mImagePath, "feedback_thumbnail.png").exists());

		Dict.setString("sendFeedbackPicture", "url", server.url() + "/upload");
		Dict.setString("sendFeedbackPicture", "method", "Feedback.send");
		Dict.setString("sendFeedbackPicture", "path", path);
		Dict.setString("sendFeedbackPicture", "data", "mid=42");
		LuaCallManager.sendFeedbackPicture();
		lua.await("NativeEvent.onSendFeedbackPicComplete");
		assertEquals(1, Dict.getInt("onSendFeedbackPicComplete", "result", -1));
		// The server reports the size it received, which must equal the saved file's length, so
		// the whole file was sent.
		assertTrue(Dict.getString("onSendFeedbackPicComplete", "desc").contains("\"size\":" + new File(path).length()));
	}

	@Test
	public void cancelledChoiceAndMissingFeedbackFileFail() {
		LuaCallManager.choosePicture();
		idle();
		pick(null);
		lua.await("NativeEvent.onChoosePictureComplete");
		// Cancelling the chooser gives result 0.
		assertEquals(0, Dict.getInt("onChoosePictureComplete", "result", -1));

		Dict.setString("sendFeedbackPicture", "url", server.url() + "/upload");
		// A path with no file behind it gives result 0.
		Dict.setString("sendFeedbackPicture", "path", "/no/such/file.png");
		LuaCallManager.sendFeedbackPicture();
		lua.await("NativeEvent.onSendFeedbackPicComplete");
		assertEquals(0, Dict.getInt("onSendFeedbackPicComplete", "result", -1));
	}

	@Test
	public void uploadImageChoosesThenUploads() throws Exception {
		Dict.setString("UploadImage", "url", server.url() + "/upload");
		Dict.setString("UploadImage", "data", "mid=42");
		LuaCallManager.UploadImage();
		idle();
		pick(photo());
		lua.await("NativeEvent.onImageUploadComplete");
		assertEquals(1, Dict.getInt("ImageUploadComplete", "result", -1));
		// The server lists the multipart field names it got, so data, method and file must all be
		// present.
		assertTrue(Dict.getString("ImageUploadComplete", "jsonData").contains("\"fields\":\"data,method,file\""));
	}

	@Test
	public void sharePictureIsComposed() {
		// The path given back is joined straight onto mImagePath, so it is relative to that
		// folder.
		Dict.setInt("composeSharePic", "type", 1);
		Dict.setInt("composeSharePic", "rank", 12);
		Dict.setString("composeSharePic", "reward", "100");
		Dict.setString("composeSharePic", "headPicPath", "defaultPlayer_Boy.png");
		LuaCallManager.composeSharePic();
		lua.await("NativeEvent.onComposeSharePicComplete");
		File pic = new File(game.mImagePath + Dict.getString("onComposeSharePicComplete", "filePath"));
		assertTrue(pic.length() > 0);
		// a rank such as 10 draws its 0 as a 0
		assertEquals(R.drawable.num0, shadowOf(Utility.instance.numToBitMap(0)).getCreatedFromResId());
	}

	@Test
	public void qrCodeIsReadFromPicture() throws Exception {
		// Encodes the text as a 200 by 200 QR matrix and paints each cell black or white, so the
		// decoder can read back exactly that text.
		BitMatrix m = new QRCodeWriter().encode("https://game.example/invite/77", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		Dict.setString("parseQRCodePicture", "path", png("qr.png", qr).getPath());
		LuaCallManager.parseQRCodePicture();
		lua.await("NativeEvent.onParseQRCodePicComplete");
		assertEquals(1, Dict.getInt("onParseQRCodePicComplete", "success", -1));
		assertEquals("https://game.example/invite/77", Dict.getString("onParseQRCodePicComplete", "result"));

		// A missing file gives success 0.
		Dict.setString("parseQRCodePicture", "path", "/no/such/qr.png");
		LuaCallManager.parseQRCodePicture();
		lua.await("NativeEvent.onParseQRCodePicComplete");
		assertEquals(0, Dict.getInt("onParseQRCodePicComplete", "success", -1));
	}
}
