/*
 * Shows one of two pages of the complaint pager, chosen by the "position" argument: a three-step
 * complaint form at position 0, or the complaint history list at position 1. On the form, each
 * field edit runs onInputChanged, which copies the current step's valid values into pendingAppeal
 * and enables the shared next button. When an earlier complaint is being resumed, the fields the
 * server flagged but the user left unchanged are coloured red. The history page loads records and
 * status texts from ComplainService and reports unread counts to the activity. The two pages talk
 * only through the hosting activity: its selected complaint, history-changed flag and current
 * page.
 */
package com.lanveria.customer.service.complain;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.ComplainRecord;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.ComplainService;
import com.lanveria.customer.service.utils.ComplainStore;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanveriaKefuComplainViewPagerFragment extends Fragment implements View.OnClickListener, 
																			View.OnTouchListener, 
																			CompoundButton.OnCheckedChangeListener,
																			LanveriaValiditedItemLayout.InputListener
{
	/**
	 * Static, so each newInstance call overwrites it for every instance of this fragment.
	 */
	private static int sPageType;
	//投诉流程分为三步
    private View	stepOneView;
    private View	stepTwoView;
    private View	stepThreeView;
	/**
	 * Only one of complainView and historyView is inflated per instance, depending on
	 * pagePosition.
	 */
	private View	complainView = null;
	private View	historyView = null;
	/**
	 * Read from the arguments in onCreate; 0 builds the form and 1 builds the history list.
	 */
	private int		pagePosition = 0;
	/**
	 * Runs from 1 to 3. It decides which fields validateAndCollect checks and what the next button
	 * does in onClick.
	 */
	private int		currentStep = 1;
	
	private ComplainService	complainService; 
	
	/**
	 * Parses typed dates in validateInput and formats picked dates in onTouch, so both use minute
	 * precision with no seconds.
	 */
	private SimpleDateFormat	dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
    private Button 	nextButton;
    /**
     * errorColor and normalColor are applied by markStepOneDiffs and markStepTwoDiffs to show
     * flagged fields that are unchanged or changed.
     */
    private int		errorColor = Color.parseColor("#ff0000");
    private int		normalColor = Color.parseColor("#000000");
	/**
	 * Cleared by fillFormFromAppeal while it fills the fields, so onInputChanged skips validation
	 * during the fill.
	 */
	private boolean	validationEnabled = true;
    //-------------第一步中的item
    private LanveriaValiditedItemLayout stolenIdItem;
    private LanveriaValiditedItemLayout stolenDateItem;
    private LanveriaValiditedItemLayout stolenAmountItem;
    //-------------第二步中的item
    private LanveriaValiditedItemLayout commonIpItem;
    private LanveriaValiditedItemLayout lastAmountItem;
    private LanveriaValiditedItemLayout safeBoxAmountItem;
    private LanveriaValiditedItemLayout firstLoginDateItem;
    private LanveriaValiditedItemLayout lastLoginDateItem;
    //第三步中的item
    private TextView				agreementText;
    private RadioButton				agreeRadio;
    private RadioButton				disagreeRadio;
	//投诉历史
	private ExpandableListView historyListView;
	private ComplainHistoryAdapter historyAdapter;
	//待发送投拆记录
	private ComplainRecord	pendingAppeal;
	//如果本次投诉是之前某一次投诉的延续，则保存之前的报诉记录
	private ComplainRecord selectedAppeal;
	/**
	 * Maps "status"+code to display text. statusLoaded is cleared whenever a status has no text,
	 * so the next requestHistory fetches the texts again.
	 */
	private Map<String, String> statusTexts = null;
	private boolean statusLoaded = false;
	
	/**
	 * The position goes into the arguments Bundle so onCreate can read it back; pageType goes into
	 * the static field instead.
	 */
	public static LanveriaKefuComplainViewPagerFragment newInstance(int i,int pageType){
		//为便于获取ID和传递参数，创建Bundle
		LanveriaKefuComplainViewPagerFragment f = new LanveriaKefuComplainViewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position",i);
		sPageType = pageType;
		f.setArguments(bundle);
		return f;
	}
	
	private void initHistoryView(View rootView){
		historyListView = (ExpandableListView) rootView.findViewById(R.id.exList_complain_history);
		View upLayout = rootView.findViewById(R.id.layout_show_upfloor);
		// The upLayout view is shown instead of the list while the adapter has no groups.
		historyListView.setEmptyView(upLayout);
		historyListView.setGroupIndicator(null);
		
		// The adapter starts with no data; parseComplainHistory fills it.
		historyAdapter = new ComplainHistoryAdapter(getActivity(),
													R.layout.lanveria_kefu_complain_history_group_item, 
													R.layout.lanveria_kefu_complain_history_child_item,
													null);
		historyListView.setAdapter(historyAdapter);
		// This fragment receives the adapter's clicks; onClick handles the tv_re_complain id by
		// reading the ComplainRecord from the view's tag.
		historyAdapter.setClickListener(LanveriaKefuComplainViewPagerFragment.this);
		((LanveriaKefuComlainActivity)getActivity()).addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int page) {
				if(page == 1)
				{
			    	if(((LanveriaKefuComlainActivity)getActivity()).isHistoryChanged())
			    	{
			    		// Passes true so parseComplainHistory does not push an unread count; the
			    		// page is visible and the count is zeroed just below.
			    		requestHistory(true);
			    		((LanveriaKefuComlainActivity)getActivity()).setHistoryChanged(false);
			    	}
			        ((LanveriaKefuComlainActivity)getActivity()).setUnreadCount(0);
				}
			}
			
		});
		// The first load passes false, so the unread count from this load is reported to the
		// activity.
		this.requestHistory(false);
		// Opening an unread group marks it read in the store, using the same id and reply text
		// pair that isUnread and countUnread are given.
		historyListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				ComplainRecord item = (ComplainRecord)LanveriaKefuComplainViewPagerFragment.this.historyAdapter.getGroup(groupPosition);
				if(item.isUnread())
				{
					item.setUnread(false);
					((LanveriaKefuComlainActivity)getActivity()).getComplainStore().markRead(ComplainStore.MessageCategory.COMPLAIN, 
								item.getId()+"", item.getReply(), 0);
					LanveriaKefuComplainViewPagerFragment.this.historyAdapter.notifyDataSetChanged();
				}
				// Returning false lets the list expand or collapse the group as usual.
				return false;
			}
			
		});
	}

	/**
	 * s is the history response body. bool mirrors isNotify: when true, the unread count is not
	 * pushed to the activity.
	 */
	private void parseComplainHistory(String s, boolean bool)
	{
		JSONObject localJSONObject;
		try {
			if(TextUtils.isEmpty(s))
				return;
			localJSONObject = new JSONObject(s);
			// Only code 0 is handled; a missing code defaults to -1 and the response is ignored,
			// leaving the list as it was.
			int ret = localJSONObject.optInt("code",-1);
			if(ret == 0)
			{
				JSONArray localJSONArray = localJSONObject.optJSONArray("data");
				// This runs from an async callback, so the fragment may already be detached.
				if(localJSONArray == null || getActivity() == null)
				{
					return;
				}
				// The list is cleared before parsing. An empty "data" array therefore leaves the
				// list empty and shows the empty view.
				historyAdapter.clear();
				Log.d("MenuFragment", "getComplainHistoryCount data.length()\uff1a" + localJSONArray.length());

				int count = localJSONArray.length();
				if (count > 0) {
					JSONObject localJSONObject2;
					//用于保本地标记是否未读
					List<ComplainRecord> complains = new LinkedList<ComplainRecord>();
					//所有回复，用来一次检测未读数量
					List<Pair<Integer, String>> replys = new ArrayList<Pair<Integer, String>>();
					for (int j = 0;j < count;j++) {
						try 
						{
							localJSONObject2 = localJSONArray.optJSONObject(j);
							String picId = localJSONObject2.optString("gid");
							String clientId = localJSONObject2.optString("client_id");
							String replyToClient = localJSONObject2.optString("gid");
							int complainId = localJSONObject2.optInt("id");
							int deviceType = localJSONObject2.optInt("device_type");
							long clock = localJSONObject2.optLong("clock");
							String replayContent = localJSONObject2.optString("reply");
							long lostMid = localJSONObject2.optLong("lost_mid");
							String dateLost = localJSONObject2.optString("lost_time");
							long lostCoins = localJSONObject2.optLong("lost_chip");
							String ipAddress = localJSONObject2.optString("ip");
							long lastCoins = localJSONObject2.optLong("last_chip");
							String firstLoginDate = localJSONObject2.optString("first_login_time");
							String lastLoginDate = localJSONObject2.optString("last_login_time");
							long bankCoins = localJSONObject2.optLong("bank");
							String errMessage = localJSONObject2.optString("err_info");
							// A missing status counts as "0".
							String lastStatus = localJSONObject2.optString("status","0");
							// Only status "6" keeps the server's reply text as is; every other
							// status replaces it with a status text or the default string.
							if(!lastStatus.equals("6"))
							{
								if(lastStatus.equals("5"))
								{
									// For status 5, "#0" becomes the lost chip count and "#1" the
									// lost mid. For example, lost_chip 500 and lost_mid 42 turn
									// "#0 to #1" into "500 to 42". If no text exists, the reply
									// becomes the lookup's result, possibly null.
									String action = statusTexts != null ? statusTexts.get("status" + lastStatus) : null;
									if(!TextUtils.isEmpty(action))
									{
										action = action.replace("#0", "" + lostCoins);
										action = action.replace("#1", "" + lostMid);
									}	
									replayContent = action;									
								}
								else
								{
									// Status "0" with an empty reply gets the default string;
									// status "0" with a reply goes to the branch below and is
									// replaced by the status text.
									if(TextUtils.isEmpty(replayContent) && lastStatus.equals("0"))
									{
										replayContent = getString(R.string.lanveria_kefy_mqtt_menu_replay_default);
									}
									else
									{
										String action = statusTexts != null ? statusTexts.get("status" + lastStatus) : null;
										if(TextUtils.isEmpty(action))
										{
											action = getString(R.string.lanveria_kefy_mqtt_menu_replay_default);
											// The missing text forces requestHistory to refetch
											// status texts on its next run.
											statusLoaded = false;
										}
										replayContent = action;
									}
								}
							}
							replys.add(new Pair<Integer, String>(complainId, replayContent));
							//补充未读标记
							boolean hasRead = ((LanveriaKefuComlainActivity)getActivity()).getComplainStore().isUnread(ComplainStore.MessageCategory.COMPLAIN, complainId+"",replayContent, 0);
							//初始化appealinfo对象
							ComplainRecord history = new ComplainRecord();
							history.setGid(picId);
							history.setClientId(clientId);
							history.setId(complainId);
							history.setReplyGid(replyToClient);
							history.setClock(clock);
							history.setDeviceType(deviceType);
							history.setLostMid(lostMid);
							history.setLostTime(dateLost);
							history.setLostChip(lostCoins);
							history.setIp(ipAddress);
							history.setFirstLoginTime(firstLoginDate);
							history.setLastLoginTime(lastLoginDate);
							history.setLastChip(lastCoins);
							history.setBank(bankCoins);
							history.setReply(replayContent);
							history.setUnread(hasRead);
							history.setErrInfo(errMessage);
							history.setStatus(lastStatus);
							complains.add(history);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
					//汇报未读数量
					int unreadNedNums = ((LanveriaKefuComlainActivity)getActivity()).getComplainStore().countUnread(ComplainStore.MessageCategory.COMPLAIN, replys);
					//对List集合时行排序，降序
					Collections.sort(complains, new Comparator<ComplainRecord>() {
						@Override
						public int compare(ComplainRecord o1, ComplainRecord o2) {
							Integer i = o1.getId();		
							return Integer.valueOf(o2.getId()).compareTo(i);
						}
						
					});
					// This is reached only if every entry threw; the adapter was already cleared
					// above.
					if(complains.size() == 0)
					{
						Log.d("MenuFragment", "--------obtainComplain history size is zero");
						return;
					}
					Log.d("MenuFragment", "obtainUserAppealHistroy  data.length()\uff1a" + localJSONArray.length()+";unreadadbleNums="+unreadNedNums);
					// Only the initial load pushes the count; a refresh from page selection has
					// already zeroed it.
					if(!bool)
					{
						((LanveriaKefuComlainActivity)getActivity()).setUnreadCount(unreadNedNums);
					}
					historyAdapter.setData(complains, false);						
				}				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Fetches history with arguments 0 and 50. Status texts are fetched first if they are not
	 * loaded; parsing runs even when that fetch fails, with whatever texts are already held.
	 */
	private void requestHistory(final boolean isNotify)
	{
		complainService.obtainComplainHistory(0, 50, new StringCallback(){
			
			@Override
			public void onError(Call call, Exception e) {
				// On failure the error is only logged and the displayed list is left unchanged.
				Log.e("MenuFragment", "obtainUserAdviceHistroy failed."); 
				e.printStackTrace(); 
				
			}

			@Override
			public void onResponse(final String data) {
				Log.d("MenuFragment", "obtainUserAppealHistroy success isNotify="+isNotify+";data=" + data); 
				// The callback can arrive after the fragment has left its activity, and parsing
				// needs the activity.
				if (getActivity() == null) {
					Log.d("MenuFragment", "------------requireData activity is null");
					return;
				}
				if(!LanveriaKefuComplainViewPagerFragment.this.statusLoaded)
				{
					complainService.obtainStatusTexts(new StringCallback(){
						@Override
						public void onError(Call call, Exception e) 
						{
							parseComplainHistory(data, isNotify);
						}
						@Override
						public void onResponse(String s) 
						{
							Log.d("MenuFragment", "service reply : s: "+s);
							statusTexts = StatusTextParser.parse(s);
							statusLoaded = true;
							parseComplainHistory(data, isNotify);
						}
	                    
					});  
				}
				else
				{
					parseComplainHistory(data, isNotify);
				}				
			}
	        
		});

	}

	//初始化投诉fragment
	private void initComplainView(View rootView){
		stepOneView = rootView.findViewById(R.id.complain_step1);
		stepTwoView = rootView.findViewById(R.id.complain_step2);
		stepThreeView = rootView.findViewById(R.id.complain_step3);
		nextButton = (Button)rootView.findViewById(R.id.btn_next);
		stolenIdItem = (LanveriaValiditedItemLayout)stepOneView.findViewById(R.id.bvitem_stolen_id);
		stolenDateItem = (LanveriaValiditedItemLayout)stepOneView.findViewById(R.id.bvitem_stolen_date);
		stolenAmountItem = (LanveriaValiditedItemLayout)stepOneView.findViewById(R.id.bvitem_stolen_amount);
		commonIpItem = (LanveriaValiditedItemLayout)stepTwoView.findViewById(R.id.bvitem_common_ip);
		lastAmountItem = (LanveriaValiditedItemLayout)stepTwoView.findViewById(R.id.bvitem_last_amount);
		firstLoginDateItem = (LanveriaValiditedItemLayout)stepTwoView.findViewById(R.id.bvitem_first_login_date);
		lastLoginDateItem = (LanveriaValiditedItemLayout)stepTwoView.findViewById(R.id.bvitem_last_login_date);
		safeBoxAmountItem = (LanveriaValiditedItemLayout)stepTwoView.findViewById(R.id.bvitem_safe_box_amount);
		agreementText = (TextView)stepThreeView.findViewById(R.id.tv_complain_agreements);
		agreeRadio = (RadioButton)stepThreeView.findViewById(R.id.rb_agree);
		disagreeRadio = (RadioButton)stepThreeView.findViewById(R.id.rb_disagree);
		//三个步骤共用同一个按钮，仅在第三步时根据是否同意切换按钮状态
		agreeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(currentStep != 3)
				{
					return;
				}
				if(isChecked)
				{
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
				}
				else
				{
					nextButton.setEnabled(false);
					nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
				}
				
			}
			
		});
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		((LanveriaKefuComlainActivity)getActivity()).addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int page) {
				if(page == 0)
				{
					if(((LanveriaKefuComlainActivity)getActivity()).getSelectedComplain() != null)
					{
						selectedAppeal = ((LanveriaKefuComlainActivity)getActivity()).getSelectedComplain();
						if(selectedAppeal != null)
						{
							try 
							{
								// If copy throws, the form is not filled, but the selection is
								// still cleared below.
								pendingAppeal = LanveriaKefuComplainViewPagerFragment.this.selectedAppeal.copy();
								LanveriaKefuComplainViewPagerFragment.this.fillFormFromAppeal();
							}
							catch (CloneNotSupportedException e) 
							{
								e.printStackTrace();
							}							
						}
						((LanveriaKefuComlainActivity)getActivity()).setSelectedComplain((ComplainRecord)null);
					}
				}
			}
			
		});
	}

	/**
	 * Must run after initComplainView, because it uses the widgets that method looks up.
	 */
	private void bindListeners()
	{
		// The button stays disabled until the first input passes validation.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		stolenIdItem.setInputListener(this);
		stolenAmountItem.setInputListener(this);
		stolenDateItem.setInputListener(this);
		stolenDateItem.setInputListener(this);
		// The three date fields open a picker in onTouch instead of relying on typing alone.
		stolenDateItem.getEidtText().setOnTouchListener(this);
		firstLoginDateItem.getEidtText().setOnTouchListener(this);
		lastLoginDateItem.getEidtText().setOnTouchListener(this);
		commonIpItem.setInputListener(this);
		lastAmountItem.setInputListener(this);
		firstLoginDateItem.setInputListener(this);
		lastLoginDateItem.setInputListener(this);
		safeBoxAmountItem.setInputListener(this);
		// The agree option starts checked; the agree listener ignores this because currentStep is
		// 1.
		agreeRadio.setChecked(true);
	}
	
	/**
	 * Used after a successful submit. Nulling both records at the end discards anything collected
	 * while the fields were cleared and makes the next complaint a fresh one, not a continuation.
	 */
	private void resetForm()
	{
		pendingAppeal = new ComplainRecord();
		stolenIdItem.setEditText("");
		stolenAmountItem.setEditText("");
		stolenDateItem.setEditText("");
		firstLoginDateItem.setEditText("");
		lastLoginDateItem.setEditText("");
		commonIpItem.setEditText("");
		lastAmountItem.setEditText("");
		firstLoginDateItem.setEditText("");
		lastLoginDateItem.setEditText("");
		safeBoxAmountItem.setEditText("");
		nextButton.setEnabled(false);
		// Step 3 changed the button text to the commit label, so it is restored here.
		nextButton.setText(getString(R.string.lanveria_kefu_next));
		nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		pendingAppeal = null;
		selectedAppeal = null;
	}
	
	private void submitComplain(){
		try {
			// The progress dialog is indeterminate and cannot be cancelled; every response path
			// below dismisses it.
			final ProgressDialog progress = ProgressDialog.show(getActivity(), "", getString(R.string.lanveria_kefu_submiting), true,false);
			// The second argument is true when this complaint continues an earlier one.
			complainService.submitAppeal(pendingAppeal, selectedAppeal != null, new StringCallback(){

				@Override
				public void onResponse(String s) {  
					Log.d("MenuFragment", "submitUserAppeal onResponse:"+ s);  
					try {
						JSONObject json = new JSONObject(s);
						int ret = json.optInt("code",-1);
						if(ret == 0)
						{
							Log.d("MenuFragment", "submitUserAppeal success");
							progress.dismiss();
							//发帖完成后，切换到第一步
							LanveriaKefuComplainViewPagerFragment.this.showStepOne();
							LanveriaKefuComplainViewPagerFragment.this.resetForm();
							//提示更新投拆历史
	                        ((LanveriaKefuComlainActivity)getActivity()).setHistoryChanged(true);
							((LanveriaKefuComlainActivity)getActivity()).setCurrentPage(1);
						}
						else
						{
							// A non-zero code, an unparsable body or a network error all dismiss
							// the dialog and keep the form, so the user can submit again.
							progress.dismiss();
							Toast.makeText(getActivity(), 
								getString(R.string.lanveria_kefu_submit_complain_fail), 
								Toast.LENGTH_SHORT).show();
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						progress.dismiss();
						Toast.makeText(getActivity(), 
							getString(R.string.lanveria_kefu_submit_complain_fail), 
							Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onError(Call call, Exception e) {
					Log.d("MenuFragment", "submitUserAppeal onError:"+ e); 
					progress.dismiss();
					Toast.makeText(getActivity(), 
							getString(R.string.lanveria_kefu_submit_complain_fail), 
							Toast.LENGTH_SHORT).show();
			    }
				
			}, getActivity());
		}
		catch(Exception e)
		{
			// Exceptions thrown while starting the request are only logged.
			Log.d("MenuFragment", "submitUserAppeal Exception:"+ e.getMessage());
		}
		
	}
	
	/**
	 * Builds part1 + "ID:" + id + part2 and colours "ID:" plus the id red; the 3 is the length of
	 * "ID:". For example, with a part1 of length 10 and id "12345", the span covers characters 10
	 * to 18.
	 */
	private void showAgreement(){
		agreementText.setText(
				getString(R.string.lanveria_kefu_complain_agreement_part1)+
				"ID:"+
				stolenIdItem.getText() +
				getString(R.string.lanveria_kefu_complain_agreement_part2));
		SpannableStringBuilder style = new SpannableStringBuilder(agreementText.getText().toString());
		style.setSpan(new ForegroundColorSpan(Color.RED), 
					getString(R.string.lanveria_kefu_complain_agreement_part1).length(),
					getString(R.string.lanveria_kefu_complain_agreement_part1).length()+stolenIdItem.getText().length()+3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(style);
	}
	
	
	/**
	 * Requires both pendingAppeal and selectedAppeal to be set. Right after copying, the two
	 * match, so every flagged step-one field turns red and the form stays on step 1. With no
	 * step-one field flagged, it jumps to step 2 with its diffs marked.
	 */
	private void fillFormFromAppeal()
	{
		//避免填充每一个item的时候出发OnInputChanged事件进行表单校验
		this.validationEnabled = false;
		stolenIdItem.setEditText(pendingAppeal.getLostMid()+"");
		stolenDateItem.setEditText(pendingAppeal.getLostTime());
		stolenAmountItem.setEditText(pendingAppeal.getLostChip()+"");
		commonIpItem.setEditText(pendingAppeal.getIp());
		lastAmountItem.setEditText(pendingAppeal.getLastChip()+"");
		firstLoginDateItem.setEditText(pendingAppeal.getFirstLoginTime());
		lastLoginDateItem.setEditText(pendingAppeal.getLastLoginTime());
		// A zero bank on the earlier record leaves the safe-box field as it is.
		if(this.selectedAppeal.getBank() != 0)
		{
			safeBoxAmountItem.setEditText(pendingAppeal.getBank()+"");
		}
		this.validationEnabled = true;
		//根据需显示的步来标记不同
		if(markStepOneDiffs())
		{
			markStepTwoDiffs();
			showStepTwo();
		}
		else
		{
			showStepOne();
		}
	}
	//第二步中只比当前新投诉输入和回馈值不同，即：所有的内容都在在回复中记录了的，用于新投诉和之前投诉的对比
	private boolean markStepTwoDiffs()
	{
		boolean allPass = true;
		if(this.selectedAppeal.isErrorField("ip"))
		{
			if(this.selectedAppeal.getIp().equals(pendingAppeal.getIp()))
			{
				commonIpItem.setItemColor(this.errorColor);
				allPass = false;
			}
			else
			{
				commonIpItem.setItemColor(this.normalColor);
			}
		}
		if(this.selectedAppeal.isErrorField("last_chip"))
		{
			if(this.selectedAppeal.getLastChip() == pendingAppeal.getLastChip())
			{
				lastAmountItem.setItemColor(this.errorColor);
				allPass = false;
			}
			else
			{
				lastAmountItem.setItemColor(this.normalColor);
			}
		}
		if(this.selectedAppeal.isErrorField("first_login_time") && !TextUtils.isEmpty(this.selectedAppeal.getFirstLoginTime()))
		{
			if(this.selectedAppeal.getFirstLoginTime().equals(pendingAppeal.getFirstLoginTime()))
			{
				firstLoginDateItem.setItemColor(this.errorColor);
				allPass = false;
			}
			else
			{
				firstLoginDateItem.setItemColor(this.normalColor);
			}
		}
		if(this.selectedAppeal.isErrorField("last_login_time") && !TextUtils.isEmpty(this.selectedAppeal.getLastLoginTime()))
		{
			if(this.selectedAppeal.getLastLoginTime().equals(pendingAppeal.getLastLoginTime()))
			{
				lastLoginDateItem.setItemColor(this.errorColor);
				allPass = false;
			}
			else
			{
				lastLoginDateItem.setItemColor(this.normalColor);
			}
		}
		if(this.selectedAppeal.isErrorField("bank") && this.selectedAppeal.getBank() != 0)
		{
			if(this.selectedAppeal.getBank() == pendingAppeal.getBank())
			{
				safeBoxAmountItem.setItemColor(this.errorColor);
				allPass = false;
			}
			else
			{
				safeBoxAmountItem.setItemColor(this.normalColor);
			}
		}
		
		return allPass;
	}
	//第一步中只比较新投诉的输入与回复中服务器保存的值，即：所有的内容都在在回复中记录了的
	private boolean markStepOneDiffs()
	{
		boolean allPass = true;
		//MDID
		if(this.selectedAppeal.isErrorField("lost_mid"))
		{
			if(this.selectedAppeal.getLostMid() == pendingAppeal.getLostMid())
			{
				stolenIdItem.setItemColor(this.errorColor);
				allPass = false;
			}
			else
			{
				stolenIdItem.setItemColor(this.normalColor);
			}
		}
		//被盗时间
		if(this.selectedAppeal.isErrorField("lost_time"))
		{
			if(this.selectedAppeal.getLostTime().equals(pendingAppeal.getLostTime()))
			{
				stolenDateItem.setItemColor(this.errorColor);
				allPass = false;
			}
			else
			{
				stolenDateItem.setItemColor(this.normalColor);
			}
		}
		//被盗金币
		if(this.selectedAppeal.isErrorField("lost_chip"))
		{
			if(this.selectedAppeal.getLostChip() == pendingAppeal.getLostChip())
			{
				stolenAmountItem.setItemColor(this.errorColor);
				allPass = false;
			}
			else
			{
				stolenAmountItem.setItemColor(this.normalColor);
			}
		}
		return allPass;
		
	}
	
	/**
	 * Steps other than 1 and 2 always pass.
	 */
	private boolean isCurrentStepValid()
	{
		 boolean checkAllItems = true;
		 switch(this.currentStep)
		 {
		 case 1:
			 checkAllItems = markStepOneDiffs();
			 break;
		 case 2:
			 checkAllItems = markStepTwoDiffs();
			 break;
		 default:
			 break;
		 }
		return checkAllItems;
	}
	
	/**
	 * Checks only the current step's fields. Each valid value is copied into pendingAppeal even
	 * when others fail, so the record can hold partial data.
	 */
	private boolean validateAndCollect()
	{
		boolean allItemsPass = true;
		if(this.pendingAppeal == null)
		{
			this.pendingAppeal = new ComplainRecord();
		}
		switch(this.currentStep)
		{
		case 1:
			if(!stolenIdItem.isValid())
			{
				allItemsPass = false;
			}
			else
			{
				// Long.valueOf is reached only after isValid returned true for this item.
				this.pendingAppeal.setLostMid(Long.valueOf(stolenIdItem.getText()));
			}
			if(!stolenDateItem.isValid())
			{
				allItemsPass = false;
			}
			else
			{
				this.pendingAppeal.setLostTime(stolenDateItem.getText());
			}
			if(!stolenAmountItem.isValid())
			{
				allItemsPass = false;
			}
			else
			{
				this.pendingAppeal.setLostChip(Long.valueOf(stolenAmountItem.getText()));
			}
			break;
		case 2:
			if(!commonIpItem.isValid())
			{
				allItemsPass = false;
			}
			else
			{
				this.pendingAppeal.setIp(commonIpItem.getText());
			}
			if(!lastAmountItem.isValid())
			{
				allItemsPass = false;
			}
			else
			{
				// An empty last amount that passed validation is not copied, so the record keeps
				// its earlier value.
				if(!TextUtils.isEmpty((lastAmountItem.getText())))
				{
					this.pendingAppeal.setLastChip(Long.valueOf(lastAmountItem.getText()));
				}
			}
			//保险箱金额，有输入则检查合法性
			if(!TextUtils.isEmpty(safeBoxAmountItem.getText()) && !safeBoxAmountItem.isValid())
			{
				allItemsPass = false;
			}
			else
			{
				if(!TextUtils.isEmpty(safeBoxAmountItem.getText()))
				{
					this.pendingAppeal.setBank(Long.valueOf(safeBoxAmountItem.getText()));
				}
			}
			
			// Login times are copied here without an isValid check.
			this.pendingAppeal.setFirstLoginTime(firstLoginDateItem.getText());
			this.pendingAppeal.setLastLoginTime(lastLoginDateItem.getText());
			break;
		default:
			break;
		}
		return allItemsPass;
	}
	
	/**
	 * Leaves the next button unchanged.
	 */
	public void showStepOne() {
		stepOneView.setVisibility(View.VISIBLE);
		stepTwoView.setVisibility(View.GONE);
		stepThreeView.setVisibility(View.GONE);
		currentStep = 1;
	}
	
	@Override
	public void onInputChanged(final Editable text)
	{
		if(!this.validationEnabled)
		{
			return;
		}
		boolean allItemsPass = this.validateAndCollect();
		// The ternary binds looser than &&. The diff check therefore runs only when all fields are
		// valid and a complaint is being resumed; otherwise allItemsPass stands as is.
		allItemsPass = allItemsPass&&(this.selectedAppeal != null)?isCurrentStepValid():allItemsPass;
		if(allItemsPass)
		{
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
		}
		else
		{
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		}
	}
	
	/**
	 * The id and amount fields parse the item's current text rather than input; the date fields
	 * parse input. A date must parse with dateFormat and not be later than now. Any id not listed
	 * here passes.
	 */
	@Override
	public boolean validateInput(int id, final String input)
	{
		if(id == R.id.bvitem_stolen_id)
		{
			try
			{
				Long.parseLong(stolenIdItem.getText());
				
			}
			catch(NumberFormatException e)
			{
				return false;
			}			
		}
		else if(id == R.id.bvitem_stolen_date || id == R.id.bvitem_first_login_date || id == R.id.bvitem_last_login_date)
		{
			boolean timeCheck = true;
			try
			{
				Date date = dateFormat.parse(input);
				Date currentTime = new Date();
				timeCheck = currentTime.before(date);
			}
			catch(ParseException e)
			{
				return false;
			}
			if(timeCheck)
			{
				return false;
			}
		}
		else if(id == R.id.bvitem_stolen_amount)
		{
			try
			{
				Long.parseLong(stolenAmountItem.getText());
			}
			catch(NumberFormatException e)
			{
				return false;
			}				
		}
		else if(id == R.id.bvitem_last_amount)
		{
			try
			{
				Long.parseLong(lastAmountItem.getText());
			}
			catch(NumberFormatException e)
			{
				return false;
			}			
		}
		else if(id == R.id.bvitem_safe_box_amount)
		{
			try
			{
				Long.parseLong(safeBoxAmountItem.getText()); 
			}
			catch(NumberFormatException e)
			{
				return false;
			}			
		}
		return true;
	}

	/**
	 * Step two's fields have not been validated yet, so the button is disabled until the next
	 * input is checked.
	 */
	public void showStepTwo() {
		stepOneView.setVisibility(View.GONE);
		stepTwoView.setVisibility(View.VISIBLE);
		stepThreeView.setVisibility(View.GONE);
		currentStep = 2;
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
	}

	/**
	 * The agree option is checked before currentStep becomes 3, so the agree listener does not act
	 * here; the button keeps the enabled state step 2 left it in.
	 */
	public void showStepThree() {
		agreeRadio.setChecked(true);
		this.showAgreement();
		stepOneView.setVisibility(View.GONE);
		stepTwoView.setVisibility(View.GONE);
		stepThreeView.setVisibility(View.VISIBLE);
		currentStep = 3;
		nextButton.setText(getString(R.string.lanveria_kefu_commit));
	}

	/**
	 * Enables the button exactly when agreeRadio is checked, regardless of which button fired the
	 * event.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(agreeRadio.isChecked())
		{			
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
		}
		else
		{
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		}
	}


	@Override
	public void onClick(final View view) {
		int id = view.getId();
        if (id == R.id.btn_next){
			switch(currentStep)
			{
			case 1:
				// When resuming, step two's flagged fields are coloured before the step is shown.
				if(this.selectedAppeal != null)
				{
					this.markStepTwoDiffs();
				}
				showStepTwo();
				break;
			case 2:
				showStepThree();
				break;
			case 3:
				submitComplain();
				break;
			default:
				break;
			}
        }
        else if(id == R.id.tv_re_complain)
        {
        	// The tag holds the history record. Storing it in the activity and switching to page 0
        	// lets the form page's listener copy it into the form.
        	ComplainRecord item = (ComplainRecord)view.getTag();
        	((LanveriaKefuComlainActivity)getActivity()).setSelectedComplain(item);
        	((LanveriaKefuComlainActivity)getActivity()).setCurrentPage(0);
        }
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		complainService = new ComplainService(getActivity());
		// The arguments must come from newInstance; otherwise getArguments returns null here.
		pagePosition = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
		// Any other position returns the complainView field without inflating anything.
		switch(pagePosition){
			case 0:
				complainView = inflater.inflate(R.layout.lanveria_kefu_complain, null);
				initComplainView(complainView);
				this.bindListeners();
				return complainView;
			case 1:
				historyView = inflater.inflate(R.layout.lanveria_kefu_complain_history,null);
				initHistoryView(historyView);
				return historyView;
            default:
                break;
		}
		return complainView;
	}

	/**
	 * On ACTION_UP over one of the three date fields, opens a date dialog whose choice is written
	 * into that field in dateFormat. Returning false lets the field handle the touch as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			int id = v.getId();
			ComplainDateDialog dialog = null;
			if(id == R.id.et_stolen_date)
			{
				dialog = new ComplainDateDialog(getActivity(), new ComplainDateDialog.DateSelectListener(){

					@Override
					public void onDateSelected(Date date) 
					{						
						stolenDateItem.setEditText(dateFormat.format(date));
					}
					
				});
			}
			else if(id == R.id.et_first_login_date)
			{
				dialog = new ComplainDateDialog(getActivity(), new ComplainDateDialog.DateSelectListener(){

					@Override
					public void onDateSelected(Date date) 
					{
						firstLoginDateItem.setEditText(dateFormat.format(date));
					}
					
				});
			}
			else if(id == R.id.et_last_login_date)
			{
				dialog = new ComplainDateDialog(getActivity(), new ComplainDateDialog.DateSelectListener(){

					@Override
					public void onDateSelected(Date date) 
					{
						lastLoginDateItem.setEditText(dateFormat.format(date));
					}
					
				});
			}
			else
			{
				// Other views get no dialog.
				return false;
			}
			dialog.show();
		}
		return false;
	}
}
