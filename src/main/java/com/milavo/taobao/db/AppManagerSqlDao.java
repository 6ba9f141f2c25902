/*
 * Opens the local SQLite database, creating the AccountModel and AppModel tables on first use, and
 * runs SQL passed in by the caller. Queries map each result row to a new instance of the given
 * class by setting each declared field whose name equals a column name. Writes pass their SQL
 * straight to execSQL. One instance is kept per application context.
 */
package com.milavo.taobao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 本地数据库: 帐号表和应用表, 查询结果按列名填入对象字段 */
public class AppManagerSqlDao extends SQLiteOpenHelper {
	private static final String DB_NAME = "appmanager.db";
	private static final int DB_VERSION = 1;

	/**
	 * Set only by getInstance(Context); the no-argument getInstance returns null until that has
	 * been called.
	 */
	private static AppManagerSqlDao instance;
	private final Context appContext;

	private AppManagerSqlDao(Context appContext) {
		super(appContext, DB_NAME, null, DB_VERSION);
		this.appContext = appContext;
	}

	public static synchronized AppManagerSqlDao getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// 同一进程的应用上下文不变; 换了应用上下文才重开
		if (instance == null || instance.appContext != appContext) {
			instance = new AppManagerSqlDao(appContext);
		}
		return instance;
	}

	public static synchronized AppManagerSqlDao getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE AccountModel (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " nickname TEXT, lastlogintime INTEGER)");
		db.execSQL("CREATE TABLE AppModel (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " accountid INTEGER, projectid TEXT, url TEXT, sessionkey TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List getInfosbySql(String sql, String[] args, Class clazz) throws Exception {
		List list = new ArrayList();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(toObject(cursor, clazz));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public Object getInfobySql(String sql, String[] args, Class clazz) throws Exception {
		List list = getInfosbySql(sql, args, clazz);
		// Runs the full query and keeps the first row, or returns null when there is none.
		return list.isEmpty() ? null : list.get(0);
	}

	public void delInfo(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void saveInfo(String sql, Object[] args) {
		getWritableDatabase().execSQL(sql, args);
	}

	// 列名与字段名相同则赋值, 支持 int/long/String
	private static Object toObject(Cursor cursor, Class clazz) throws Exception {
		// The class needs a no-argument constructor that reflection can reach.
		Object obj = clazz.newInstance();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Field field;
			try {
				field = clazz.getDeclaredField(cursor.getColumnName(i));
			} catch (NoSuchFieldException e) {
				// Columns with no matching field are skipped, such as lastlogintime when mapping
				// to AccountModel.
				continue;
			}
			field.setAccessible(true);
			Class type = field.getType();
			if (type == int.class) {
				field.setInt(obj, cursor.getInt(i));
			} else if (type == long.class) {
				field.setLong(obj, cursor.getLong(i));
			} else if (type == String.class) {
				// Fields of any other type keep their default values.
				field.set(obj, cursor.getString(i));
			}
		}
		return obj;
	}
}
