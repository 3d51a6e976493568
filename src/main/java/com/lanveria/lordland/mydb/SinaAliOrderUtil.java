/*
 * Saves and reads purchase orders keyed by an account id in the "sinaorder" table of the "order"
 * database, opened through SinaAliOrderDBHelper at version 1. Each call opens its own database,
 * runs one query or insert and closes it through closeDB. If opening fails, the error is logged,
 * getAll returns null and save writes nothing.
 */
package com.lanveria.lordland.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.lordland.bean.SinaOrder;
import com.lanveria.lordland.common.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SinaAliOrderUtil {

	public static List<SinaOrder> getAll(Context ctx, String mid) {
		SQLiteDatabase db = null;
		// Stays null, not empty, when the database could not be opened.
		List<SinaOrder> list = null;
		try {
			db = new SinaAliOrderDBHelper(ctx, "order", null,
					1).getWritableDatabase();
		} catch (Exception e) {
			Log.e("", e);
		}
		if (db != null) {
			Cursor cursor = db.query("sinaorder", null,
					"mid=?", new String[] { mid }, null,
					null, null);
			if (cursor != null) {
				list = new ArrayList<SinaOrder>();
				while (cursor.moveToNext()) {
					SinaOrder order = new SinaOrder();
					order.orderid = cursor
							.getString(cursor
									.getColumnIndex("orderid"));
					order.title = cursor.getString(cursor
							.getColumnIndex("title"));
					// time is stored as epoch milliseconds from Date.getTime and rebuilt into a
					// Date here.
					order.time = new Date(
							cursor.getLong(cursor
									.getColumnIndex("time")));
					order.price = cursor.getFloat(cursor
							.getColumnIndex("price"));
					Log.i(order);
					list.add(order);
				}
			}
			closeDB(cursor, db);
		}

		return list;
	}

	public static void save(Context ctx, SinaOrder order, String mid) {
		Log.i("插入order" + order);
		SQLiteDatabase db = null;
		try {
			db = new SinaAliOrderDBHelper(ctx, "order", null,
					1).getWritableDatabase();
		} catch (Exception e) {
			Log.e("", e);
		}
		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("mid", mid);
			cv.put("orderid", order.orderid);
			cv.put("price", order.price);
			// order.time must be non-null, or this line throws before the insert.
			cv.put("time", order.time.getTime());
			cv.put("title", order.title);
			// insert returns -1 on failure. That result is only logged, because save returns
			// nothing to the caller.
			long id = db.insert("sinaorder", null, cv);
			Log.i("插入结果：" + id);
		}
		closeDB(null, db);
	}

	/**
	 * 关闭资源
	 * 
	 * @param cursor
	 *            游标
	 * @param db
	 *            数据库对象
	 */
	private static void closeDB(Cursor cursor, SQLiteDatabase db) {
		// Each close is guarded separately, so a failing cursor close still lets the database
		// close.
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
