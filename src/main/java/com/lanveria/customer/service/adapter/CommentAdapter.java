package com.lanveria.customer.service.adapter;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.IMCommentRateActivity;
import com.lanveria.customer.service.comments.LanveriaKefuCommentsActivity;
import com.lanveria.customer.service.item.InformChildItem;
import com.lanveria.customer.service.item.InformGroupItem;
import com.lanveria.customer.service.utils.InformDraftStore;
import com.lanveria.customer.service.widget.ExpandedChildLayout;

import java.util.Arrays;
import java.util.List;

/**
 * The advise history: a head row an advise (what was written, "new reply" while unread) over its
 * body (number, type, content, the reply) with a link that rates a reply not rated yet. The
 * rating screen refreshes the list through instance once it has recorded the rating.
 */
public class CommentAdapter extends InformAdapter {

	public static CommentAdapter instance;

	private final LanveriaKefuCommentsActivity activity;

	public CommentAdapter(Fragment fragment, List<? extends InformGroupItem> groups, List<? extends InformChildItem> children,
			LanveriaKefuCommentsActivity activity, boolean phoneMode) {
		super(activity, groups, children, 0);
		this.activity = activity;
		instance = this;
	}

	@Override
	protected String title(InformGroupItem group) {
		return group.getContent();
	}

	@Override
	protected void bindChild(ExpandedChildLayout row, InformGroupItem group, final InformChildItem child) {
		boolean rateable = !TextUtils.isEmpty(child.getLastReply())
				&& !Arrays.asList(InformDraftStore.getRatedAdvises(context).split(",")).contains(child.getId());
		row.setOnlyShowTypeComponent(true);
		row.setLinkComponent(rateable, "<u>" + context.getString(R.string.lanveria_kefu_rate_link) + "</u>",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, IMCommentRateActivity.class);
						intent.putExtra("advise_id", Integer.parseInt(child.getId()));
						activity.startActivity(intent);
					}
				});
		row.setContentComponentVisible(true, context.getString(R.string.lanveria_kefu_comment_history_content_title));
		row.setNum(child.getId());
		row.setTitle(child.getAdviseType());
		row.setContent(child.getContent());
		row.setCallBack(child.getReplyText());
	}
}
