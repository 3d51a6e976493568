/*
 * Keeps the ids of Sina Alipay orders as one "_"-joined string under the key "orders". The store
 * is a SharedPreference whose name adds PhpInfo's mid to SPNAME, giving each mid its own list.
 * Each call builds a new SharedPreference, so it reads the file fresh.
 */
package com.lanveria.lordland.util;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.net.php.PhpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新浪微博支付宝订单
 *
 */
public class SinaAlipayOrderSaver {
	/**
	 * 保存订单的偏好设置名称
	 */
	final static String SPNAME = "sinaalipayorders";
	
	/**
	 * 获取全部订单
	 * 
	 * @return
	 */
	public static List<String> getOrders() {
		List<String> eorders = new ArrayList<String>();
		SharedPreference sp = new SharedPreference(
				LanveriaApp.getApplication(), SPNAME+PhpInfo.getInstance().mid);
		String orders = sp.getString("orders", null);
		Log.i(orders);
		if (orders == null||"".equals(orders)) {
			return eorders;
		}else{
			// 解析存贮
			String[] sz = orders.split("_");
			
			for (int i = 0; i < sz.length; i++) {
				System.out.println(sz[i]);
				eorders.add(sz[i]);
			}
		}
		return eorders;
	}

	/**
	 * 保存订单
	 * 
	 * @param ndorderid
	 */
	public static void saveOrder(String ndorderid) {
		// Null or empty ids are ignored. Duplicates are not checked, so saving the same id twice
		// stores it twice.
		if (ndorderid == null || "".equals(ndorderid)) {
			return;
		}
		SharedPreference sp = new SharedPreference(
				LanveriaApp.getApplication(), SPNAME+PhpInfo.getInstance().mid);
		String orders = sp.getString("orders", null);
		if (orders == null || "".equals(orders)) {
			// 存贮
			orders = ndorderid;
		} else {
			// 追加存贮
			orders += "_";
			// Appends to the existing list; the file is rewritten only when commit runs below.
			orders += ndorderid;
		}
		sp.edit().putString("orders", orders).commit();
	}
}
