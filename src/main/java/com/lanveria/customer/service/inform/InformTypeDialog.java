package com.lanveria.customer.service.inform;

import android.content.Context;

import com.lanveria.customer.service.comments.AdviseTypeDialog;

/** Lists the report types to choose from and hands the chosen label to the listener. */
public class InformTypeDialog {

	public interface TypeSelectListener {
		void onTypeSelected(String type);
	}

	private final Context context;
	private final TypeSelectListener listener;

	public InformTypeDialog(Context context, TypeSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show() {
		AdviseTypeDialog.showChoices(context, InformType.values(), new AdviseTypeDialog.OnTypeSelectedListener() {
			@Override
			public void onTypeSelected(String type) {
				listener.onTypeSelected(type);
			}
		});
	}
}
