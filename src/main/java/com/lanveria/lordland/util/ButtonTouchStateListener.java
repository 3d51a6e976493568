/*
 * Gives views visual feedback by putting color filters on their drawables and changing their text
 * colors. onTouch picks a handler by the view's class. The handler dims the relevant drawables on
 * ACTION_DOWN and clears the filter on ACTION_UP, ACTION_CANCEL or ACTION_OUTSIDE, and the event
 * is then always passed on. The Button path keeps the pre-press text color in instance fields, so
 * every Button that shares one listener instance also shares that saved color. blackOrRestore is a
 * static, recursive path that grays or restores a whole view tree with a saturation-zero filter
 * and keeps text colors in view tags. inbutton, buttondowneffect and clearbuttoneffect are
 * standalone helpers for hit-testing and manual press effects.
 */
package com.lanveria.lordland.util;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.lordland.sina.R;

public class ButtonTouchStateListener implements OnTouchListener {

	/**
	 * True when the next event may capture the button's current text color. ACTION_DOWN sets it
	 * false so that later events, such as moves that fall through the switch, don't record the
	 * dimmed color as the original. Every restore sets it back to true.
	 */
	private boolean flg_color = true;
	/**
	 * Text color saved before the press and reapplied on release. It is instance state, shared by
	 * every Button this listener is attached to.
	 */
	private int tx_color;
	/**
	 * Grayscale filter with saturation 0, built once in the static block and reused by
	 * blackOrRestore for every view it grays.
	 */
	private static ColorMatrixColorFilter cmcf;
	static{
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		cmcf = new ColorMatrixColorFilter(cm);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Button is tested before TextView, and ImageButton before ImageView, because each is a
		// subclass of the later type. In the other order they would reach the less specific
		// handler.
		if (v instanceof Button) {
			isButton((Button)v, event);
		}else if(v instanceof ImageButton){
			isImageButton((ImageButton)v, event);
		}else if(v instanceof ImageView){
			isImageView((ImageView)v, event);
		}else if(v instanceof TextView){
			isTextView((TextView)v, event);
		}else{
			// Fallback for any other View. It gets the same background-only handling as ImageView.
			defaultView(v, event);
		}
		// 不消费事件，交给后续处理
		return false;
	}
	
	/** 普通按钮
	 */
	private boolean isButton(Button button, MotionEvent event){
		// Returns false only when there is no background, and true otherwise, even for actions the
		// switch ignores.
		boolean isNeedUpdate = false;
		// 按钮背景
		Drawable whichButton = button.getBackground();
		if (null == whichButton) {
			return isNeedUpdate;
		} else {
			if (flg_color) {
				tx_color = button.getTextColors().getDefaultColor();
			}
			try {
				// mutate gives this view its own drawable state, so the filter does not tint other
				// views built from the same resource. If it throws, the exception is swallowed and
				// the drawable is used as is.
				whichButton.mutate();
			} catch (Exception e) {
			}
			// Only DOWN dims. UP, CANCEL and OUTSIDE all undo it the same way, and MOVE or any
			// other action leaves the current look alone.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// DST_IN with a source alpha of 100 scales the background's alpha by 100/255, so
				// an opaque background drops to about 39% opacity while its colors stay the same.
				whichButton.setColorFilter(Color.argb(100, 0, 0, 0), Mode.DST_IN);
				button.setBackgroundDrawable(whichButton);
				// The text keeps its RGB but gets alpha 100, matching the background; for example,
				// a saved 0xFF336699 becomes 0x64336699.
				button.setTextColor(Color.argb(100, Color.red(tx_color),
						Color.green(tx_color), Color.blue(tx_color)));
				flg_color = false;
				break;
			}
			case MotionEvent.ACTION_UP: {
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				button.setTextColor(tx_color);
				flg_color = true;
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				button.setTextColor(tx_color);
				flg_color = true;
				break;
			}
			case MotionEvent.ACTION_OUTSIDE:{
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				button.setTextColor(tx_color);
				flg_color = true;
				break;
			}
			}
			isNeedUpdate = true;
		}
		return isNeedUpdate;
	}
	
	
	/**  带图标按钮
	 */
	private boolean isImageButton(ImageButton button, MotionEvent event){
		boolean isNeedUpdate = false;
		// 按钮背景
		Drawable whichButton = button.getBackground();
		Drawable drawable = button.getDrawable();
		// Both the background and the foreground image are required; if either is missing, nothing
		// changes.
		if (null == whichButton || null == drawable) {
			return isNeedUpdate;
		} else {
			try {
				whichButton.mutate();
				drawable.mutate();
			} catch (Exception e) {
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				whichButton.setColorFilter(Color.argb(100, 0, 0, 0), Mode.DST_IN);
				button.setBackgroundDrawable(whichButton);
				
				// The foreground image is dimmed the same way as the background, so the whole
				// button fades together.
				drawable.setColorFilter(Color.argb(100, 0, 0, 0), Mode.DST_IN);
				button.setImageDrawable(drawable);
				
				break;
			}
			case MotionEvent.ACTION_UP: {
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				
				drawable.clearColorFilter();
				button.setImageDrawable(drawable);
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				
				drawable.clearColorFilter();
				button.setImageDrawable(drawable);
				break;
			}
			case MotionEvent.ACTION_OUTSIDE:{
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				
				drawable.clearColorFilter();
				button.setImageDrawable(drawable);
				break;
			}
			}
			isNeedUpdate = true;
		}
		return isNeedUpdate;
	}
	
	/** 纯图标
	 */
	private boolean isImageView(ImageView button, MotionEvent event){
		boolean isNeedUpdate = false;
		// 按钮背景
		Drawable whichButton = button.getBackground();
		// Only the background is dimmed here; the ImageView's own image keeps full opacity.
		if (null == whichButton) {
			return isNeedUpdate;
		} else {
			try {
				whichButton.mutate();
			} catch (Exception e) {
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				whichButton.setColorFilter(Color.argb(100, 0, 0, 0), Mode.DST_IN);
				button.setBackgroundDrawable(whichButton);
				break;
			}
			case MotionEvent.ACTION_UP: {
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				break;
			}
			case MotionEvent.ACTION_OUTSIDE:{
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				break;
			}
			}
			isNeedUpdate = true;
		}
		return isNeedUpdate;
	}
	
	/**
	 * 自定义View的处理
	 */
	private boolean defaultView(View button, MotionEvent event){
		boolean isNeedUpdate = false;
		// 按钮背景
		Drawable whichButton = button.getBackground();
		if (null == whichButton) {
			return isNeedUpdate;
		} else {
			try {
				whichButton.mutate();
			} catch (Exception e) {
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				whichButton.setColorFilter(Color.argb(100, 0, 0, 0), Mode.DST_IN);
				button.setBackgroundDrawable(whichButton);
				break;
			}
			case MotionEvent.ACTION_UP: {
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				break;
			}
			case MotionEvent.ACTION_OUTSIDE:{
				// restore
				whichButton.clearColorFilter();
				button.setBackgroundDrawable(whichButton);
				break;
			}
			}
			isNeedUpdate = true;
		}
		return isNeedUpdate;
	}
	
	
	/**
	 * 纯文本
	 */
	private void isTextView(TextView button, MotionEvent event){
		// 左侧图标
		Drawable leftIcon = button.getCompoundDrawables()[0];
		// With no left icon, the top icon is used instead. A TextView that has neither, for
		// example one with only right or bottom icons, gets no feedback.
		if (null == leftIcon) {
			Drawable topIcon = button.getCompoundDrawables()[1];
			if(topIcon != null){
				// Here the whole top-icon update sits inside the try, so if mutate or a setter
				// fails, the effect is skipped instead of applied.
				try {
					topIcon.mutate();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						topIcon.setColorFilter(Color.argb(100, 0, 0, 0), Mode.DST_IN);
						// The right and bottom drawables are passed back as they are. The icon keeps
						// its existing bounds.
						button.setCompoundDrawables(null,topIcon, button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
						break;
					}
					case MotionEvent.ACTION_UP: {
						// restore
						topIcon.clearColorFilter();
						button.setCompoundDrawables(null,topIcon, button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
						break;
					}
					case MotionEvent.ACTION_CANCEL: {
						// restore
						topIcon.clearColorFilter();
						button.setCompoundDrawables(null,topIcon, button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
						break;
					}
					case MotionEvent.ACTION_OUTSIDE:{
						// restore
						topIcon.clearColorFilter();
						button.setCompoundDrawables(null,topIcon, button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
						break;
					}
					}
				} catch (Exception e) {
				}
			}
		} else {
			// In the left-icon branch a failed mutate is ignored and the filter is still applied.
			try {
				leftIcon.mutate();
			} catch (Exception e) {
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				leftIcon.setColorFilter(Color.argb(100, 0, 0, 0), Mode.DST_IN);
				// Slots 1 to 3 are read back and passed in unchanged, so only the left slot is
				// replaced, with its filtered self.
				button.setCompoundDrawables(leftIcon, button.getCompoundDrawables()[1], button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
				break;
			}
			case MotionEvent.ACTION_UP: {
				// restore
				leftIcon.clearColorFilter();
				button.setCompoundDrawables(leftIcon, button.getCompoundDrawables()[1], button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// restore
				leftIcon.clearColorFilter();
				button.setCompoundDrawables(leftIcon, button.getCompoundDrawables()[1], button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
				break;
			}
			case MotionEvent.ACTION_OUTSIDE:{
				// restore
				leftIcon.clearColorFilter();
				button.setCompoundDrawables(leftIcon, button.getCompoundDrawables()[1], button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
				break;
			}
			}
		}
	}
	
	
	/**
	 * 类似于触发事件而触发的变化颜色
	 * @param v
	 * @param isgray true变灰，false恢复
	 */
	public static void blackOrRestore(View v,boolean isgray) {
		// A ViewGroup grays its own background and then recurses into every child, so one call
		// covers a whole subtree; leaf views go through the type checks below.
		if (v instanceof ViewGroup) {
			ViewGroup parentView = (ViewGroup) v;
			Drawable whichButton = parentView.getBackground();
			if (null != whichButton) {
				whichButton.mutate();
				if (isgray) {
					// cmcf removes all saturation, so colors turn gray but keep their alpha,
					// unlike the alpha dimming used for presses.
					whichButton.setColorFilter(cmcf);
				} else {
					whichButton.clearColorFilter();
				}
				parentView.setBackgroundDrawable(whichButton);
			}

			for (int i = 0, count = parentView.getChildCount(); i < count; i++) {
				View view = parentView.getChildAt(i);
				blackOrRestore(view, isgray);
			}
		} else if (v instanceof Button) {
			// 按钮背景
			Button bt = (Button) v;
			Drawable whichButton = bt.getBackground();
			if (null != whichButton) {
				whichButton.mutate();
				if (isgray) {
					whichButton.setColorFilter(cmcf);
				} else {
					whichButton.clearColorFilter();
				}
				bt.setBackgroundDrawable(whichButton);
			}
			// Graying saves the current text color in a tag and then sets it to DKGRAY; restoring
			// reads that tag back.
			if (isgray) {
				int tx_color = bt.getTextColors().getDefaultColor();
				// The original color is kept as a tag under R.id.text_color_before_gray. A second
				// gray call without a restore would save DKGRAY instead.
				bt.setTag(R.id.text_color_before_gray, tx_color);
				bt.setTextColor(Color.DKGRAY);
			} else {
				// With no tag, because the view was never grayed, the text color is left as it is;
				// a tag that is not an Integer is skipped through the catch.
				Object oc = bt.getTag(R.id.text_color_before_gray);
				if (null != oc) {
					try {
						int txcolor = ((Integer) oc);
						bt.setTextColor(txcolor);
					} catch (Exception e) {
					}
				}
			}
		} else if (v instanceof ImageView) {
			// Both the image and the background get the filter or lose it.
			ImageView iv = (ImageView) v;
			Drawable drawable = iv.getDrawable();
			if (null != drawable) {
				drawable.mutate();
				if (isgray) {
					drawable.setColorFilter(cmcf);
				} else {
					drawable.clearColorFilter();
				}
				iv.setImageDrawable(drawable);
			}
			Drawable whichButton = iv.getBackground();
			if (null != whichButton) {
				whichButton.mutate();
				if (isgray) {
					whichButton.setColorFilter(cmcf);
				} else {
					whichButton.clearColorFilter();
				}
				iv.setBackgroundDrawable(whichButton);
			}
		} else if (v instanceof ImageButton) {
			ImageButton iButton = (ImageButton) v;
			Drawable whichButton = iButton.getBackground();
			if (null != whichButton) {
				whichButton.mutate();
				if (isgray) {
					whichButton.setColorFilter(cmcf);
				} else {
					whichButton.clearColorFilter();
				}
				iButton.setBackgroundDrawable(whichButton);
			}
			whichButton = iButton.getDrawable();
			if (null != whichButton) {
				whichButton.mutate();
				if (isgray) {
					whichButton.setColorFilter(cmcf);
				} else {
					whichButton.clearColorFilter();
				}
				iButton.setImageDrawable(whichButton);
			}
		} else if (v instanceof TextView) {
			// A plain TextView only has its text color changed; its background and compound icons
			// are not filtered here.
			TextView bt = (TextView) v;
			if (isgray) {
				int tx_color = bt.getTextColors().getDefaultColor();
				bt.setTag(R.id.text_color_before_gray, tx_color);
				bt.setTextColor(Color.DKGRAY);
			} else {
				Object oc = bt.getTag(R.id.text_color_before_gray);
				if (null != oc) {
					try {
						int txcolor = ((Integer) oc);
						bt.setTextColor(txcolor);
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	
	/**
	 * 确定在按钮区域
	 */
	public boolean inbutton( float xx, float yy,int nx,int ny,int nWidth,int nHeight){
		// Edges are inclusive: with nx 10 and nWidth 20, any xx from 10 through 30 counts as
		// inside, and the same holds vertically for ny and nHeight.
		if (nx <= xx && nx + nWidth >= xx && ny <= yy
				&& ny + nHeight >= yy)
		{
			return true;
		}else {
			return false;
		}
		
	}
	
	/**按钮特效--按下时变半透明
	 * @return 原文字颜色，无背景时返回-1
	 */
	public int buttondowneffect(Button w_button){
		// Applies the same 39% alpha dimming as ACTION_DOWN on a Button, but hands the saved color
		// back to the caller instead of storing it in this listener.
		Drawable whichButton = w_button.getBackground();
		if (null == whichButton) {
			return -1;
		} else {
			int tx_color = w_button.getTextColors().getDefaultColor();
			try {
				whichButton.mutate();
			} catch (Exception e) {
			}
			whichButton.setColorFilter(Color.argb(100, 0, 0, 0), Mode.DST_IN);
			w_button.setBackgroundDrawable(whichButton);
			w_button.setTextColor(Color.argb(100, Color.red(tx_color),
					Color.green(tx_color), Color.blue(tx_color)));
			return tx_color;
		}
	}
	
	/**清除特效
	 */
	public void clearbuttoneffect(Button w_button,int tx_color){
		// Pairs with buttondowneffect: pass the color that call returned so the text goes back to
		// its pre-press value. The background is expected to be present, as that call's effect
		// required.
		Drawable whichButton = w_button.getBackground();
		whichButton.clearColorFilter();
		w_button.setBackgroundDrawable(whichButton);
		w_button.setTextColor(tx_color);
	}
}
