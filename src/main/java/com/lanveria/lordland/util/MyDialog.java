/*
 * A yes/no dialog with no title bar, built from the alert_dialog layout. The constructor wires
 * both buttons to one shared touch listener and gives OK a listener that only dismisses. The
 * setters return the dialog, so a caller can chain setMessage, setPositiveButton and
 * setNegativeButton before showing it. The cancel button is made visible only by
 * setNegativeButton.
 */
package com.lanveria.lordland.util;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.sina.R;
import com.flurry.android.FlurryAgent;

public class MyDialog extends Dialog {

	private Button bt_cancel, bt_ok;
	private TextView txt_message;
	private View.OnClickListener defaultOnclickListener;
	private View.OnTouchListener touchListener;

	public MyDialog(Context activity, boolean cancelable) {
		super(activity, android.R.style.Theme_Light_Panel);
		// Android accepts window features only before content is added, so the no-title request
		// must come before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.alert_dialog);
		// The one flag controls both the back key and touches outside the panel.
		this.setCancelable(cancelable);
		this.setCanceledOnTouchOutside(cancelable);

		touchListener = new ButtonTouchStateListener();
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_cancel.setOnTouchListener(touchListener);
		bt_ok.setOnTouchListener(touchListener);
		txt_message = (TextView) findViewById(R.id.textView2);
		// Kept in a field so that setPositiveButton(null) can put back this plain dismiss
		// behaviour.
		defaultOnclickListener = new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		};
		bt_ok.setOnClickListener(defaultOnclickListener);
	}

	/**
	 * Text size follows the message length: up to 10 characters uses layx32 and keeps the layout's
	 * gravity; 11 to 21 characters (say 15) gets a leading tab, layx28 and left alignment; 22 or
	 * more gets a tab, layx24 and left alignment.
	 */
	public MyDialog setMessage(String txt) {
		if (txt.length() <= 10) {
			txt_message.setText(txt);
			txt_message
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, RoomPositionConstant.getMutiScreen(R.dimen.layx32));
		} else if (txt.length() <= 21) {
			txt_message.setText("\t" + txt);
			txt_message
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, RoomPositionConstant.getMutiScreen(R.dimen.layx28));
			txt_message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			txt_message.setText("\t" + txt);
			txt_message
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, RoomPositionConstant.getMutiScreen(R.dimen.layx24));
			txt_message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		return this;
	}

	public MyDialog setPositiveButton(View.OnClickListener l) {
		Log.i(this, "setPositiveButton:" + l);
		if (l != null)
			bt_ok.setOnClickListener(l);
		else
			bt_ok.setOnClickListener(defaultOnclickListener);
		return this;
	}

	public MyDialog setNegativeButton(View.OnClickListener l) {
		bt_cancel.setVisibility(View.VISIBLE);
		if (l != null)
			bt_cancel.setOnClickListener(l);
		else
			bt_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					FlurryAgent.onEvent("room-quit-cancel");
					cancel();
				}

			});
		return this;
	}
}
