/*
 * Defines the names of every table and column used by the cinema DAOs and creates the schema in
 * filmNews.db. SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade
 * when the stored version is lower than THIS_DATE_VERSION. The upgrade path drops all five tables
 * and rebuilds them through onCreate, so raising the version wipes stored cities, collected
 * cinemas and alarms. The DAOs construct this helper with the one-argument constructor and build
 * their SQL from its constants.
 */
package com.velvinia.news.mobile.cinema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvinia.news.mobile.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class FilmDbHelper extends SQLiteOpenHelper {

	/**
	 * Holds collected cinemas; tab_cinema and tab_movie_cinema below are created with exactly the
	 * same column layout.
	 */
	final static public String TAB_COLLECT = "tab_collect";

	// 影院相关信息
	public static final String COL_CINEMA_ID = "cinemaid";
	public static final String COL_CINEMA_NAME = "cinemaName";
	public static final String COL_CINEMA_COLLECT = "isCollect";
	public static final String COL_CINEMA_ADDR = "cinemaAddress";
	public static final String COL_CINEMA_AVAILABLE = "available";
	public static final String COL_CINEMA_TYPE = "voucher";
	public static final String COL_CINEMA_SCORE = "score";
	public static final String COL_CINEMA_PRICE = "price";
	public static final String COL_CINEMA_CITYID = "cityid";
	public static final String COL_CINEMA_CITYNAME = "cityname";
	public static final String COL_CINEMA_LONGITUDE = "longitude";
	public static final String COL_CINEMA_LATITUDE = "latitude";
	public static final String COL_CINEMA_TEL = "tel";
	public static final String COL_CINEMA_DISTANCE = "cinemaDistance";

	// 影院表
	final static public String TAB_CINEMA = "tab_cinema";
	final static public String TABLE_MOVIE_CINEMA = "tab_movie_cinema";

	// 城市列表
	public static final String TAB_CITYLIST = "tab_citylist";
	/**
	 * Distinct from the autoincrement _id key: this column holds the city's own id and is what
	 * getHotCities sorts by.
	 */
	public static final String COL_CITY_ID = "id";
	public static final String COL_PARENTID = "parentid";
	public static final String COL_TITLE = "title";
	public static final String COL_CITY_TYPE = "type";
	public static final String COL_CITY_URL = "url";
	public static final String COL_CITY_LETTER = "letter";
	/**
	 * 0 marks an ordinary city and 1 a hot one; both kinds live in the same table.
	 */
	public static final String COL_IS_HOT = "isHotCity";
	/**
	 * Schema version passed to SQLiteOpenHelper; raising it triggers onUpgrade, which drops and
	 * recreates every table.
	 */
	public static final int THIS_DATE_VERSION = 9;

	public static final String TABLE_ALARM = "TABLE_ALARM";
	public static final String FIELD_FILM_ID = "FILM_ID";
	public static final String FIELD_FILM_REMIND = "FIELD_FILM_REMIND";

	/**
	 * Opens filmNews.db with the default cursor factory at THIS_DATE_VERSION.
	 */
	public FilmDbHelper(Context context) {
		this(context, "filmNews.db", null, THIS_DATE_VERSION);
	}

	public FilmDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}

	/**
	 * Creates five tables, each with an autoincrement _id key; declared lengths such as varchar(1)
	 * for the letter are not enforced by SQLite, so longer strings are stored whole.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		NBSSQLiteInstrumentation.execSQL(db, "create table " + TAB_CITYLIST + "(" + "_id"
				+ " integer primary key autoincrement , " + COL_CITY_ID
				+ " integer , " + COL_PARENTID + " integer , " + COL_TITLE
				+ " varchar(" + 50 + ") , " + COL_CITY_TYPE + " integer , "
				+ COL_IS_HOT + " integer , " + COL_CITY_URL + " text , "
				+ COL_CITY_LETTER + " varchar(1) " + ")");
		NBSSQLiteInstrumentation.execSQL(db, "create table " + TAB_COLLECT + "(" + "_id"
				+ " integer primary key autoincrement , " + COL_CINEMA_ID
				+ " integer , " + COL_CINEMA_NAME + " varchar(" + 50 + ") , "
				+ COL_CINEMA_COLLECT + " text , " + COL_CINEMA_ADDR + " text , "
				+ COL_CINEMA_AVAILABLE + " integer , "  + COL_CINEMA_TYPE + " integer , "
				+ COL_CINEMA_SCORE	+ " float , " + COL_CINEMA_PRICE + " float , "
				+ COL_CINEMA_CITYID + " integer , "	+ COL_CINEMA_CITYNAME + " varchar(" + 50 +") , " 
				+ COL_CINEMA_LONGITUDE + " varchar(" + 50 + ") , "
				+ COL_CINEMA_LATITUDE + " varchar(" + 50 + ") , "
				+ COL_CINEMA_TEL + " varchar(" + 50 + ") , "
				+ COL_CINEMA_DISTANCE + " float "
				+ ")");
		NBSSQLiteInstrumentation.execSQL(db, "create table " + TAB_CINEMA + "(" + "_id"
				+ " integer primary key autoincrement , " + COL_CINEMA_ID
				+ " integer , " + COL_CINEMA_NAME + " varchar(" + 50 + ") , "
				+ COL_CINEMA_COLLECT + " text , " + COL_CINEMA_ADDR + " text , "
				+ COL_CINEMA_AVAILABLE + " integer , "  + COL_CINEMA_TYPE + " integer , "
				+ COL_CINEMA_SCORE	+ " float , " + COL_CINEMA_PRICE + " float , "
				+ COL_CINEMA_CITYID + " integer , "	+ COL_CINEMA_CITYNAME + " varchar(" + 50 +") , " 
				+ COL_CINEMA_LONGITUDE + " varchar(" + 50 + ") , "
				+ COL_CINEMA_LATITUDE + " varchar(" + 50 + ") , "
				+ COL_CINEMA_TEL + " varchar(" + 50 + ") , "
				+ COL_CINEMA_DISTANCE + " float " 
				+ ")");
		NBSSQLiteInstrumentation.execSQL(db, "create table " + TABLE_MOVIE_CINEMA + "(" + "_id"
				+ " integer primary key autoincrement , " + COL_CINEMA_ID
				+ " integer , " + COL_CINEMA_NAME + " varchar(" + 50 + ") , "
				+ COL_CINEMA_COLLECT + " text , " + COL_CINEMA_ADDR + " text , "
				+ COL_CINEMA_AVAILABLE + " integer , "  + COL_CINEMA_TYPE + " integer , "
				+ COL_CINEMA_SCORE	+ " float , " + COL_CINEMA_PRICE + " float , "
				+ COL_CINEMA_CITYID + " integer , "	+ COL_CINEMA_CITYNAME + " varchar(" + 50 +") , " 
				+ COL_CINEMA_LONGITUDE + " varchar(" + 50 + ") , "
				+ COL_CINEMA_LATITUDE + " varchar(" + 50 + ") , "
				+ COL_CINEMA_TEL + " varchar(" + 50 + ") , "
				+ COL_CINEMA_DISTANCE + " float " 
				+ ")");
		NBSSQLiteInstrumentation.execSQL(db, "create table " + TABLE_ALARM + "(" + "_id"
				+ " integer primary key autoincrement , " + FIELD_FILM_ID
				+ " integer , " + FIELD_FILM_REMIND + " integer " + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//版本升级 删除数据库中所有表从新创建
		if (newVersion > oldVersion) {
			Logger.info("更新数据库");
			// Each drop uses if exists, so the upgrade also succeeds when a table was never
			// created in the older schema.
			NBSSQLiteInstrumentation.execSQL(db, "drop table if exists " + TAB_CITYLIST);
			NBSSQLiteInstrumentation.execSQL(db, "drop table if exists " + TAB_COLLECT);
			NBSSQLiteInstrumentation.execSQL(db, "drop table if exists " + TABLE_ALARM);
			NBSSQLiteInstrumentation.execSQL(db, "drop table if exists " + TAB_CINEMA);
			NBSSQLiteInstrumentation.execSQL(db, "drop table if exists " + TABLE_MOVIE_CINEMA);
			// Rebuilding through onCreate makes the upgraded schema identical to a fresh install,
			// with every table empty.
			this.onCreate(db);
			Logger.info("更新数据库完成");
		}
	}

}
