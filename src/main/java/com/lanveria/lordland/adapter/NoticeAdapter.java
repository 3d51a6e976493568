/*
 * Adapter over the notice list held by the PhpInfo singleton. Counts and rows read that list on
 * every call, and each row shows a bold title above its content; rows cannot be clicked.
 */
package com.lanveria.lordland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;

public class NoticeAdapter extends BaseAdapter{
	private Context mContext;
	private TextView text_context;
	private TextView emptext_context;
	/**
	 * These fields only hold the row most recently bound in getView; they carry no state between
	 * rows.
	 */
	private View statusView;
	public NoticeAdapter(Context conn){
		mContext = conn;
	}
	public int getCount() {
		return PhpInfo.getInstance().noticelist.size();
	}
	public Object getItem(int position) {
		return PhpInfo.getInstance().noticelist.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		//不可点击
		return false;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				statusView = LayoutInflater.from(mContext).inflate(R.layout.notice_item, null);
			}else{
				statusView = convertView;
			}
			text_context = (TextView)statusView.findViewById(R.id.faq_context);
			emptext_context = (TextView)statusView.findViewById(R.id.emp_context);
			// The + "" concatenation turns a null title or content into the text "null".
			text_context.setText(PhpInfo.getInstance().noticelist.get(position).title+"");
			text_context.getPaint().setFakeBoldText(true);
			emptext_context.setText(PhpInfo.getInstance().noticelist.get(position).content+"");
		return statusView;
	}
}
