/*
 * Builds a five-star bar in an alert dialog and, on the positive button, posts the rounded rating
 * with the work group and agent names through the activity's HTTP helper. Both the success and the
 * error callback show a toast and, when leaving is set, finish the activity.
 */
package com.lanveria.customer.service.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.RatingBar;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseActivity;
import com.lanveria.customer.service.main.KefuToast;
import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Asks the user to rate the chat with the agent (1-5 stars) and sends the rating through the chat
 * screen's client, with the work group and agent it rates. When the chat is being left, the
 * screen closes once the rating is sent.
 */
public class RatingDialog {

	private final String workGroupName;
	private final String agentName;
	private final boolean leaving;
	private final Activity activity;

	/**
	 * The activity must be a BaseActivity, because submit casts it to reach the HTTP helper.
	 */
	public RatingDialog(String workGroupName, String agentName, boolean leaving, Activity activity) {
		this.workGroupName = workGroupName;
		this.agentName = agentName;
		this.leaving = leaving;
		this.activity = activity;
	}

	public void show() {
		final RatingBar stars = new RatingBar(activity);
		stars.setNumStars(5);
		// A step of 1 allows whole stars only, and the bar starts full at 5.
		stars.setStepSize(1);
		stars.setRating(5);
		new AlertDialog.Builder(activity).setTitle(R.string.lanveria_kefu_chat_rate_title).setView(stars)
				.setPositiveButton(R.string.lanveria_kefu_chat_rate_submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Math.round turns the float into an int, and max lifts an empty bar to 1:
						// a rating of 0.0 rounds to 0 and is sent as 1, while 4.0 is sent as 4.
						submit(Math.max(1, Math.round(stars.getRating())));
					}
				}).show();
	}

	private void submit(int rating) {
		// The names travel as extras beside the rating, under these two keys.
		Bundle extras = new Bundle();
		extras.putString("workGroupName", workGroupName);
		extras.putString("agentName", agentName);
		((BaseActivity) activity).getHttpHelper().submitRating(rating, extras, new StringCallback() {
			@Override
			public void onResponse(String response) {
				KefuToast.show(activity, activity.getString(R.string.lanveria_kefu_chat_rate_thanks), Toast.LENGTH_SHORT);
				if (leaving) {
					activity.finish();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.d("RatingDialog", "rating: " + e);
				KefuToast.show(activity, "Rating could not be sent", Toast.LENGTH_SHORT);
				// The activity also finishes on a failed send, so leaving never waits on the
				// network.
				if (leaving) {
					activity.finish();
				}
			}
		});
	}
}
