/*
 * Shows help in two tabs, rules and service, switched by a ViewFlipper, with a WebView that loads
 * the bundled help.html. Before the layout is set, initSet stores the screen size in landscape
 * order in GameConfig and sets the VM heap utilization target. Back always leads to
 * LoginActivitySINA. The analytics session opened in onCreate is closed in onStop, and memory is
 * profiled on create and destroy.
 */
package com.lanveria.lordland.luncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.ClickFilter;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.constant.GameConfig;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.UtilTool;

import dalvik.system.VMRuntime;

import java.lang.reflect.Method;

public class HelpActivity extends Activity implements View.OnClickListener{
    Button bt_rule, bt_service;
    ViewFlipper flipper;
    WebView webView;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSet();
        Flurry.onStartSession(this);
        setContentView(R.layout.help);
        
        flipper = (ViewFlipper)findViewById(R.id.viewFilpper);

        webView= (WebView) findViewById(R.id.webview);
        // Colour 0 is fully transparent, so the layout background shows behind the page.
        webView.setBackgroundColor(0);
		try{
			// Called by reflection; if the method is missing or the call fails, the exception is
			// ignored and the default over-scroll stays.
			Method method = WebView.class.getMethod("setOverScrollMode", int.class);
			method.invoke(webView, View.OVER_SCROLL_NEVER);
		}catch(Exception e){
        }
        webView.loadUrl("file:///android_asset/help.html");
        
        bt_rule = (Button)findViewById(R.id.bt_rule);
        bt_service = (Button)findViewById(R.id.bt_service);
        
        bt_rule.setOnClickListener(this);
        bt_service.setOnClickListener(this);
        
    	LanveriaApp.getApplication().LogTaskInfo(this);
    	LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
    }
    
  private void initSet() {
        
        // the width is always the longer side of the screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // XOR swap without a temporary: w=480, h=800 becomes w=800, h=480, so w always holds the
        // longer side.
        if (w < h) {
            w ^= h;
            h ^= w;
            w ^= h;
        }
        GameConfig.setScreenWidthHeight(w, h);
        
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);
    }

	@Override
	public void onClick(View v) {
		// Returns early when ClickFilter reports a repeated click, so fast taps do not switch tabs
		// over and over.
		if(ClickFilter.TestMultiClick()){
			return;
		}
		// Child 0 is the rules page and child 1 the service page; each case swaps both backgrounds
		// so only one tab looks checked.
		switch (v.getId()) {
		case R.id.bt_rule:
			bt_service.setBackgroundResource(R.drawable.hall_tab2);
			bt_rule.setBackgroundResource(R.drawable.hall_tab1_checked);
			flipper.setDisplayedChild(0);
			break;

		case R.id.bt_service:
			bt_service.setBackgroundResource(R.drawable.hall_tab2_checked);
			bt_rule.setBackgroundResource(R.drawable.hall_tab1);
			flipper.setDisplayedChild(1);
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(this, "onstart");
	}

	@Override
	protected void onStart() {
		Log.i(this, "onstart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.i(this, "onstart");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(this, "onSavaInstanceState");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		Log.i(this, "onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.i(this, "onStop");
		super.onStop();
		Flurry.onEndSession(this);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Below the SdkVersion.Above16 version, both down and up back events are consumed and
		// onBackPressed runs only on ACTION_UP, once per press.
		if (!SdkVersion.Above16() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Goes to the login screen with the exit animation and finishes, so this screen does not stay
	 * on the back stack.
	 */
	public void back(){
		Intent intent = new Intent(this, LoginActivitySINA.class);
    	Log.i(this, "onBackPressed");
	    startActivity(intent);
    	UtilTool.overridePendingTransition(this, 0, R.anim.activity_out);
	    finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(this, "onPause");
	}
	
	@Override
    protected void onDestroy() {
		Log.i(this, "onDestroy");
        super.onDestroy();
        LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
    }

}
