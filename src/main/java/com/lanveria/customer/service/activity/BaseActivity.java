package com.lanveria.customer.service.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanveria.customer.service.adapter.MessageAdapter;
import com.lanveria.customer.service.client.ChatClient;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.UserInfoManager;
import com.lanveria.customer.service.utils.ResourceHelper;
import com.lanveria.customer.service.widget.PullToRefreshListView;

/**
 * The base of the two chat screens. It takes the "lanveria_im_infos" bundle that enterChat hands
 * on, makes the user's session of it, the message list's adapter (history through HTTP) and the
 * chat client (live messages through MQTT, files and ratings through HTTP), and loads the newest
 * messages. The screens bind their views under two sets of names: the normal chat's
 * (menuButton1-3, messageListView), the VIP chat's (complainButton..., chatListView).
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	protected static BaseActivity instance;

	protected MessageAdapter messageAdapter;
	protected ChatClient httpHelper;
	protected UserInfoManager sessionManager;

	protected Button menuButton1;
	protected Button menuButton2;
	protected Button menuButton3;
	protected Button complainButton;
	protected Button informButton;
	protected Button commentButton;
	protected PullToRefreshListView messageListView;
	protected PullToRefreshListView chatListView;
	protected ImageView pageIndicator1;
	protected ImageView pageIndicator2;
	protected ImageView pageIndicator3;
	protected ImageView pageIndicator4;
	protected ImageView pageIndicator5;
	/** How the chat ends (Constant.LOGOUT_TYPE_*), sent with the logout. */
	protected int logoutType = Constant.LOGOUT_TYPE_USER;

	public static BaseActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Bundle infos = getIntent().getBundleExtra("lanveria_im_infos");
		sessionManager = UserInfoManager.getInstance(this);
		sessionManager.setUserInfo(infos != null ? infos : new Bundle());
		messageAdapter = new MessageAdapter(this);
		httpHelper = new ChatClient(this, infos != null ? infos : new Bundle(), messageAdapter);
		httpHelper.connect();
		messageAdapter.loadMessages(0, Constant.NETWORK_MESSAGE_LIMIT);
	}

	@Override
	protected void onDestroy() {
		httpHelper.close();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public ChatClient getHttpHelper() {
		return httpHelper;
	}

	/** The list that shows the messages. */
	public abstract ListView getMessageListView();

	/** The length in seconds of the voice message being sent; the VIP chat records them. */
	public int getRecordDuration() {
		return 0;
	}

	public void setLogoutType(int logoutType) {
		this.logoutType = logoutType;
	}

	/** The title bar's back: the chat ends with a logout of the current type. */
	public void back(View view) {
		httpHelper.logout(logoutType);
		finish();
	}

	/** The plus panel's buttons that the base binds: the FAQ and the rating of the chat. */
	protected void initBaseViews() {
		findViewById(ResourceHelper.getInstance(this).getId("appkefu_plus_show_faq_btn")).setOnClickListener(this);
		findViewById(ResourceHelper.getInstance(this).getId("appkefu_plus_rate_btn")).setOnClickListener(this);
	}

	protected void showBottomIcons() {
		initBaseViews();
	}

	public void toggleKeyboard(Context context, boolean show) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (show && focus != null) {
			manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		} else if (!show) {
			manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/** The height of the field's text lines. */
	public int measureTextHeight(EditText editText) {
		return editText.getLineHeight() * Math.max(1, editText.getLineCount());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
