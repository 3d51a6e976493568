package com.lanveria.customer.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.item.InformChildItem;
import com.lanveria.customer.service.item.InformGroupItem;
import com.lanveria.customer.service.widget.ExpandedChildLayout;
import com.lanveria.customer.service.widget.ExpandedParentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The report history: a head row a report (its type, and "new reply" while the reply is unread)
 * over one body row (its number, the reported id, the type, what was written and the reply).
 * A page type of 1 is the VIP screen, whose head rows are tinted.
 */
public class InformAdapter extends BaseExpandableListAdapter {

	protected final Context context;
	private final int pageType;
	private final List<InformGroupItem> groups = new ArrayList<InformGroupItem>();
	private final List<InformChildItem> children = new ArrayList<InformChildItem>();

	public InformAdapter(Context context, List<? extends InformGroupItem> groups,
			List<? extends InformChildItem> children, int pageType) {
		this.context = context;
		this.pageType = pageType;
		if (groups != null) {
			setData(groups, children, false);
		}
	}

	/** One child a group, at the same index; append keeps the rows there are. */
	public void setData(List<? extends InformGroupItem> groups, List<? extends InformChildItem> children, boolean append) {
		if (!append) {
			this.groups.clear();
			this.children.clear();
		}
		this.groups.addAll(groups);
		this.children.addAll(children);
		notifyDataSetChanged();
	}

	public void clear() {
		groups.clear();
		children.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition);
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
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpandedParentLayout row = (ExpandedParentLayout) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(R.layout.lanveria_kefu_complain_history_group_item, parent, false));
		InformGroupItem group = groups.get(groupPosition);
		row.setLeftText(title(group));
		row.setRightText(group.isUnread() ? context.getString(R.string.lanveria_kefu_new_reply) : "");
		row.setBackgroundColor(pageType == 1 ? 0xFFF8EEDC : 0xFFFFFFFF);
		return row;
	}

	protected String title(InformGroupItem group) {
		return group.getType();
	}

	/** A body row is built anew each time: its layout changes with the record it shows. */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandedChildLayout row = (ExpandedChildLayout) LayoutInflater.from(context)
				.inflate(R.layout.lanveria_kefu_complain_history_child_item, parent, false);
		bindChild(row, groups.get(groupPosition), children.get(groupPosition));
		row.setPhoneVisible(false);
		row.setSpacerVisible(false);
		return row;
	}

	protected void bindChild(ExpandedChildLayout row, InformGroupItem group, InformChildItem child) {
		row.setContentComponentVisible(true, context.getString(R.string.lanveria_kefu_comment_history_content_title));
		row.setNum(child.getId());
		row.setId(child.getMid());
		row.setTitle(group.getType());
		row.setContent(child.getContent());
		row.setCallBack(child.getReply());
	}
}
