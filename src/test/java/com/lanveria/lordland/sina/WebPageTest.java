/*
 * Tests web pages opened from Lua through LuaCallManager under Robolectric, using the game
 * activity, the local server and the LuaSide recorder from GameTestBase. openPage creates a
 * WebView and loads a URL through Dict arguments, then looks the view up by its handle in
 * Utility.instance.mViews. Each test then drives one path back to Lua and checks both the
 * NativeEvent call and the Dict values it leaves: page finished, link intercepted, JavaScript
 * bridge, back key, and the back and close buttons. It also checks positioning and going back with
 * no history.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.lanveria.engine.made.Dict;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends GameTestBase {
	/**
	 * Creates a 300 by 200 view at (10, 20) in Lua coordinates, then loads the URL into it. The
	 * handle NewWebView answers is the key for both SetWebViewUrl and Utility.instance.mViews.
	 */
	private WebView openPage(String url) {
		Dict.setInt("NewWebView", "x", 10);
		Dict.setInt("NewWebView", "y", 20);
		Dict.setInt("NewWebView", "width", 300);
		Dict.setInt("NewWebView", "height", 200);
		LuaCallManager.NewWebView();
		int handle = Dict.getInt("NewWebView", "handle", 0);
		Dict.setInt("SetWebViewUrl", "handle", handle);
		Dict.setString("SetWebViewUrl", "url", url);
		LuaCallManager.SetWebViewUrl();
		idle();
		return (WebView) Utility.instance.mViews.get(handle);
	}

	@Test
	public void pageLoadsAndItsLinksAndScriptReachLua() throws Exception {
		String url = server.url() + "/files/page.html";
		WebView page = openPage(url);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());

		// Robolectric's WebView records loadUrl but never loads the page, so the client callbacks
		// are invoked by hand to simulate the page finishing and a link being followed.
		page.getWebViewClient().onPageFinished(page, url);
		lua.await("NativeEvent.onWebViewDidFinishLoad");
		assertEquals(1, Dict.getInt("WebViewDidFinishLoad", "result", -1));

		page.getWebViewClient().shouldOverrideUrlLoading(page, "lanveria://ddz/openShop?id=7");
		lua.await("NativeEvent.onWebViewShouldStartLoad");
		assertEquals("openShop?id=7", Dict.getString("WebViewShouldStartLoad", "request"));

		Object bridge = shadowOf(page).getJavascriptInterface("js2mobile");
		// The bridge object is only known as Object here, so its callback(int, String) method is
		// looked up and called by reflection, as page script would call it.
		Method call = bridge.getClass().getMethod("callback", int.class, String.class);
		call.invoke(bridge, 2, "paid");
		lua.await("NativeEvent.onWebViewCall");
		// The bridge packs the two arguments into JSON for Lua. Type 2 and message paid become
		// {"type":2,"msg":"paid"}.
		assertEquals("{\"type\":2,\"msg\":\"paid\"}", Dict.getString("onWebViewCall", "msg"));
	}

	@Test
	public void backCloseButtonsAndPosition() {
		WebView page = openPage(server.url() + "/files/page.html");
		Dict.setInt("changeWebViewPosAndSize", "x", 40);
		Dict.setInt("changeWebViewPosAndSize", "y", 30);
		LuaCallManager.changeWebViewPosAndSize();
		idle();
		View inner = (View) page.getParent();
		// Position is applied as padding on the WebView's parent: the view's left offset plus the
		// Lua x scaled and truncated. With mViewLeft 0 and scale 1.5, x 40 gives padding 60.
		assertEquals(Utility.mViewLeft + (int) (40 * Utility.mViewScale), inner.getPaddingLeft());
		assertEquals(Utility.mViewTop + (int) (30 * Utility.mViewScale), inner.getPaddingTop());

		Dict.setInt("newBackButton", "width", 50);
		Dict.setInt("newBackButton", "height", 50);
		LuaCallManager.newBackButton();
		idle();
		// The back button is reached through the view tree rather than a handle, so lastButton
		// must run right after the button is added.
		lastButton().performClick();
		lua.await("NativeEvent.onBackButtonClick");

		Dict.setInt("webFrameProperty", "x", 10);
		Dict.setInt("webFrameProperty", "y", 20);
		Dict.setInt("webFrameProperty", "width", 300);
		Dict.setInt("webFrameProperty", "height", 200);
		LuaCallManager.webFrameProperty();
		idle();
		lastButton().performClick();
		lua.await("NativeEvent.onCloseButtonClick");
	}

	@Test
	public void goingBackWithoutHistoryAnswersZero() {
		WebView page = openPage(server.url() + "/files/page.html");
		Dict.setInt("GoBackWebView", "handle", Dict.getInt("NewWebView", "handle", 0));
		// The result is preset to -1 so that reading 0 afterwards proves the call wrote it, rather
		// than the default coming back.
		Dict.setInt("GoBackWebView", "result", -1);
		LuaCallManager.GoBackWebView();
		assertEquals(0, Dict.getInt("GoBackWebView", "result", -1));
		// With no history the page must not be hidden or removed; only the 0 answer reports that
		// going back failed.
		assertTrue(page.getVisibility() != View.GONE);
	}

	@Test
	public void backKeyOnAPageGoesToLua() {
		WebView page = openPage(server.url() + "/files/page.html");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lua.await("NativeEvent.onKeyDown");
		assertEquals(HandMachine.KBackKey, Dict.getString("KeyDown", "key"));
	}

	/** The button added last over the game. */
	private Button lastButton() {
		ViewGroup content = game.findViewById(android.R.id.content);
		ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		return (Button) layer.getChildAt(layer.getChildCount() - 1);
	}
}
