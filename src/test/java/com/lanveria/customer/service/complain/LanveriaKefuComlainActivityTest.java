/*
 * Drives the complaint screen under Robolectric by filling its validated fields, pressing the next
 * button through three steps, and checking both what the service recorded and what the history
 * list shows. Each test opens the screen with the inherited open helper. It then waits with await
 * until the adapter reflects the reply, and reads the stored appeal from the server field as JSON.
 * fileAppeal is the shared path: it fills step one, checks that next is enabled, fills step two,
 * confirms the agreement text, and sends. The third test reopens the screen after the server has
 * attached a reply, so the history is fetched again.
 */
package com.lanveria.customer.service.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanveria.customer.service.KefuScreens;
import com.lanveria.customer.service.R;
import com.lanveria.customer.service.widget.ExpandedParentLayout;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;
import com.lanveria.customer.service.widget.PagerSlidingTabStrip;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanveriaKefuComlainActivityTest extends KefuScreens {

	/**
	 * Reassigned by every open call; the helpers below look views up through whichever instance is
	 * current, so after a reopen they act on the new screen.
	 */
	private LanveriaKefuComlainActivity screen;

	/**
	 * Sets the text inside a LanveriaValiditedItemLayout found by id; the cast fails if the id
	 * names any other kind of view.
	 */
	private void type(int item, String text) {
		((LanveriaValiditedItemLayout) screen.findViewById(item)).setEditText(text);
	}

	private Button next() {
		return (Button) screen.findViewById(R.id.btn_next);
	}

	private ExpandableListView history() {
		return (ExpandableListView) screen.findViewById(R.id.exList_complain_history);
	}

	/** Steps one and two filled in, three agreed, the appeal sent. */
	private void fileAppeal(String lostChips) throws Exception {
		type(R.id.bvitem_stolen_id, "12345");
		type(R.id.bvitem_stolen_date, "2024-01-02 10:30");
		type(R.id.bvitem_stolen_amount, lostChips);
		// Step one needs all three fields, so this check confirms the button unlocked before the
		// click moves the form to step two.
		assertTrue(next().isEnabled());
		next().performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.complain_step2).getVisibility());
		type(R.id.bvitem_common_ip, "10.0.0.8");
		type(R.id.bvitem_last_amount, "20");
		next().performClick();
		// The third step shows agreement text built from step-one values, so the typed ID must
		// appear as ID:12345 before the last click sends the appeal.
		assertTrue(((TextView) screen.findViewById(R.id.tv_complain_agreements)).getText().toString().contains("ID:12345"));
		next().performClick();
	}

	@Test
	public void anAppealInThreeStepsReachesTheServiceAndItsHistory() throws Exception {
		screen = open(LanveriaKefuComlainActivity.class, "申诉");
		fileAppeal("500");
		// A group count of one means the appeal was answered and listed in the history, which must
		// happen before the server record is read.
		await(() -> history().getExpandableListAdapter().getGroupCount() == 1);

		// The fields typed as text are read back here with getLong for lost_mid and both chip
		// amounts, while stationId s1 was never typed on this screen.
		JSONObject sent = server.records("appeal").getJSONObject(0);
		assertEquals(12345, sent.getLong("lost_mid"));
		assertEquals("2024-01-02 10:30", sent.getString("lost_time"));
		assertEquals(500, sent.getLong("lost_chip"));
		assertEquals("10.0.0.8", sent.getString("ip"));
		assertEquals(20, sent.getLong("last_chip"));
		assertEquals("s1", sent.getString("stationId"));
		// After sending, the pager sits on the history page at index 1 while the form has gone
		// back to step one.
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.id_pager)).getCurrentItem());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.complain_step1).getVisibility());
	}

	@Test
	public void anEmptyFieldKeepsTheNextStepClosed() {
		screen = open(LanveriaKefuComlainActivity.class, "申诉");
		type(R.id.bvitem_stolen_id, "12345");
		type(R.id.bvitem_stolen_date, "2024-01-02 10:30");
		// With the amount still blank next stays disabled, and non-numeric text keeps it disabled
		// too, so the check covers format as well as presence.
		assertFalse(next().isEnabled());
		type(R.id.bvitem_stolen_amount, "abc");
		assertFalse(next().isEnabled());
	}

	@Test
	public void theHistoryMarksAReplyUnreadAndReComplainsWithTheCorrectedField() throws Exception {
		screen = open(LanveriaKefuComlainActivity.class, "申诉");
		fileAppeal("500");
		// Waits for the record so its server id can be used below for the reply and, later, to
		// match the re-complaint.
		await(() -> server.records("appeal").length() == 1);
		int id = server.records("appeal").getJSONObject(0).getInt("id");
		server.reply("appeal", id, "被盗金币有误", "2");
		// err_info is set directly on the stored record and names lost_chip, the field the
		// re-complaint below is expected to change.
		server.records("appeal").getJSONObject(0).put("err_info", "lost_chip");

		// Reopening loads the history again, now with the reply, which must appear as a badge on
		// tab 1 and as right-hand text on the group row.
		screen = open(LanveriaKefuComlainActivity.class, "申诉");
		await(() -> history().getExpandableListAdapter().getGroupCount() == 1);
		View historyTab = ((PagerSlidingTabStrip) screen.findViewById(R.id.tabs)).getTabView(1);
		assertTrue(badgeShown(historyTab));
		ExpandedParentLayout row = (ExpandedParentLayout) history().getExpandableListAdapter().getGroupView(0, false, null, history());
		assertEquals("新回复", row.getRightTextView().getText().toString());

		// Opening the history tab clears the badge.
		historyTab.performClick();
		assertFalse(badgeShown(historyTab));
		View reply = history().getExpandableListAdapter().getChildView(0, 0, true, null, history());
		// The re-complain link on the reply returns to page 0 with step one prefilled; the
		// unchanged amount 500 leaves next disabled.
		reply.findViewById(R.id.tv_re_complain).performClick();
		assertEquals(0, ((ViewPager) screen.findViewById(R.id.id_pager)).getCurrentItem());
		assertEquals("500", ((LanveriaValiditedItemLayout) screen.findViewById(R.id.bvitem_stolen_amount)).getText());
		assertFalse(next().isEnabled());

		type(R.id.bvitem_stolen_amount, "600");
		next().performClick();
		// Step two is refilled only with the last amount before the last two clicks send the
		// appeal again.
		type(R.id.bvitem_last_amount, "20");
		next().performClick();
		next().performClick();
		// The second request carries the original id and the new amount 600, and the server still
		// holds one record, so the re-complaint updates the appeal instead of adding one.
		await(() -> server.received("appeal").size() == 2);
		JSONObject again = server.received("appeal").get(1).params;
		assertEquals(id, again.getInt("id"));
		assertEquals(600, again.getLong("lost_chip"));
		assertEquals(1, server.records("appeal").length());
	}
}
