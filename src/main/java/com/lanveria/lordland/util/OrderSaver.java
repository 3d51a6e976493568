/*
 * Saves, lists and deletes a user's payment order records through OrderDbUtil. Each call builds a
 * new OrderDbUtil, so no database helper is held between calls, and save and delete also log the
 * order ids.
 */
package com.lanveria.lordland.util;

import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.mydb.OrderDbUtil;

public class OrderSaver {

	/**
	 * 保存订单
	 * 
	 * @param userid
	 * @param boyaaorderid
	 * @param ndorderid
	 * @return
	 */
	public static boolean save(int userid, String boyaaorderid, String ndorderid) {
		OrderDbUtil dbutil = new OrderDbUtil();
		boolean flag = dbutil.add(userid, boyaaorderid, ndorderid);
		// The result of add is passed back unchanged; only the log level differs between success
		// and failure.
		if (flag)
			Log.i("订单保存：" + boyaaorderid + "," + ndorderid);
		else
			Log.e("订单保存失败:" + boyaaorderid + "," + ndorderid);
		return flag;
	}

	/**
	 * 获取全部订单
	 * 
	 * @param userid
	 * @return
	 */
	public static String[][] getAll(int userid) {
		OrderDbUtil dbutil = new OrderDbUtil();
		String[][] orders = dbutil.getAll(userid);
		return orders;
	}

	/**
	 * 删除某个订单
	 * 
	 * @param boyaaorderid
	 */
	public static void delete(String boyaaorderid) {
		OrderDbUtil dbutil = new OrderDbUtil();
		dbutil.delete(boyaaorderid);
		// This is logged after the delete call returns, whatever that call did.
		Log.i("删除成功发货的订单：" + boyaaorderid);
	}
}
