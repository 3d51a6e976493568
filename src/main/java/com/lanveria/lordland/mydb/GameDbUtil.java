/*
 * Wraps the game table through one shared instance that opens database "lordland" at version 1 and
 * keeps it open for writing until close. add stores one Game per call, and clearAll deletes every
 * row. getAll reads every row back into Game objects and sorts them by Game's natural order. close
 * releases the connection and clears the shared instance, so the next getInstance opens the
 * database again.
 */
package com.lanveria.lordland.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.lordland.bean.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameDbUtil {

	private GameDbHelper helper;
	private SQLiteDatabase db;
	private static final Object lock = new Object();
	public static GameDbUtil instance = null;

	/**
	 * Opening the database here runs GameDbHelper.onCreate the first time the file is created.
	 */
	public GameDbUtil(Context ctx) {
		helper = new GameDbHelper(ctx, "lordland", null, 1);
		db = helper.getWritableDatabase();
	}

	/**
	 * Only creation is synchronized. The context passed on the first call is the one kept, and
	 * later contexts are ignored until close.
	 */
	public static GameDbUtil getInstance(Context ctx) {
		synchronized (lock) {
			if (instance == null) {
				instance = new GameDbUtil(ctx);
			}
		}
		return instance;
	}

	/**
	 * Returns false when insert reports -1. game.dble goes into the "double" column.
	 */
	public boolean add(Game game) {
		ContentValues cv = new ContentValues();
		cv.put(GameDbHelper.DOUBLE, game.dble);
		cv.put(GameDbHelper.EXPEND, game.expend);
		cv.put(GameDbHelper.FIGHT, game.fight);
		cv.put(GameDbHelper.LEVEL, game.level);
		cv.put(GameDbHelper.LIGHT, game.light);
		cv.put(GameDbHelper.OPEN, game.open);
		cv.put(GameDbHelper.REQUIRE, game.require);
		cv.put(GameDbHelper.ROOMNAME, game.roomname);
		cv.put(GameDbHelper.TASK, game.task);
		cv.put(GameDbHelper.TYPE, game.type);
		cv.put(GameDbHelper.UPPERMOST, game.uppermost);
		cv.put(GameDbHelper.VALUE, game.value);
		long id = db.insert(GameDbHelper.TABLE, null, cv);
		return id != -1;
	}

	public void clearAll() {
		db.execSQL("delete from " + GameDbHelper.TABLE);
	}

	/**
	 * Columns are found by name, so their order in the table does not matter. An empty table gives
	 * an empty list. dble, expend and roomname are read as strings, the rest as ints.
	 */
	public List<Game> getAll() {
		List<Game> list = new ArrayList<Game>();
		Cursor cursor = db.query(GameDbHelper.TABLE, null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			Game game = new Game();
			game.dble = cursor.getString(cursor
					.getColumnIndex(GameDbHelper.DOUBLE));
			game.expend = cursor.getString(cursor
					.getColumnIndex(GameDbHelper.EXPEND));
			game.fight = cursor.getInt(cursor
					.getColumnIndex(GameDbHelper.FIGHT));
			game.level = cursor.getInt(cursor
					.getColumnIndex(GameDbHelper.LEVEL));
			game.light = cursor.getInt(cursor
					.getColumnIndex(GameDbHelper.LIGHT));
			game.open = cursor.getInt(cursor.getColumnIndex(GameDbHelper.OPEN));
			game.require = cursor.getInt(cursor
					.getColumnIndex(GameDbHelper.REQUIRE));
			game.roomname = cursor.getString(cursor
					.getColumnIndex(GameDbHelper.ROOMNAME));
			game.task = cursor.getInt(cursor.getColumnIndex(GameDbHelper.TASK));
			game.type = cursor.getInt(cursor.getColumnIndex(GameDbHelper.TYPE));
			game.uppermost = cursor.getInt(cursor
					.getColumnIndex(GameDbHelper.UPPERMOST));
			game.value = cursor.getInt(cursor
					.getColumnIndex(GameDbHelper.VALUE));
			list.add(game);
		}
		cursor.close();
		// Sorting requires Game to be Comparable.
		Collections.sort(list);
		return list;
	}

	public void close() {
		try {
			db.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing instance even when closing threw lets getInstance build a fresh helper and
		// connection next time.
		instance = null;

	}

}
