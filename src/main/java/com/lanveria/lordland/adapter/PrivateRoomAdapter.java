/*
 * Adapter for the private-room list. Each row shows the room id, name, base chip, player count,
 * and a lock icon when the room has a password. A Holder stored in the row's tag caches the child
 * views, so recycled rows skip the findViewById lookups.
 */
package com.lanveria.lordland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.lordland.bean.Room;
import com.lanveria.lordland.sina.R;

import java.util.List;

public class PrivateRoomAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Room> privateRoomList;

	public PrivateRoomAdapter(Context ctx, List<Room> list) {
		privateRoomList = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return privateRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Room; callers index privateRoomList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Room room = privateRoomList.get(position);
		// A new row is inflated and its Holder attached; a recycled row reuses the Holder from its
		// tag.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.hall_list_item, null);
			holder.id = (TextView) convertView.findViewById(R.id.list_id);
			holder.name = (TextView) convertView.findViewById(R.id.list_name);
			holder.money = (TextView) convertView.findViewById(R.id.list_ante);
			holder.num = (TextView) convertView.findViewById(R.id.list_num);
			holder.lock = (ImageView) convertView.findViewById(R.id.list_lock);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.id.setText(String.valueOf(room.getRoomId()));
		holder.name.setText(room.getRoomName());
		holder.money.setText(String.valueOf(room.getBaseChip()));
		holder.num.setText(String.valueOf(room.getUserCount()));
		// Only the value 1 shows the lock. The else branch is required because a recycled row may
		// still have the lock visible from an earlier room.
		if (room.getHasPassword() == 1) {
			holder.lock.setVisibility(View.VISIBLE);
		}else{
			holder.lock.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so each bind only sets text and visibility.
	 */
	class Holder {
		TextView id;
		TextView name;
		TextView money;
		TextView num;
		ImageView lock;
	}
}
