/*
 * Builds a focusable popup listing the player's notices from PhpInfo, or a "no notices" text when
 * that list is empty. Every dismissal is reported to the NoticeDismissInterface given at
 * construction. The popup is built once in the constructor, and show, close and dismiss each do
 * nothing once the activity is finishing.
 */
package com.lanveria.lordland.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.lordland.adapter.NoticeAdapter;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;

import java.lang.reflect.Method;

public class NoticePopUpWindow {
	private Activity mcontext;
	private PopupWindow p;
	private ListView noticeList;
	private TextView no_notices;
	NoticeDismissInterface noticedismiss;

	public NoticePopUpWindow(Activity c, NoticeDismissInterface noticedismiss) {
		mcontext = c;
		// Returning here leaves p null, which show, close and dismiss check before use.
		if (mcontext == null || mcontext.isFinishing()) {
			return;
		}
		this.noticedismiss = noticedismiss;
		createPopupWindow();
	}

	private void createPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.notice_popupwindow, null, false);
		vPopupWindow.setFocusableInTouchMode(true);

		View view = vPopupWindow.findViewById(R.id.messagebg);

		// The size comes from the layout params of the messagebg child, because the root is
		// inflated without a parent and so carries no usable size of its own.
		int height = view.getLayoutParams().height;
		int width = view.getLayoutParams().width;
		p = new PopupWindow(vPopupWindow, width, height, true);
		if (PhpInfo.getInstance().noticelist.size() > 0) {
			noticeList = (ListView) vPopupWindow.findViewById(R.id.order_list);

			// disable over-scroll effects where the platform supports them
			try {
				Method method = AbsListView.class.getDeclaredMethod("setOverScrollMode", new Class[] { int.class });
				// Both calls go through reflection and any exception is swallowed, so on platforms
				// lacking these methods the list is shown with default scrolling.
				method.invoke(noticeList, new Object[] { 2 });

				method = ListView.class.getMethod("setOverscrollFooter", new Class[] { Drawable.class });
				method.invoke(noticeList, new Object[] { null });
			} catch (Exception e) {
			}
			noticeList.setVisibility(View.VISIBLE);
			noticeList.setAdapter(new NoticeAdapter(mcontext));
		} else {
			no_notices = (TextView) vPopupWindow.findViewById(R.id.no_notices);
			no_notices.setVisibility(View.VISIBLE);
		}
		// A background drawable lets the focusable popup close on touches outside it or on Back,
		// and each of these also fires the dismiss listener below.
		p.setBackgroundDrawable(new BitmapDrawable());

		p.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				NoticePopUpWindow.this.noticedismiss.dismissEvent();
			}
		});
	}

	public void show(View view) {
		if (mcontext == null || mcontext.isFinishing()) {
			return;
		}
		if (p != null) {
			// Placed at the left edge of the anchor view's window, shifted 29 pixels to the right.
			p.showAtLocation(view, Gravity.LEFT, 29, 0);
		}
	}

	public void close() {
		if (mcontext == null || mcontext.isFinishing()) {
			return;
		}
		if (p != null) {
			p.dismiss();
		}
	}

	/**
	 * Unlike close, this skips the dismiss call when the popup is not showing.
	 */
	public void dismiss() {
		if (mcontext == null || mcontext.isFinishing()) {
			return;
		}
		if (p != null && p.isShowing()) {
			p.dismiss();
		}
	}

}
