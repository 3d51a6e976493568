/*
 * Exercises the report screen: a reported ID, a type chosen from an alert dialog, content text and
 * a screenshot are entered, then submitted, and the test reads back what the server stored and
 * what the history list shows. Picking a screenshot and then reopening the screen shows the
 * entries kept as a draft, since submit is enabled only on the reopened screen. The read state of
 * a reply is checked across two openings. A refused upload is produced by pointing the static
 * Constant.FILE_UPLOAD_URI at a failing server path and restoring it afterwards.
 */
package com.lanveria.customer.service.inform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lanveria.customer.service.KefuScreens;
import com.lanveria.customer.service.R;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.widget.ExpandedParentLayout;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;
import com.lanveria.customer.service.widget.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanveriaKefuInformActivityTest extends KefuScreens {

	private LanveriaKefuInformActivity screen;

	private ExpandableListView history() {
		return (ExpandableListView) screen.findViewById(R.id.lanveria_kefu_id_inform_listview);
	}

	@Test
	public void aReportWithTypeContentAndScreenshotKeptAsDraftReachesTheServiceAndItsHistory() throws Exception {
		screen = open(LanveriaKefuInformActivity.class, "举报");
		// This layout is visible here, where the test has added no report, while the second test
		// expects it GONE once the server already holds one.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_show_upfloor).getVisibility());
		((LanveriaValiditedItemLayout) screen.findViewById(R.id.lanveria_kefu_id_inform_id_value)).setEditText("777");
		// A bare ACTION_UP touch event opens the type dialog; item 0 is then expected to map to
		// InformType.CHEAT in the stored report.
		screen.findViewById(R.id.lanveria_kefu_id_inform_type_value)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) screen.findViewById(R.id.lanveria_kefu_id_inform_content)).setText("he uses a cheat");
		View submit = screen.findViewById(R.id.lanveria_kefu_id_inform_submit);
		// Without a screenshot the form is not complete, so submit stays disabled even with ID,
		// type and content filled.
		assertFalse(submit.isEnabled());

		pickScreenshot(screen, R.id.lanveria_kefu_id_pick_picture_btn);
		// The reopened screen keeps the earlier entries as a draft, and the submit view has to be
		// looked up again from the new instance.
		screen = open(LanveriaKefuInformActivity.class, "举报");
		submit = screen.findViewById(R.id.lanveria_kefu_id_inform_submit);
		assertTrue(submit.isEnabled());
		submit.performClick();
		await(() -> history().getExpandableListAdapter().getGroupCount() == 1);

		JSONObject sent = server.records("report").getJSONObject(0);
		assertEquals("777", sent.getString("report_mid"));
		assertEquals(InformType.CHEAT.getValue(), sent.getInt("report_type"));
		assertEquals("he uses a cheat", sent.getString("report_content"));
		// report_tmp_pics holds a JSON array as text; its first entry must be a URL under
		// FILE_UPLOAD_HOST, and the server must hold nonempty bytes at the part after its own base
		// URL.
		String picture = new JSONArray(sent.getString("report_tmp_pics")).getString(0);
		assertTrue(picture.startsWith(Constant.FILE_UPLOAD_HOST + "files/"));
		assertTrue(server.file(picture.substring(server.url().length())).length > 0);

		// the next report on the same screen, with no screenshot, goes without the first one's
		((LanveriaValiditedItemLayout) screen.findViewById(R.id.lanveria_kefu_id_inform_id_value)).setEditText("778");
		screen.findViewById(R.id.lanveria_kefu_id_inform_type_value)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		((EditText) screen.findViewById(R.id.lanveria_kefu_id_inform_content)).setText("he sells fake gold");
		// The same submit view is reused because this second report is sent from the screen
		// already open.
		assertTrue(submit.isEnabled());
		submit.performClick();
		await(() -> server.records("report").length() == 2);
		// An empty array text shows the first report's screenshot was not carried into the second
		// one.
		assertEquals("[]", server.records("report").getJSONObject(1).getString("report_tmp_pics"));
	}

	@Test
	public void aReadReplyStaysReadWhenTheScreenOpensAgain() throws Exception {
		// Seeds a stored report with a reply before the screen opens, so the history starts with
		// one entry and the history tab shows a badge.
		server.records("report").put(new JSONObject().put("id", 5).put("gid", "7").put("client_id", "s1")
				.put("report_type", 2).put("report_content", "insults").put("reply", "已处理").put("replies", new JSONArray()));
		screen = open(LanveriaKefuInformActivity.class, "举报");
		await(() -> history().getExpandableListAdapter().getGroupCount() == 1);
		assertEquals(View.GONE, screen.findViewById(R.id.layout_show_upfloor).getVisibility());
		View historyTab = ((PagerSlidingTabStrip) screen.findViewById(R.id.tabs)).getTabView(1);
		assertTrue(badgeShown(historyTab));
		historyTab.performClick();
		// Clicking the group row is the read action; the reopened screen below must show an empty
		// right-hand label and no badge, so the read state outlives the screen.
		history().performItemClick(history().getExpandableListAdapter().getGroupView(0, false, null, history()), 0, 0);

		screen = open(LanveriaKefuInformActivity.class, "举报");
		await(() -> history().getExpandableListAdapter().getGroupCount() == 1);
		ExpandedParentLayout row = (ExpandedParentLayout) history().getExpandableListAdapter().getGroupView(0, false, null, history());
		assertEquals("", row.getRightTextView().getText().toString());
		assertFalse(badgeShown(((PagerSlidingTabStrip) screen.findViewById(R.id.tabs)).getTabView(1)));
	}

	@Test
	public void aRefusedUploadSaysSoAndOffersThePickerAgain() throws Exception {
		screen = open(LanveriaKefuInformActivity.class, "举报");
		// The upload URI is a static shared by every test, so it is saved here and restored in
		// finally even if the wait times out.
		String upload = Constant.FILE_UPLOAD_URI;
		Constant.FILE_UPLOAD_URI = server.url() + "upload/refused";
		try {
			pickScreenshot(screen, R.id.lanveria_kefu_id_pick_picture_btn);
			await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Constant.FILE_UPLOAD_URI = upload;
		}
		// After the failure the picker area stays visible and the picture view is hidden, leaving
		// the user free to pick again.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lanveria_kefu_id_screenshot).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.lanveria_kefu_id_screenshot_picture).getVisibility());
	}
}
