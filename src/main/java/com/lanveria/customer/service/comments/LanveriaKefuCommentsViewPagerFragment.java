/*
 * Runs one page of a two-page feedback screen: position 0 shows a form for writing a comment with
 * contact, type, description and one picture, and position 1 lists past comments with their
 * replies. On the form, each edit goes through saveDraft, which copies the fields into adviseData,
 * stores them as a draft through InformDraftStore and reports whether the submit button may be
 * enabled. A picked picture is resized, uploaded through ComplainService and previewed; only the
 * last uploaded URL is kept for submit. After a successful submit the form and draft are cleared,
 * tabs are re-enabled and page 1 is selected, which reloads the history. The history page fetches
 * comments, asks the host activity's ComplainStore which replies are unread, sorts them newest id
 * first and fills a CommentAdapter.
 */
package com.lanveria.customer.service.comments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.adapter.CommentAdapter;
import com.lanveria.customer.service.item.InformChildItem;
import com.lanveria.customer.service.item.InformGroupItem;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.UserInfoManager;
import com.lanveria.customer.service.model.AdviseData;
import com.lanveria.customer.service.model.CommentItem;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.BitmapSampler;
import com.lanveria.customer.service.utils.ComplainService;
import com.lanveria.customer.service.utils.ComplainStore;
import com.lanveria.customer.service.utils.ImageCompressor;
import com.lanveria.customer.service.utils.InformDraftStore;
import com.lanveria.customer.service.utils.PermissionHelper;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives touches on the type field, where a touch opens the type dialog, and validation and
 * change callbacks from the contact field through LanveriaValiditedItemLayout.InputListener.
 */
public class LanveriaKefuCommentsViewPagerFragment extends Fragment implements View.OnTouchListener,
		LanveriaValiditedItemLayout.InputListener {
	/**
	 * Created only in initHistoryView, so it stays null on the form page; loadHistory and
	 * showHistoryItems are meant for the history page.
	 */
	private CommentAdapter	adapter;
	
	/**
	 * Only position goes into the arguments bundle, which Android keeps when it re-creates the
	 * fragment; onCreate reads it back into pagePosition.
	 */
	public static LanveriaKefuCommentsViewPagerFragment newInstance(final int position, int pageSize,
			LanveriaKefuTabIndectorAdapter lanveriaKefuTabIndector) {
		LanveriaKefuCommentsViewPagerFragment pageFragment = new LanveriaKefuCommentsViewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		pageFragment.setArguments(bundle);
		return pageFragment;

	}

	/**
	 * Root of the form page; it is also what the default branch of onCreateView returns, which is
	 * null for any position other than 0 or 1.
	 */
	private View	readyView;
	// 评价页面
	private View commentLayout;
	private ImageButton	pickPictureButton;
	private ImageView pictureView;
	private RelativeLayout	screenshotLayout; // 截图布局
	private RelativeLayout	pictureLayout; // 已选中图片显示布局
	private View	responseView;
	
	private LanveriaValiditedItemLayout	contactLayout;//联系布局
	private LanveriaValiditedItemLayout	typeLayout;//问题类型布局
	private EditText contentEdit; //描述
	
	private Button submitButton; //提交按钮

	// 历史记录
	private AdviseData	adviseData; // 问题反馈的数据
	/**
	 * True only when the user's contact type is exactly "phone"; it decides whether the contact
	 * text is saved and sent as phone or as mail.
	 */
	private boolean	phoneMode; // 是否使用手机号作为联系方式

	private ComplainService	apiClient; // 提交数据
	/**
	 * Holds at most one server URL, because replaceUploadedPic clears the list before adding. Like
	 * localPics, it is created only for page 0, so on page 1 it stays null.
	 */
	private List<String> uploadedPics = null;
	/**
	 * Every local picture URI that showPicture displayed, appended without removing duplicates and
	 * emptied only by resetForm.
	 */
	private List<String> localPics = null;
	private ExpandableListView listView = null;
	
	/**
	 * 0 selects the form page and 1 the history page; read from the arguments in onCreate.
	 */
	private int	pagePosition	= 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 99 is the request code that openGallery and pickImage start the picker with. The picture
		// layout is shown before data is checked, so a result without data leaves the picture slot
		// visible with its current image.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            // 已选中图片，  显示图片
            screenshotLayout.setVisibility(View.GONE);
            pictureLayout.setVisibility(View.VISIBLE);
			if( data != null){
	            Uri uri = data.getData();
	            processPickedUri(uri);
				Log.d("MenuFragment", "onActivityResult ---------requestCode=" + requestCode + ";Uri: " + uri);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate must run before onCreateView: the view code needs apiClient, pagePosition and
		// phoneMode. getArguments is read without a null check, so the fragment has to be created
		// through newInstance.
		apiClient = new ComplainService(getActivity());
		pagePosition = getArguments().getInt("position");
		checkPhoneMode();// 判断联系方式是否为手机
		Log.d("lanveria_kefu", "onCreate go in pagePosition=" + pagePosition);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("lanveria_kefu", "onCreateView go in pagePosition=" + pagePosition + ";this=" + this);
		// 0：提交评价页面，1：历史评价列表
		switch (pagePosition) {
		case 0:
			// Fresh lists are made each time the form view is built; initCommentView then refills
			// them from the stored draft.
			uploadedPics = new ArrayList<>();
			localPics = new ArrayList<>();
			readyView = inflater.inflate(R.layout.lanveria_kefu_ready_comments, null);
			initCommentView();
			return readyView;
		case 1:
			responseView = inflater.inflate(R.layout.lanveria_kefu_response_listview, null);
			initHistoryView();
			return responseView;
		default:
			return readyView;
		}
	}
	
	/**
	 * From Android Q on, ImageCompressor produces the file asynchronously. The result is posted to
	 * the UI thread because uploadPicture touches views, and it is dropped if the fragment no
	 * longer has an activity. Older versions get the file from BitmapSampler straight away.
	 */
	private void processPickedUri(final Uri uri) {
		if (PermissionHelper.isAndroidQ()) {
			ImageCompressor.compress(getContext(), uri, new ImageCompressor.CompressCallback() {
				@Override
				public void onCompressed(final File file) {
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploadPicture(uri, file);
						}
					});
				}
			});
		} else {
			File file = BitmapSampler.getFile(getContext(), uri);
			uploadPicture(uri, file);
		}
	}

	private void checkPhoneMode() {
		phoneMode = "phone".equals(UserInfoManager.getInstance().getUserInfo().getContactType());
	}

	/**
	 * With no usable file (or no apiClient) the default icon is shown and nothing is uploaded,
	 * leaving uploadedPics as it was. Otherwise a non-cancelable progress dialog blocks input
	 * until the upload answers, and showPicture runs right after the request starts, so the
	 * preview and the localPics entry appear whether or not the upload later succeeds.
	 */
	private void uploadPicture(final Uri uri, final File file) {
		if (file == null || !file.exists() || apiClient == null) {
			Picasso.with(getActivity()).load(R.drawable.lanveria_kefu_panel_pic_icon).into(pictureView); // Using
																										// default
																										// picture
			return;
		}
		// 显示上传进度
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
				getActivity().getResources().getString(R.string.lanveria_kefu_submiting), true, false);
		apiClient.uploadImage(file, new com.lanveria.customer.service.okhttp.callback.StringCallback() {

			@Override
			public void onResponse(String response) {
				Log.e("MenuFragment", "uploadAppointImage onResponse:" + response);
				if (getActivity() == null) {
					Log.d("MenuFragment", "------------uploadInformPicture activity is null");
					return;
				}
				progressDialog.dismiss();

				try {
					JSONObject result = new JSONObject(response);
					// A missing code reads as -1. Only code 0 with a non-empty "file" counts as
					// success; the picture URL is Constant.FILE_UPLOAD_HOST followed by that path,
					// so a path "a/b.jpg" gives the host plus "a/b.jpg".
					int code = result.optInt("code", -1);
					if (code == 0) {
						String fileShortPath = result.optString("file");
						Log.d("MenuFragment", "uploadAppointImage onResponse desc:" + result.optString("desc")
								+ ";fileShortPath=" + fileShortPath);

						if (!TextUtils.isEmpty(fileShortPath)) {

							String picUrl = Constant.FILE_UPLOAD_HOST + fileShortPath;
							setPicUrl(picUrl);
							// Keeping only the newest URL means submit sends one picture;
							// refreshSubmitButton then saves a draft that includes it.
							replaceUploadedPic(picUrl); // once user upload a pic , replace the other 
							refreshSubmitButton();
							return;
						} else {
							Log.e("MenuFragment", "uploadAppointImage filename is empty:");
						}

					} else {
						Log.e("MenuFragment", "uploadAppointImage return code :" + code);
					}
					// show Toast upload picture failed.
					this.onError(null, null);
				} catch (JSONException e) {
					Log.e("MenuFragment", "uploadAppointImage onError:" + e.getMessage());
					progressDialog.dismiss();

					// show Toast upload picture failed.
					String tips_text = getActivity().getResources().getString(
							R.string.lanveria_kefu_inform_upload_picture_failed);
					Toast.makeText(getActivity(), tips_text, Toast.LENGTH_SHORT).show();
					// onError runs after this toast, so it dismisses the dialog again, shows its
					// own toast and restores the screenshot slot.
					this.onError(null, null);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.e("MenuFragment", "uploadAppointImage onError:" + e);
				// Returning when the activity is gone avoids using resources and views of a
				// detached fragment.
				if (getActivity() == null) {
					return;
				}
				progressDialog.dismiss();
				// show Toast upload picture failed.
				String tips_text = getActivity().getResources().getString(
						R.string.lanveria_kefu_inform_upload_picture_failed);
				Toast.makeText(getActivity(), tips_text, Toast.LENGTH_SHORT).show();
				screenshotLayout.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.GONE);
			}
		});

		showPicture(uri, file);

	}
	
	/**
	 * Handles the submit button and both picture views. On Android Q and later the gallery opens
	 * without a permission check; older versions go through pickImage, which first checks
	 * READ_EXTERNAL_STORAGE.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.lanveria_kefu_id_comment_submit) { // 提交
				submitAdvise();
			} else if (id == R.id.lanveria_kefu_id_pick_picture_btn_comment
					|| id == R.id.lanveria_kefu_id_picture_show_comment) { // 点击选择图片 
				if(PermissionHelper.isAndroidQ()){
					openGallery();
				}else{
					pickImage();
				}				
			}
		}

	};

	
	private boolean isCommentEnabled() {
		// When this is false the contact field is hidden but is still read by saveDraft and
		// submit, where its empty text counts as acceptable.
		return UserInfoManager.getInstance().getUserInfo().isContactVisible();
	}

	
	/**
	 * Binds the form views, attaches listeners and then restores the draft. adviseData is created
	 * before any restored text is set, because setting text can fire the watchers, and those run
	 * saveDraft, which writes into adviseData.
	 */
	private void initCommentView() {
		// -------- comment -------
		commentLayout = readyView.findViewById(R.id.lanveria_kefu_id_comment_layout);
		this.contactLayout	= (LanveriaValiditedItemLayout) commentLayout.findViewById(R.id.bvitem_control_id);
		// 配置为不显示联系方式时，隐藏控件
		if (!isCommentEnabled()) {
			contactLayout.setVisibility(View.GONE);
		}
		this.typeLayout		= (LanveriaValiditedItemLayout) commentLayout.findViewById(R.id.bvitem_type_id);
		this.contentEdit = (EditText) commentLayout.findViewById(R.id.lanveria_kefu_id_content_value);
		
		screenshotLayout = (RelativeLayout) readyView.findViewById(R.id.lanveria_kefu_id_screenshot_comment);
		pickPictureButton = (ImageButton) readyView.findViewById(R.id.lanveria_kefu_id_pick_picture_btn_comment);
		pictureLayout = (RelativeLayout) readyView.findViewById(R.id.lanveria_kefu_id_screenshot_picture_comment);
		pictureView = (ImageView) readyView.findViewById(R.id.lanveria_kefu_id_picture_show_comment);
		submitButton = (Button) readyView.findViewById(R.id.lanveria_kefu_id_comment_submit);

		// The button stays disabled until saveDraft reports that the form can be submitted.
		this.submitButton.setEnabled(false);

		// Unit 2 is scaled pixels (sp), so the sizes follow the user's font scale.
		contentEdit.setTextSize(2, 15f);
		submitButton.setTextSize(2, 17f);

		// 设置监听器
		this.contactLayout.setInputListener(this);
		// The type field is filled from a dialog opened in onTouch rather than by typing.
		this.typeLayout.getEidtText().setOnTouchListener(this);
		
		// 监听器
		pickPictureButton.setOnClickListener(clickListener);
		pictureView.setOnClickListener(clickListener);
		this.submitButton.setOnClickListener(clickListener);
		
		/**
		 * 描述内容变化时刷新提交按钮状态
		 */
		this.contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				
				// Every edit of the description saves the draft and sets the button's enabled
				// state and background, the same way refreshSubmitButton does.
				if (LanveriaKefuCommentsViewPagerFragment.this.saveDraft()) {
					submitButton.setEnabled(true);
					submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
				} else {
					submitButton.setEnabled(false);
					submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
				}
			}
		});
		
		///////////////////初始化数据//////////////////////////////////////////////
		adviseData = new AdviseData();

		// The draft is a JSON object with the keys content, phone, advise_type, mail, advise_pics
		// and advise_tmp_pics.
		String json = InformDraftStore.getCommentDraft(getActivity());// 主要功能：提问草稿
		Log.d("MenuFragment", "----------reset value is history:" + json);
		if ((!TextUtils.isEmpty(json))) {

			try {
				JSONObject	result	= new JSONObject(json);
				
				String content = result.optString("content");
				String phone = result.optString("phone");
				int type = result.optInt("advise_type");
				String mail = result.optString("mail");

				// Mail is set first and is replaced by phone in phone mode, so the field shows
				// only the value that matches the contact type.
				this.contactLayout.setEditText(mail);
				if (phoneMode) {
					this.contactLayout.setEditText(phone);
				}
				
				// Both picture strings are read into locals before the description is set, because
				// that setText fires saveDraft, which can rewrite the stored draft.
				String pics = result.optString("advise_pics");
				// The local picture URIs are shown again. Each one shown is appended to localPics by
				// showPicture, and brings back the uploaded URL (advise_pics) that submit sends.
				String tmpPics = result.optString("advise_tmp_pics");

				// 问题类型
				AdviseType adviseType = AdviseType.fromValue(type);
				// For EXCEPTION the type is shown only as a hint, so the field text stays empty.
				if(adviseType == AdviseType.EXCEPTION){
					typeLayout.getEidtText().setHint(adviseType.toString());
				}else{					
					typeLayout.setEditText(adviseType.toString());
				}
				
				contentEdit.setText(content);
				if(!TextUtils.isEmpty(tmpPics)){
					
					JSONArray tmpPicsArr = new JSONArray(tmpPics);	
					int num = tmpPicsArr.length();
					
					// The picture slot is shown first and switched back to the screenshot slot for
					// any stored URI whose file can no longer be found.
					screenshotLayout.setVisibility(View.GONE);
					pictureLayout.setVisibility(View.VISIBLE);
					//恢复之前存在的多元图片
					for(int i = 0 ; i < num; i++){
						Uri showUri = Uri.parse(tmpPicsArr.getString(i));
						File	file	= BitmapSampler.getFile(getContext(), showUri);
						//显示图片
						if (file == null || !file.exists()) { // 无法记住图片时
							screenshotLayout.setVisibility(View.VISIBLE);
				            pictureLayout.setVisibility(View.GONE);
							continue;
						}
						showPicture(showUri, file);
						// Each restored picture brings back only the first entry of advise_pics,
						// and empty values are ignored by replaceUploadedPic. An empty advise_pics
						// string makes new JSONArray throw, which ends in the catch below.
						replaceUploadedPic(new JSONArray(pics).optString(0));
					}				
				} else {
					screenshotLayout.setVisibility(View.VISIBLE);
		            pictureLayout.setVisibility(View.GONE);
				}
				// 重置值
				if (LanveriaKefuCommentsViewPagerFragment.this.saveDraft()) {
					submitButton.setEnabled(true);
					submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
				} else {
					submitButton.setEnabled(false);
					submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
				}
			} catch (Exception error) {
				// 不能记住截图显示
				screenshotLayout.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.GONE);
				Log.d("MenuFragment", "----------reset value is error:" + error.getMessage());
			}
		}
	}
	
	/**
	 * 保存草稿
	 * @return 表单是否可以提交
	 */
	private boolean saveDraft() {
		boolean isSubmitable = true;
		boolean needSave = false;

		// 联系方式：为空或格式正确时保存
		if (!TextUtils.isEmpty(contactLayout.getText()) && !contactLayout.isInputValid()) { // 联系方式输入不正确的时候
			isSubmitable = false;
		} else {
			if (phoneMode) {
				adviseData.setPhone(contactLayout.getText().toString().trim()); //保存手机
			} else {
				adviseData.setMail(contactLayout.getText().toString().trim()); //保存邮箱				
			}
			needSave = true;
		}

		if (!typeLayout.isInputValid()) {
			isSubmitable = false;
		}else {
			// The type field shows a display name; fromName maps it back to the numeric value that
			// is stored.
			adviseData.setAdviseType(AdviseType.fromName(typeLayout.getEidtText().getText().toString()).getValue());
			needSave = true;
		}

		if (!TextUtils.isEmpty(contentEdit.getText())) {
			adviseData.setContent(contentEdit.getText().toString().trim());
			needSave = true;
		} else {
			isSubmitable = false;
		}

		// Picture lists are written only while the picture slot is visible; when it is hidden,
		// adviseData keeps whatever picture values it held before.
		if (pictureLayout.getVisibility() == View.VISIBLE) {
			adviseData.setTmpPics(new JSONArray(localPics).toString());
			adviseData.setPics(new JSONArray(uploadedPics).toString());
			needSave = true;
		}

		if (needSave) {
			if( getActivity() != null ){				
				InformDraftStore.saveCommentDraft(getActivity(), adviseData.toString());
			}
		}

		return isSubmitable;
	}
	
	/**
	 * The host activity must be both a BaseComponentActivity and a LanveriaKefuCommentsActivity,
	 * since both casts are used. The first load passes notify false so the unread count reaches
	 * the badge. Later, selecting page 1 while tabs are enabled reloads with notify true and
	 * disables tabs, so reselecting the page does not refetch until a submit enables them again;
	 * each selection also resets the badge to 0.
	 */
	private void initHistoryView() {
		listView = (ExpandableListView) responseView.findViewById(R.id.lanveria_kefu_id_inform_listview);
		listView.setEmptyView(responseView.findViewById(R.id.layout_show_upfloor));
		listView.setGroupIndicator(null);
		adapter = new CommentAdapter(LanveriaKefuCommentsViewPagerFragment.this, null, null, (LanveriaKefuCommentsActivity) getActivity(),
				phoneMode);
		listView.setAdapter(adapter);
		
		// 第一次去请求数据
		this.loadHistory(false);
		// 监听
		// 在公共的监听器集合里面登记一下
		((BaseComponentActivity) getActivity()).addPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pageIndex) {
				if (pageIndex == 1) {
					// 只管去请求数据就行了。
					if (((BaseComponentActivity) getActivity()).isTabsEnabled()) {
						LanveriaKefuCommentsViewPagerFragment.this.loadHistory(true);
						((BaseComponentActivity)getActivity()).setTabsEnabled(false);
					}
					// 更新第一个bary lable
					((BaseComponentActivity)getActivity()).updateBadge(0); // 统计小红点
				}
			}
		});

		
		// 登记监听器
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				 // Each group has its reply data in child 0. A group is marked read only once,
				 // while it is still new, using its id, last reply and number of replies, which
				 // matches the values hasNewReply checks in loadHistory.
				 InformChildItem childItem = (InformChildItem) adapter.getChild(groupPosition, 0);
				 InformGroupItem groupItem = (InformGroupItem) adapter.getGroup(groupPosition);
				 if(groupItem.isNew()){
					 groupItem.setNew(false);
					 int picsNum = childItem.getReplies() != null ? childItem.getReplies().size() : 0;
					 ((LanveriaKefuCommentsActivity) getActivity()).getComplainStore().markAsRead(ComplainStore.MessageCategory.COMMENT, childItem.getId(), childItem.getLastReply(), picsNum);
					 adapter.notifyDataSetChanged();
				 }			
				// Returning false lets the list expand or collapse the group as usual.
				return false;
			}
		});
	}
	
	/**
	 * 通过系统相册选择图片
	 */
	private void openGallery() {
		Log.d("lanveria_kefu", "showPictureForQ ");

		// Asks for an image from the shared images collection; the result comes back to
		// onActivityResult with request code 99.
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK); 
		intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intentFromGallery, 99);
	}

	private boolean isNotEmpty(String text) {
		// A null string counts as empty.
		return text == null ? false : !text.isEmpty();
	}
	
	private void pickImage() {
		// When the permission check fails, no picker is opened here. The resolveActivity check
		// keeps startActivityForResult from being called when no app can pick an image.
		if (PermissionHelper.checkPermission(getActivity(), this, Manifest.permission.READ_EXTERNAL_STORAGE, 99)) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivityForResult(intent, 99);
			}
		}
	}
	
	/**
	 * 提交问题到服务器上
	 */
	private void submitAdvise(){

		AdviseData adviseData = new AdviseData();
		// 封装数据
		adviseData.setContent(contentEdit.getText().toString().trim());
		adviseData.setAdviseType(AdviseType.fromName(typeLayout.getEidtText().getText().toString()).getValue());
		// 保存联系方式
		if (phoneMode) {
			adviseData.setPhone(contactLayout.getText().toString().trim());
			adviseData.setMail("");
		} else {
			adviseData.setMail(contactLayout.getText().toString().trim());
			adviseData.setPhone("");
		}

		// 添加图片
		adviseData.setPics(new JSONArray(uploadedPics).toString());


		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.lanveria_kefu_submiting), true, false);
		apiClient.submitAdvise(adviseData, new com.lanveria.customer.service.okhttp.callback.StringCallback() {

			@Override
			public void onResponse(String response) {
				Log.d("MenuFragment", "submitUserAdvise onResponse:" + response);
				try {
					JSONObject result = new JSONObject(response);
					int code = result.optInt("code", -1);
					String desc = result.optString("desc", "");
					// On success the form is cleared before the activity check, because resetForm
					// only touches this fragment's views. Enabling tabs first lets the history
					// page reload when selectPage(1) selects it. A non-zero code only closes the
					// dialog, with no message.
					if (code == 0) {
						Log.d("MenuFragment", "submitUserAdvise success desc=" + desc);
						progressDialog.dismiss();
						
						// 表单清空
						LanveriaKefuCommentsViewPagerFragment.this.resetForm();
						if (getActivity() == null) {
							return;
						}
						// 更新数据
						((BaseComponentActivity)getActivity()).setTabsEnabled(true);
						// 界面强制切换到评价列表
						((BaseComponentActivity)getActivity()).selectPage(1);
					} else {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					progressDialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.d("MenuFragment", "submitUserAdvise onError:" + e);
				progressDialog.dismiss();
				if (getActivity() == null) {
					return;
				}

				Toast.makeText(getActivity(), getString(R.string.lanveria_kefu_submit_complain_fail), Toast.LENGTH_SHORT)
						.show();
			}
		},getActivity());
	}

	/**
	 * Clearing the fields fires the text watchers, which run saveDraft and may write drafts again;
	 * the draft is emptied last so the stored value ends up as an empty string.
	 */
	private void resetForm(){
		contentEdit.setText("");
		typeLayout.setEditText("");
		contactLayout.setEditText("");
		submitButton.setEnabled(false);
		submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		//切换状态， 有截图，无截图
		this.pictureLayout.setVisibility(View.GONE);
		this.screenshotLayout.setVisibility(View.VISIBLE);
		uploadedPics.clear();
		localPics.clear();
		adviseData = new AdviseData();
		// 清空草稿
		if( getActivity() != null ){				
			Log.d("MenuFragment", "----------clearState comment history:");
			InformDraftStore.saveCommentDraft(getActivity(), "");
		}
	}
	
	
	/**
	 * Shared by the contact listener, the type dialog and a successful upload. Each call also
	 * saves the draft.
	 */
	public void refreshSubmitButton() {
		if (this.saveDraft()) {
			this.submitButton.setEnabled(true);
			this.submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
		} else {
			this.submitButton.setEnabled(false);
			this.submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		}
	}

	/**
	 * The stream is only decoded for its bounds, without allocating a bitmap, to pick a sample
	 * size for a 300 by 300 target. If the sampler returned 4 for a 4000 by 3000 image, Picasso
	 * would resize to 1000 by 750. Picasso loads the URI itself, and skipping its memory cache in
	 * both directions keeps every pick from being served from the cache. If the stream can't be
	 * opened, nothing is shown and localPics is not changed.
	 */
	public void showPicture(Uri showUri, File file) {
		InputStream in = null;
		try {
			// 图片处理
			in = getActivity().getContentResolver().openInputStream(showUri);

			BitmapFactory.Options options = new BitmapFactory.Options();

			// 只读取图片尺寸，用于计算缩放比例
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);

			final int BUTTON_WIDTH = 300;
			final int BUTTON_HEIGHT = 300;

			int scale = BitmapSampler.calculateInSampleSize(options, BUTTON_WIDTH, BUTTON_HEIGHT);
			int rotate = BitmapSampler.readPictureDegree(file.getAbsolutePath());
			Picasso.with(getActivity()).load(showUri).placeholder(R.drawable.lanveria_kefu_panel_pic_icon)
					.resize(options.outWidth / scale, options.outHeight / scale).rotate(rotate)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(pictureView);

			handleResponse(showUri.toString());

			// Appended after a successful display, so localPics lists every picture shown since
			// the last reset.
			addLocalPic(showUri.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a finger lifted on the type field opens the dialog. Returning false leaves the
		// touch to the EditText's own handling.
		if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == R.id.lanveria_kefu_id_comment_type_value) {
			AdviseTypeDialog builder = new AdviseTypeDialog(getActivity(), new AdviseTypeDialog.OnTypeSelectedListener() {

				@Override
				public void onTypeSelected(String getType) {
					Log.i("MenuFragment", "getType=" + getType);
					typeLayout.getEidtText().setText(getType);
					refreshSubmitButton();
				}
			});
			builder.show();
		}
		return false;
	}

	private String	responseBody;

	public void handleResponse(String body) {// 图片
		responseBody	= body;
	}
	
	/**
	 * Builds two parallel lists in which index i of groups and of childs describe the same
	 * comment. An empty reply text is replaced with the default reply string.
	 */
	public void showHistoryItems(List<CommentItem> history) {
		List<InformGroupItem> groups = new ArrayList<>();
		List<InformChildItem> childs = new ArrayList<>();
		
		for (CommentItem item : history) {
			InformGroupItem groupItem = new InformGroupItem();
			InformChildItem childItem = new InformChildItem();

			groupItem.setContent(item.getContent());
			childItem.setAdviseType(item.getAdviseType());
			childItem.setId("" + item.getId());
			childItem.setContent(item.getContent());
			childItem.setLastReply(item.getLastReply());
			childItem.setMail(item.getMail());
			childItem.setReplies(item.getReplies());
			String replyContent = item.getReplyText();
			if (TextUtils.isEmpty(replyContent))
				replyContent = getString(R.string.lanveria_kefy_mqtt_menu_replay_default);
			childItem.setReplyText(replyContent);
			// "" plus a boolean is always "true" or "false", never empty, so isNew is always
			// copied.
			if (!TextUtils.isEmpty("" + item.isNew())) {
				groupItem.setNew(item.isNew());
			}
			groupItem.setClock(item.getClock());
			groups.add(groupItem);
			childs.add(childItem);
		}
		adapter.setData(groups, childs, false);
	}
	
	// 请求评价历史
	public void loadHistory(final boolean notify) {
		
		int start = 0;
		int offset = 50;
		
		apiClient.obtainAdviseHistory(start, offset, new com.lanveria.customer.service.okhttp.callback.StringCallback() {

			@Override
			public void onResponse(String content) {
				Log.d("MenuFragment", "obtainUserAdviceHistroy success isNotify=" + notify + ";data=" + content);
				if( getActivity() == null ){
					Log.d("MenuFragment", "------------requireData activity is null");
					return;
				}
				
				try {
					if (!TextUtils.isEmpty(content)) {
						JSONObject result = new JSONObject(content);
						int code = result.optInt("code", -1);
						if (code == 0) {
							JSONArray data = result.optJSONArray("data");
							if (data == null || getActivity() == null)
								return;
							adapter.clear();
							Log.d("MenuFragment", "obtainUserAdviceHistroy lastCount : data.length()：" + data.length());
							int length = data.length();
							if (length <= 0) {
								return;
							}

							List<CommentItem> comments = new LinkedList<>();
							List<Map<Pair<Integer, String>, Boolean>> replys = new ArrayList<>();
							Map<Integer, Integer> replyNums = new HashMap<>();
							List<String> addtionReply = null;

							for (int i = 0; i < length; i++) {
								try {
									JSONObject item = data.optJSONObject(i);
									String gid = item.optString("gid");
									String uid = item.optString("client_id");
									String serverId = item.optString("gid");

									// ---------------------基础内容获取---------------------------
									int itemId = item.optInt("id");
									String adviseContent = item.optString("content");
									long clock = item.optLong("clock");
									String lastReply = item.optString("reply");
									String uMail = item.optString("mail");
									String uPhone = item.optString("phone");
									int adviseType = item.optInt("advise_type");

									JSONArray replies = item.optJSONArray("replies");
									Map<Pair<Integer, String>, Boolean> reply = new HashMap<>();
									// Without replies, the reply map holds only the last reply,
									// marked false, and the reply count stays 0.
									reply.put(new Pair<>(itemId, lastReply), false);
									int repliesNums = 0;
									replyNums.put(itemId, 0);
									if (null != replies) {
										repliesNums = replies.length();
										Log.d("MenuFragment", "obtainUserAdviceHistroy getAddtionReply : repliesNums：" + repliesNums);
										if (repliesNums > 0) {
											addtionReply =	((LanveriaKefuCommentsActivity) getActivity()).getComplainStore().parseReplies(repliesNums, replies, false);

											reply = ((LanveriaKefuCommentsActivity) getActivity()).getComplainStore().buildReplyMap(repliesNums, addtionReply);
											Log.d("MenuFragment", "get lastReply: " + lastReply);
											replyNums.put(itemId, repliesNums);
										}
									}
									replys.add(reply);

									boolean isNew = ((LanveriaKefuCommentsActivity) getActivity()).getComplainStore().hasNewReply(ComplainStore.MessageCategory.COMMENT, itemId + "", lastReply, reply, repliesNums);
									
									CommentItem comment = new CommentItem.Builder(gid, uid, serverId).id(itemId).content(adviseContent).clock(clock)
											.mail(uMail).phone(uPhone).reply(lastReply).isNew(isNew)
											.adviseType(AdviseType.fromValue(adviseType).toString())
											.replies(addtionReply).build();
									comments.add(comment);
									// Reset after each comment so a later comment without replies
									// does not inherit the previous comment's reply list.
									addtionReply = null;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// The unread count uses every reply map collected above, including
							// those of comments whose parsing failed after their map was added.
							int unreadadbleNums = ((LanveriaKefuCommentsActivity) getActivity()).getComplainStore().countUnread(ComplainStore.MessageCategory.COMMENT, replys, replyNums);
							// 排序
							Collections.sort(comments, new Comparator<CommentItem>() {
								public int compare(CommentItem arg0, CommentItem arg1) {
									Integer first = arg0.getId();
									Integer next = arg1.getId();
									return next.compareTo(first);
								}
							});
							// Can still be empty when every entry threw while parsing.
							if (comments.size() == 0) {
								Log.d("MenuFragment", "--------obtainComment history size is zero");
								return;
							}
							Log.d("MenuFragment", " data.length()：" + data.length() + ";unreadadbleNums=" + unreadadbleNums);
							// The first load reports the unread count to the activity badge; a
							// reload triggered by page selection refreshes the adapter instead.
							if (!notify) {
								((LanveriaKefuCommentsActivity) getActivity()).updateBadge(unreadadbleNums);
							} else {
								adapter.notifyDataSetChanged();
							}
							LanveriaKefuCommentsViewPagerFragment.this.showHistoryItems(comments);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Call call, Exception e) {
				Log.e("MenuFragment", "obtainUserAdviceHistroy failed.");
				e.printStackTrace();
			}
		});
	}

	@Override
	public boolean validateInput(int inputId,String text) {
		// The contact field passes when Constant.isAbroad is set or the text matches the phone or
		// email pattern. The content id requires non-empty text, and any other field passes.
		if (inputId == R.id.bvitem_control_id) {
			// 对输入的文本进行过滤处理， 邮箱或手机
			return Constant.isAbroad || this.isPhoneValid(text) || this.isEmailValid(text);
		}
		if (inputId == R.id.lanveria_kefu_id_content_value) {
			return this.isNotEmpty(text);
		}
		return true;
	}

	public void addLocalPic(String path){
		// Ignored on the history page, where the list is null, and for empty paths.
		if(localPics == null || TextUtils.isEmpty(path))
			return ;
		
		localPics.add(path);
	}
	
	/**
	 * Keeps a single entry: the newest non-empty URL replaces the previous one.
	 */
	public void replaceUploadedPic(String picUrl){
		if(uploadedPics == null  || TextUtils.isEmpty(picUrl))
			return ;
		
		uploadedPics.clear();
		uploadedPics.add(picUrl);
	}
	
	public void setPicUrl(String picUrl){
		this.picUrl = picUrl;
	}
	
	private String picUrl;
	
	@Override
	public void onInputChanged(Editable text) {
		// Any change in the contact field recomputes the submit button and saves the draft.
		refreshSubmitButton();
	}
	/**
	 * 13、15、17、18开头的11位手机号正则表达式验证
	 * 
	 * @param content 需要验证的内容
	 * @return 是否匹配
	 */
	public boolean isPhoneValid(String content) {
		// Matches 11 digits starting with 13, 15, 17 or 18: "13812345678" passes, "12812345678"
		// and "1381234567" fail. The pattern is compiled on each call.
		return Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$").matcher(content).matches();
	}

	/**
	 * 邮箱正则表达式验证
	 * 
	 * @param content 需要验证的内容
	 * @return 是否匹配
	 */
	public boolean isEmailValid(String content) {
		return Pattern.compile("^[a-zA-Z0-9._%+-]+@(?!.*\\.\\..*)[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$").matcher(content).matches();
	}

}
