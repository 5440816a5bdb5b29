/*
 * Persists a city list in the tab_citylist table of the database opened through FilmDbHelper.
 * Ordinary and hot cities share that table and are told apart by the isHotCity column: saveCities
 * writes 0, saveHotCities writes 1, getCities reads back the 0 rows and getHotCities the 1 rows.
 * deleteAllCities clears both kinds at once. Each method opens its own database handle, runs its
 * work inside one transaction and closes the handle in finally, so calls are independent and need
 * no setup beyond construction.
 */
package com.velvinia.news.mobile.cinema;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库操作类
 * 
 * 
 */
public class CityDao {
	/**
	 * Shared by every method; each call asks it for a fresh handle and closes that handle before
	 * returning.
	 */
	private FilmDbHelper dbHelper;
	private Context context;

	public CityDao(Context context) {
		this.context = context;
		this.dbHelper = new FilmDbHelper(context);
	}

	// 	查询城市总数
	public int getCityCount() {
		// Counts hot and ordinary rows together, since the query has no where clause; e.g. 300
		// ordinary plus 20 hot rows gives 320.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		try {

			Cursor cursor =NBSSQLiteInstrumentation.rawQuery( db, "select * from " + FilmDbHelper.TAB_CITYLIST, null);
			int size = 0;
			// An empty table leaves size at 0 without calling getCount; otherwise getCount gives
			// the full row count regardless of the cursor position.
			if (cursor.moveToNext()) {
				size = cursor.getCount();
			}
			cursor.close();
			db.setTransactionSuccessful();
			Logger.debug("城市共" + size + "条");
			return size;
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 添加列表记录
	 * 
	 * @param cities
	 */
	public void saveCities(List<City> cities) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Column order here matches the order of the argument array below; the isHotCity slot
			// is fixed at 0, so these rows are the ones getCities and findBeijingCity can return.
			StringBuffer insertCinemaSql = new StringBuffer("insert into ")
					.append(FilmDbHelper.TAB_CITYLIST).append("(")
					.append(FilmDbHelper.COL_CITY_ID).append(",")
					.append(FilmDbHelper.COL_PARENTID).append(",")
					.append(FilmDbHelper.COL_TITLE).append(",")
					.append(FilmDbHelper.COL_CITY_TYPE).append(",")
					.append(FilmDbHelper.COL_IS_HOT).append(",")
					.append(FilmDbHelper.COL_CITY_URL).append(",")
					.append(FilmDbHelper.COL_CITY_LETTER).append(")")
					.append("values(?,?,?,?,?,?,?)");
			// All inserts share the one transaction, so an exception on any city ends it without
			// setTransactionSuccessful and rolls back every row of this call; an empty list
			// commits nothing. Existing rows are not replaced, so saving the same list twice
			// stores each city twice.
			for (City City : cities) {
				db.execSQL(
						insertCinemaSql.toString(),
						new Object[] { City.getCityid(),
								City.getParentid(), City.getTitle(),
								City.getType(), 0, City.getUrl(),
								City.getLetter() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Deletes with a null where clause, which removes every row, hot and ordinary alike, and
	 * returns how many were removed.
	 */
	public int deleteAllCities() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		int size = 0;
		try {
			size += NBSSQLiteInstrumentation.delete(db, FilmDbHelper.TAB_CITYLIST, null, null);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		Logger.debug("删除城市共" + size + "条");
		return size;
	}

	/**
	 * Same insert as saveCities except the isHotCity value is 1, which puts these rows in
	 * getHotCities and keeps them out of getCities and findBeijingCity.
	 */
	public void saveHotCities(List<City> hotCity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			StringBuffer insertCinemaSql = new StringBuffer("insert into ")
					.append(FilmDbHelper.TAB_CITYLIST).append("(")
					.append(FilmDbHelper.COL_CITY_ID).append(",")
					.append(FilmDbHelper.COL_PARENTID).append(",")
					.append(FilmDbHelper.COL_TITLE).append(",")
					.append(FilmDbHelper.COL_CITY_TYPE).append(",")
					.append(FilmDbHelper.COL_IS_HOT).append(",")
					.append(FilmDbHelper.COL_CITY_URL).append(",")
					.append(FilmDbHelper.COL_CITY_LETTER).append(")")
					.append("values(?,?,?,?,?,?,?)");
			for (City City : hotCity) {
				db.execSQL(
						insertCinemaSql.toString(),
						new Object[] { City.getCityid(),
								City.getParentid(), City.getTitle(),
								City.getType(), 1, City.getUrl(),
								City.getLetter() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Reads only rows with isHotCity 0; there is no order by clause, so no sort order is imposed
	 * on the result.
	 */
	public List<City> getCities() {
		List<City> cities = new ArrayList<City>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		try {
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery( db, "select * from "
					+ FilmDbHelper.TAB_CITYLIST + " where "
					+ FilmDbHelper.COL_IS_HOT + " = " + 0, null);
			while (cursor.moveToNext()) {
				City City = new City();
				City.setCityid(cursor.getString(cursor
						.getColumnIndex(FilmDbHelper.COL_CITY_ID)));
				City.setParentid(cursor.getInt(cursor
						.getColumnIndex(FilmDbHelper.COL_PARENTID)));
				City.setTitle(cursor.getString(cursor
						.getColumnIndex(FilmDbHelper.COL_TITLE)));
				City.setType(cursor.getInt(cursor
						.getColumnIndex(FilmDbHelper.COL_CITY_TYPE)));
				City.setUrl(cursor.getString(cursor
						.getColumnIndex(FilmDbHelper.COL_CITY_URL)));
				// Letters come back upper-cased, e.g. a stored 'b' becomes 'B'; a row with a null
				// letter throws NullPointerException here.
				City.setLetter(cursor.getString(
						cursor.getColumnIndex(FilmDbHelper.COL_CITY_LETTER))
						.toUpperCase());
				City.setIsHot(cursor.getInt(cursor.getColumnIndex(FilmDbHelper.COL_IS_HOT)));
				cities.add(City);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		Logger.debug("城市记录共" + cities.size() + "条");
		return cities;
	}

	/**
	 * Reads only isHotCity 1 rows, sorted by the id column ascending; that column has integer
	 * affinity, so ids stored from numeric strings sort as numbers, e.g. 9 before 10.
	 */
	public List<City> getHotCities() {
		List<City> cities = new ArrayList<City>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		try {
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery( db, "select * from "
					+ FilmDbHelper.TAB_CITYLIST + " where "
					+ FilmDbHelper.COL_IS_HOT + " = " + 1 + " order by " + FilmDbHelper.COL_CITY_ID + " asc", null);
			while (cursor.moveToNext()) {
				City City = new City();
				City.setCityid(cursor.getString(cursor
						.getColumnIndex(FilmDbHelper.COL_CITY_ID)));
				City.setParentid(cursor.getInt(cursor
						.getColumnIndex(FilmDbHelper.COL_PARENTID)));
				City.setTitle(cursor.getString(cursor
						.getColumnIndex(FilmDbHelper.COL_TITLE)));
				City.setType(cursor.getInt(cursor
						.getColumnIndex(FilmDbHelper.COL_CITY_TYPE)));
				City.setUrl(cursor.getString(cursor
						.getColumnIndex(FilmDbHelper.COL_CITY_URL)));
				City.setLetter(cursor.getString(
						cursor.getColumnIndex(FilmDbHelper.COL_CITY_LETTER)));
				City.setIsHot(cursor.getInt(cursor.getColumnIndex(FilmDbHelper.COL_IS_HOT)));
				// The query returns only rows with isHotCity 1, so every city here has its letter
				// replaced by the fixed label, and unlike getCities no upper-casing is applied.
				if(City.getIsHot() == 1) {
					City.setLetter("热门城市");
				}
				cities.add(City);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		Logger.debug("hot城市记录共" + cities.size() + "条");
		return cities;
	}

	/**
	 * Returns the first ordinary row whose title equals the fixed literal in the query, or null
	 * when none exists, for example before saveCities has run.
	 */
	public City findBeijingCity() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		City city = null;
		try {
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery( db, "select * from "
					+ FilmDbHelper.TAB_CITYLIST + " where "
					+ FilmDbHelper.COL_TITLE + "='北京'" + " and " + FilmDbHelper.COL_IS_HOT + " = 0", null);
			// Only the first match is used; any further matching rows are ignored.
			if (cursor.moveToNext()) {
				city = new City();
				city.setCityid(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_CITY_ID)));
				city.setParentid(cursor.getInt(cursor.getColumnIndex(FilmDbHelper.COL_PARENTID)));
				city.setTitle(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_TITLE)));
				city.setType(cursor.getInt(cursor.getColumnIndex(FilmDbHelper.COL_CITY_TYPE)));
				city.setIsHot(cursor.getInt(cursor.getColumnIndex(FilmDbHelper.COL_IS_HOT)));
				city.setUrl(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_CITY_URL)));
				city.setLetter(cursor.getString(cursor.getColumnIndex(FilmDbHelper.COL_CITY_LETTER)));
			}
			cursor.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		
		
		return city;
	}
}
