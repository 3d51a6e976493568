/*
 * Feeds an expandable list with appeal records, one group per record and one child that shows the
 * same record again. The layouts come from the caller: the group root must be an
 * ExpandedParentLayout, and the child root an ExpandedChildLayout holding a view with id
 * tv_re_complain. setData replaces or appends records, clear empties them, and each one redraws
 * the list.
 */
package com.lanveria.customer.service.complain;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.ComplainRecord;
import com.lanveria.customer.service.widget.ExpandedChildLayout;
import com.lanveria.customer.service.widget.ExpandedParentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The appeal history: a head row an appeal (when the chips were lost, "new reply" while unread)
 * over its body (number, the lost id, the reply). An appeal whose reply names fields in error
 * offers "re-complain", whose tag is the appeal, to the click listener.
 */
public class ComplainHistoryAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final int groupLayout;
	private final int childLayout;
	private final List<ComplainRecord> records = new ArrayList<ComplainRecord>();
	/**
	 * May be null; rows pick up the current listener only when they are drawn.
	 */
	private View.OnClickListener clickListener;

	public ComplainHistoryAdapter(Context context, int groupLayout, int childLayout, List<ComplainRecord> records) {
		this.context = context;
		this.groupLayout = groupLayout;
		this.childLayout = childLayout;
		// A null list leaves the adapter empty.
		if (records != null) {
			setData(records, false);
		}
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setData(List<ComplainRecord> records, boolean append) {
		if (!append) {
			this.records.clear();
		}
		// Records are appended as given; duplicates are not filtered.
		this.records.addAll(records);
		notifyDataSetChanged();
	}

	public void clear() {
		records.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return records.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every appeal has exactly one body row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return records.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The body row shows the same record as its head row.
		return records.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change whenever records are replaced or prepended.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so every field is set again below.
		ExpandedParentLayout row = (ExpandedParentLayout) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(groupLayout, parent, false));
		ComplainRecord record = records.get(groupPosition);
		row.setLeftText(record.getLostTime());
		row.setRightText(record.isUnread() ? context.getString(R.string.lanveria_kefu_new_reply) : "");
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandedChildLayout row = (ExpandedChildLayout) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(childLayout, parent, false));
		ComplainRecord record = records.get(groupPosition);
		// The numeric id and lost id are shown as text.
		row.setNum(String.valueOf(record.getId()));
		row.setId(String.valueOf(record.getLostMid()));
		// Appeal bodies have no title line.
		row.setTitle(null);
		row.setCallBack(record.getReply());
		row.setPhoneVisible(false);
		row.setSpacerVisible(false);
		View reComplain = row.findViewById(R.id.tv_re_complain);
		// The button appears only when the reply lists fields in error; the record as tag lets the
		// one shared listener find its appeal through getTag.
		reComplain.setVisibility(TextUtils.isEmpty(record.getErrInfo()) ? View.GONE : View.VISIBLE);
		reComplain.setTag(record);
		reComplain.setOnClickListener(clickListener);
		return row;
	}
}
