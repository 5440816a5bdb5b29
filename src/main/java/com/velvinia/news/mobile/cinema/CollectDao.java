/*
 * Keeps a list of collected cinemas in tab_collect. insertCollect adds a row from separate field
 * values, updateByCinemaId rewrites a row's fields from a Cinema, deleteCollects and deleteCollect
 * remove rows by cinema id, and isCollected, getCollectCount and getCollects read them back. Rows
 * are matched by the cinemaid column, not the autoincrement _id, and nothing stops two rows
 * sharing a cinemaid. Each method opens a handle from its own FilmDbHelper, wraps the work in one
 * transaction and closes the handle in finally.
 */
package com.velvinia.news.mobile.cinema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏数据库操作类
 * 
 * 
 */
public class CollectDao {
	/**
	 * Source of a new database handle for every call.
	 */
	private FilmDbHelper dbHelper;

	public CollectDao(Context context) {
		this.dbHelper = new FilmDbHelper(context);
	}

	// 获取收藏影院总量
	public int getCollectCount() {
		// getCount covers every row, so a cinema inserted twice counts twice.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		try {

			Cursor cursor =NBSSQLiteInstrumentation.rawQuery( db, "select * from " + FilmDbHelper.TAB_COLLECT, null);
			int size = cursor.getCount();
			cursor.close();
			db.setTransactionSuccessful();
			return size;
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	// 添加收藏影院记录
	public void insertCollect(int id, String name, String isCollect,
			String addr, String available, float distance, float score,
			float price, String longitude, String latitude, String tel) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Fills every column except voucher, cityid and cityname, which stay null; available
			// is bound as a String, but the column has integer affinity, so numeric text such as
			// "1" is stored as the integer 1 that getCollects reads with getInt.
			StringBuffer insertCinemaSql = new StringBuffer("insert into ")
					.append(FilmDbHelper.TAB_COLLECT).append("(")
					.append(FilmDbHelper.COL_CINEMA_ID).append(",")
					.append(FilmDbHelper.COL_CINEMA_NAME).append(",")
					.append(FilmDbHelper.COL_CINEMA_COLLECT).append(",")
					.append(FilmDbHelper.COL_CINEMA_ADDR).append(",")
					.append(FilmDbHelper.COL_CINEMA_AVAILABLE).append(",")
					.append(FilmDbHelper.COL_CINEMA_DISTANCE).append(",")
					.append(FilmDbHelper.COL_CINEMA_SCORE).append(",")
					.append(FilmDbHelper.COL_CINEMA_PRICE).append(",")
					.append(FilmDbHelper.COL_CINEMA_LONGITUDE).append(",")
					.append(FilmDbHelper.COL_CINEMA_LATITUDE).append(",")
					.append(FilmDbHelper.COL_CINEMA_TEL).append(")")
					.append("values(?,?,?,?,?,?,?,?,?,?,?)");
			// No check is made for an existing row with this id, so repeating the call adds a
			// second row; the isCollect value is stored exactly as given.
			db.execSQL(insertCinemaSql.toString(), new Object[] { id, name,
					isCollect, addr, available, distance, score, price,
					longitude, latitude, tel });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Overwrites ten columns of every tab_collect row whose key column equals value and returns
	 * how many rows changed, 0 when none matched; cinemaid, voucher, cityid and cityname keep
	 * their old values. The key is joined into the where text, while value is bound as an
	 * argument.
	 */
	private int updateWhere(String key, String value, Cinema cinema) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		int index = 0;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(FilmDbHelper.COL_CINEMA_NAME, cinema.getName());
			contentValues.put(FilmDbHelper.COL_CINEMA_COLLECT, cinema.getIsCollect());
			contentValues.put(FilmDbHelper.COL_CINEMA_ADDR, cinema.getAddr());
			contentValues.put(FilmDbHelper.COL_CINEMA_DISTANCE, cinema.getDistance());
			contentValues.put(FilmDbHelper.COL_CINEMA_AVAILABLE, cinema.getAvailable());
			contentValues.put(FilmDbHelper.COL_CINEMA_SCORE, cinema.getScore());
			contentValues.put(FilmDbHelper.COL_CINEMA_PRICE, cinema.getPrice());
			contentValues.put(FilmDbHelper.COL_CINEMA_LONGITUDE, cinema.getLongitude());
			contentValues.put(FilmDbHelper.COL_CINEMA_LATITUDE, cinema.getLatitude());
			contentValues.put(FilmDbHelper.COL_CINEMA_TEL, cinema.getTel());
			
			String where = key + "=?";
			String[] values = new String[] { value };
			index += NBSSQLiteInstrumentation.update(db, FilmDbHelper.TAB_COLLECT, contentValues, where, values);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		Logger.debug("收藏记录更新" + index + "条");
		return index;
	}

	/**
	 * Matches on cinemaid, so all rows with that id receive the same values.
	 */
	public int updateByCinemaId(String cinemaId, Cinema cinema) {
		return updateWhere(FilmDbHelper.COL_CINEMA_ID, cinemaId, cinema);
	}

	// 取消收藏影院
	public int deleteCollects(String[] ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		int size = 0;
		try {
			// Each id deletes every row carrying it, and the counts add up; e.g. ids {"5","7"}
			// with one row each return 2, and an empty array returns 0. A failure on any id rolls
			// back the deletions already made in this call.
			for (String id : ids) {
				String where = FilmDbHelper.COL_CINEMA_ID + "=? ";
				String[] values = new String[] { id };
				size += NBSSQLiteInstrumentation.delete(db, FilmDbHelper.TAB_COLLECT, where, values);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		Logger.debug("删除收藏记录共" + size + "条");
		return size;
	}

	public int deleteCollect(String id) {
		return deleteCollects(new String[] { id });
	}

	// 判断影院是否被收藏
	public boolean isCollected(String cinemaId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		boolean isCollected = false;
		try {
			// Table and column are written literally here, matching TAB_COLLECT and COL_CINEMA_ID;
			// count(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty
			// check.
			String cinemaidSql = "select count(*) from tab_collect where cinemaid=?";
			String id[] = new String[] { cinemaId };

			Cursor cursor = NBSSQLiteInstrumentation.rawQuery( db, cinemaidSql, id);
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			if (count != 0) {
				isCollected = true;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		return isCollected;
	}

	// 查询所有收藏影院列表
	public List<Cinema> getCollects() {
		List<Cinema> collects = new ArrayList<Cinema>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		try {
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery( db, "select * from "
					+ FilmDbHelper.TAB_COLLECT, null);
			// No where clause and no order by, so every row comes back as one Cinema each,
			// duplicates of the same cinemaid included, in no specified order.
			while (cursor.moveToNext()) {
				Cinema cinema = new Cinema();
				cinema.setCinemaid(cursor.getInt(cursor
						.getColumnIndex(FilmDbHelper.COL_CINEMA_ID)));
				cinema.setName(cursor.getString(cursor
						.getColumnIndex(FilmDbHelper.COL_CINEMA_NAME)));
				cinema.setIsCollect(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_COLLECT)));
				cinema.setAddr(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_ADDR)));
				cinema.setDistance(cursor.getFloat(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_DISTANCE)));
				cinema.setAvailable(cursor.getInt(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_AVAILABLE)));
				cinema.setScore(cursor.getFloat(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_SCORE)));
				cinema.setPrice(cursor.getFloat(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_PRICE)));
				cinema.setLongitude(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_LONGITUDE)));
				cinema.setLatitude(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_LATITUDE)));
				cinema.setTel(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_CINEMA_TEL)));
				
				collects.add(cinema);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		Logger.debug("收藏记录共" + collects.size() + "条");
		return collects;
	}
}
