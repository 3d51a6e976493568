/*
 * Runs a customer-service chat screen. onCreate loads the layout, initClient finds the views and
 * wires their listeners, and connectToServer attaches the message adapter to a pull-to-refresh
 * list. Below the list, an input bar and a menu bar swap places through two slide animations, and
 * an emotion pager or a plus panel can open under the input bar. Typed text and emotion codes are
 * sent through httpHelper, while pictures from the gallery or camera come back in onActivityResult
 * and are uploaded as files. photoUri, picturePath and currentPage carry state from a request to
 * its result, or from the pager to item clicks.
 */
package com.lanveria.customer.service.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.adapter.EmotionViewPagerAdapter;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.comments.LanveriaKefuCommentsActivity;
import com.lanveria.customer.service.complain.LanveriaKefuComlainActivity;
import com.lanveria.customer.service.inform.LanveriaKefuInformActivity;
import com.lanveria.customer.service.main.KefuToast;
import com.lanveria.customer.service.utils.BitmapSampler;
import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.utils.DeviceUtils;
import com.lanveria.customer.service.utils.EmotionHelper;
import com.lanveria.customer.service.utils.IMFileHelper;
import com.lanveria.customer.service.utils.Md5Util;
import com.lanveria.customer.service.utils.PermissionHelper;
import com.lanveria.customer.service.utils.ResourceHelper;
import com.lanveria.customer.service.widget.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click, page-change and item-click listener: onClick dispatches on view
 * id, onPageSelected tracks the emotion page, and onItemClick handles emotion cells.
 */
public class NormalChatActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * These request codes serve both startActivityForResult and the runtime permission request, so
	 * onRequestPermissionsResult can retry the same action once access is granted.
	 */
	private static final int REQ_GALARY = 99;
	private static final int REQ_TAKE_PICTURE = 100;
	/**
	 * Request code for the video capture started by recordVideo; onRequestPermissionsResult has no
	 * branch for it.
	 */
	private static final int REQ_RECORD_VIDEO = 200;
	/**
	 * Type selectors for createOutputFile: 1 gives an IMG_ .jpg name, 2 gives a VID_ .mp4 name,
	 * and any other value gives null.
	 */
	private static final int MEDIA_TYPE_IMAGE = 1;
	private static final int MEDIA_TYPE_VIDEO = 2;

	private RelativeLayout inputBarLayout;
	private EditText inputEditText;
	private LinearLayout plusLayout;
	private Button emotionButton;
	private RelativeLayout emotionLayout;
	private ViewPager emotionViewPager;

	private ImageButton pickPictureButton;
	private ImageButton takePictureButton;

	/**
	 * Output target of the camera intent, kept so onActivityResult can find the saved photo. It is
	 * a file URI before Android 7.0 and a FileProvider content URI from 7.0 on.
	 */
	private Uri photoUri;
	/**
	 * Local path of the picture last taken or picked, worked out in onActivityResult before the
	 * upload.
	 */
	private String picturePath;
	/**
	 * Single toast reused by showToast.
	 */
	private Toast toast;
	private RelativeLayout menuBarLayout;
	private Button hideMenuButton;
	private Button recordVoiceButton;
	
	private Button showMenuButton;
	/**
	 * Moves a bar down by its own full height (Y goes from 0 to 1), taking it below the screen
	 * edge. One instance serves both the input bar and the menu bar, so its listener is replaced
	 * before each use.
	 */
	private Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
	        0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
	        Animation.RELATIVE_TO_SELF, 1
	    );
	/**
	 * Reverse of slideOutAnimation: the bar enters from one of its own heights below (Y goes from
	 * 1 to 0).
	 */
	private Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
	        0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
	        Animation.RELATIVE_TO_SELF, 0
	    );

	private Button voiceButton;
	private Button plusButton;
	
	private View verticalLine;
	private View plusBottomLine;
	private View plusBottomLine2;
	
	/**
	 * Index of the emotion page last selected in the pager. onItemClick multiplies it by 21 and
	 * adds the cell position to get the global emotion index.
	 */
	private int currentPage;
	
	/**
	 * Output URI handed to the video capture intent.
	 */
	private Uri videoUri;
	
	
	/**
	 * Gives both slide animations a 300 ms duration. It has to run before either bar is animated,
	 * and initClient ensures this by calling it first.
	 */
	private void isDebugMode(){
		slideOutAnimation.setDuration(300);
		slideInAnimation.setDuration(300);
	}

	/**
	 * Views are looked up by resource name through ResourceHelper, except the message list, which
	 * uses a generated id. setNotifyEnabled runs last because it registers listeners on the
	 * buttons found here; a lookup that returned null would fail there.
	 */
	private void initClient() {
		isDebugMode();
		
		fetchSecretToken();
		
		inputBarLayout = (RelativeLayout)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_bottom_inputbar"));
		menuBarLayout = (RelativeLayout)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_bottom_menubar"));
		inputEditText = (EditText)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_edittext"));
		showMenuButton = (Button)this.findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_showmenu"));
		emotionButton = (Button)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_emotionbtn"));
		voiceButton = (Button)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_voice"));
		recordVoiceButton = (Button) findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_recordvoicebtn"));
		plusButton = (Button)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_plus"));
		hideMenuButton = (Button)this.findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_menubar_hidemenu"));
		menuButton1 = (Button)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_menubar_menubtn_1"));
		menuButton2 = (Button)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_menubar_menubtn_2"));
		menuButton3 = (Button)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_menubar_menubtn_3"));

		messageListView = (PullToRefreshListView) findViewById(R.id.list);

		emotionLayout = (RelativeLayout)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_emotion_relativelayout"));
		plusLayout = (LinearLayout)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_plus_relativelayout"));
	
		emotionViewPager = (ViewPager)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_emotion_viewpager"));
		// The pager shows the pages that EmotionHelper builds, and onPageSelected keeps the five
		// indicators in step with it.
		emotionViewPager.setAdapter(new EmotionViewPagerAdapter(EmotionHelper.getInstance(this).getEmotionPages()));
		emotionViewPager.setOnPageChangeListener(this);
		
		pageIndicator1 = (ImageView)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_emotionview_pageindicator_imageview_1"));
		pageIndicator2 = (ImageView)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_emotionview_pageindicator_imageview_2"));
		pageIndicator3 = (ImageView)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_emotionview_pageindicator_imageview_3"));
		pageIndicator4 = (ImageView)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_emotionview_pageindicator_imageview_4"));
		pageIndicator5 = (ImageView)findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_emotionview_pageindicator_imageview_5"));

		pickPictureButton = (ImageButton) findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_plus_pick_picture_btn"));
		takePictureButton = (ImageButton) findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_plus_take_picture_btn"));
		
		plusBottomLine = findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_plus_bottomline"));
		plusBottomLine2 = findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_plus_bottomline2"));
		
		verticalLine = findViewById(ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_verticalline"));

		showBottomIcons();
		
		setNotifyEnabled();
	}
	
	/**
	 * Styles the top title bar: background colour, back icon, and white bold title text taken from
	 * a string resource.
	 */
	private void fetchSecretToken() {
		View view = findViewById(R.id.lanveria_kefu_top_title_backbar);
		view.setBackgroundColor(getResources().getColor(R.color.lanveria_kefu_top_bar_normal_bg));
		
		ImageView backBtn = (ImageView)view.findViewById(R.id.lanveria_kefu_top_title_back_btn);
		backBtn.setBackgroundResource(R.drawable.lanveria_kefu_title_normal_back);
		
		TextView btnTxt = (TextView)view.findViewById(R.id.lanveria_kefu_top_title_back_txt);
		btnTxt.setTextColor(Color.WHITE);
		
		TextView mTextView1 = (TextView)view.findViewById(R.id.lanveria_kefu_top_title_name);
		mTextView1.setText(getResources().getString(R.string.lanveria_kefu_chat_normal_title));
		mTextView1.getPaint().setFakeBoldText(true);
		mTextView1.setTextColor(Color.WHITE);
	}
	
	/**
	 * onCreate calls this after initClient because refreshBadges needs messageListView and
	 * emotionLayout to be set already.
	 */
	private void connectToServer() {
		subscribeTopic();
		
		refreshBadges();
	}
	
	private void subscribeTopic() {
	}
	
	/**
	 * Binds messageAdapter to the list, installs the pull-down handler, triggers a first refresh,
	 * and makes any touch on the list close the keyboard and both bottom panels.
	 */
	private void refreshBadges() {
		//改为下拉加载
		messageListView.setAdapter(messageAdapter);
        // When isLoading() is false the adapter's loadMore() is called. Otherwise only a loading
        // toast is shown.
        messageListView.setOnRefreshListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
            	if(!messageAdapter.isLoading()) {
            		loadInformCount();
				} else {
					runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                    	KefuToast.show(NormalChatActivity.this, getResources().getString(R.string.lanveria_kefu_is_loading),Toast.LENGTH_SHORT);
	                    }
	                });
				}
            }
        });
        messageAdapter.refresh();
        messageListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toggleKeyboard(NormalChatActivity.this, false);
				emotionLayout.setVisibility(View.GONE);
				plusLayout.setVisibility(View.GONE);
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles pulls after the panels close.
				return false;
			}
		});
	}

	/**
	 * A pull on the list fetches more messages through messageAdapter.loadMore.
	 */
	private void loadInformCount() {
		messageAdapter.loadMore();
	}
	
	/**
	 * Each button's click listener is this activity, so onClick must recognise every id registered
	 * here. The text watcher drives the swap between the send and plus button.
	 */
	private void setNotifyEnabled(){
		showMenuButton.setOnClickListener(this);
		recordVoiceButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		emotionButton.setOnClickListener(this);
		hideMenuButton.setOnClickListener(this);
		menuButton1.setOnClickListener(this);
		menuButton2.setOnClickListener(this);
		menuButton3.setOnClickListener(this);
		pickPictureButton.setOnClickListener(this);
		takePictureButton.setOnClickListener(this);
		inputEditText.addTextChangedListener(inputTextWatcher);
	}

	private void pickPicture() {
		if (!PermissionHelper.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQ_GALARY, true)) {
			return;
		}
		final Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, REQ_GALARY);
		}
	}

	/**
	 * Returns early until the camera permission is available; onRequestPermissionsResult re-enters
	 * under REQ_TAKE_PICTURE when it is granted.
	 */
	private void takePicture() {
		if (!PermissionHelper.requestPermission(this, Manifest.permission.CAMERA, REQ_TAKE_PICTURE, true)) {
			return;
		}
		// The file name joins the MD5 of the user id with a timestamp, giving a name of the form
		// hash_timestamp.jpg, so successive photos get distinct names.
		String picImageName = Md5Util.md5(messageAdapter.getUserId());
		String fileImageName = picImageName+"_"+DeviceUtils.getTimestamp();//选择图片名
		File picPath = new File(IMFileHelper.getPictureWritePath(this, fileImageName+".jpg"));
		photoUri = Uri.fromFile(picPath);
		Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
	         //判断版本是否在7.0以上
	          File tempFile = new File(
	              getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "/LanveriaKefuImage/"+fileImageName+".jpg");
	          // Creates the LanveriaKefuImage folder on first use so the camera app has a
	          // directory to write into.
	          if (!tempFile.getParentFile().exists())tempFile.getParentFile().mkdirs();
	          photoUri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".kffileprovider", tempFile);
	          //通过FileProvider创建一个content类型的Uri，进行封装
	          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	     }
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		
		startActivityForResult(intent, REQ_TAKE_PICTURE);
	}

	/**
	 * Asks a camera app to record video into a timestamped file under the shared pictures
	 * directory; EXTRA_VIDEO_QUALITY 1 requests high quality.
	 */
	private void recordVideo() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		videoUri = createOutputUri(MEDIA_TYPE_VIDEO);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQ_RECORD_VIDEO);
	}
	
	/**
	 * Sizes the divider beside the input to the text. It is 50 dp for empty or one-line plain
	 * text, and the measured font height for one line matching the emotion pattern or for two or
	 * three lines. At exactly four lines it is the bar height minus 1 dp; beyond four lines it is
	 * left alone, so it keeps the four-line value.
	 */
	private void adjustInputBarHeight() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)verticalLine.getLayoutParams();
		int lineCount = inputEditText.getLineCount();
		int fontheight = measureTextHeight(inputEditText);
		if (lineCount ==0) {
			params.height = DensityUtils.dpToPx(this,50);
		} else if (lineCount ==1) {
			// Matches either text ending in a code from appkefu_f000 to appkefu_f099, or text
			// starting with appkefu_f100 to appkefu_f105. For example, "hi appkefu_f012" matches
			// the first branch and "appkefu_f103 ok" matches the second.
			Pattern pattern = Pattern.compile(".*appkefu_f0[0-9]{2}|appkefu_f10[0-5].*");
			Matcher matcher = pattern.matcher(inputEditText.getText().toString());
			if(matcher.matches()){
				params.height = fontheight;
			}else{
				params.height = DensityUtils.dpToPx(this,50);
			}
		} else if (lineCount >=4) {
			if (lineCount ==4) {
				params.height = inputBarLayout.getHeight()-DensityUtils.dpToPx(this, 1);
			}
		} else {
			params.height = fontheight;
		}
		verticalLine.setLayoutParams(params);
		verticalLine.requestLayout();
	}
	
	/**
	 * Refreshes the message list, then hands the file to httpHelper for upload under the given
	 * message type; the callers here pass IMAGE.
	 */
	private void uploadFile(File file, MqttMessage.Type msgType){
		Log.d("NormalChatActivity", "uploadVoiceFile FileUploadCallback file:" + file.getName());
		messageAdapter.refresh();
		httpHelper.uploadFile(file, msgType);
	}
	
	/**
	 * Wraps createOutputFile, so type must be a value that createOutputFile accepts.
	 */
	private static Uri createOutputUri(int type) {
		return Uri.fromFile(createOutputFile(type));
	}
	
	/**
	 * Builds a TXT message with CREATE status from the raw text, in which emotions stay as codes
	 * such as appkefu_f012. It passes along the spannable that EmotionHelper parses from the same
	 * text.
	 */
	private void sendMessage(String message) {
		Log.d("NormalChatActivity", "publish message: " + message);
		MqttMessage xmppMessage = httpHelper.createMessage(message,MqttMessage.Status.CREATE,MqttMessage.Type.TXT);
		httpHelper.sendMessage(xmppMessage,EmotionHelper.parseEmotion(this, message));
	}
	
    /** Create a File for saving an image or video */
    private static File createOutputFile(int type){
        // Files go to a lanveria_kefu folder in the shared pictures directory, created on first
        // use; null is returned if the folder cannot be created.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES), "lanveria_kefu");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("lanveria_kefu", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
            "IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
            "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

	/**
	 * Refreshes the adapter before sending, the same order that uploadFile uses.
	 */
	public void sendText(String text){
		messageAdapter.refresh();
		sendMessage(text);
	}
	
    /** 
     * toast消息 
     * @param msg 
     */  
    public void showToast(String msg){
		// Reusing one Toast makes a new message replace the text on screen rather than queue a
		// second toast. The toast is created on the application context.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
    }
    
    /**
     * Turns the plus button into a 38 dp send button while the input holds text, and back into a
     * 28 dp plus icon when it is empty; the height is 28 dp in both states. onClick checks the
     * same emptiness to choose between sending and opening the plus panel.
     */
    private TextWatcher inputTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				plusButton.setBackgroundResource(ResourceHelper.getInstance(getApplicationContext()).getDrawableRes("lanveria_kefu_inputbar_sendbtn"));
				plusButton.setText(ResourceHelper.getInstance(getApplicationContext()).getStringRes("appkefu_inputbar_send"));
				plusButton.setWidth(DensityUtils.dpToPx(NormalChatActivity.this, 38));
			} else {
				plusButton.setBackgroundResource(ResourceHelper.getInstance(getApplicationContext()).getDrawableRes("lanveria_kefu_inputbar_plus"));
				plusButton.setText(null);
				plusButton.setWidth(DensityUtils.dpToPx(NormalChatActivity.this, 28));
			}
			plusButton.setHeight(DensityUtils.dpToPx(NormalChatActivity.this, 28));
			
			// Recomputed on every edit so the divider follows the current line count.
			adjustInputBarHeight();
			
			String imStr = s.toString();
			// Text starting with "lanveria_kefu" is replaced by the part after the first occurrence,
			// parsed into emotion spans. The setText call runs this watcher again on text that no
			// longer carries the prefix.
			if (imStr.startsWith("lanveria_kefu")) {
				// If the prefix occurs again, index 1 holds only the text between the first two
				// occurrences; for example, "lanveria_kefuAlanveria_kefuB" yields "A".
				String appKefuText = imStr.split("lanveria_kefu")[1];
				
				Spannable spannable = EmotionHelper.parseEmotion(getApplicationContext(), (CharSequence) appKefuText);
				Log.d("NormalChatActivity", "copy span: "+spannable);
				inputEditText.setText(spannable, TextView.BufferType.SPANNABLE);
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
	
	/**
	 * Marks the exit as user-initiated (type 1) before the shared back handling runs.
	 */
	@Override
	public void back(View view)
	{
		setLogoutType(1);//将退出类型设为用户手动退出
		super.back(view);
	}

	@Override
	public ListView getMessageListView() {
		return messageListView;
	}
	
	/**
	 * Dispatches on the request code; each branch tests its own code, so only one branch acts on a
	 * given result.
	 */
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_TAKE_PICTURE) {
			if (resultCode == Activity.RESULT_OK) {
				// Without a known capture target there is no file to upload, so the result is
				// dropped.
				if(photoUri == null) return;
				picturePath = photoUri.getPath();
				File file = null;
				// From 7.0 on, photoUri is a content URI. Its path is cut after "camera_photos",
				// and the remainder is appended to the external storage root to rebuild a file
				// path, so that segment has to appear in the provider's URI.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					file = new File(Environment.getExternalStorageDirectory()+picturePath.split("camera_photos")[1]);
				}else{
					file = new File(picturePath);
				}
				uploadFile(file,MqttMessage.Type.IMAGE);
			} else if (resultCode != Activity.RESULT_CANCELED) {
				showToast("图片选择失败");
			}
		}
		if (requestCode == REQ_RECORD_VIDEO) {
			if (resultCode == Activity.RESULT_OK) {
				// Only reports where the video was saved; the video is not uploaded.
				Toast.makeText(this, "Video saved to:\n" + data.getData(), Toast.LENGTH_LONG).show();
			}
		}
		if(requestCode == REQ_GALARY) {//从相册返回的数据
			if (Activity.RESULT_OK == resultCode) {
				if(data !=null){
				    Uri fullPhotoUri = data.getData();
					Log.d("lanveria_kefu", "onActivityResult image fullPhotoUri:"+fullPhotoUri);
				    // BitmapSampler turns the picked URI into a file path; an empty result skips
				    // the upload.
				    picturePath = BitmapSampler.getPathFromUri(NormalChatActivity.this, fullPhotoUri, REQ_GALARY);
				    Log.d("lanveria_kefu", "picturePath="+picturePath);

					if(TextUtils.isEmpty(picturePath)) {
						return;
					}
				    File file = new File(picturePath);

				    uploadFile(file, MqttMessage.Type.IMAGE);
				}
			}

		}
    }
	
	@Override
    public void onBackPressed() {
		Log.d("NormalChatActivity", "-----------onBackPressed call");
		if(emotionLayout.getVisibility() == View.VISIBLE || plusLayout.getVisibility() == View.VISIBLE){
			emotionLayout.setVisibility(View.GONE);
			plusLayout.setVisibility(View.GONE);
		}else{
			back(null);
		}
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_titlebar_back_btn")) {
			finish();
		}else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_showmenu")) {
			// The listener is set each time because slideOutAnimation is shared with the hide-menu
			// branch. The menu bar slides in only after the input bar has finished sliding out.
			slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
		        @Override
		        public void onAnimationStart(Animation animation) {
		        }

		        @Override
		        public void onAnimationRepeat(Animation animation) {
		        }

		        @Override
		        public void onAnimationEnd(Animation animation) {
		        	inputBarLayout.setVisibility(View.GONE);
		        	
		        	plusBottomLine.setVisibility(View.GONE);
		    		plusBottomLine2.setVisibility(View.VISIBLE);
		        	
		    		menuBarLayout.startAnimation(slideInAnimation);
		        	menuBarLayout.setVisibility(View.VISIBLE);
					// Menu buttons are hidden again per the session config, as in onCreate, each
					// time the menu bar appears.
					if (sessionManager != null) {
			        	if (!sessionManager.getConfig().isComplainEnabled()) { 
							menuButton1.setVisibility(View.GONE);
						}
			        	if (!sessionManager.getConfig().isInformEnabled()) { 
							menuButton2.setVisibility(View.GONE);
						}
			        	if (!sessionManager.getConfig().isCommentEnabled()) { 
							menuButton3.setVisibility(View.GONE);
						}
					}
		        }
			});
			inputBarLayout.startAnimation(slideOutAnimation);
			
			plusLayout.setVisibility(View.GONE);
			emotionLayout.setVisibility(View.GONE);
			// The keyboard is closed while the input bar leaves, so it does not stay up over the
			// menu bar.
			toggleKeyboard(instance,false);
		}else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_menubar_hidemenu")) {
			// Mirror of the show-menu branch: the input bar slides back in only after the menu bar
			// has slid out.
			slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
		        @Override
		        public void onAnimationStart(Animation animation) {
		        }

		        @Override
		        public void onAnimationRepeat(Animation animation) {
		        }

		        @Override
		        public void onAnimationEnd(Animation animation) {
		        	menuBarLayout.setVisibility(View.GONE);
		        	
		        	plusBottomLine2.setVisibility(View.GONE);
		        	
		        	inputBarLayout.startAnimation(slideInAnimation);
		        	inputBarLayout.setVisibility(View.VISIBLE);
		        	
		        	plusBottomLine.setVisibility(View.VISIBLE);
		        }
			});
			menuBarLayout.startAnimation(slideOutAnimation);
			
			plusLayout.setVisibility(View.GONE);
			emotionLayout.setVisibility(View.GONE);
		}else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_voice")) {
			// Switches between voice and keyboard mode. Voice mode shows the record button, closes
			// both panels and changes the icon to a keyboard; a second tap hides the record button
			// and restores the voice icon.
			if(recordVoiceButton.getVisibility() == View.GONE){
				toggleKeyboard(this, false);
				recordVoiceButton.setVisibility(View.VISIBLE);
				emotionLayout.setVisibility(View.GONE);
				plusLayout.setVisibility(View.GONE);
				voiceButton.setBackgroundResource(ResourceHelper.getInstance(this).getDrawableRes("lanveria_kefu_inputbar_keybtn"));
			}else{
				recordVoiceButton.setVisibility(View.GONE);
				voiceButton.setBackgroundResource(ResourceHelper.getInstance(this).getDrawableRes("lanveria_kefu_inputbar_voicebtn"));
			}
		}else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_emotionbtn")) {
			if(emotionLayout.getVisibility() == View.GONE){
				toggleKeyboard(this, false);
				// The panel appears 300 ms after the keyboard is asked to hide, and the plus panel
				// is closed at that moment so the two panels are not open together.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						emotionLayout.setVisibility(View.VISIBLE);
						plusLayout.setVisibility(View.GONE);
					}
				}, 300);

			} else {
				emotionLayout.setVisibility(View.GONE);
			}
		}else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_inputbar_plus")) {
			// With text present this button acts as send. The text goes out, and clearing the
			// field fires the text watcher, which turns the button back into the plus icon.
			String inputText = inputEditText.getText().toString();
			if (!TextUtils.isEmpty(inputText)) {
				sendText(inputText);
				inputEditText.setText(null);
			} else {
				if (plusLayout.getVisibility() == View.GONE) {
					toggleKeyboard(this, false);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							emotionLayout.setVisibility(View.GONE);
							plusLayout.setVisibility(View.VISIBLE);
						}
					}, 300);
				} else {
					plusLayout.setVisibility(View.GONE);
				}
			}
		}else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_menubar_menubtn_1")) {
			// Each menu button opens its screen with the button's label as the title and "normal"
			// as the activity type.
			Intent intent = new Intent(NormalChatActivity.this,LanveriaKefuComlainActivity.class);
			intent.putExtra("m_menu_title_name", menuButton1.getText());
			intent.putExtra("m_menu_activity_type", "normal");
			startActivity(intent);
		}else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_menubar_menubtn_2")) {
			Intent intent = new Intent(NormalChatActivity.this,LanveriaKefuInformActivity.class);
			intent.putExtra("m_menu_title_name", menuButton2.getText());
			intent.putExtra("m_menu_activity_type", "normal");
			startActivity(intent);
		}else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_menubar_menubtn_3")) {
			Intent intent = new Intent(NormalChatActivity.this,LanveriaKefuCommentsActivity.class);
			intent.putExtra("m_menu_title_name", menuButton3.getText());
			intent.putExtra("m_menu_activity_type", "normal");
			startActivity(intent);
		} else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_plus_pick_picture_btn")) {
			pickPicture();
		} else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_plus_take_picture_btn")) {
			takePicture();
		} else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_plus_show_faq_btn")) {
			recordVideo();
		} else if (v.getId() == ResourceHelper.getInstance(this).getIdResource("appkefu_plus_rate_btn")) {
		} else {
			showToast("error");
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The layout must be set before initClient looks up views, and initClient must come
		 // before connectToServer, which uses the views it finds.
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.lanveria_kefu_basic_chat);
		 
		 initClient();
		 connectToServer();
		// When sessionManager is null, all three menu buttons stay visible.
		if (sessionManager != null) {
			if (!sessionManager.getConfig().isComplainEnabled()) {
				menuButton1.setVisibility(View.GONE);
			}
			if (!sessionManager.getConfig().isInformEnabled()) {
				menuButton2.setVisibility(View.GONE);
			}
			if (!sessionManager.getConfig().isCommentEnabled()) {
				menuButton3.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		 super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int pageIndex) {
		currentPage = pageIndex;
		switch (pageIndex) {
		case 0:
			pageIndicator1.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_active")));
			
			pageIndicator2.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			break;
		case 1:
			pageIndicator1.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator2.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_active")));
			
			pageIndicator3.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			break;
		case 2:
			pageIndicator1.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator2.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_active")));
			
			pageIndicator4.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			break;
		case 3:
			pageIndicator1.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator2.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_active")));
			
			pageIndicator5.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			break;
		case 4:
			pageIndicator1.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator2.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_active")));
			break;

		default:
			pageIndicator1.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_active")));
			
			pageIndicator2.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator3.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator4.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			pageIndicator5.setImageDrawable(this.getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableRes("appkefu_page_normal")));
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQ_GALARY :
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pickPicture();
				}
				break;
			case REQ_TAKE_PICTURE:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					takePicture();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each page holds 21 cells with the delete key last, so page 2, position 5 gives index 47.
		int index = (currentPage*21)+position;//每页21格
		Log.d("NormalChatActivity", "send face."+"pageIndex:"+currentPage+"position:"+position+";index="+index);
		// A cell is the delete key when it is the 21st on its page (index 20, 41, 62, ...) or the
		// last emotion slot overall.
		if((index+1)%21 == 0 || (EmotionHelper.getInstance(instance).getEmotionCount() == index+1)){//调用删除
			int iCursorEnd = inputEditText.getSelectionStart();//当前光标
			Editable editable = inputEditText.getText();
			// Emotion codes are 12 characters long (appkefu_ plus f and three digits). If the 12
			// characters before the cursor start with appkefu_, the whole code is removed;
			// otherwise one character is. With fewer than 12 characters before the cursor, one
			// character is deleted, and at position 0 or with no cursor nothing is.
			if (iCursorEnd >= 0 && iCursorEnd - 12 >= 0) {
				char[] tmp = new char[12];
				editable.getChars(iCursorEnd - 12, iCursorEnd, tmp, 0);//获取光标前12个字符
				String st = String.valueOf(tmp);
				if (st.startsWith("appkefu_")) {
					editable.delete(iCursorEnd - 12, iCursorEnd);
				} else {
					editable.delete(iCursorEnd - 1, iCursorEnd);
				}
			} else if (iCursorEnd > 0) {
				editable.delete(iCursorEnd - 1, iCursorEnd);
			}
		}else{
			String emotionText = null;
			// Maps the cell index to a code by skipping one delete cell per earlier page. Index 0
			// gives appkefu_f001 and index 9 gives f010; index 21 (page 1, first cell) subtracts 1
			// and gives f021, and index 84 subtracts 4 and gives f081. From index 103 on, 4 is
			// subtracted directly, so 103 gives appkefu_f100.
			if(index<9){
				emotionText = "appkefu_f00"+(index+1);
			}else if(index<103){
				// 每页末尾的删除键不计入表情编号
				int temIndex = index;
				if(index>=21 && index<42){
					temIndex -=1;
				}else if(index>=42 && index<63){
					temIndex-=2;
				}else if(index>=63 && index<84){
					temIndex-=3;
				}else if(index>=84){
					temIndex-=4;
				}
				emotionText = "appkefu_f0"+(temIndex+1);
			}else{
				emotionText = "appkefu_f"+(index+1-4);
			}
			
			// The icon is looked up with the cell index itself, not the adjusted code number.
			int resID = EmotionHelper.getInstance(this).emotionResIds[index];
			ImageSpan imageSpan = new ImageSpan(this.getApplicationContext(), resID);
				
			// The span covers the whole code, so the field shows the icon while its text keeps the
			// code, which sendMessage sends and the delete key removes as a unit.
			final SpannableString spannableStr = new SpannableString(emotionText);
			spannableStr.setSpan(imageSpan, 0, emotionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			inputEditText.append(spannableStr);
		}
	}
	
}
