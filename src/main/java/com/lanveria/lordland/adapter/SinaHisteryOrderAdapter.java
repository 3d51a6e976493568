/*
 * Lists purchase orders with title, price, purchase time, order id and delivery status. The status
 * of each order is fetched lazily through CmdSender_fb.isDelivered and cached in statuses by order
 * id. On first display a row shows a progress bar and starts the request. When the result arrives
 * it is stored and applied only if the row still shows that order. Rows cannot be clicked, and
 * getItem and getItemId return fixed values.
 */
package com.lanveria.lordland.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveria.lordland.bean.SinaOrder;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.sina.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SinaHisteryOrderAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<SinaOrder> list;
	Activity act;
	SimpleDateFormat sdf;
	/**
	 * Order id to delivered flag. An absent key means no result yet, so a row rebound before its
	 * result arrives starts another request.
	 */
	Map<String,Boolean> statuses;
	public SinaHisteryOrderAdapter(Activity act,List<SinaOrder> list){
		this.act = act;
		inflater = act.getLayoutInflater();
		this.list = list;
		statuses=new HashMap<String, Boolean>();
		// Purchase times are shown to the minute.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.history_order_item, null);
		}
		SinaOrder order = list.get(position);
		// Records which order this possibly recycled row now shows; requestStatus compares it
		// before touching the row.
		convertView.setTag(order.orderid);
		TextView tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		tv_title.setText(order.title);
		tv_price.setText("价格:"+order.price);
		tv_time.setText("购买时间:"+sdf.format(order.time));
		tv_orderid.setText("订单号:"+order.orderid);
		if(statuses.containsKey(order.orderid)){
			Boolean flag = statuses.get(order.orderid);
			if(flag!=null){
				bar.setVisibility(View.INVISIBLE);
				tv_status.setVisibility(View.VISIBLE);
				// True shows "已发货" (shipped); false shows "等待发货" (awaiting shipment).
				if(flag){
					tv_status.setText("已发货");
				}else{
					tv_status.setText("等待发货");
				}
			}else{
				bar.setVisibility(View.VISIBLE);
				tv_status.setVisibility(View.INVISIBLE);
			}
		}else{
			Log.i("getView:"+position+","+order.orderid);
			bar.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.INVISIBLE);
			requestStatus(convertView,order.orderid);
		}
		
		return convertView;
	}
	
	/**
	 * Fetches one order's delivery flag in the background, then caches it and updates the row on
	 * the UI callback.
	 */
	private void requestStatus(final View view,final String orderid){
		ThreadTask.start(act, null, false,new OnThreadTask() {
			// Stays false unless isDelivered returns true, so the row then shows awaiting
			// shipment.
			boolean flag = false;
			@Override
			public void onThreadRun() {
				flag=CmdSender_fb.isDelivered(orderid);
			}
			
			@Override
			public void onAfterUIRun() {
				// Stored before the row check, so later getView calls use the cached result even
				// if this row now shows another order.
				statuses.put(orderid, flag);
				if(view!=null){
					TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
					ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar1);
					// 视图可能已被复用，仅在订单号仍匹配时更新
					if(orderid.equals((String)view.getTag())){
						bar.setVisibility(View.INVISIBLE);
						tv_status.setVisibility(View.VISIBLE);
						if(flag){
							tv_status.setText("已发货");
						}else{
							tv_status.setText("等待发货");
						}
					}
					
				}
				
			}
		});
	}
}
