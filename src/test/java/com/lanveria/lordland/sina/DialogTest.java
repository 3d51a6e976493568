/*
 * Drives the loading spinner, the alert and the error dialog through LuaCallManager commands whose
 * arguments are put in Dict first. Each command is followed by idling the main looper, so the
 * posted UI work has run before the views and the answers to Lua are checked.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lanveria.engine.made.Dict;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest extends GameTestBase {
	@Test
	public void loadingSpinnerShowsAndHides() {
		View spinner = game.findViewById(R.id.progressBar1);
		// ShowLoading reads its arguments from the ShowLoading table in Dict, so the mask entry is
		// set before the command.
		Dict.setInt("ShowLoading", "mask", 1);
		LuaCallManager.ShowLoading();
		idle();
		assertEquals(View.VISIBLE, spinner.getVisibility());
		LuaCallManager.HideLoading();
		idle();
		assertEquals(View.GONE, spinner.getVisibility());
	}

	@Test
	public void alertButtonGoesToLua() {
		Dict.setString("ShowAlert", "title", "Quit?");
		Dict.setString("ShowAlert", "content", "Leave the table");
		Dict.setString("ShowAlert", "cancelBut", "No");
		Dict.setString("ShowAlert", "okBut", "Yes");
		LuaCallManager.ShowAlert();
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave the table", shadowOf(alert).getMessage().toString());
		// The negative button must report index 0. await returns only after Lua was called with
		// onAlertButtonClick, so Dict holds the answer when it is read.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		lua.await("NativeEvent.onAlertButtonClick");
		assertEquals(0, Dict.getInt("AlertButtonClick", "butIndex", -1));

		// The second alert reuses the Dict values set above, and HitAlert has to dismiss it.
		LuaCallManager.ShowAlert();
		idle();
		LuaCallManager.HitAlert();
		idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void errorDialogOffersReboot() {
		Dict.setString("PopupErrorDialog", "msg", "script error");
		LuaCallManager.PopupErrorDialog();
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.error_title), shadowOf(alert).getTitle().toString());
		assertEquals(game.getString(R.string.reboot), alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
