/*
 * Runs the VIP chat screen of the customer-service client: it lets the user send text with inline
 * emoticons, picked or camera photos, and hold-to-talk voice clips, and it shows the message
 * history in a pull-to-refresh list. onCreate binds the views and listeners, attaches the message
 * adapter and then sets up the recorder, in that order. onClick and onTouch dispatch by comparing
 * the view id against ids that ResourceHelper resolves by name. Text goes through publishText, and
 * files go through uploadFile to httpHelper. Recording state is shared between the touch handler,
 * voiceRecorder, mediaRecorder and two broadcast receivers, and onPause/onResume pair up receiver
 * registration and recorder-service commands.
 */
package com.lanveria.customer.service.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.adapter.EmotionViewPagerAdapter;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.comments.LanveriaKefuCommentsActivity;
import com.lanveria.customer.service.complain.LanveriaKefuComlainActivity;
import com.lanveria.customer.service.dialog.RatingDialog;
import com.lanveria.customer.service.inform.LanveriaKefuInformActivity;
import com.lanveria.customer.service.main.KefuSession;
import com.lanveria.customer.service.main.KefuToast;
import com.lanveria.customer.service.record.LanveriaKefuIMRecorderService;
import com.lanveria.customer.service.record.MediaRecorderWrapper;
import com.lanveria.customer.service.record.VoiceRecorder;
import com.lanveria.customer.service.utils.BitmapSampler;
import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.utils.DeviceUtils;
import com.lanveria.customer.service.utils.EmotionHelper;
import com.lanveria.customer.service.utils.FileUtil;
import com.lanveria.customer.service.utils.IMFileHelper;
import com.lanveria.customer.service.utils.Md5Util;
import com.lanveria.customer.service.utils.PermissionHelper;
import com.lanveria.customer.service.utils.ResourceHelper;
import com.lanveria.customer.service.widget.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 功能描述：VIP用户聊天
 */
public class VipChatActivity extends BaseActivity implements VoiceRecorder.VoiceRecordCallback {

	/**
	 * Static reference to the most recent instance, assigned in onCreate; it is not cleared in
	 * onDestroy.
	 */
	private static VipChatActivity instance2;

	private RelativeLayout inputBar; // 底部输入框
	private RelativeLayout menuBar; // 底部菜单按钮
	private RelativeLayout emotionPanel; // 表情面板
	private LinearLayout plusPanel; // 图片选择面板
	private LinearLayout voiceHintView; // 录音提示视图
	private ViewPager emotionPager; // 表情分页
	private View plusBottomLine;
	private View plusBottomLine2;
	private View inputDivider; // 底部输入框分隔线

	private Button showMenuButton; // 显示底部菜单的按钮
	private Button voiceToggleButton; // 通过按钮切换录音和键盘打字功能
	private Button emotionButton; // 弹出显示表情面板的按钮
	private Button hideMenuButton; // 隐藏底部菜单的按钮
	private Button recordButton; // 语音录音按钮
	private EditText inputEdit; // 输入框
	private int pageIndex; // 表情选择窗口索引
	private String picturePath;
	private Uri photoUri;
	private Button sendButton;
	private ImageButton pickPictureButton, takePictureButton;
	private ImageView amplitudeImage; // 录音时显示音量的图片
	private LinearLayout voiceRecordHintLayout; // 录音时显示的提示布局
	private LinearLayout voiceCancelLayout; // 录音时显示的“手指懸空，取消發送”布局
	private LinearLayout voiceShortLayout; // 录音时间长度不足  布局
	private LinearLayout voiceLongLayout; // 录音时间过长时提示  布局
	private LinearLayout voiceTextRecordLayout; // 录音时显示的‘上滑取消’布局
	private LinearLayout voiceTextCancelLayout; // 手指滑动到上方时‘松开结束’布局
	private LinearLayout voiceTextShortLayout; // 录音时间长度不足时的文字布局
	private LinearLayout voiceTextLongLayout; // 录音时间过长时‘录音时间过长’布局

	private VoiceRecorder voiceRecorder;
	private RecordStateReceiver recordStateReceiver;

	/**
	 * The only output type startRecording accepts; onResume restores it to "audio/amr" after a
	 * pause if it has changed.
	 */
	private String audioMimeType = "audio/amr";

	private MediaRecorderWrapper mediaRecorder;
	/**
	 * Set on ACTION_DOWN and read on ACTION_UP in finishVoiceRecord to compute the clip length in
	 * whole seconds.
	 */
	private long recordStartTime;
	private long recordEndTime;
	private int recordDuration;
	/**
	 * Base name of the current clip, built on ACTION_DOWN; finishVoiceRecord and resetRecordViews
	 * rebuild the file path from it as getVoiceDir plus this name plus ".amr".
	 */
	private String recordFileName;
	/**
	 * Set in onPause and cleared in onResume, so onResume can tell a return from the background
	 * apart from the first resume.
	 */
	private boolean paused = false;
	/**
	 * Set with storageErrorMessage when startRecording finds no mounted storage or no free space;
	 * the media-state receiver clears it on any mount change.
	 */
	private boolean hasStorageError = false;
	private String storageErrorMessage = null;
	/**
	 * -1 means no recording session; any other value makes onPause stop the recorder and makes
	 * startRecording apply a file size limit.
	 */
	private long recordSessionId = -1L;
	/**
	 * Created lazily by registerMediaReceiver and unregistered and nulled in onDestroy, so it is
	 * registered at most once per instance.
	 */
	private BroadcastReceiver mediaStateReceiver = null;

	/**
	 * Main-thread handler for the amplitude poll and other recording tasks; onDestroy clears every
	 * callback on it.
	 */
	private Handler handler = new Handler();

	/**
	 * Keeps the send button, the input-height divider and emoticon rendering in step with the
	 * input text on every edit.
	 */
	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 当存在文本时显示【发送】的按钮
			if (s.length() > 0) {
				// Non-empty text turns the plus button into a labelled send button 38dp wide;
				// onClick checks the same text to decide between sending and toggling the picture
				// panel.
				sendButton.setBackgroundResource(ResourceHelper.getInstance(getApplicationContext()).getDrawableId("lanveria_kefu_inputbar_sendbtn"));
				sendButton.setText(ResourceHelper.getInstance(getApplicationContext()).getStringId("appkefu_inputbar_send"));
				sendButton.setWidth(DensityUtils.dip2px(VipChatActivity.this, 38));
			} else {
				// Empty text (for example after sendText clears the field) reverts it to the 28dp
				// plus icon with no label.
				sendButton.setBackgroundResource(ResourceHelper.getInstance(getApplicationContext()).getDrawableId("lanveria_kefu_inputbar_plus"));
				sendButton.setText(null);
				sendButton.setWidth(DensityUtils.dip2px(VipChatActivity.this, 28));
			}
			// The height is fixed at 28dp in both states; only the width changes.
			sendButton.setHeight(DensityUtils.dip2px(VipChatActivity.this, 28));

			// 根据EditText设置虚线高度
			adjustInputHeight();

			String contentText = s.toString();

			// Text that starts with "lanveria_kefu" loses that prefix and is re-rendered with emotion
			// images. The setText call re-enters this watcher with prefix-free text, so the
			// conversion runs once.
			if (contentText.startsWith("lanveria_kefu")) {
				contentText = contentText.split("lanveria_kefu")[1];
				Spannable span = EmotionHelper.toSpannable(getApplicationContext(), contentText);
				Log.d("VipChatActivity", "copy span: " + span);
				inputEdit.setText(span, TextView.BufferType.SPANNABLE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
			  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private Animation slideInAnimation = new TranslateAnimation(
		  Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
		  0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
		  Animation.RELATIVE_TO_SELF, 0.0f); /*平移动画，Y轴从100%移动到0%*/
	/**
	 * Slides the view from its own position down by 100% of its height; onClick chains it with
	 * slideInAnimation to swap the input bar and the menu bar.
	 */
	private Animation slideOutAnimation = new TranslateAnimation(
		  Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
		  0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		  Animation.RELATIVE_TO_SELF, 1.0f);
	/**
	 * Time of the last accepted or ignored ACTION_DOWN on the record button, used for the 800ms
	 * debounce; 0 means no press yet.
	 */
	private long lastRecordClickTime = 0;
	/**
	 * Calls stopRecording; stopRecording removes it from the handler so a pending copy cannot fire
	 * after the user has released.
	 */
	private Runnable stopRecordTask = new Runnable() {
		@Override
		public void run() {
			stopRecording();
		}
	};
	/**
	 * Polls the recorder amplitude every 300ms and reposts itself, so it runs until stopRecording
	 * or onDestroy removes it from the handler.
	 */
	private Runnable amplitudeTask = new Runnable() {
		@Override
		public void run() {
			double amplitude = voiceRecorder.getAmplitude();
			updateAmplitude(amplitude);
			handler.postDelayed(amplitudeTask, 300);
		}
	};

	/**
	 * Must run after bindViews, because the recorder callback and the receivers touch views that
	 * are only looked up there.
	 */
	private void initRecorder() {
		voiceRecorder = new VoiceRecorder(this);
		voiceRecorder.setCallback(this);
		recordStateReceiver = new RecordStateReceiver();
		mediaRecorder = new MediaRecorderWrapper();
		registerMediaReceiver();
		// Hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	private void setAnimationDurations() {
		slideInAnimation.setDuration(300);
		slideOutAnimation.setDuration(300);
	}

	/**
	 * Looks up every view by resource name and wires the listeners; it must run after
	 * setContentView, otherwise findViewById returns null.
	 */
	private void bindViews() {
		setAnimationDurations();
		// 更换标题栏为客服公共界面
		initTitleBar();

		// 底部菜单栏
		inputBar = (RelativeLayout) this
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_bottom_inputbar"));
		menuBar = (RelativeLayout) this.findViewById(ResourceHelper.getInstance(this)
				.getId("appkefu_bottom_menubar"));
		// 底部菜单
		inputEdit = (EditText) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_inputbar_edittext"));
		showMenuButton = (Button) this.findViewById(ResourceHelper
				.getInstance(this).getId("appkefu_inputbar_showmenu"));
		emotionButton = (Button) this.findViewById(ResourceHelper.getInstance(this)
				.getId("appkefu_inputbar_emotionbtn"));
		voiceToggleButton = (Button) this.findViewById(ResourceHelper.getInstance(this)
				.getId("appkefu_inputbar_voice"));
		recordButton = (Button) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_inputbar_recordvoicebtn"));
		sendButton = (Button) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_inputbar_plus"));
		// 底部功能菜单
		hideMenuButton = (Button) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_menubar_hidemenu"));
		complainButton = (Button) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_menubar_menubtn_1"));
		informButton = (Button) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_menubar_menubtn_2"));
		commentButton = (Button) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_menubar_menubtn_3"));

		emotionPanel = (RelativeLayout) this.findViewById(ResourceHelper.getInstance(
				this).getId("appkefu_emotion_relativelayout"));
		// 图片选择
		plusPanel = (LinearLayout) this.findViewById(ResourceHelper.getInstance(this)
				.getId("appkefu_plus_relativelayout"));
		emotionPager = (ViewPager) this.findViewById(ResourceHelper.getInstance(this)
				.getId("appkefu_emotion_viewpager"));
		// Each emoticon page view comes from EmotionHelper, and onItemClick assumes pages of 21
		// slots in this adapter's order.
		emotionPager.setAdapter(new EmotionViewPagerAdapter(EmotionHelper.getInstance(this).getPageViews()));
		// The activity itself receives page changes, so onPageSelected can record pageIndex and
		// move the page indicator.
		emotionPager.setOnPageChangeListener(this);

		pageIndicator1 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_emotionview_pageindicator_imageview_1"));
		pageIndicator2 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_emotionview_pageindicator_imageview_2"));
		pageIndicator3 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_emotionview_pageindicator_imageview_3"));
		pageIndicator4 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_emotionview_pageindicator_imageview_4"));
		pageIndicator5 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_emotionview_pageindicator_imageview_5"));

		pickPictureButton = (ImageButton) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_plus_pick_picture_btn"));
		takePictureButton = (ImageButton) this.findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_plus_take_picture_btn"));

		// Unlike the other views, the list is found by a direct R.id rather than by name through
		// ResourceHelper.
		chatListView = (PullToRefreshListView) findViewById(R.id.list);

		// 语音录制
		voiceHintView = (LinearLayout) this.findViewById(ResourceHelper
				.getInstance(this).getId("appkefu_voice_record_hintview"));
		amplitudeImage = (ImageView) this.findViewById(ResourceHelper
				.getInstance(this).getId("appkefu_voice_record_hint_amp"));
		voiceRecordHintLayout = (LinearLayout) this // 录音时显示的提示，上滑取消和松开结束界面
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_voice_record_hint_layout"));
		voiceCancelLayout = (LinearLayout) this // 松开手指可以取消的提示，图片+文字
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_voice_record_hint_cancel_layout"));
		voiceShortLayout = (LinearLayout) this // 录音长度不足，图片+文字
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_voice_record_hint_short_layout"));
		voiceTextRecordLayout = (LinearLayout) this // 上滑取消文字
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_voice_record_hint_text_record_layout"));
		voiceTextCancelLayout = (LinearLayout) this // 松开结束文字提示
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_voice_record_hint_text_cancel_layout"));
		voiceTextShortLayout = (LinearLayout) this // 录音长度不足文字
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_voice_record_hint_text_short_layout"));
		voiceTextLongLayout = (LinearLayout) this // 录音时间过长文字
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_voice_record_hint_text_long_layout"));
		voiceLongLayout = (LinearLayout) this // 录音太长，图片+文字
				.findViewById(ResourceHelper.getInstance(this).getId(
						"appkefu_voice_record_hint_long_layout"));

		plusBottomLine = findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_inputbar_plus_bottomline"));
		plusBottomLine2 = findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_inputbar_plus_bottomline2"));
		inputDivider = findViewById(ResourceHelper.getInstance(this).getId(
				"appkefu_inputbar_verticalline"));

		initBaseViews();

		// Listeners are bound last, after every button field they reference has been assigned.
		bindClickListeners();
	}

	/**
	 * Recolours the shared title bar with the VIP background, back icon and gold text, and sets
	 * the VIP title in fake bold.
	 */
	private void initTitleBar() {
		View top_bar = findViewById(R.id.lanveria_kefu_top_title_backbar);
		top_bar.setBackgroundColor(getResources().getColor(R.color.lanveria_kefu_top_bar_vip_bg));
		ImageView back_btn = (ImageView) top_bar.findViewById(R.id.lanveria_kefu_top_title_back_btn);
		back_btn.setBackgroundResource(R.drawable.lanveria_kefu_title_vip_back);
		TextView backTxt = (TextView) top_bar.findViewById(R.id.lanveria_kefu_top_title_back_txt);
		backTxt.setTextColor(0xFFF4C392);
		TextView title = (TextView) top_bar.findViewById(R.id.lanveria_kefu_top_title_name);
		title.setText(getResources().getString(R.string.lanveria_kefu_chat_vip_title));
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(0xFFF4C392);
	}

	/**
	 * The activity is cast to the click and touch listener types; onClick and onTouch below tell
	 * the sources apart by view id, and the text field also gets the input watcher.
	 */
	private void bindClickListeners() {

		showMenuButton.setOnClickListener((android.view.View.OnClickListener) this);
		voiceToggleButton
				.setOnClickListener((android.view.View.OnClickListener) this);
		recordButton.setOnClickListener((android.view.View.OnClickListener) this);
		sendButton.setOnClickListener((android.view.View.OnClickListener) this);
		recordButton.setOnTouchListener((View.OnTouchListener) this);
		emotionButton
				.setOnClickListener((android.view.View.OnClickListener) this);
		hideMenuButton
				.setOnClickListener((android.view.View.OnClickListener) this);
		complainButton.setOnClickListener((android.view.View.OnClickListener) this);
		informButton.setOnClickListener((android.view.View.OnClickListener) this);
		commentButton.setOnClickListener((android.view.View.OnClickListener) this);
		pickPictureButton.setOnClickListener((android.view.View.OnClickListener) this);
		takePictureButton.setOnClickListener((android.view.View.OnClickListener) this);
		inputEdit.addTextChangedListener(inputWatcher);
		// Tapping into the text field closes the emotion panel so the keyboard can take its place.
		inputEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emotionPanel.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Asks the adapter for the next older page of messages; the pull-to-refresh listener calls it.
	 */
	private void loadHistory() {
		messageAdapter.loadMoreMessages();
	}

	private void initContent() {

		initExtra();

		setupListView();
	}

	private void initExtra() {

	}

	/**
	 * Requires messageAdapter to exist already; it attaches it, does the first refresh, and makes
	 * pull-down load older history.
	 */
	private void setupListView() {
		chatListView.setAdapter(messageAdapter);
		chatListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Do work to refresh the list here.
				Log.d("VipChatActivity", "onRefresh adapter.isUpdate()=" + messageAdapter.isUpdate());
				// While the adapter reports that an update is running, a second pull only shows a
				// "loading" toast instead of starting another load.
				if (!messageAdapter.isUpdate()) {
					loadHistory();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            KefuToast.show(VipChatActivity.this,
                                       getResources().getString(R.string.lanveria_kefu_is_loading), 0);
						}
					});
				}
			}
		});

		messageAdapter.refresh();

		// Any touch on the list hides the keyboard and both panels; returning false lets the list
		// still scroll and handle the event.
		chatListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toggleKeyboard(VipChatActivity.this, false);
				emotionPanel.setVisibility(View.GONE);
				plusPanel.setVisibility(View.GONE);
				return false;
			}
		});
	}

	/**
	 * Permission request code 99 is the same as the activity-result code, and
	 * onRequestPermissionsResult calls this method again with code 99 once access is granted.
	 */
	private void pickPicture() {
		if (!PermissionHelper.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 99, true)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		// Starts the picker only when some app can handle ACTION_PICK for images; otherwise
		// nothing happens.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 99);
		}
	}

	/**
	 * Builds a unique photo name from the MD5 of the user id plus a device suffix, points the
	 * camera at it and waits for request code 100 in onActivityResult.
	 */
	private void takePicture() {
		if (!PermissionHelper.checkPermission(this, "android.permission.CAMERA", 100, true)) {
			return;
		}
		String uuid = Md5Util.md5(messageAdapter.getUserId()) + "_";
		uuid += DeviceUtils.getUniqueSuffix();
		// 创建一个Intent
		photoUri = Uri.fromFile(new File(IMFileHelper.getPictureWritePath(this, uuid + ".jpg")));
		File file;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定开启系统相机的Action
		if (Build.VERSION.SDK_INT >= 24) { // android 7.0系统解决拍照的问题
			file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "/LanveriaKefuImage/" + uuid + ".jpg");
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			photoUri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".kffileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// "output" is the MediaStore.EXTRA_OUTPUT key, which tells the camera where to write the
		// full-size image.
		intent.putExtra("output", photoUri);
		startActivityForResult(intent, 100);
	}

	/**
	 * The order is layout, then views and listeners, then list content, then recorder, because
	 * each step uses fields set by the one before.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("VipChatActivity", "onCreate");
		setContentView(R.layout.lanveria_kefu_activity_vip_chat);
		instance2 = this;
		bindViews();
		initContent();
		// Service menu buttons disabled in the session config are hidden now and again each time
		// the menu bar is shown; nothing is hidden when sessionManager is null.
		if (sessionManager != null) {
			if (!sessionManager.getConfig().isComplainEnabled()) {
				complainButton.setVisibility(View.GONE);
			}
			if (!sessionManager.getConfig().isInformEnabled()) {
				informButton.setVisibility(View.GONE);
			}
			if (!sessionManager.getConfig().isCommentEnabled()) {
				commentButton.setVisibility(View.GONE);
			}
		}
		initRecorder();
	}

	/**
	 * Drops pending handler tasks such as the amplitude poll and unregisters the media receiver
	 * that initRecorder registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		Log.d("VipChatActivity", "onDestroy");
		handler.removeCallbacksAndMessages(null);
		if (mediaStateReceiver != null) {
			unregisterReceiver(mediaStateReceiver);
			mediaStateReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 发送文本消息
	 *
	 * @param message
	 */
	public void sendText(String message) {

		messageAdapter.refresh();
		publishText(message);
	}

	/**
	 * Broadcasts a pause command to the music player service; startRecording sends it before each
	 * recording starts.
	 */
	public void pauseMusic() {
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		sendBroadcast(intent);
	}

	/**
	 * Reloads the adapter's current message window only while KefuSession.needReloadMessages is
	 * set; back calls it before leaving.
	 */
	public void reloadMessages() {
		if (messageAdapter != null &&
			 KefuSession.needReloadMessages) {
			messageAdapter.loadMessages(messageAdapter.getLoadStart(), messageAdapter.getLoadEnd());
		}
	}

	/**
	 * Each branch compares the clicked view's id against an id that ResourceHelper resolves by
	 * name, so renaming a layout id breaks that branch.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == ResourceHelper.getInstance(this).getId("appkefu_inputbar_showmenu")) {
			// The single slideOutAnimation is shared, so its listener is replaced on every click;
			// the listener set just before startAnimation decides what happens when the slide
			// ends.
			slideOutAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							inputBar.setVisibility(View.GONE);
							plusBottomLine.setVisibility(View.GONE);
							plusBottomLine2.setVisibility(View.VISIBLE);
							// The menu bar slides in only after the input bar has finished sliding
							// out, so the two bars are never animated at the same time.
							menuBar.startAnimation(slideInAnimation);
							menuBar.setVisibility(View.VISIBLE);

							// 服务按钮
							if (sessionManager != null) {
								if (!sessionManager.getConfig()
										.isComplainEnabled()) {
									complainButton.setVisibility(View.GONE);
								}
								if (!sessionManager.getConfig()
										.isInformEnabled()) {
									informButton.setVisibility(View.GONE);
								}
								if (!sessionManager.getConfig()
										.isCommentEnabled()) {
									commentButton.setVisibility(View.GONE);
								}
							}
						}
					});
			// The panels and the keyboard close immediately, while the bar swap waits for the
			// animation to end.
			inputBar.startAnimation(slideOutAnimation);
			plusPanel.setVisibility(View.GONE);
			emotionPanel.setVisibility(View.GONE);

			toggleKeyboard(instance, false);

		} else if (v.getId() == ResourceHelper.getInstance(this).getId("appkefu_menubar_hidemenu")) {
			slideOutAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							menuBar.setVisibility(View.GONE);
							plusBottomLine2.setVisibility(View.GONE);

							inputBar.startAnimation(slideInAnimation);
							inputBar.setVisibility(View.VISIBLE);
							plusBottomLine.setVisibility(View.VISIBLE);
						}
					});
			// Reverse swap: the menu bar slides out, then the input bar slides back in with its
			// bottom line.
			menuBar.startAnimation(slideOutAnimation);
			plusPanel.setVisibility(View.GONE);
		} else if (v.getId() == ResourceHelper.getInstance(this)
				.getId("appkefu_inputbar_voice")) {

			// 录音按钮未显示时，切换到录音模式并隐藏键盘
			if (recordButton.getVisibility() == View.GONE) {

				// Switching to voice mode hides the keyboard, the text field and both panels, and
				// the toggle shows a keyboard icon to switch back.
				toggleKeyboard(this, false);

				recordButton.setVisibility(View.VISIBLE);
				inputEdit.setVisibility(View.GONE);
				voiceToggleButton.setBackgroundResource(ResourceHelper.getInstance(this)
						.getDrawableId("lanveria_kefu_inputbar_keybtn"));

				emotionPanel.setVisibility(View.GONE);
				plusPanel.setVisibility(View.GONE);

			} else {
				recordButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				voiceToggleButton.setBackgroundResource(ResourceHelper.getInstance(this)
						.getDrawableId("lanveria_kefu_inputbar_voicebtn"));
			}
		} else if (v.getId() == ResourceHelper.getInstance(this).getId(
				"appkefu_inputbar_emotionbtn")) {

			// 表情面板未显示，则显示面板，隐藏键盘
			if (emotionPanel.getVisibility() == View.GONE) {

				toggleKeyboard(this, false);
				// 当键盘弹出隐藏的过程中，会有布局的跳动。这里300毫秒后再显示表情窗口
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						inputEdit.requestFocus();
						emotionPanel.setVisibility(View.VISIBLE);
						plusPanel.setVisibility(View.GONE);
					}
				}, 300);
			}

			// 表情面板显示，切换显示键盘时，隐藏面板
			else {
				emotionPanel.setVisibility(View.GONE);
			}

		} else if (v.getId() == ResourceHelper.getInstance(this).getId("appkefu_inputbar_plus")) {
			// The same button either sends or toggles the picture panel, depending on whether the
			// field holds any text.
			String message = inputEdit.getText().toString();
			if (!TextUtils.isEmpty(message)) {
				sendText(message);
				// Clearing the field fires the watcher, which turns the button back into the plus
				// icon.
				inputEdit.setText(null);
			} else {
				// 如果是图片按钮
				if (plusPanel.getVisibility() == View.GONE) {

					toggleKeyboard(this, false);

					recordButton.setVisibility(View.GONE);
					inputEdit.setVisibility(View.VISIBLE);
					voiceToggleButton.setBackgroundResource(ResourceHelper.getInstance(this)
							.getDrawableId("lanveria_kefu_inputbar_voicebtn"));

					emotionPanel.setVisibility(View.GONE);
					plusPanel.setVisibility(View.VISIBLE);
				} else {
					plusPanel.setVisibility(View.GONE);
				}
			}
		} else if (v.getId() == ResourceHelper.getInstance(this).getId(
				"appkefu_menubar_menubtn_1")) {
			// Each service screen gets the button's label as its title and the type "vip"; the
			// informs and comments branches below follow the same pattern.
			Intent intent = new Intent(VipChatActivity.this,
					LanveriaKefuComlainActivity.class);
			CharSequence activity_title_name = complainButton.getText();
			intent.putExtra("m_menu_title_name", activity_title_name);
			intent.putExtra("m_menu_activity_type", "vip");
			startActivity(intent);
		} else if (v.getId() == ResourceHelper.getInstance(this).getId(
				"appkefu_menubar_menubtn_2")) {
			Intent intent = new Intent(VipChatActivity.this,
					LanveriaKefuInformActivity.class);
			CharSequence activity_title_name = informButton.getText();
			intent.putExtra("m_menu_title_name", activity_title_name);
			intent.putExtra("m_menu_activity_type", "vip");
			startActivity(intent);
		} else if (v.getId() == ResourceHelper.getInstance(this).getId(
				"appkefu_menubar_menubtn_3")) {
			Intent intent = new Intent(VipChatActivity.this,
					LanveriaKefuCommentsActivity.class);
			CharSequence activity_title_name = commentButton.getText();
			intent.putExtra("m_menu_title_name", activity_title_name);
			intent.putExtra("m_menu_activity_type", "vip");
			startActivity(intent);
		} else if (v.getId() == ResourceHelper.getInstance(this).getId(
				"appkefu_plus_pick_picture_btn")) { // 相册
			pickPicture();
		} else if (v.getId() == ResourceHelper.getInstance(this).getId("appkefu_plus_take_picture_btn")) { // 拍照
			takePicture();

		} else if (v.getId() == ResourceHelper.getInstance(this).getId(
				"appkefu_plus_show_faq_btn")) {
		} else if (v.getId() == ResourceHelper.getInstance(this).getId(
				"appkefu_plus_rate_btn")) {
			// The rating dialog is opened with fixed literal group and agent names.
			RatingDialog dialog = new RatingDialog("workGroupName", "agentName", false, VipChatActivity.this);
			dialog.show();
		}
	}

	/**
	 * Marks logout type 1 and reloads the messages if a reload is pending before handing over to
	 * the base back handling.
	 */
	@Override
	public void back(View v) {
		Log.d("VipChatActivity", "vip back isShouldGrade=" + sessionManager.isShouldGrade() + ";logout_type=" + logoutType);
		setLogoutType(1);
		reloadMessages();
		super.back(v);
	}

	/**
	 * A first back press (repeat count 0) closes an open emotion or picture panel; with no panel
	 * open, it leaves through back(null). It returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK  // 拦截返回键事件
			  && event.getRepeatCount() == 0) {
			Log.d("VipChatActivity", "-----------onBackPressed call");
			if (emotionPanel.getVisibility() == View.VISIBLE || plusPanel.getVisibility() == View.VISIBLE) {
				emotionPanel.setVisibility(View.GONE);
				plusPanel.setVisibility(View.GONE);
			} else {
				logoutType = 1;
				this.back(null);
			}
		}
		return false;
	}

	/**
	 * Stores the page so onItemClick can compute the global emoticon slot, and lights exactly one
	 * of the five indicators.
	 */
	@Override
	public void onPageSelected(int index) {

		this.pageIndex = index;
		switch (index) {
		case 0:
		// Any index outside 1 to 4 falls through to the page-0 pattern.
		default:
			pageIndicator1.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
			pageIndicator2.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			break;
		case 1:
			pageIndicator1.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator2.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
			pageIndicator3.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			break;
		case 2:
			pageIndicator1.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator2.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
			pageIndicator4.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			break;
		case 3:
			pageIndicator1.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator2.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
			pageIndicator5.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			break;
		case 4:
			pageIndicator1.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator2.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(getResources().getDrawable(
					ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
			break;
		}
	}

	/**
	 * Pages hold 21 slots, and the last slot of each page is a delete key; the other slots append
	 * an emoticon code rendered as an image span.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The global slot number; for example, page 2 position 5 gives 2*21+5 = 47, so resourceId
		// is 48.
		int selected = pageIndex * 21 + position;

		Log.d("VipChatActivity", "send face.pageIndex:" + pageIndex + "position:" + position);

		int resourceId = selected + 1;
		// resourceId 21, 42, 63 and so on (position 20 of each page) is the delete key, as is the
		// index EmotionHelper reports as its delete button.
		if (resourceId % 21 == 0 || EmotionHelper.getInstance(instance).getDeleteIndex() == resourceId) {
			// 删除按钮：光标前是表情则删除整个表情，否则删除一个字符
			int start = inputEdit.getSelectionStart();
			Editable content = inputEdit.getText();
			int index;
			// Emoticon codes are 12 characters ("appkefu_" plus a letter and three digits, for
			// example "appkefu_f001"), so with the cursor at 20, characters 8 to 20 are checked.
			if (start >= 0 && start - 12 >= 0) {
				index = start - 12;
				char[] dst = new char[12];
				content.getChars(index, start, dst, 0);
				String str = String.valueOf(dst);
				// If those 12 characters are not an emoticon code, only the single character
				// before the cursor is deleted.
				if (!str.startsWith("appkefu_")) {
					index = start - 1;
				}
			} else {
				if (start <= 0) {
					return;
				}
				index = start - 1;
			}
			// With the cursor at 0 the method has already returned, so the delete range is never
			// negative.
			content.delete(index, start);
		} else {
			String content;
			// Slots 0 to 8 map directly, for example slot 8 to resourceId 9 and "appkefu_f009".
			if (selected < 9) {
				content = "appkefu_f00" + resourceId;
			} else if (selected < 103) {
				// 每页最后一个位置是删除按钮，需要跳过
				int number;
				// Each full page skips one delete slot, so the code number is the slot minus the
				// delete keys before it; slot 21 (page 1, position 0) gives 20+1 = 21,
				// "appkefu_f021", which follows f020 from the last slot of page 0.
				if (selected >= 21 && selected < 42) {
					number = selected - 1;
				} else if (selected >= 42 && selected < 63) {
					number = selected - 2;
				} else if (selected >= 63 && selected < 84) {
					number = selected - 3;
				} else if (selected >= 84) {
					number = selected - 4;
				} else {
					number = selected;
				}
				number++;
				// For slots 9 to 102 the number has two or three digits; for example slot 102
				// gives 102-4+1 = 99, "appkefu_f099".
				content = "appkefu_f0" + number;
			} else {
				// From slot 103 onwards four delete slots have been passed; slot 103 has
				// resourceId 104, so the code is "appkefu_f100".
				content = "appkefu_f" + (resourceId - 4);
			}
			// The image is looked up by the raw slot number, not by the renumbered code.
			int imageId = EmotionHelper.getInstance(this).emotionResIds[selected];
			ImageSpan span = new ImageSpan(getApplicationContext(), imageId);
			SpannableString spannableString = new SpannableString(content);
			// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the code does not join
			// the image span.
			spannableString.setSpan(span, 0, content.length(), 33);
			inputEdit.append(spannableString);
		}
	}

	/**
	 * Mirrors onResume: it unregisters the receiver registered there, sets paused, and sends
	 * action 3 to the recorder service while it runs (onResume sends 4).
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("VipChatActivity", "onPause");
		// Stops the recorder and cancels its notification unless the recorder reports state 1 with
		// no session id set.
		if (voiceRecorder.getState() != 1 || recordSessionId != -1L) {
			voiceRecorder.stop();
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(62343234);
		}
		// recordStateReceiver is registered in every onResume, so this unregister always has a
		// matching registration.
		if (recordStateReceiver != null) {
			unregisterReceiver(recordStateReceiver);
		}
		paused = true;
		if (LanveriaKefuIMRecorderService.isRunning()) {
			Intent intent = new Intent(this, LanveriaKefuIMRecorderService.class);
			intent.putExtra("action_type", 3);
			this.startService(intent);
		}
	}

	/**
	 * The request codes match those used by pickPicture (99) and takePicture (100), so a grant
	 * retries the same action; 0 in grantResults is PackageManager.PERMISSION_GRANTED.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 99:
				if (grantResults.length > 0 && grantResults[0] == 0) {
					pickPicture();
				}
				break;
			case 100:
				if (grantResults.length > 0 && grantResults[0] == 0) {
					takePicture();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Restores the recorder state after a pause, then registers the recording-state receiver and
	 * sends action 4 to the recorder service while it runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("VipChatActivity", "onResume");
		// After a pause with a non-AMR type, the recorder is reset and the type is set back to
		// AMR.
		if ((paused) && (!TextUtils.equals("audio/amr", this.audioMimeType))) {
			voiceRecorder.reset();
			this.audioMimeType = "audio/amr";
		}
		this.paused = false;
		// State 1 is the value RecordStateReceiver sets when a broadcast reports recording; a
		// recorder file that does not end in ".amr" is discarded.
		if (voiceRecorder.getState() == 1) {
			if (voiceRecorder.getRecordFile().getName().endsWith(".amr")) {
				if ("audio/amr".equals(this.audioMimeType)) {
					mediaRecorder.setBitRate(16384);
				}

			} else {
				voiceRecorder.reset();
			}

		} else {
			// In any other state, a recorder file that has disappeared from disk resets the
			// recorder.
			File file = voiceRecorder.getRecordFile();
			if ((file != null) && (!file.exists()))
				voiceRecorder.reset();
		}
		// Receives "com.android.soundrecorder.broadcast" intents for the rest of the resumed
		// period.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.soundrecorder.broadcast");
		registerReceiver(recordStateReceiver, intentFilter);
		if (LanveriaKefuIMRecorderService.isRunning()) {
			Intent intent = new Intent(this, LanveriaKefuIMRecorderService.class);
			intent.putExtra("action_type", 4);
			this.startService(intent);
		}
	}

	/**
	 * Whole seconds of the last finished clip, as set by finishVoiceRecord.
	 */
	public int getRecordDuration() {
		return recordDuration;
	}

	public void setRecordDuration(int recordDuration) {
		this.recordDuration = recordDuration;
	}

	@Override
	public void onRecordStateChanged(int state) {
	}

	@Override
	public void onRecordError(int error) {
	}

	/**
	 * Gives the base class the pull-to-refresh list that shows the messages.
	 */
	@Override
	public ListView getMessageListView() {
		return chatListView;
	}

	/**
	 * Maps broadcast extras onto voiceRecorder: "is_recording" sets state 1 or 0; otherwise
	 * "error_code" is passed to setError, and the default of 0 is used if it is unreadable.
	 */
	private class RecordStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("is_recording")) {
				boolean isRecording = intent.getBooleanExtra("is_recording", false);
				voiceRecorder.setRecordingState(isRecording ? 1 : 0);
			} else if (intent.hasExtra("error_code")) {
				int errorCode = intent.getIntExtra("error_code", 0);
				voiceRecorder.setError(errorCode);
			}
		}
	}

	/**
	 * Sizes the vertical divider next to the input to match the text: 0 lines gives 50dp; 1 line
	 * gives 50dp unless the text matches the emoticon-code pattern, which uses the measured text
	 * height; 2 or 3 lines use the text height; 4 lines give the bar height minus 1dp.
	 */
	private void adjustInputHeight() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputDivider.getLayoutParams();
		int lineCount = inputEdit.getLineCount();
		int txtHeight = measureTextHeight(inputEdit);
		if (lineCount == 0) {
			params.height = DensityUtils.dip2px(this, 50);
		} else if (lineCount == 1) {
			if (inputEdit.getText().toString().matches(".*appkefu_f0[0-9]{2}|appkefu_f10[0-5].*")) {
				params.height = txtHeight;
			} else {
				params.height = DensityUtils.dip2px(this, 50);
			}
		} else if (lineCount >= 4) {
			// Above 4 lines the height is not changed, so the divider keeps the 4-line size while
			// the field grows.
			if (lineCount == 4) {
				params.height = inputBar.getHeight() - DensityUtils.dip2px(this, 1);
			}
		} else {
			params.height = txtHeight;
		}
		inputDivider.setLayoutParams(params);
		inputDivider.requestLayout();
	}

	/**
	 * Truncates the amplitude to an int and picks one of seven levels: 0 to 5 map to amp1 to amp6,
	 * and anything else, including negative values, shows amp7; for example 2.7 gives amp3.
	 */
	private void updateAmplitude(double amplitude) {
		switch ((int) (amplitude)) {
			case 0:
				amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp1"));
				break;
			case 1:
				amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp2"));
				break;
			case 2:
				amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp3"));
				break;
			case 3:
				amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp4"));
				break;
			case 4:
				amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp5"));
				break;
			case 5:
				amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp6"));
				break;
			default:
				amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp7"));
		}
	}

	/**
	 * Refreshes the list first so the pending message appears, then hands the file and its message
	 * type to httpHelper for upload.
	 */
	private void uploadFile(File file, MqttMessage.Type type) {
		Log.d("VipChatActivity", "uploadVoiceFile FileUploadCallback file:" + file.getName());
		messageAdapter.refresh();
		httpHelper.uploadFile(file, type);
	}

	/**
	 * Runs after stopRecording on ACTION_UP; it deletes the clip when it is cancelled, too short
	 * or too long, and otherwise schedules the upload. It returns false on every path.
	 */
	private boolean finishVoiceRecord(MotionEvent event) {
		// 检查录音时长并上传语音文件
		File file = new File(IMFileHelper.getVoiceDir(this), recordFileName + ".amr");
		if (!file.exists()) {
			Log.d("lanveria_kefu", "record file is not exit,error。。。。");
			return false;
		}
		// A release above the button's top edge (negative y) counts as the swipe-up cancel.
		if (event.getY() < 0.0F) {
			file.delete();
			return false;
		} else {
			recordEndTime = System.currentTimeMillis();
			// The cast applies to the millisecond difference before integer division, so 1999ms
			// gives 1 second and 999ms gives 0.
			int time = (int) (recordEndTime - recordStartTime) / 1000;
			recordDuration = time;
			Log.d("lanveria_kefu", "record audio time:" + time + ";acture length=" + FileUtil.getFileLength(file));
			setRecordDuration(time);
			// Clips under 1 second show the "too short" hint and are deleted; clips over 60
			// seconds show the "too long" hint and are deleted; 1 to 60 seconds are sent.
			if (time < 1) {
				voiceShortLayout.setVisibility(View.VISIBLE);
				voiceTextShortLayout.setVisibility(View.VISIBLE);
				voiceRecordHintLayout.setVisibility(View.INVISIBLE);
				voiceTextRecordLayout.setVisibility(View.INVISIBLE);
				voiceCancelLayout.setVisibility(View.INVISIBLE);
				voiceTextCancelLayout.setVisibility(View.INVISIBLE);
				voiceTextLongLayout.setVisibility(View.INVISIBLE);
				voiceLongLayout.setVisibility(View.INVISIBLE);
				file.delete();
				return false;
			} else if (time > 60) {
				voiceRecordHintLayout.setVisibility(View.GONE);
				voiceCancelLayout.setVisibility(View.INVISIBLE);
				voiceTextRecordLayout.setVisibility(View.INVISIBLE);
				voiceTextCancelLayout.setVisibility(View.INVISIBLE);
				voiceLongLayout.setVisibility(View.VISIBLE);
				voiceTextLongLayout.setVisibility(View.VISIBLE);
				voiceShortLayout.setVisibility(View.INVISIBLE);
				voiceTextShortLayout.setVisibility(View.INVISIBLE);
				file.delete();
				return false;
			} else {
				// 发送语音
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							// The upload runs 200ms later, and opening and closing the file first
							// sends it to the catch blocks if the file cannot be read, so nothing
							// is uploaded in that case.
							FileInputStream fis = new FileInputStream(file);
							fis.close();
							uploadFile(file, MqttMessage.Type.VOICE);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}, 200);
			}
		}
		return false;
	}

	/**
	 * Builds a text message with status CREATE and publishes it together with the
	 * emoticon-rendered spannable for local display.
	 */
	private void publishText(String message) {

		Log.d("VipChatActivity", "publish message: " + message);
		final MqttMessage mqttMessage = httpHelper.createMessage(message, MqttMessage.Status.CREATE, MqttMessage.Type.TXT);
		httpHelper.publishMessage(mqttMessage, EmotionHelper.toSpannable(this, message));
	}

	/**
	 * Drives hold-to-talk: DOWN starts recording, moves switch between "slide up to cancel" and
	 * "release to cancel" hints by finger height, UP finishes the clip and CANCEL discards it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == ResourceHelper.getInstance(this).getId(
				"appkefu_inputbar_recordvoicebtn")) {

			// A cancelled gesture stops recording and deletes the partial file through
			// resetRecordViews.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				voiceHintView.setVisibility(View.INVISIBLE);
				stopRecording();
				// 恢复初始状态
				resetRecordViews();
				return false;
			}
			// Recording is stopped before finishVoiceRecord checks the file, so its length and
			// duration are final.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				voiceHintView.setVisibility(View.GONE);
				amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp1"));
				stopRecording();
				boolean canceled = finishVoiceRecord(event);
				return canceled;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 800毫秒内的重复按下忽略
				long currentTime = System.currentTimeMillis();
				// The timestamp is updated even for ignored presses, so rapid tapping keeps
				// getting ignored: presses at 0, 500 and 1100ms ignore the last two, because each
				// is within 800ms of the one before.
				if (lastRecordClickTime != 0
						&& currentTime - lastRecordClickTime < 800) {
					lastRecordClickTime = currentTime;
					return false;
				}
				lastRecordClickTime = currentTime;
				voiceHintView.setVisibility(View.VISIBLE);
				recordStartTime = System.currentTimeMillis();
				// The clip name is the MD5 of the user id, "_to_" and a device suffix, so each
				// press records to a new file.
				recordFileName = Md5Util.md5(messageAdapter.getUserId())
					  + "_to_" + DeviceUtils.getUniqueSuffix();
				startVoiceRecord(recordFileName);
			}
			// 上滑到一定位置
			if (event.getY() < 0) // 判断是否上滑动
			{
				// 录音时显示的提示，上滑取消和松开结束界面
				voiceRecordHintLayout.setVisibility(View.INVISIBLE);
				voiceCancelLayout.setVisibility(View.VISIBLE);
				voiceTextRecordLayout.setVisibility(View.INVISIBLE);
				voiceTextCancelLayout.setVisibility(View.VISIBLE);
				voiceShortLayout.setVisibility(View.INVISIBLE);
				voiceLongLayout.setVisibility(View.INVISIBLE);
				voiceTextShortLayout.setVisibility(View.INVISIBLE);
				voiceTextLongLayout.setVisibility(View.INVISIBLE);
			} else { // 正常位置
				// 录音时显示的提示，上滑取消和松开结束界面
				voiceRecordHintLayout.setVisibility(View.VISIBLE);
				voiceCancelLayout.setVisibility(View.INVISIBLE);
				voiceTextRecordLayout.setVisibility(View.VISIBLE);
				voiceTextCancelLayout.setVisibility(View.INVISIBLE);
				voiceShortLayout.setVisibility(View.INVISIBLE);
				voiceTextShortLayout.setVisibility(View.INVISIBLE);
				voiceLongLayout.setVisibility(View.INVISIBLE);
				voiceTextLongLayout.setVisibility(View.INVISIBLE);
			}
		}

		// It returns false whatever the event, which is the value finishVoiceRecord also always
		// returns.
		return false;
	}

	/**
	 * Recording needs RECORD_AUDIO; without it nothing starts and no amplitude polling is
	 * scheduled. The body uses the recordFileName field, which is the value onTouch passes as
	 * messageId.
	 */
	private void startVoiceRecord(String messageId) {
		if (!PermissionHelper.checkPermission(this, "android.permission.RECORD_AUDIO", 0, true)) {
			return;
		}
		startRecording(recordFileName);
		handler.postDelayed(amplitudeTask, 300);
	}

	/**
	 * Fails quietly with hasStorageError and a message when storage is unmounted or full;
	 * otherwise it pauses music and starts an AMR recording at 16384 bps into recordFileName plus
	 * ".amr".
	 */
	public void startRecording(String recordFileName) {
		mediaRecorder.reset();
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			hasStorageError = true;
			storageErrorMessage = getResources().getString(
					ResourceHelper.getInstance(this).getStringId("appkefu_insert_sd_card"));
			return;
		}
		if (!mediaRecorder.hasFreeSpace()) {
			hasStorageError = true;
			storageErrorMessage = getResources().getString(
					ResourceHelper.getInstance(this)
							.getStringId("appkefu_storage_is_full"));
			return;
		}
		pauseMusic();
		// Any type other than "audio/amr" throws, and this runs after music has already been
		// paused.
		if (!"audio/amr".equals(audioMimeType)) {
			throw new IllegalArgumentException(
					"Invalid output file type requested");
		}
		mediaRecorder.setBitRate(16384);
		voiceRecorder.startRecording(3, recordFileName, ".amr", false, recordSessionId);
		// The size limit applies only inside a session, which is any recordSessionId other than
		// -1.
		if (recordSessionId != -1L) {
			mediaRecorder.setFileSizeLimit(voiceRecorder.getRecordFile(), recordSessionId);
		}
	}

	/**
	 * Removes both pending tasks before stopping, so no amplitude update or second stop runs on a
	 * reset recorder, and puts the level image back to its lowest state.
	 */
	private void stopRecording() {
		handler.removeCallbacks(stopRecordTask);
		handler.removeCallbacks(amplitudeTask);
		voiceRecorder.stop();
		voiceRecorder.reset();
		amplitudeImage.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp1"));
	}

	/**
	 * Deletes the current clip if present and leaves the hint view showing the "too short" layout,
	 * the same layout finishVoiceRecord shows for clips under 1 second.
	 */
	private void resetRecordViews() {
		File file = new File(IMFileHelper.getVoiceDir(this), recordFileName + ".amr");
		if (file.exists()) {
			Log.d("lanveria_kefu",
					"windupInvalidateRecord record file is not exit,error。。。。");
			file.delete();
		}
		voiceShortLayout.setVisibility(View.VISIBLE);
		voiceTextShortLayout.setVisibility(View.VISIBLE);
		voiceRecordHintLayout.setVisibility(View.INVISIBLE);
		voiceTextRecordLayout.setVisibility(View.INVISIBLE);
		voiceCancelLayout.setVisibility(View.INVISIBLE);
		voiceTextCancelLayout.setVisibility(View.INVISIBLE);
		voiceTextLongLayout.setVisibility(View.INVISIBLE);
		voiceLongLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Any mount, unmount or eject of storage clears the storage error and resets the recorder.
	 */
	private void registerMediaReceiver() {
		if (mediaStateReceiver == null) {
			this.mediaStateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context,
						Intent intent) {
					hasStorageError = false;
					voiceRecorder.reset();
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(android.content.Intent.ACTION_MEDIA_EJECT);
			intentFilter
					.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// Media broadcasts carry a file: data URI, so without this scheme the filter would not
			// match them.
			intentFilter.addDataScheme("file");
			registerReceiver(mediaStateReceiver, intentFilter);
		}
	}

	/**
	 * Handles both results: 99 is a gallery pick and 100 is a camera capture, and -1 is
	 * Activity.RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d("lanveria_kefu", "resultCode = " + resultCode + " data:" + data);
		File file;
		Uri fullPhotoUri;
		if (requestCode == 99) {
			if (resultCode == -1 && null != data) {
				fullPhotoUri = data.getData();
				Log.d("lanveria_kefu",
						"onActivityResult image fullPhotoUri:"
								+ fullPhotoUri);
				// The picked image is sampled down to a local file first; an empty path means
				// nothing is uploaded.
				picturePath = BitmapSampler.getSampledPicturePath(this,
						fullPhotoUri, 99);
				Log.d("lanveria_kefu", "picturePath=" + picturePath);
				if (TextUtils.isEmpty(picturePath)) {
					return;
				}
				file = new File(picturePath);
				uploadFile(file, MqttMessage.Type.IMAGE);
			}
		} else if (requestCode == 100) {
			if (resultCode == -1) {
				if (photoUri != null) {
					// photoUri holds the URI created in takePicture, since the camera does not
					// return the image in data.
					picturePath = photoUri.getPath();
					if (Build.VERSION.SDK_INT >= 24) {
						// On API 24+ the path part after "camera_photos" in the content URI is
						// appended to the external storage root to rebuild a file path; the path
						// must contain that segment, or indexing [1] fails.
						file = new File(Environment.getExternalStorageDirectory() + picturePath.split("camera_photos")[1]);
					} else {
						file = new File(picturePath);
					}
					uploadFile(file, MqttMessage.Type.IMAGE);
				}
			}
		}
	}
}
