/*
 * Stores, deletes and lists order id pairs per user in the orders database, version 3, opened with
 * the application context. Each method holds OrderDbHelper._writeLock, opens the database,
 * performs one operation and closes the database before returning, so no connection is kept
 * between calls. add and delete run inside a transaction.
 */
package com.lanveria.lordland.mydb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.lordland.common.LanveriaApp;

public class OrderDbUtil {
	private OrderDbHelper helper;

	/**
	 * The database file is named after the table. Version 3 means an older existing file goes
	 * through onUpgrade, which drops its rows.
	 */
	public OrderDbUtil() {
		helper = new OrderDbHelper(
				LanveriaApp.getApplication(),
				OrderDbHelper.ORDERS,
				null,
				3);
	}

	/**
	 * 添加一条新的订单id
	 * 
	 * @param userid
	 *            用户id
	 * @param lanveriaOrderId
	 *            博雅订单id
	 * @param ndOrderId
	 *            网达订单id
	 * @return
	 */
	public boolean add(int userid, String lanveriaOrderId, String ndOrderId) {
		synchronized (OrderDbHelper._writeLock) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues cv = new ContentValues();
				cv.put(OrderDbHelper.USER_ID, userid);
				cv.put(OrderDbHelper.LANVERIA_ORDER_ID, lanveriaOrderId);
				cv.put(OrderDbHelper.ND_ORDER_ID, ndOrderId);
				// A duplicate lanveria order id returns false, but the transaction is still marked
				// successful.
				long id = db.insert(OrderDbHelper.ORDERS, null, cv);
				db.setTransactionSuccessful();
				return id != -1;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 删除指定的订单id
	 * 
	 * @param boyaaorderid
	 *            博雅订单id
	 */
	public void delete(String boyaaorderid) {
		synchronized (OrderDbHelper._writeLock) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				// Removes the row whose primary-key order id equals the argument. When no row
				// matches, nothing changes and no error is raised.
				db.delete(OrderDbHelper.ORDERS, OrderDbHelper.LANVERIA_ORDER_ID
						+ "=?", new String[] { boyaaorderid });
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 查询指定用户的所有订单id
	 * 
	 * @param userid
	 *            指定的用户id
	 * @return 返回所有订单id组成的二像数组,第一维度代表每条记录，第二维度第一个为博雅订单id，第二个为网达订单id
	 */
	public String[][] getAll(int userid) {
		// Stays null when the user has no orders, so callers get null rather than an empty array.
		String[][] result = null;
		synchronized (OrderDbHelper._writeLock) {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = null;
			try {
				c = db.query(OrderDbHelper.ORDERS, null, OrderDbHelper.USER_ID
						+ "=?", new String[] { userid + "" }, null, null, null);
				int count = c.getCount();
				if (count == 0) {
					c.close();
					db.close();
				} else {
					// Row i holds the primary-key order id at [0] and the second order id at [1].
					// For example, two stored orders give a 2×2 array.
					result = new String[count][2];
					// Runs exactly count times, so each moveToNext lands on a row.
					for (int i = 0; i < count; i++) {
						c.moveToNext();
						result[i][0] = c.getString(c
								.getColumnIndex(OrderDbHelper.LANVERIA_ORDER_ID));
						result[i][1] = c.getString(c
								.getColumnIndex(OrderDbHelper.ND_ORDER_ID));
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
		}
		return result;
	}

}
