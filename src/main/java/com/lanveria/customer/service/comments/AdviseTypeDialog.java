package com.lanveria.customer.service.comments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Lists the advise types to choose from and hands the chosen label to the listener. */
public class AdviseTypeDialog {

	public interface OnTypeSelectedListener {
		void onTypeSelected(String type);
	}

	private final Context context;
	private final OnTypeSelectedListener listener;

	public AdviseTypeDialog(Context context, OnTypeSelectedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show() {
		showChoices(context, AdviseType.values(), listener);
	}

	/** Offers the labels of the types but the first (the hint-only fallback). */
	public static void showChoices(Context context, Enum<?>[] types, final OnTypeSelectedListener listener) {
		final String[] labels = new String[types.length - 1];
		for (int i = 1; i < types.length; i++) {
			labels[i - 1] = types[i].toString();
		}
		new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onTypeSelected(labels[which]);
			}
		}).show();
	}
}
