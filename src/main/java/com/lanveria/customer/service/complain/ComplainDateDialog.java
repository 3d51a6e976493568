/*
 * Shows a date picker above a 24-hour time picker in one dialog; OK combines both into one moment
 * for the listener, and cancel calls nothing.
 */
package com.lanveria.customer.service.complain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.lanveria.customer.service.R;

import java.util.Calendar;
import java.util.Date;

/** Asks for a day and a time of day, starting from now, and hands the moment to the listener. */
public class ComplainDateDialog {

	public interface DateSelectListener {
		void onDateSelected(Date date);
	}

	private final Context context;
	private final DateSelectListener listener;

	public ComplainDateDialog(Context context, DateSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show() {
		final DatePicker datePicker = new DatePicker(context);
		final TimePicker timePicker = new TimePicker(context);
		// Only the display changes; getCurrentHour returns 0-23 either way.
		timePicker.setIs24HourView(true);
		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.VERTICAL);
		pickers.addView(datePicker);
		pickers.addView(timePicker);
		new AlertDialog.Builder(context).setTitle(R.string.lanveria_kefu_pick_date).setView(pickers)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar moment = Calendar.getInstance();
						// DatePicker's month is zero-based like Calendar's, so it passes straight
						// through. Seconds become 0, but the milliseconds of now remain, e.g.
						// picking 14:05 gives 14:05:00 plus the current millisecond.
						moment.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						listener.onDateSelected(moment.getTime());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
