/*
 * Runs the file commands Lua can call: zip, unzip and copy inside a temporary folder, the failures
 * for missing paths, and handing an apk to the installer through a content URI. Arguments go in
 * through Dict. The results of zipFile and copyFile are read back right after the call, while
 * unzipFile answers through NativeEvent.onUnzipFileComplete, which is awaited first.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;

import com.lanveria.engine.made.Dict;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileJobsTest extends GameTestBase {
	@Test
	public void fileIsZippedUnzippedAndCopied() throws Exception {
		File log = new File(tmp.getRoot(), "game.log");
		FileWriter w = new FileWriter(log);
		w.write("round 1: landlord wins");
		w.close();

		Dict.setString("zipFile", "path", log.getPath());
		LuaCallManager.zipFile();
		String zip = Dict.getString("zipFile", "zipPath");
		// The archive is expected beside its source under the same base name, so game.log gives
		// game.zip.
		assertEquals(new File(tmp.getRoot(), "game.zip").getPath(), zip);

		File dest = new File(tmp.getRoot(), "out");
		Dict.setString("unzipFile", "srcPath", zip);
		Dict.setString("unzipFile", "destPath", dest.getPath());
		Dict.setString("unzipFile", "key", "logs");
		LuaCallManager.unzipFile();
		lua.await("NativeEvent.onUnzipFileComplete");
		assertEquals(1, Dict.getInt("onUnzipFileComplete", "result", -1));
		// The key set before the unzip comes back unchanged with the result.
		assertEquals("logs", Dict.getString("onUnzipFileComplete", "key"));
		assertEquals("round 1: landlord wins", new String(Files.readAllBytes(new File(dest, "game.log").toPath()), "UTF-8"));

		Dict.setString("copyFile", "srcPath", log.getPath());
		Dict.setString("copyFile", "destPath", new File(dest, "copy.log").getPath());
		LuaCallManager.copyFile();
		assertEquals(1, Dict.getInt("copyFile", "result", -1));
		assertTrue(new File(dest, "copy.log").length() == log.length());
	}

	@Test
	public void missingArchiveAndSourceFail() {
		Dict.setString("unzipFile", "srcPath", "/no/such.zip");
		Dict.setString("unzipFile", "destPath", new File(tmp.getRoot(), "x").getPath());
		LuaCallManager.unzipFile();
		lua.await("NativeEvent.onUnzipFileComplete");
		assertEquals(0, Dict.getInt("onUnzipFileComplete", "result", -1));

		// Only the source is set here, and an empty path has to give result 0.
		Dict.setString("copyFile", "srcPath", "");
		LuaCallManager.copyFile();
		assertEquals(0, Dict.getInt("copyFile", "result", -1));
	}

	@Test
	public void replaceVersionApkIsServedOnlyBelowTheProvidersRoot() throws Exception {
		// The apk goes under game.mRootPath, the only folder whose files the command may hand out.
		File apk = new File(game.mRootPath, "ddz_8.7.0.apk");
		Files.write(apk.toPath(), "new version".getBytes("UTF-8"));
		Dict.setString("replaceVersion", "replaceUri", apk.getPath());
		LuaCallManager.updateReplaceVersion();
		// The install request is the next started activity. Its data URI is queried through the
		// content resolver, and the first row must hold the file name in column 0 and its size in
		// column 1.
		Uri served = shadowOf(game).getNextStartedActivity().getData();
		try (Cursor c = game.getContentResolver().query(served, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(apk.getName() + " " + apk.length(), c.getString(0) + " " + c.getLong(1));
		}

		// A file in the temporary folder lies outside mRootPath, so the same command must throw
		// instead of handing it out.
		Dict.setString("replaceVersion", "replaceUri", tmp.newFile("elsewhere.apk").getPath());
		assertThrows(IllegalArgumentException.class, LuaCallManager::updateReplaceVersion);
	}
}
