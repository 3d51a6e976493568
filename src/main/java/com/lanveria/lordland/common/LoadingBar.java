/*
 * Modal loading dialog with a spinning image and optional bold text, placed at one of the preset
 * positions from LoadingBarPosConstant. The constructors, setText and onPreDraw stop early when
 * the activity is null or finishing, and in that case the view fields stay null. Back presses go
 * to an optional cancel listener instead of closing the dialog. With a preset position, an
 * unhandled touch passes to the activity and closes the bar.
 */
package com.lanveria.lordland.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.lordland.constant.LoadingBarPosConstant;
import com.lanveria.lordland.sina.R;

public class LoadingBar extends Dialog implements ViewTreeObserver.OnPreDrawListener {

	private View view;
	private AnimationDrawable ani;
	/**
	 * Margins and size from posconfig; all zero keeps the layout from the XML.
	 */
	private int x, y;
	private int width, height;
	public static LoadingBar bar;
	public interface onCancelListener{
	    public abstract void onCancel();
	}
	private onCancelListener listener = null;
	private Activity mContext;
	private LinearLayout layout;
	private TextView tv;

	public void setOnCancelListener(onCancelListener listener){
	    this.listener = listener;
	}
	public LoadingBar(Activity context) {
		super(context, R.style.loading);
		mContext = context;
		if (mContext == null || mContext.isFinishing()) {
			return;
		}
		posconfig();
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(com.lanveria.lordland.sina.R.layout.loading, null);
		// The layout params are overridden only when posconfig set a nonzero value.
		if (x != 0 || y != 0 || width != 0 || height != 0) {
			layout = (LinearLayout) view.findViewById(com.lanveria.lordland.sina.R.id.loadinglnr);
			RelativeLayout.LayoutParams layoutpara = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			layoutpara.leftMargin = x;
			layoutpara.topMargin = y;
			layoutpara.width = width;
			layoutpara.height = height;
			layout.setLayoutParams(layoutpara);
		}
		tv = (TextView) view.findViewById(com.lanveria.lordland.sina.R.id.textView1);
		setContentView(view);
		// The dialog itself never closes on back; onKeyDown hands that key to the listener
		// instead.
		setCancelable(false);
		tv.getPaint().setFakeBoldText(true);
		tv.setVisibility(View.GONE);
		ImageView iv = (ImageView) view
				.findViewById(com.lanveria.lordland.sina.R.id.imageView1);

		// Turns counterclockwise around the image centre, one turn every 800 ms at constant speed,
		// without end.
		RotateAnimation animation = new RotateAnimation(0, -359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(800);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		iv.setAnimation(animation);
		animation.start();
	}

	public LoadingBar(Activity context, String text) {
		this(context);
		// The text is applied only when the first constructor got far enough to create tv.
		if (mContext != null && !mContext.isFinishing()) {
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
		}
	}

	public LoadingBar setText(String text) {
		if (mContext == null || mContext.isFinishing()) {
			return this;
		}
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		return this;
	}

	@Override
	public boolean onPreDraw() {
		if (mContext == null || mContext.isFinishing()) {
			return true;
		}
		if (ani != null) {
			ani.start();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is consumed and sent to the listener; held-key repeats fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (listener != null)
			listener.onCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void posconfig() {
		// Positions 1 to 5 pick a preset; any other id leaves all four values at zero.
		switch (LoadingBarPosConstant.loading_posid) {
		case 1:
			x = LoadingBarPosConstant.loading_priX;
			y = LoadingBarPosConstant.loading_priY;
			width = LoadingBarPosConstant.loading_priWidth;
			height = LoadingBarPosConstant.loading_priHeight;
			break;
		case 2:
			x = LoadingBarPosConstant.loading_taskX;
			y = LoadingBarPosConstant.loading_taskY;
			width = LoadingBarPosConstant.loading_taskWidth;
			height = LoadingBarPosConstant.loading_taskHeight;
			break;
		case 3:
			x = LoadingBarPosConstant.loading_helpX;
			y = LoadingBarPosConstant.loading_helpY;
			width = LoadingBarPosConstant.loading_helpWidth;
			height = LoadingBarPosConstant.loading_helpHeight;
			break;
		case 4:
			x = LoadingBarPosConstant.loading_matchX;
			y = LoadingBarPosConstant.loading_matchY;
			width = LoadingBarPosConstant.loading_matchWidth;
			height = LoadingBarPosConstant.loading_matchHeight;
			break;
		case 5:
			x = LoadingBarPosConstant.loading_marketX;
			y = LoadingBarPosConstant.loading_marketY;
			width = LoadingBarPosConstant.loading_marketWidth;
			height = LoadingBarPosConstant.loading_marketHeight;
			break;
		}
		// The id is reset so the next bar uses the default layout unless a caller sets a position
		// again.
		LoadingBarPosConstant.loading_posid = 0;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean f = false;
		// With a preset position the touch goes to the activity, and the bar is dismissed when the
		// activity does not handle it; with the default layout the touch is consumed and the bar
		// stays.
		if(x > 0 || y > 0 || width > 0 || height >0){
			f = mContext.onTouchEvent(event);
			if(!f)
				dismiss();
		}else{
			f = true;
		}
		return f;
	}
}
