/*
 * Logs in before each test through LoginActivitySINA, with the app's localinfo preferences pointed
 * at a PhpApi and a PromoApi that the test can seed and read. It then opens each hall screen with
 * Robolectric and reads its views. The login, open and tap all end in settle, which alternates
 * running the main looper with waiting for live ThreadTask threads, so requests and their replies
 * finish before any assertion. Through php, promo and me a test seeds data before opening a screen
 * and then checks what the screen sent back.
 */
package com.lanveria.lordland.luncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanveria.lordland.common.ClickFilter;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.luncher_zh_rTW.FAQActivity_zh_rTW;
import com.lanveria.lordland.luncher_zh_rTW.FestivalActivity_fb;
import com.lanveria.lordland.luncher_zh_rTW.MatchActivity;
import com.lanveria.lordland.net.PromoCmdSender;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.MarketActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.SharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.PhpApi;
import standin.PromoApi;

/**
 * The hall's screens (match, festival, FAQ and feedback, user info and gold record, tasks, market)
 * and the login screen's help, each opened with its caller's Intent after a login through
 * LoginActivitySINA against the PHP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HallScreensTest {
	PhpApi php;
	PromoApi promo;
	PhpApi.User me;
	LanveriaApp app;

	/** Threads of earlier tests, which settle does not wait for. */
	static final Set<Thread> earlier = new HashSet<Thread>();

	@Before
	public void logIn() throws Exception {
		// Threads alive now belong to earlier tests, so busy() ignores them.
		earlier.addAll(Thread.getAllStackTraces().keySet());
		php = new PhpApi();
		promo = new PromoApi(PromoCmdSender.APPPWD_CS);
		app = LanveriaApp.getApplication();
		// phpurl and promourl send the app's requests to this test's PhpApi and PromoApi.
		new SharedPreference(app, "localinfo").edit().putString("phpurl", php.baseUrl()).putString("promourl", promo.baseUrl())
				.putLong("localinfodate", 0).commit();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app, HallActivity.class);
		// ActivityManager reports a single task with HallActivity at both its top and its base,
		// for any app code that reads the running tasks.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Clears the PhpInfo singleton and the static festival and ad list, so data from an
		// earlier test does not leak into this login.
		PhpInfo.reset();
		LanveriaApp.festival = null;
		LanveriaApp.adlist = null;
		LoginActivitySINA login = Robolectric.buildActivity(LoginActivitySINA.class).setup().get();
		login.findViewById(R.id.bt_login).performClick();
		settle();
		// The login succeeded only if its next started activity is HallActivity.
		assertEquals(HallActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// me is the PhpApi user record under the mid the login stored, so tests can seed or check
		// it directly.
		me = php.users.get(PhpInfo.getInstance().mid);
	}

	@After
	public void stop() {
		php.stop();
		promo.stop();
	}

	@Test
	public void matchShowsRulesCombatTodaysRankAndMyRecordOfBothMatchTypes() throws Exception {
		php.matches.put("1", new JSONObject().put("start", "12:00").put("holdTime", 60).put("end", "13:00").put("score", 100).put("open", 1));
		// One day ago, in seconds, the unit the rank entries' date takes.
		long day = System.currentTimeMillis() / 1000 - 86400;
		me.match.put("2", match(300, new JSONObject().put("date", day).put("matchtype", 2).put("rank", 2)));
		me.match.put("5", match(900, new JSONObject().put("date", day).put("matchtype", 5).put("rank", 1)));
		me.match.put("1", match(120, new JSONObject().put("date", day).put("matchtype", 1).put("rank", 3)));
		// A second user scores 500 in match 2, so the rank list below shows them above my 300.
		php.login("other", "牌友").match.put("2", match(500));
		MatchActivity screen = open(new Intent(app, MatchActivity.class));
		ViewFlipper pages = (ViewFlipper) screen.findViewById(R.id.vf_match_detail);
		// The SINA build opens on its own match, id 1.
		assertEquals("比赛时间：12:00 - 13:00，底注：100", text(screen, R.id.tv_content));
		tap(screen, R.id.bt_match_one);
		assertEquals("比赛时间：20:00 - 21:00，底注：200", text(screen, R.id.tv_content));
		tap(screen, R.id.tv_match_combat);
		// Page 1 of the flipper holds the combat list, page 2 today's rank and page 3 my records.
		ListView combat = (ListView) pages.getChildAt(1).findViewById(R.id.lv_combat);
		assertEquals(1, combat.getAdapter().getCount());
		assertEquals("獲得第 2 名", row(combat, 0, R.id.tv_rank));
		tap(screen, R.id.tv_match_current_list);
		ListView rank = (ListView) pages.getChildAt(2).findViewById(R.id.listview);
		assertEquals("牌友 500, " + me.nick + " 300", row(rank, 0, R.id.tv_nickname) + " " + row(rank, 0, R.id.tv_score) + ", "
				+ row(rank, 1, R.id.tv_nickname) + " " + row(rank, 1, R.id.tv_score));
		tap(screen, R.id.tv_match_personal_list);
		ListView mine = (ListView) pages.getChildAt(3).findViewById(R.id.listview);
		assertEquals("300", row(mine, 0, R.id.tv_score));

		// The second type (5): a SINA build asks the server for today's rank and records of match 1.
		tap(screen, R.id.bt_macth_two);
		// The same list view now shows the 120 seeded for match 1.
		assertEquals("120", row(mine, 0, R.id.tv_score));
		tap(screen, R.id.tv_match_current_list);
		assertEquals(me.nick + " 120", row(rank, 0, R.id.tv_nickname) + " " + row(rank, 0, R.id.tv_score));
		tap(screen, R.id.tv_match_combat);
		assertEquals("獲得第 1 名", row(combat, 0, R.id.tv_rank));
		tap(screen, R.id.tv_match_rules_item);
		assertEquals("比赛时间：21:00 - 22:00，底注：500", text(screen, R.id.tv_content));
	}

	@Test
	public void festivalShowsTheActivityAndItsRewardIsClaimedOnce() throws Exception {
		FestivalActivity_fb screen = open(new Intent(app, FestivalActivity_fb.class));
		assertEquals("周末活动", text(screen, R.id.tv_title));
		assertEquals("周末登录送金币\n\n", text(screen, R.id.tv_content));
		int money = PhpInfo.getInstance().money;
		tap(screen, R.id.bt_receive);
		// The claim adds 300 to the local gold and agrees with the server-side balance in
		// me.money.
		assertEquals(money + 300, PhpInfo.getInstance().money);
		assertEquals(me.money, PhpInfo.getInstance().money);
		// The claim button is hidden after one use, so the reward cannot be claimed again.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.bt_receive).getVisibility());
		assertEquals("领取成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void festivalListsThePromotionsAndTheirRewardIsClaimedOnce() throws Exception {
		// flag 0 with a run_url gives a row that opens the app; flag 1 with money 500 gives a row
		// that pays a reward.
		promo.ads.put(new JSONObject().put("actid", 7).put("appid", PromoCmdSender.APPID_CS).put("to_appid", "10016").put("appname", "器盟市场")
				.put("flag", 0).put("icon", "").put("money", 0).put("actdec", "下载即玩").put("run_url", "com.lanveria.androidmarket#main"));
		promo.ads.put(new JSONObject().put("actid", 8).put("appid", PromoCmdSender.APPID_CS).put("to_appid", "10019").put("appname", "新浪游戏")
				.put("flag", 1).put("icon", "").put("money", 500).put("actdec", "领取500金币").put("run_url", ""));
		FestivalActivity_fb screen = open(new Intent(app, FestivalActivity_fb.class));
		tap(screen, R.id.bt_ad);
		ListView ads = (ListView) screen.findViewById(R.id.lv_ad);
		assertEquals(2, ads.getAdapter().getCount());
		assertEquals("器盟市场 进入游戏, 新浪游戏 领取奖励", row(ads, 0, R.id.tv_title) + " " + row(ads, 0, R.id.bt) + ", "
				+ row(ads, 1, R.id.tv_title) + " " + row(ads, 1, R.id.bt));
		int money = PhpInfo.getInstance().money;
		// getView with a null convertView builds a fresh row, and the same button is clicked twice
		// below.
		View reward = ads.getAdapter().getView(1, null, ads).findViewById(R.id.bt);
		reward.performClick();
		settle();
		assertEquals("获得 500 金币", toast());
		assertEquals(money + 500, PhpInfo.getInstance().money);
		reward.performClick();
		settle();
		// The second claim of the same ad is refused with spread_reward_error.
		assertEquals(app.getString(R.string.spread_reward_error), toast());
		ads.getAdapter().getView(0, null, ads).findViewById(R.id.bt).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Confirming the dialog on the first ad opens a download link on PromoApi's api path.
		Intent download = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().startsWith(promo.baseUrl() + "/api/api.php?api="));
	}

	@Test
	public void faqShowsQuestionsTheFeedbackHistoryAndSendsFeedback() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// Two feedback entries an hour apart; the newer one must be listed first.
		me.feedback.put(new JSONObject().put("msgtitle", "金币少了").put("rptitle", "已补发").put("msgtime", now - 7200));
		me.feedback.put(new JSONObject().put("msgtitle", "无法登录").put("rptitle", "已修复").put("msgtime", now - 3600));
		FAQActivity_zh_rTW screen = open(new Intent(app, FAQActivity_zh_rTW.class));
		LinearLayout faq = (LinearLayout) screen.findViewById(R.id.faq_content_fb);
		assertEquals(1, faq.getChildCount());
		assertTrue(((TextView) faq.getChildAt(0)).getText().toString().contains("如何获得金币？"));
		tap(screen, R.id.bt_hisq);
		LinearLayout history = (LinearLayout) screen.findViewById(R.id.hisq_content_fb);
		assertEquals(2, history.getChildCount());
		assertTrue(((TextView) history.getChildAt(0)).getText().toString().contains("无法登录"));
		tap(screen, R.id.bt_feedback);
		((EditText) screen.findViewById(R.id.et_content)).setText("牌局\n卡住了");
		((EditText) screen.findViewById(R.id.et_contact)).setText("13800000000");
		tap(screen, R.id.bt_commit);
		assertEquals(app.getString(R.string.hall_feed_ok), toast());
		// The newline in the text is sent as two spaces, and the entry is stored after the two
		// seeded ones.
		assertEquals("牌局  卡住了", me.feedback.getJSONObject(2).getString("msgtitle"));
		assertEquals(3, history.getChildCount());
		// The history reloads with the new entry on top.
		assertTrue(((TextView) history.getChildAt(0)).getText().toString().contains("卡住了"));
	}

	@Test
	public void anEmptyFeedbackIsNotSent() throws Exception {
		FAQActivity_zh_rTW screen = open(new Intent(app, FAQActivity_zh_rTW.class).putExtra("tab", 3));
		((EditText) screen.findViewById(R.id.et_content)).setText(" \n ");
		tap(screen, R.id.bt_commit);
		assertEquals(app.getString(R.string.faq_blankMsg), toast());
		// Text that is only blanks and newlines is refused before any request, so nothing reaches
		// the server.
		assertEquals(0, me.feedback.length());
	}

	@Test
	public void aFailedRequestKeepsTheFeedbackToSendAgain() throws Exception {
		FAQActivity_zh_rTW screen = open(new Intent(app, FAQActivity_zh_rTW.class).putExtra("tab", 3));
		// With PhpApi stopped the request fails, and the typed text must survive for a second try.
		php.stop();
		((EditText) screen.findViewById(R.id.et_content)).setText("卡住了");
		tap(screen, R.id.bt_commit);
		assertEquals(app.getString(R.string.hall_feed_fail), toast());
		assertEquals("卡住了", text(screen, R.id.et_content));
	}

	@Test
	public void userInfoShowsThePlayerAndOpensTheGoldRecord() throws Exception {
		me.wintimes = 3;
		me.losetimes = 2;
		PhpInfo.getInstance().wintimes = 3;
		// The counts are set both on the server record and on the local PhpInfo, so the screen
		// shows 3 and 2 whichever source it reads.
		PhpInfo.getInstance().losetimes = 2;
		HallInfoActivity screen = open(new Intent(app, HallInfoActivity.class).putExtra("enterType", 2));
		assertEquals(me.nick, text(screen, R.id.tv_name));
		assertEquals("金币：" + me.money, text(screen, R.id.tv_money));
		assertEquals("战绩：3 胜 2 负", text(screen, R.id.tv_record));
		screen.findViewById(R.id.bt_goto_goldinfo).performClick();
		// The gold record screen is started with the same enterType of 2 that this screen was
		// given.
		assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("enterType", 0));
	}

	@Test
	public void goldInfoShowsTodaysPlayRecordAndTheCoinRecord() throws Exception {
		me.wintimes = 4;
		me.losetimes = 1;
		php.addMoney(me, -200, "牌局");
		HallInfoActivity info = open(new Intent(app, HallInfoActivity.class).putExtra("enterType", 2));
		info.findViewById(R.id.bt_goto_goldinfo).performClick();
		GoldInfoActivity screen = open(shadowOf(info).getNextStartedActivity());
		// 4 wins plus 1 loss give 5 games; the day's gold is the login reward minus the 200 taken
		// by addMoney.
		assertEquals("5 4 1 " + (php.loginReward - 200), text(screen, R.id.tv_day_count_count) + " " + text(screen, R.id.tv_day_win_count) + " "
				+ text(screen, R.id.tv_day_lost_count) + " " + text(screen, R.id.tv_day_gold_count));
		ListView coins = (ListView) screen.findViewById(R.id.list_my_record);
		assertEquals(2, coins.getAdapter().getCount());
		// The list holds the login reward and the loss, in no fixed order, so either row may carry
		// the loss.
		assertTrue(row(coins, 0).contains("失去200") || row(coins, 1).contains("失去200"));
		screen.onBackPressed();
		// Back does not just finish: it starts the previous screen again with enterType 2.
		assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("enterType", 0));
	}

	@Test
	public void helpShowsTheRulesPageAndTheServiceTab() throws Exception {
		LoginActivitySINA login = Robolectric.buildActivity(LoginActivitySINA.class).setup().get();
		login.findViewById(R.id.bt_help).performClick();
		HelpActivity screen = open(shadowOf(login).getNextStartedActivity());
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
		// The page the WebView loads must exist in the assets as HTML.
		assertTrue(new String(app.getAssets().open("help.html").readAllBytes(), "UTF-8").contains("<html"));
		ViewFlipper pages = (ViewFlipper) screen.findViewById(R.id.viewFilpper);
		tap(screen, R.id.bt_service);
		assertEquals(1, pages.getDisplayedChild());
		ClickFilter.lastClickTime = 0; // a second tap, not a double tap
		tap(screen, R.id.bt_rule);
		assertEquals(0, pages.getDisplayedChild());
	}

	@Test
	public void tasksShowTheUsersTasksWithTheirProgress() throws Exception {
		// The schedule stored under this key supplies the 3 in the first task's 3/5.
		me.schedules.put("m:" + me.mid + ":h:0:i", 3);
		TaskActivity screen = open(new Intent(app, TaskActivity.class));
		ListView tasks = (ListView) screen.findViewById(R.id.listview);
		assertEquals(2, tasks.getAdapter().getCount());
		assertEquals("新手任务：玩5局  3/5  +500", row(tasks, 0));
		assertEquals("每日任务：赢1局  0/1  +200", row(tasks, 1));
	}

	@Test
	public void marketShowsTheProductsAndAnOrderStaysUnpaid() throws Exception {
		MarketActivitySINA screen = open(new Intent(app, MarketActivitySINA.class));
		ListView products = (ListView) screen.findViewById(R.id.listview);
		assertEquals(2, products.getAdapter().getCount());
		assertEquals("10000金币  ￥1.0", row(products, 0));
		int money = me.money;
		// Clicking a product places an order, but no payment follows, so the gold stays unchanged
		// and the order list gains one entry.
		products.performItemClick(null, 0, 0);
		settle();
		assertEquals(app.getString(R.string.market_unpaid), toast());
		assertEquals(money, me.money);
		ListView orders = (ListView) screen.findViewById(R.id.order_list);
		assertEquals(1, orders.getAdapter().getCount());
		View order = orders.getAdapter().getView(0, null, orders);
		settle();
		assertEquals("10000金币 等待发货", ((TextView) order.findViewById(R.id.tv_title)).getText() + " "
				+ ((TextView) order.findViewById(R.id.tv_status)).getText());
	}

	/** A match record of the stand-in: the score of today, one record of it, and the ranks given. */
	JSONObject match(int score, JSONObject... ranks) throws Exception {
		// Each record gets one entry dated today with the same score, and ranks is empty when none
		// are passed, as at the second user's record.
		return new JSONObject().put("score", score).put("records", new JSONArray().put(new JSONObject().put("time", today()).put("score", score)))
				.put("ranks", new JSONArray(ranks));
	}

	static String today() {
		// Uses the local date in yyyy-MM-dd form, the form the records' time field takes.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	<T extends Activity> T open(Intent intent) throws InterruptedException {
		T activity;
		try {
			@SuppressWarnings("unchecked")
			Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// Building with the intent hands its extras, such as tab or enterType, to the
			// activity.
			activity = Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// Waits until the requests the screen started on creation have finished and their results
		// are shown.
		settle();
		return activity;
	}

	void tap(Activity screen, int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		settle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String row(ListView list, int position) {
		// For lists whose whole row is one TextView; each call builds a fresh row from the
		// adapter.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text of the last toast (UtilTool's toasts show a banner layout). */
	static String toast() {
		// Reads the text from the toast's banner_title view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.banner_title)).getText().toString();
	}

	/** Runs the main looper until no ThreadTask works any more and nothing waits on the looper. */
	static void settle() throws InterruptedException {
		// Up to 2000 rounds with 10 ms sleeps, about 20 seconds, before a request is taken to have
		// hung.
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy()) {
				// Running the looper can start a new ThreadTask, so the looper is run and checked
				// a second time before returning.
				shadowOf(Looper.getMainLooper()).idle();
				if (!busy()) return;
			}
			Thread.sleep(10);
		}
		fail("a request did not end");
	}

	static boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only live threads named ThreadTask that started after this test's snapshot count as
			// work in progress.
			if (t.getName().equals("ThreadTask") && t.isAlive() && !earlier.contains(t)) return true;
		}
		return false;
	}
}
