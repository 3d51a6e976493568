package com.lanveria.lordland.mydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The market's order history (SinaAliOrderUtil): table sinaorder, one row per order of a user.
 */
public class SinaAliOrderDBHelper extends SQLiteOpenHelper {

	public SinaAliOrderDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table sinaorder(mid text, orderid text primary key, title text, time integer, price real)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
