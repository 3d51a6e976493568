/*
 * An Android screen with three tabs held in a ViewFlipper: a question-and-answer list loaded from
 * the server, the user's past messages with replies, and a form for sending a new message.
 * onCreate records screen size, inflates the layout, binds views and wires listeners, then opens
 * either the message form or the question list. Each server call goes through ThreadTask:
 * onThreadRun stores the PHPResult or flag in a field, and onAfterUIRun reads it to build
 * TextViews whose Html text uses imgGetter for the two icons. faqlist and hisqlist stay null until
 * a load succeeds, and after that tab taps do not fetch again. Back always leads to HallActivity.
 */
package com.lanveria.lordland.luncher_zh_rTW;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanveria.lordland.bean.FeedBack;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.constant.GameConfig;
import com.lanveria.lordland.constant.LoadingBarPosConstant;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.luncher.TaskActivity;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PHPResult;
import com.lanveria.lordland.sina.MarketActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.GameLanguageUtil;
import com.lanveria.lordland.util.UtilTool;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FAQActivity_zh_rTW extends Activity implements android.view.View.OnClickListener {

	/**
	 * One listener is shared by every button here; onTouchEvent also uses it for hit testing and
	 * for clearing the press effect.
	 */
	private ButtonTouchStateListener listener;
	private ViewFlipper myViewFlipper;

	private Button bt_faq;
	private Button bt_hisq;
	private Button bt_feedback;

	// faq页面控件
	private LinearLayout faq_linearLayout;
	
	// 历史记录页面控件
	private LinearLayout his_linearLayout;

	// 留言反馈页面控件
	private RelativeLayout layout_feedback;
	private Button bt_feedback_commit;
	private EditText et_feedback_content;
	private EditText et_feedback_contact;
	
	// 问答列表
	private ArrayList<FeedBack> faqlist;

	// 历史留言列表
	private ArrayList<FeedBack> hisqlist;

	private Button bt_buy;
	private Button bt_task;

	/**
	 * Icons for question and answer lines, loaded in initParams and returned by imgGetter.
	 */
	Drawable faqq;
	Drawable faqa;
	private Html.ImageGetter imgGetter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GameLanguageUtil.setLanguage(0);
		Flurry.onStartSession(this);
		// Runs before setContentView so GameConfig already holds the screen size when the layout
		// is built.
		initSet();
		setContentView(R.layout.hall_commentquestion_fb);
		initParams();
		findViews();
		addOnTounchListener();

		// A "tab" extra of 3 opens the message form and skips the question fetch; any other value,
		// including a missing extra (default 0), loads the question list.
		int type = getIntent().getIntExtra("tab", 0);
		if (type == 3) {
			showGetCoins();
		} else {
			getFAQ();
		}
	}

	private void initSet() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Width is kept as the larger side, so a portrait 480x800 display is stored as 800x480.
		if (screenWidth < screenHeight) {// portrait conver to landscape
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}

		GameConfig.setScreenWidthHeight(screenWidth, screenHeight);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
	}

	public void initParams() {
		// FAQ表情图标
		faqq = getResources().getDrawable(R.drawable.faq_q);
		// An Html image span draws a drawable within its bounds, so bounds of zero size would show
		// nothing.
		faqq.setBounds(0, 0, faqq.getIntrinsicWidth(),
				faqq.getIntrinsicHeight());
		faqa = getResources().getDrawable(R.drawable.faq_a);
		faqa.setBounds(0, 0, faqa.getIntrinsicWidth(),
				faqa.getIntrinsicHeight());

		// Html.fromHtml calls this once per img tag; "faqq" and "faqa" match regardless of case,
		// and any other source gets null.
		imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable faqtemp = null;
				if (source.equalsIgnoreCase("faqa")) {
					faqa.setBounds(0, 0, faqa.getIntrinsicWidth(),
							faqa.getIntrinsicHeight());
					faqtemp = faqa;
				} else if (source.equalsIgnoreCase("faqq")) {
					faqq.setBounds(0, 0, faqq.getIntrinsicWidth(),
							faqq.getIntrinsicHeight());
					faqtemp = faqq;
				}
				return faqtemp;
			}
		};
	}

	public void findViews() {
		bt_faq = (Button) findViewById(R.id.bt_faq);
		bt_hisq = (Button) findViewById(R.id.bt_hisq);
		bt_feedback = (Button) findViewById(R.id.bt_feedback);

		myViewFlipper = (ViewFlipper) findViewById(R.id.faq_viewFlipper);
		faq_linearLayout = (LinearLayout) findViewById(R.id.faq_content_fb);
		his_linearLayout = (LinearLayout) findViewById(R.id.hisq_content_fb);

		layout_feedback = (RelativeLayout) findViewById(R.id.layout_feedback);

		// These three views are looked up inside layout_feedback, not the whole window.
		bt_feedback_commit = (Button) layout_feedback
				.findViewById(R.id.bt_commit);
		et_feedback_content = (EditText) layout_feedback
				.findViewById(R.id.et_content);
		et_feedback_contact = (EditText) layout_feedback
				.findViewById(R.id.et_contact);

		myViewFlipper.setFocusable(true);

		bt_buy = (Button) findViewById(R.id.bt_buy);
		bt_task = (Button) findViewById(R.id.bt_task);

		// 默认进入FAQ页面
		myViewFlipper.setDisplayedChild(0);
	}

	/**
	 * Each button gets the shared touch listener for its pressed look and this activity as click
	 * handler, which onClick routes by view id.
	 */
	public void addOnTounchListener() {
		listener = new ButtonTouchStateListener();
		bt_faq.setOnTouchListener(listener);
		bt_hisq.setOnTouchListener(listener);
		bt_feedback.setOnTouchListener(listener);
		bt_feedback_commit.setOnTouchListener(listener);

		bt_faq.setOnClickListener(this);
		bt_hisq.setOnClickListener(this);
		bt_feedback.setOnClickListener(this);
		bt_feedback_commit.setOnClickListener(this);

		bt_buy.setOnTouchListener(listener);
		bt_buy.setOnClickListener(this);
		
		bt_task.setOnTouchListener(listener);
		bt_task.setOnClickListener(this);
	}

	// =================返回FAQ问答===================

	/**
	 * 从服务器获取FAQ问答并显示
	 */
	private void getFAQ() {
		// A null list means nothing has loaded yet, so a failed load is retried on the next FAQ
		// tap; once loaded, taps only switch the tab.
		if (faqlist == null) {
			// Set before every ThreadTask.start here, in getHisQ and in the commit handler alike.
			LoadingBarPosConstant.loading_posid = 3;
			ThreadTask.start(this, "", true, new OnThreadTask() {
				PHPPost post = null;
				PHPResult result;

				@Override
				public void onThreadRun() {
					post = new PHPPost();
					result = CmdSender_fb.getFAQ(post);
				}

				@Override
				public void onAfterUIRun() {
					// On a non-zero code faqlist stays null and only a toast is shown.
					if (result.code != 0) {
						UtilTool.showToast(R.string.faq_error);
					} else {
						// Entries that are not objects are skipped, and missing keys become empty
						// strings through optString.
						JSONArray array = result.obj.optJSONArray("ret");
						if (array != null) {
							faqlist = new ArrayList<FeedBack>();
							int len = array.length();
							for (int i = 0; i < len; i++) {
								JSONObject fb = array.optJSONObject(i);
								if (fb != null) {
									FeedBack feedBack = new FeedBack();
									feedBack.time = fb.optString("createtime");
									feedBack.title = fb.optString("title");
									feedBack.content = fb.optString("content");
									faqlist.add(feedBack);
								}
							}
							// showFAQ appends without clearing faq_linearLayout, which relies on
							// this path running once per loaded list.
							showFAQ();
							buttonstateresume();
						} else {
							UtilTool.showToast(R.string.faq_error2);
						}
					}
				}

				@Override
				public void onUIBackPressed() {
					// The post is aborted only if onThreadRun has already created it.
					onBackPressed();
					if (post != null)
						post.abort();
				}
			});
		}
	}

	public void showFAQ() {
		if (faqlist != null) {
			// An empty list still gets the toast and adds no rows.
			if (faqlist.size() == 0) {
				UtilTool.showToast(R.string.nomessage);
			}
			for (FeedBack fb : faqlist) {
				TextView tv = new TextView(this);
				tv.setTextSize(15);
				tv.setTextColor(Color.WHITE);
				// For title "Q1" and content "A1" this gives the question icon, a tab, Q1, a line
				// break, the answer icon, a tab, A1 and a final break.
				String text = "<img src=\"faqq\"/>\t" + fb.title
						+ "<br/><img src=\"faqa\"/>\t" + fb.content + "<br/>";
				tv.setText(Html.fromHtml(text, imgGetter, null));
				faq_linearLayout.addView(tv);
			}
		}
	}

	// ==================返回HisQ====================

	public void getHisQ() {
		// Same one-time loading as getFAQ, but fields are msgtitle, rptitle and msgtime, and the
		// list is sorted before display.
		if (hisqlist == null) {
			LoadingBarPosConstant.loading_posid = 3;
			ThreadTask.start(this, "", true, new OnThreadTask() {
				PHPPost post = null;
				PHPResult result;

				@Override
				public void onThreadRun() {
					post = new PHPPost();
					result = CmdSender_fb.getFeedBack(post);
				}

				@Override
				public void onAfterUIRun() {
					if (result.code != 0) {
						UtilTool.showToast(R.string.getmessageerror);
					} else {
						if (hisqlist == null) {
							hisqlist = new ArrayList<FeedBack>();
						}
						// The list is cleared after creation so the server result replaces any
						// entries instead of adding to them.
						hisqlist.clear();
						// With no result object the list stays empty but non-null, so later taps
						// on the history tab do not request again.
						if (result.obj != null) {
							JSONArray ret = result.obj.optJSONArray("ret");
							// A missing "ret" array counts as zero entries; showHisQ then shows
							// the no-message toast.
							int length = ret == null ? 0 : ret.length();
							for (int i = 0; i < length; i++) {
								JSONObject fb = ret.optJSONObject(i);
								if (fb != null) {
									FeedBack feedBack = new FeedBack();
									feedBack.title = fb.optString("msgtitle");
									feedBack.rptitle = fb.optString("rptitle");
									feedBack.time = fb.optString("msgtime");
									hisqlist.add(feedBack);
								}
							}
							Log.i("得到了" + hisqlist.size() + "条历史");
							// 历史留言排序
							Collections.sort(hisqlist);
							showHisQ();
							buttonstateresume();
						} else {
							UtilTool.showToast(R.string.nomessage);
						}
					}
				}

				@Override
				public void onUIBackPressed() {
					onBackPressed();
					if (post != null)
						post.abort();
				}
			});
		}
	}

	public void showHisQ() {
		// On an empty list the existing rows are left in place.
		if (hisqlist == null || hisqlist.size() <= 0) {
			UtilTool.showToast(R.string.nomessage);
		} else {
			// Cleared first because showHisQ also runs after each sent message and rebuilds every
			// row.
			his_linearLayout.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// One params object is shared by all rows: 5 px margins on left, top and right, 20 px
			// below.
			params.setMargins(5, 5, 5, 20);
			for (FeedBack fb : hisqlist) {
				TextView tv = new TextView(this);
				tv.setTextSize(15);
				tv.setTextColor(Color.WHITE);
				String text = "<img src=\"faqq\"/>\t" + fb.title
						+ "<br/><img src=\"faqa\"/>\t" + fb.rptitle + " ";
				tv.setText(Html.fromHtml(text, imgGetter, null));
				his_linearLayout.addView(tv, params);
			}
		}
	}

	// =======================反馈留言==========================

	private void showGetCoins() {
		Flurry.onEvent("faq-button-feedback");
		// Child 2 is the message form; this tab loads nothing from the server.
		myViewFlipper.setDisplayedChild(2);
		bt_faq.setBackgroundResource(R.drawable.task_bt_bg_left_dis);
		bt_hisq.setBackgroundResource(R.drawable.task_bt_bg_mid_dis);
		bt_feedback.setBackgroundResource(R.drawable.task_bt_bg_right_enable);
	}

	// ====================事件=============================

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_task:
			startActivity(new Intent(this, TaskActivity.class));
			this.finish();
			break;

		case R.id.bt_hisq:
			performClickHisq();
			break;
		case R.id.bt_faq:
			performClickFaq();
			break;
		case R.id.bt_feedback:
			performClickFeedback();
			break;

		case R.id.bt_commit:
			final String feed_content = et_feedback_content.getText()
					.toString().trim().replace("\n", "  ");// 去除输入的回车
			if (feed_content == null || feed_content.length() == 0) {
				UtilTool.showToast(R.string.faq_blankMsg);
				return;
			}
			LoadingBarPosConstant.loading_posid = 3;
			ThreadTask.start(this, "", true, new OnThreadTask() {

				// The post exists as soon as the task object does, so back can always abort it;
				// unlike the loaders, back here stays on this screen.
				PHPPost post = new PHPPost();
				boolean flag;

				@Override
				public void onThreadRun() {
					// The content is fixed when the button is tapped, while the contact text is
					// read when onThreadRun executes.
					flag = CmdSender_fb.sendFeedBack(post, "信息反馈",
							feed_content, et_feedback_contact.getText()
									.toString());
				}

				@Override
				public void onAfterUIRun() {
					if (flag) {
						et_feedback_content.setText("");
						et_feedback_contact.setText("");
						UtilTool.showToast(R.string.hall_feed_ok);

						FeedBack feedback = new FeedBack();
						feedback.title = feed_content;
						feedback.rptitle = "";
						// Milliseconds divided by 1000 as a whole number of seconds, so 12345678
						// becomes "12345".
						feedback.time = String.valueOf((new Date()).getTime() / 1000);

						// 历史留言尚未加载时，打开历史页面会从服务器获取
						if (hisqlist != null) {
							hisqlist.add(feedback);
							// 历史留言排序
							Collections.sort(hisqlist);
							// The local copy is sorted and shown at once without asking the server
							// again.
							showHisQ();
						}
					} else {
						UtilTool.showToast(R.string.hall_feed_fail);
					}
				}

				@Override
				public void onUIBackPressed() {
					if (post != null)
						post.abort();
				}
			});
			break;
			
		case R.id.bt_buy:
			Intent intent = new Intent(this, MarketActivitySINA.class);
			startActivity(intent);
			this.finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;
		// When Above16() is false, both back key actions are consumed here and only ACTION_UP
		// calls onBackPressed, so one press leaves once.
		if (!SdkVersion.Above16() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		// Back opens HallActivity and finishes this one, not returning to whatever screen started
		// it.
		Intent intent = new Intent(this, HallActivity.class);
		startActivity(intent);
		UtilTool.overridePendingTransition(this, 0, R.anim.activity_out);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(this, "onNewIntent");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(this, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(this, "onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(this, "onSavaInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(this, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(this, "onStop");
		// Closes the Flurry session opened in onCreate.
		Flurry.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(this, "onDestroy");
		LanveriaApp.getApplication().MemoryProf(FAQActivity_zh_rTW.this, "Fitlordland");
	}
	
	private void performClickFaq() {
		// Child 0 is the question list; getFAQ only fetches if nothing has loaded yet.
		myViewFlipper.setDisplayedChild(0);
		bt_faq.setBackgroundResource(R.drawable.task_bt_bg_left_enable);
		bt_hisq.setBackgroundResource(R.drawable.task_bt_bg_mid_dis);
		bt_feedback.setBackgroundResource(R.drawable.task_bt_bg_right_dis);
		getFAQ();
	}
	
	private void performClickHisq() {
		Flurry.onEvent("faq-button-hisq");
		// The fetch starts before the flip, so the tab shows at once and rows appear when the
		// request finishes.
		getHisQ();
		myViewFlipper.setDisplayedChild(1);
		bt_faq.setBackgroundResource(R.drawable.task_bt_bg_left_dis);
		bt_hisq.setBackgroundResource(R.drawable.task_bt_bg_mid_enable);
		bt_feedback.setBackgroundResource(R.drawable.task_bt_bg_right_dis);
	}
	
	private void performClickFeedback() {
		showGetCoins();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each tab button's screen position and size go to listener.inbutton to decide which tab,
		// if any, the touch is on.
		float tempx = event.getX();
		float tempy = event.getY();
		int[] faq = new int[2];
		bt_faq.getLocationOnScreen(faq);
		int[] hisq = new int[2];
		bt_hisq.getLocationOnScreen(hisq);
		int[] feedback = new int[2];
		bt_feedback.getLocationOnScreen(feedback);
		boolean infaq = listener.inbutton(tempx, tempy, faq[0], faq[1],
				bt_faq.getWidth(), bt_faq.getHeight());

		boolean inhisq = listener.inbutton(tempx, tempy, hisq[0], hisq[1],
				bt_hisq.getWidth(), bt_hisq.getHeight());

		boolean infeedback = listener.inbutton(tempx, tempy, feedback[0],
				feedback[1], bt_feedback.getWidth(), bt_feedback.getHeight());

		// ACTION_DOWN returns true so the later up event still arrives; a release on a tab runs
		// that tab's action and returns false.
		boolean ret = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (infaq) {
				listener.buttondowneffect(bt_faq);
			} else if (inhisq) {
				listener.buttondowneffect(bt_hisq);
			} else if (infeedback) {
				listener.buttondowneffect(bt_feedback);
			}
			ret = true;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// The press effect is cleared on up, cancel or outside before any tab action runs.
			buttonstateresume();
			if (infaq) {
				performClickFaq();
				ret = false;
			} else if (inhisq) {
				performClickHisq();
				ret = false;
			} else if (infeedback) {
				performClickFeedback();
				ret = false;
			}
			break;
		}
		return ret;
	}

	/**
	 * Also called after a list loads so no tab keeps its pressed look.
	 */
	private void buttonstateresume() {
		listener.clearbuttoneffect(bt_faq, -1);
		listener.clearbuttoneffect(bt_hisq, -1);
		listener.clearbuttoneffect(bt_feedback, -1);
	}
}
