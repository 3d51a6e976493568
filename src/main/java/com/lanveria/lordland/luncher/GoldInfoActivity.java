/*
 * Shows the player's daily play summary and copper-coin history, then returns to the hall info
 * screen. onCreate reads the entry mode, binds the views, fills the avatar, money and level from
 * the PhpInfo singleton, and starts a background fetch of today's win, loss, total and money
 * counts. When that fetch reaches its UI step it starts the coin-record fetch, so the two requests
 * run one after the other and the list fills only after the day counts are shown. The entry mode
 * is passed back to HallInfoActivity on exit.
 */
package com.lanveria.lordland.luncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.LevelUtils;
import com.lanveria.lordland.util.UtilTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class GoldInfoActivity extends Activity{

	private Button bt_gogo_personal_info;
	private ImageView user_icon, user_asset;
	private TextView tv_user_money, tv_user_level;
	private TextView tv_day_count_count, tv_day_win_count, tv_day_lost_count, tv_day_gold_count;
	private ListView myRecord;

	/**
	 * Starts empty so the adapter built in findViews has a list to show; getCoindRecord later
	 * replaces this reference instead of adding to it.
	 */
	private ArrayList<String> coinList = new ArrayList<String>(); //铜币记录
	private ArrayAdapter<String> recordAdapter = null;

    /**
     * Entry mode from the caller's intent, 2 when the extra is absent, handed back unchanged in
     * back().
     */
    int enterType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glodinfo);
		
		enterType=getIntent().getIntExtra("enterType", 2);
		findViews();
		addListeners();
		getCurrentDayRecord();
	}
	
	/**
	 * Fetches the coin record off the UI thread, then sorts it in natural string order and
	 * installs a new adapter, because the old adapter still holds the old list; a null or empty
	 * reply leaves the old, empty adapter in place.
	 */
	private void getCoindRecord() {
		ThreadTask.start(this, "", false, new OnThreadTask(){

			@Override
			public void onThreadRun() {
				coinList = CmdSender_fb.getCoinRecord();
			}
			@Override
			public void onAfterUIRun() {
				Log.i("coinList:"+coinList);
				
				if( coinList != null && coinList.size() > 0 ){
					Collections.sort(coinList);
					recordAdapter = new ArrayAdapter<String>(GoldInfoActivity.this, R.layout.gold_item, coinList);
					myRecord.setAdapter(recordAdapter);
				}
			}
		});
	}
	
	private void getCurrentDayRecord() {
		ThreadTask.start(this, "", false, new OnThreadTask(){
			// Written on the worker thread and read in onAfterUIRun; elements are win, loss, sum
			// and money in that order.
			int[] playRecord;
			@Override
			public void onThreadRun() {
				playRecord = CmdSender_fb.getPlayRecord();
			}
			@Override
			public void onAfterUIRun() {
				if(playRecord != null){
					setPlayRecord(playRecord[0],playRecord[1],playRecord[2],playRecord[3]);
				}else{
					setPlayRecord(0, 0, 0, 0);
				}
				
				// Started here so the coin request begins only after the day record has come back
				// and been shown.
				getCoindRecord();
			}
		});
	}

	private void findViews(){
		bt_gogo_personal_info = (Button)findViewById(R.id.bt_goto_goldinfo);
		user_icon = (ImageView)findViewById(R.id.iv_user_icon);
		user_asset = (ImageView)findViewById(R.id.iv_user_asset);
		tv_user_money = (TextView)findViewById(R.id.tv_user_money);
		tv_user_level = (TextView)findViewById(R.id.tv_user_level);
		tv_day_count_count = (TextView)findViewById(R.id.tv_day_count_count);
		tv_day_win_count = (TextView)findViewById(R.id.tv_day_win_count);
		tv_day_lost_count = (TextView)findViewById(R.id.tv_day_lost_count);
		tv_day_gold_count = (TextView)findViewById(R.id.tv_day_gold_count);
		myRecord = (ListView)findViewById(R.id.list_my_record); //铜币记录
		
		// Looked up by reflection; if a method is missing, the exception is swallowed and the list
		// keeps its default over-scroll. new Object[1] passes a single null argument, so the
		// over-scroll footer is set to null.
		try{
			Method method = AbsListView.class.getDeclaredMethod("setOverScrollMode", int.class);
			method.invoke(myRecord, View.OVER_SCROLL_NEVER);
			method =  ListView.class.getMethod("setOverscrollFooter", Drawable.class);
			method.invoke(myRecord, new Object[1]);
		}
        catch(Exception e){
        }
		recordAdapter = new ArrayAdapter<String>(this, R.layout.gold_item, coinList);
		myRecord.setAdapter(recordAdapter);
		setValues();
	}
	
	private void setValues(){
		user_icon.setImageBitmap(PhpInfo.getInstance().bmp_icon);
		tv_user_money.setText(Html.fromHtml(String.format(getString(R.string.money_fmt_hallinfo), PhpInfo.getInstance().money)));
		tv_user_level.setText(Html.fromHtml(String.format(getString(R.string.level_fmt), LevelUtils.getLevelName(PhpInfo.getInstance().level))));
	}
	
	/**
	 * Display order differs from parameter order: sum goes to the count field. A money of 0 counts
	 * as a win and shows settle_win, while -50 would show settle_lose.
	 */
	private void setPlayRecord(int win, int loss, int sum, int money){
		tv_day_count_count.setText(sum+"");
		tv_day_win_count.setText(win+"");
		tv_day_lost_count.setText(loss+"");
		tv_day_gold_count.setText(money+"");
		
		user_asset.setImageResource(money>=0?R.drawable.settle_win:R.drawable.settle_lose);
	}
	private void addListeners(){
		bt_gogo_personal_info.setOnTouchListener(new ButtonTouchStateListener());
		bt_gogo_personal_info.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	/**
	 * Opens HallInfoActivity with the same enterType, plays the exit animation and finishes, so
	 * this screen does not stay on the back stack.
	 */
	public void back(){
		Intent intent = new Intent(this, HallInfoActivity.class);
        intent.putExtra("enterType", enterType);
        startActivity(intent);
    	UtilTool.overridePendingTransition(this, 0, R.anim.activity_out);
        finish();
	}
	
	@Override
	public void onBackPressed(){
    	back();
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// When SdkVersion.Above16 is false, the back key is consumed on both down and up, and
    	// onBackPressed runs only on ACTION_UP, so back() fires once per press.
    	if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && !SdkVersion.Above16()) {
    		if (event.getAction() == KeyEvent.ACTION_UP) {
    			onBackPressed();
    		}
    		
    		return true;
    	}else{
    		return super.dispatchKeyEvent(event);
    	}
    }
}
