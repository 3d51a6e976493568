/*
 * Binds a list of match players to rows showing a position-based rank, nickname, level name and
 * number, and score; rows are not selectable.
 */
package com.lanveria.lordland.bean.matchgame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.LevelUtils;

import java.util.List;

public class MatchUserAdapter extends BaseAdapter {
	private Activity act;
	private List<MatchUser> list;

	public MatchUserAdapter(Activity act, List<MatchUser> list) {
		this.act = act;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Returns the position itself, not the MatchUser, so callers of getItem get an Integer.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row is reused and every field is
		// rewritten, so no stale text remains.
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.matchusers_item, null);
		}
		MatchUser mu = list.get(position);
		TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
		TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
		TextView tv_levelname = (TextView) convertView.findViewById(R.id.tv_levelname);
		TextView tv_level = (TextView) convertView.findViewById(R.id.tv_level);
		TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);

		// Rank comes from list order, position 0 showing 1, so the caller's list order decides the
		// displayed rank.
		tv_rank.setText(String.valueOf(position + 1));
		tv_nickname.setText(mu.nickname);
		tv_levelname.setText(LevelUtils.getLevelName(mu.level));
		tv_level.setText(mu.level + "");
		tv_score.setText(mu.score + "");

		return convertView;
	}

}
