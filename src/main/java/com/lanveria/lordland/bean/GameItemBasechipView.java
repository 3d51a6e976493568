/*
 * Shows a number as a row of digit images; setNum clears the layout and adds one ImageView per
 * character of the number's decimal text.
 */
package com.lanveria.lordland.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 根据基础筹码的值来替换drawable资源
 */
public class GameItemBasechipView extends LinearLayout {
	
	private Context ctx;
	public GameItemBasechipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
	}
	
	public void setNum(int num){
		this.removeAllViews();
		// For 305 the loop adds images from drawables n3, n0 and n5, in that order.
		String str = num +"";
		int len = str.length();
		for (int i = 0; i < len; i++) {
			ImageView iv = new ImageView(ctx);
			char c = str.charAt(i);
			int id = ctx.getResources().getIdentifier("n" + c, "drawable", ctx.getPackageName());
			iv.setImageResource(id);
			this.addView(iv);
		}
		
		invalidate();
	}
}
