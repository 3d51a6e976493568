/*
 * Tests LanveriaKefuCommentsActivity on top of KefuScreens. The advise form posts to KefuServer,
 * and the history tab lists what was posted, with an unread badge and a marker for new replies.
 * Calling open() again stands for leaving the screen and coming back, which shows what the form
 * keeps as a draft and what it clears. The last test reaches the screen through the chat menu with
 * a KefuChat, rates a reply in IMCommentRateActivity, and checks the feedback request and that the
 * rating link disappears.
 */
package com.lanveria.customer.service.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lanveria.customer.service.KefuScreens;
import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.IMCommentRateActivity;
import com.lanveria.customer.service.activity.NormalChatActivity;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.InfoConfig;
import com.lanveria.customer.service.main.LanveriaCustomerServiceManager;
import com.lanveria.customer.service.utils.ResourceHelper;
import com.lanveria.customer.service.widget.ExpandedParentLayout;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;
import com.lanveria.customer.service.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.KefuChat;

@RunWith(RobolectricTestRunner.class)
public class LanveriaKefuCommentsActivityTest extends KefuScreens {

	/**
	 * Replaced by every open(). history() always reads the latest screen.
	 */
	private LanveriaKefuCommentsActivity screen;

	private ExpandableListView history() {
		return (ExpandableListView) screen.findViewById(R.id.lanveria_kefu_id_inform_listview);
	}

	@Test
	public void anAdviseWithContactTypeContentAndScreenshotKeptAsDraftReachesTheServiceAndItsHistory() throws Exception {
		screen = open(LanveriaKefuCommentsActivity.class, "建议");
		((LanveriaValiditedItemLayout) screen.findViewById(R.id.bvitem_control_id)).setEditText("player@mail.cn");
		// An ACTION_UP on the type field opens the list of types. Item 1 is the type that the
		// assertion below checks as AdviseType.PAY.
		screen.findViewById(R.id.lanveria_kefu_id_comment_type_value)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		View submit = screen.findViewById(R.id.lanveria_kefu_id_comment_submit);
		// Submit stays disabled until content is typed.
		assertFalse(submit.isEnabled());
		((EditText) screen.findViewById(R.id.lanveria_kefu_id_content_value)).setText("more tables please");
		pickScreenshot(screen, R.id.lanveria_kefu_id_pick_picture_btn_comment);
		// The reopened screen must have kept mail, type, content and the uploaded screenshot as a
		// draft, since submit is enabled with nothing entered again.
		screen = open(LanveriaKefuCommentsActivity.class, "建议");
		submit = screen.findViewById(R.id.lanveria_kefu_id_comment_submit);
		assertTrue(submit.isEnabled());
		submit.performClick();
		// The sent advise must show up as one group in the history list.
		await(() -> history().getExpandableListAdapter().getGroupCount() == 1);

		JSONObject sent = server.records("advise").getJSONObject(0);
		assertEquals("player@mail.cn", sent.getString("mail"));
		assertEquals(AdviseType.PAY.getValue(), sent.getInt("advise_type"));
		assertEquals("more tables please", sent.getString("content"));
		// The picture is sent as a URL under Constant.FILE_UPLOAD_HOST plus "files/".
		assertTrue(new JSONArray(sent.getString("advise_pics")).getString(0).startsWith(Constant.FILE_UPLOAD_HOST + "files/"));

		// the next advise, typed and left before it is sent, goes without the first one's screenshot
		((EditText) screen.findViewById(R.id.lanveria_kefu_id_content_value)).setText("cards freeze");
		screen = open(LanveriaKefuCommentsActivity.class, "建议");
		submit = screen.findViewById(R.id.lanveria_kefu_id_comment_submit);
		((LanveriaValiditedItemLayout) screen.findViewById(R.id.bvitem_control_id)).setEditText("player@mail.cn");
		screen.findViewById(R.id.lanveria_kefu_id_comment_type_value)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(submit.isEnabled());
		submit.performClick();
		await(() -> server.records("advise").length() == 2);
		assertEquals("[]", server.records("advise").getJSONObject(1).getString("advise_pics"));
	}

	@Test
	public void anAdviseThatFailsAfterTheScreenIsLeftEndsQuietly() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanveriaKefuCommentsActivity.class)
				.putExtra("m_menu_title_name", (CharSequence) "建议").putExtra("m_menu_activity_type", "normal");
		// The controller is built directly rather than through open() so the test can destroy the
		// screen.
		ActivityController<LanveriaKefuCommentsActivity> controller = Robolectric.buildActivity(LanveriaKefuCommentsActivity.class, intent).setup();
		screen = controller.get();
		((LanveriaValiditedItemLayout) screen.findViewById(R.id.bvitem_control_id)).setEditText("player@mail.cn");
		screen.findViewById(R.id.lanveria_kefu_id_comment_type_value)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) screen.findViewById(R.id.lanveria_kefu_id_content_value)).setText("more tables please");
		// With the server stopped the submit fails. Destroying the screen right after the click
		// makes the failure arrive with the screen gone. The test passes once the progress dialog
		// is no longer showing and nothing has thrown.
		server.stop();
		screen.findViewById(R.id.lanveria_kefu_id_comment_submit).performClick();
		controller.pause().stop().destroy();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aReplyIsMarkedUnreadUntilItsAdviseIsOpened() throws Exception {
		// Seeds advise 9 for client s1 and adds a reply to it before the screen loads its history.
		server.records("advise").put(new JSONObject().put("id", 9).put("gid", "7").put("client_id", "s1")
				.put("advise_type", 1).put("content", "lag").put("reply", "").put("replies", new JSONArray()));
		server.reply("advise", 9, "已修复", "1");
		screen = open(LanveriaKefuCommentsActivity.class, "建议");
		await(() -> history().getExpandableListAdapter().getGroupCount() == 1);
		// Tab 1 is the history tab, where the badge is expected.
		View historyTab = ((PagerSlidingTabStrip) screen.findViewById(R.id.tabs)).getTabView(1);
		assertTrue(badgeShown(historyTab));
		ExpandedParentLayout row = (ExpandedParentLayout) history().getExpandableListAdapter().getGroupView(0, false, null, history());
		// A row with an unopened reply shows a marker text. Clicking group 0 opens it, and the
		// reopened screen shows an empty marker.
		assertEquals("新回复", row.getRightTextView().getText().toString());
		history().performItemClick(row, 0, 0);

		screen = open(LanveriaKefuCommentsActivity.class, "建议");
		await(() -> history().getExpandableListAdapter().getGroupCount() == 1);
		row = (ExpandedParentLayout) history().getExpandableListAdapter().getGroupView(0, false, null, history());
		assertEquals("", row.getRightTextView().getText().toString());
	}

	@Test
	public void aReplyRatedFromTheChatMenuReachesTheServiceAndIsOfferedNoMore() throws Exception {
		server.records("advise").put(new JSONObject().put("id", 9).put("gid", "7").put("client_id", "s1")
				.put("advise_type", 1).put("content", "lag").put("reply", "").put("replies", new JSONArray()));
		server.reply("advise", 9, "已修复", "1");
		// advise is switched on so that menu button 3 leads to this screen.
		server.setModules(new JSONObject("{\"appeal\":1,\"advise\":1,\"report\":1,\"chat\":1,\"bot\":0}"));
		KefuChat chat = KefuChat.start(server);
		try {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			// Repeats ChatScreensTest's broker meta-data and manager reset, because KefuScreens
			// sets up no chat.
			shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
					.applicationInfo.metaData.putString("lanveria_kefu_broker", chat.uri());
			Field single = LanveriaCustomerServiceManager.class.getDeclaredField("mManager");
			single.setAccessible(true);
			single.set(null, null);
			LanveriaCustomerServiceManager.getInstance().setEnvParams(host,
					"{\"ssl\":false,\"abroad\":false,\"model\":\"official\",\"gameId\":\"7\",\"siteId\":\"3\",\"stationId\":\"s1\"}");
			// Chat is entered once the fetched config is cached.
			await(() -> InfoConfig.isConfigCached(host));
			LanveriaCustomerServiceManager.getInstance().enterChat(host, "{}");
			Activity chatScreen = Robolectric.buildActivity(NormalChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
			// Button 3 starts the comments screen with the chat menu's extras, and that intent
			// builds the screen.
			chatScreen.findViewById(ResourceHelper.getInstance(chatScreen).getId("appkefu_menubar_menubtn_3")).performClick();
			screen = Robolectric.buildActivity(LanveriaKefuCommentsActivity.class, shadowOf(chatScreen).getNextStartedActivity()).setup().get();
			await(() -> history().getExpandableListAdapter().getGroupCount() == 1);

			ArrayList<View> links = new ArrayList<>();
			// The rating link is found by its text in the child view of group 0.
			history().getExpandableListAdapter().getChildView(0, 0, true, null, history())
					.findViewsWithText(links, "评价", View.FIND_VIEWS_WITH_TEXT);
			links.get(0).performClick();
			Intent rate = shadowOf(screen).getNextStartedActivity();
			assertEquals(9, rate.getIntExtra("advise_id", 0));
			IMCommentRateActivity rating = Robolectric.buildActivity(IMCommentRateActivity.class, rate).setup().get();
			// The fourth heart gives the rating of 4 checked in the feedback request.
			rating.findViewById(R.id.lanveria_kefu_rate_heart4).performClick();
			rating.findViewById(R.id.lanveria_kefu_rate_submit).performClick();
			await(() -> rating.isFinishing());
		} finally {
			// The chat is stopped even when the test fails. KefuScreens' @After stops the server.
			chat.stop();
		}
		JSONObject sent = server.received("advise/reply/feedback").get(0).params;
		assertEquals(4, sent.getInt("rating"));
		assertEquals(9, sent.getInt("advise_id"));
		ArrayList<View> links = new ArrayList<>();
		// After the feedback, a freshly built child view of the reply offers no rating link.
		history().getExpandableListAdapter().getChildView(0, 0, true, null, history())
				.findViewsWithText(links, "评价", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(links.isEmpty());
	}
}
