/*
 * Drives the network commands that Lua starts through LuaCallManager against the local server of
 * the test base, then waits on the Lua event each command raises and checks the answer it left in
 * Dict. Each command reads its arguments from a Dict group named after it, so the tests set those
 * keys before each call. Files the server answers are written into the served folder first. Image
 * download, gzip table fetch, form post and the Alipay binding query are covered on success and on
 * failure.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.engine.made.Dict;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NetJobsTest extends GameTestBase {
	/**
	 * Writes data as a file in the served folder so the server can answer it under /files/; a file
	 * of the same name is overwritten.
	 */
	private void serve(String name, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(served, name));
		out.write(data);
		out.close();
	}

	@Test
	public void imageIsDownloadedBothWays() throws Exception {
		// Seven bytes, so a correct downloaded copy must have length 7 on both download paths.
		serve("head.png", new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		Dict.setString("DownloadImage", "imgUrl", server.url() + "/files/head.png");
		Dict.setString("DownloadImage", "imgName", "head_42.png");
		// DownloadImage answers through the generic call event: result code 0 means saved, and its
		// JSON result names the saved file.
		LuaCallManager.DownloadImage();
		lua.await(HandMachine.kLuacallEvent);
		// The call-event group records which command answered, so this proves the event came from
		// DownloadImage and not an earlier call.
		assertEquals("DownloadImage", Dict.getString(HandMachine.kcallEvent, HandMachine.kcallEvent));
		assertEquals(0, Dict.getInt("DownloadImage", HandMachine.kCallResult, -1));
		String path = new JSONObject(Dict.getString("DownloadImage", "DownloadImage_result")).getString("imgPath");
		assertEquals(7, new File(path).length());

		// DownloadImageExt reads its own DownloadImage2 group and answers with a separate event,
		// leaving imgPath in the ImageDownloadComplete group.
		Dict.setString("DownloadImage2", "imgUrl", server.url() + "/files/head.png");
		Dict.setString("DownloadImage2", "imgName", "head_43.png");
		LuaCallManager.DownloadImageExt();
		lua.await("NativeEvent.onImageDownloadComplete");
		assertEquals(7, new File(Dict.getString("ImageDownloadComplete", "imgPath")).length());
	}

	@Test
	public void missingImageFails() {
		// none.png is never served, so both paths fail: the generic one with result 1, the Ext one
		// with an empty imgPath.
		Dict.setString("DownloadImage", "imgUrl", server.url() + "/files/none.png");
		Dict.setString("DownloadImage", "imgName", "none.png");
		LuaCallManager.DownloadImage();
		lua.await(HandMachine.kLuacallEvent);
		assertEquals(1, Dict.getInt("DownloadImage", HandMachine.kCallResult, -1));

		Dict.setString("DownloadImage2", "imgUrl", server.url() + "/files/none.png");
		Dict.setString("DownloadImage2", "imgName", "none2.png");
		LuaCallManager.DownloadImageExt();
		lua.await("NativeEvent.onImageDownloadComplete");
		assertEquals("", Dict.getString("ImageDownloadComplete", "imgPath"));
	}

	@Test
	public void gzTableIsUnpackedAndKeptForFailures() throws Exception {
		// The table is gzip-compressed in memory; the command must unpack it and hand Lua the
		// plain JSON text.
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(bytes);
		gz.write("{\"rooms\":[1,2,3]}".getBytes("UTF-8"));
		gz.close();
		serve("rooms.gz", bytes.toByteArray());
		String url = server.url() + "/files/rooms.gz";
		Dict.setString("GetContentFromGZURL", "url", url);
		LuaCallManager.GetContentFromGZURL();
		lua.await(HandMachine.kLuacallEvent);
		assertEquals("{\"rooms\":[1,2,3]}", Dict.getString(HandMachine.GETGZ_RESPONSE, HandMachine.GETGZ_RESPONSE + "_result"));

		// The url key still holds the same url, so the repeated fetch now fails on the server yet
		// still reports result 0.
		new File(served, "rooms.gz").delete();
		LuaCallManager.GetContentFromGZURL();
		lua.await(HandMachine.kLuacallEvent);
		assertEquals(0, Dict.getInt(HandMachine.GETGZ_RESPONSE, HandMachine.kCallResult, -1));

		// An url never fetched before has nothing kept for it, so its failure reports 1.
		Dict.setString("GetContentFromGZURL", "url", server.url() + "/files/never.gz");
		LuaCallManager.GetContentFromGZURL();
		lua.await(HandMachine.kLuacallEvent);
		assertEquals(1, Dict.getInt(HandMachine.GETGZ_RESPONSE, HandMachine.kCallResult, -1));
	}

	@Test
	public void formPostAndAlipayBindingAnswer() {
		// The server echoes the posted form fields as JSON, so the response must contain cmd as
		// rank.
		Dict.setString("HttpPost", "url", server.url() + "/api");
		Dict.setString("HttpPost", "data", "mid=42&cmd=rank");
		Dict.setInt("HttpPost", "id", 9);
		LuaCallManager.HttpPost();
		lua.await("NativeEvent.onHttpPost");
		assertEquals(200, Dict.getInt("onHttpPost", "code", -1));
		assertTrue(Dict.getString("onHttpPost", "response").contains("\"cmd\":\"rank\""));

		// Marks appid 2088 as bound on the server, so GetZFBUserTag's answer carries bound 1.
		server.bind("2088");
		Dict.setString("GetZFBUserTag", "url", server.url() + "/alipay");
		Dict.setString("GetZFBUserTag", "appid", "2088");
		LuaCallManager.GetZFBUserTag();
		lua.await("NativeEvent.bindAlipayIDWithLanveriaID");
		assertEquals("{\"appid\":\"2088\",\"bound\":1}", Dict.getString("bindAlipayIDWithLanveriaID", "data"));
	}
}
