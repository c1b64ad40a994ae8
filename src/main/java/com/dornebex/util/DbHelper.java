package com.dornebex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号库：表 user 记录登录过的账号
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		// The database is at schema version 1, so onUpgrade is never called yet.
		super(context, "sh_user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists user(name text, pwd text, time text, realname text, restime text, logincount integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the database, runs one statement and closes it, so each call reopens the database.
	 */
	public void excuteSql(String sql) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}
}
