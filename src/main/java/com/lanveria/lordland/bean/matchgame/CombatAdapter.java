/*
 * Shows the user's match results as rows with a claim button. A click runs the reward request in
 * onThreadRun and handles it in onAfterUIRun; a positive reward removes the entry from both the
 * shown list and the full list, refreshes the rows and adds the coins to the shared user money.
 */
package com.lanveria.lordland.bean.matchgame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.MyDialog;
import com.lanveria.lordland.util.UtilTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CombatAdapter extends BaseAdapter {
	private List<UserRank> list;
	private List<UserRank> allList;
	private Activity ctx;
	private ButtonTouchStateListener ontouchListener;
	private SimpleDateFormat sdf;

	public CombatAdapter(Activity ctx, List<UserRank> list, List<UserRank> allList) {
		this.list = list;
		this.allList = allList;
		this.ctx = ctx;
		ontouchListener = new ButtonTouchStateListener();
		sdf = new SimpleDateFormat("yyyy/MM/dd");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returning false makes rows non-selectable; the button inside still receives clicks.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; views are looked up by id on every call,
		// since no holder is kept.
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.match_combat_item, null);
		}
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
		Button bt_receive = (Button) convertView.findViewById(R.id.bt_receive);

		final UserRank ur = list.get(position);
		String time = "未知时间";
		try {
			// date holds epoch seconds, scaled to milliseconds for Date; a null or non-numeric
			// value is caught and leaves the fallback text.
			Date date = new Date(Long.valueOf(ur.date) * 1000);
			time = sdf.format(date);
		} catch (Exception e) {
		}
		tv_time.setText(time);
		// Match type 2 gets one title; every other value gets the other.
		tv_type.setText(ur.matchtype == 2 ? "高手選拔賽" : "賭王爭霸賽");
		tv_rank.setText("獲得第 " + ur.rank + " 名");

		bt_receive.setOnTouchListener(ontouchListener);
		bt_receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThreadTask.start(ctx, "正在申請領獎", false, new OnThreadTask() {
					// Starts at -1; a result of -1 or lower shows the retry message, 0 shows no
					// reward, and a positive value is the amount claimed.
					int money = -1;

					@Override
					public void onThreadRun() {
						money = CmdSender_fb.getMatchReward(ur.date, ur.matchtype, ur.rank);
					}

					@Override
					public void onAfterUIRun() {
						if (money <= -1) {
							UtilTool.showToast(R.string.requestfail_pleaseretry);
						} else if (money == 0) {
							UtilTool.showToast("沒有領取到獎勵");
						} else {
							MyDialog dlg = new MyDialog(ctx, true);
							dlg.setTitle("領取成功");
							dlg.setMessage("恭喜您領取了 " + money + " 金幣獎勵！");
							dlg.show();
							allList.remove(ur);
							list.remove(ur);
							notifyDataSetChanged();
							PhpInfo.getInstance().money += money;
						}

					}
				});
			}
		});

		return convertView;
	}

}
