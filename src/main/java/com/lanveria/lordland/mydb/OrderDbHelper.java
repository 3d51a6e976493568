/*
 * Creates the orders table, which maps a user id to pairs of order ids, with the first order id as
 * primary key. Table creation and dropping run inside transactions while holding the static
 * _writeLock. OrderDbUtil takes the same lock around each of its reads and writes.
 */
package com.lanveria.lordland.mydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanveria.lordland.common.Log;

public class OrderDbHelper extends SQLiteOpenHelper {
	public static final String ORDERS = "orders";
	public static final String USER_ID = "userid";
	public static final String LANVERIA_ORDER_ID = "boyaaorderid";
	public static final String ND_ORDER_ID = "ndorderid";

	public OrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		synchronized (_writeLock) {
			db.beginTransaction();
			try {
				// Because the first order id is the primary key, a second insert of the same id
				// fails.
				String sql = "create table " + ORDERS + "(" + USER_ID
						+ " integer," + LANVERIA_ORDER_ID
						+ " char(46) primary key," + ND_ORDER_ID + " char(46));";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				Log.i("创建orders表成功");
			}

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every stored order. onCreate then rebuilds the table empty in its own
		// transaction.
		synchronized (_writeLock) {
			db.beginTransaction();
			try {
				String sql = "drop table " + ORDERS;
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}
		onCreate(db);
	}

	/**
	 * A zero-length array used only as a monitor. Being static, it makes every helper and
	 * OrderDbUtil wait on one lock.
	 */
	public static final byte[] _writeLock = new byte[0];

}
