/*
 * Serves each record's time and score into a reused row view, and all rows are display-only.
 */
package com.lanveria.lordland.bean.matchgame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.lordland.sina.R;

import java.util.List;

/** Shows the user's own match records (time and score) in list order. */
public class MyRecordAdapter extends BaseAdapter {
	private Activity act;
	private List<MyMatchRecord> list;

	public MyRecordAdapter(Activity act, List<MyMatchRecord> list) {
		this.act = act;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false makes every row unclickable and unselectable.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when there is no recycled view to reuse.
			convertView = act.getLayoutInflater().inflate(R.layout.myrecord_item, null);
		}
		MyMatchRecord record = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(record.time);
		((TextView) convertView.findViewById(R.id.tv_score)).setText(record.score + "");
		return convertView;
	}
}
