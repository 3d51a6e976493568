/*
 * Creates the local SQLite table "game", which GameDbUtil fills with one row per Game, and
 * publishes its column names as constants. The columns are declared without types, so SQLite keeps
 * each value in the form in which it was inserted.
 */
package com.lanveria.lordland.mydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanveria.lordland.common.Log;

public class GameDbHelper extends SQLiteOpenHelper {

	public static final String TABLE = "game";
	public static final String LEVEL = "level";
	public static final String VALUE = "value";
	public static final String REQUIRE = "require";
	public static final String TYPE = "type";
	public static final String EXPEND = "expend";
	public static final String UPPERMOST = "uppermost";
	public static final String FIGHT = "fight";
	public static final String TASK = "task";
	public static final String DOUBLE = "double";
	public static final String LIGHT = "light";
	public static final String OPEN = "open";
	public static final String ROOMNAME = "roomname";

	public GameDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds "create table game(level,value,...,roomname);" with twelve untyped columns in
		// this order. A new constant that is not appended here is not part of the table.
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(TABLE).append("(");
		sb.append(LEVEL).append(",");
		sb.append(VALUE).append(",");
		sb.append(REQUIRE).append(",");
		sb.append(TYPE).append(",");
		sb.append(EXPEND).append(",");
		sb.append(UPPERMOST).append(",");
		sb.append(FIGHT).append(",");
		sb.append(TASK).append(",");
		sb.append(DOUBLE).append(",");
		sb.append(LIGHT).append(",");
		sb.append(OPEN).append(",");
		sb.append(ROOMNAME);
		sb.append(");");
		Log.i(sb.toString());
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with all of its rows and then recreates it empty
		// through onCreate.
		db.execSQL("drop table " + TABLE);
		onCreate(db);
	}

}
