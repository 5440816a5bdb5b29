/*
 * Persists cinema listings in the tab_cinema table and maps its rows to Cinema objects. insertAll
 * writes a whole list in one transaction, updateByCinemaId rewrites every column of the rows
 * matching a cinema id through updateCinema, deleteAll empties the table, and countByCity,
 * findNearest and findByQuery read rows back. The column names used when writing and the names
 * looked up when reading must stay identical. Every method takes a connection from the helper and
 * closes it in a finally block, so calls share no open handle.
 */
package com.velvinia.news.mobile.cinema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/** 
 * The class Cinema dao.
 */
public class CinemaDao {

    /** The Database. */
    private FilmDbHelper database;

    /**
     * Instantiates a new Cinema dao.
     *
     * @param context the context
     */
    public CinemaDao(Context context) {
        database = new FilmDbHelper(context);
    }

    /**
     * Update cinema int.
     *
     * @param name the column name
     * @param value the value
     * @param dao the dao
     * @return the int
     */
    private int updateCinema(String name, String value, Cinema dao) {
        // Writes all fourteen fields of dao, cinemaid included, into each row where the column
        // named by name equals value; name is spliced into the where text while value is bound.
        // For updateByCinemaId("12", c) the clause is cinemaid=? with argument 12, and the result
        // is the number of rows changed.
        SQLiteDatabase db = database.getWritableDatabase();
        int rows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("cinemaName", dao.getName());
            values.put("isCollect", dao.getIsCollect());
            values.put("cinemaid", dao.getCinemaid());
            values.put("cinemaAddress", dao.getAddr());
            values.put("cinemaDistance", dao.getDistance());
            values.put("available", dao.getAvailable());
            values.put("voucher", dao.getVoucher());
            values.put("score", dao.getScore());
            values.put("price", dao.getPrice());
            values.put("cityid", dao.getCityid());
            values.put("cityname", dao.getCityname());
            values.put("longitude", dao.getLongitude());
            values.put("latitude", dao.getLatitude());
            values.put("tel", dao.getTel());
            // updates go through the NBS monitoring instrumentation
            rows += !(db instanceof SQLiteDatabase)
                    ? db.update("tab_cinema", values, name + "=?", new String[] {value})
                    : NBSSQLiteInstrumentation.update(db, "tab_cinema", values, name + "=?",
                            new String[] {value});
            // rows starts at 0, so after the single update it equals the affected row count; an
            // exception skips this line and the update is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        Logger.log("收藏记录更新" + rows + "条");
        return rows;
    }

    /**
     * Delete all int.
     *
     * @return the int
     */
    public int deleteAll() {
        SQLiteDatabase db = database.getWritableDatabase();
        int num = 0;
        db.beginTransaction();
        try {
            // A null where clause removes every row of tab_cinema regardless of city.
            num = !(db instanceof SQLiteDatabase)
                    ? db.delete("tab_cinema", null, null)
                    : NBSSQLiteInstrumentation.delete(db, "tab_cinema", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        // The result is logged only after the connection has been closed.
        Logger.log("删除影院共" + num + "条");
        return num;
    }

    /**
     * Count by city int.
     *
     * @param cityId the city id
     * @return the int
     */
    public int countByCity(String cityId) {
        SQLiteDatabase db = database.getReadableDatabase();
        int i = 0;
        db.beginTransaction();
        try {
            // Every column is selected, but only the cursor's row count is used.
            String sql = "select * from tab_cinema where cityid = ?";
            String[] args = new String[] {cityId};
            Cursor cursor = !(db instanceof SQLiteDatabase)
                    ? db.rawQuery(sql, args)
                    : NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            i = cursor.getCount();
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return i;
    }

    /**
     * Update by cinema id int.
     *
     * @param cinemaId the cinema id
     * @param dao the dao
     * @return the int
     */
    public int updateByCinemaId(String cinemaId, Cinema dao) {
        // Rows are matched on the cinemaid column, so several rows with one id are all
        // overwritten.
        return updateCinema("cinemaid", cinemaId, dao);
    }

    /**
     * Insert cinema.
     *
     * @param cinemas the cinemas
     */
    public void insertAll(List<Cinema> cinemas) {
        StringBuffer sql = new StringBuffer();
        // Placeholder positions follow this column order, 1 for cinemaid through 14 for tel; the
        // bind indexes below rely on it, so adding or moving a column means changing both.
        sql.append("insert into ").append("tab_cinema").append("(").append("cinemaid").append(",")
                .append("cinemaName").append(",").append("isCollect").append(",")
                .append("cinemaAddress").append(",").append("available").append(",")
                .append("voucher").append(",").append("cinemaDistance").append(",")
                .append("score").append(",").append("price").append(",")
                .append("cityid").append(",").append("cityname").append(",")
                .append("longitude").append(",").append("latitude").append(",")
                .append("tel").append(")").append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        SQLiteDatabase db = database.getWritableDatabase();
        SQLiteStatement stat = null;
        try {
            // The statement is compiled once and rebound for each cinema, and all inserts share
            // one transaction.
            stat = db.compileStatement(sql.toString());
            db.beginTransaction();
            for (Cinema cinema : cinemas) {
                // All fourteen parameters are rebound on every pass, so no value from the previous
                // cinema carries into this row.
                stat.bindLong(1, cinema.getCinemaid());
                // A null text field is stored as NULL, as in CinemaDao2.
                CinemaDao2.bindText(stat, 2, cinema.getName());
                CinemaDao2.bindText(stat, 3, cinema.getIsCollect());
                CinemaDao2.bindText(stat, 4, cinema.getAddr());
                stat.bindLong(5, cinema.getAvailable());
                stat.bindLong(6, cinema.getVoucher());
                stat.bindDouble(7, cinema.getDistance());
                stat.bindDouble(8, cinema.getScore());
                stat.bindDouble(9, cinema.getPrice());
                stat.bindLong(10, cinema.getCityid());
                CinemaDao2.bindText(stat, 11, cinema.getCityname());
                CinemaDao2.bindText(stat, 12, cinema.getLongitude());
                CinemaDao2.bindText(stat, 13, cinema.getLatitude());
                CinemaDao2.bindText(stat, 14, cinema.getTel());
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // stat stays null when compileStatement failed, hence the check before closing it.
            if (stat != null) {
                stat.close();
            }
            db.close();
        }
    }

    /**
     * Find nearest cinema.
     *
     * @return the cinema
     */
    public Cinema findNearest() {
        Cinema cinema = null;
        SQLiteDatabase db = database.getReadableDatabase();
        db.beginTransaction();
        try {
            // Rows whose distance is 0 are left out and the rest are sorted ascending, so for
            // distances 0, 1.5 and 3.2 the 1.5 row is returned; only the first row is read.
            String sql = "select * from tab_cinema where cinemaDistance !=0 order by cinemaDistance asc";
            Cursor cursor = !(db instanceof SQLiteDatabase)
                    ? db.rawQuery(sql, null)
                    : NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            // With no qualifying row the method returns null; the finally block still ends the
            // transaction, without marking it successful, and closes the connection.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            cinema = new Cinema();
            // Columns are looked up by name, so the Cinema fields do not depend on the table's
            // column order.
            cinema.setCinemaid(cursor.getInt(cursor.getColumnIndex("cinemaid")));
            cinema.setName(cursor.getString(cursor.getColumnIndex("cinemaName")));
            cinema.setIsCollect(cursor.getString(cursor.getColumnIndex("isCollect")));
            cinema.setAddr(cursor.getString(cursor.getColumnIndex("cinemaAddress")));
            cinema.setDistance(cursor.getFloat(cursor.getColumnIndex("cinemaDistance")));
            cinema.setAvailable(cursor.getInt(cursor.getColumnIndex("available")));
            cinema.setVoucher(cursor.getInt(cursor.getColumnIndex("voucher")));
            cinema.setScore(cursor.getFloat(cursor.getColumnIndex("score")));
            cinema.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
            cinema.setCityid(cursor.getInt(cursor.getColumnIndex("cityid")));
            cinema.setCityname(cursor.getString(cursor.getColumnIndex("cityname")));
            cinema.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            cinema.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            cinema.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return cinema;
    }

    /**
     * Find cinema.
     *
     * @param sql the clause appended to the select statement
     * @return the list
     */
    public List<Cinema> findByQuery(String sql) {
        List<Cinema> cinemas = new ArrayList<Cinema>();
        SQLiteDatabase db = database.getReadableDatabase();
        db.beginTransaction();
        try {
            // The argument is appended after the table name verbatim, so callers pass a complete
            // clause such as where cityid = 1 order by score, or an empty string for every row.
            String main = "select * from tab_cinema " + sql;
            Cursor cursor = !(db instanceof SQLiteDatabase)
                    ? db.rawQuery(main, null)
                    : NBSSQLiteInstrumentation.rawQuery(db, main, null);
            // moveToNext starts before the first row, so each row is mapped exactly once, and an
            // empty result gives an empty list, never null.
            while (cursor.moveToNext()) {
                Cinema cinema = new Cinema();
                cinema.setCinemaid(cursor.getInt(cursor.getColumnIndex("cinemaid")));
                cinema.setName(cursor.getString(cursor.getColumnIndex("cinemaName")));
                cinema.setIsCollect(cursor.getString(cursor.getColumnIndex("isCollect")));
                cinema.setAddr(cursor.getString(cursor.getColumnIndex("cinemaAddress")));
                cinema.setDistance(cursor.getFloat(cursor.getColumnIndex("cinemaDistance")));
                cinema.setAvailable(cursor.getInt(cursor.getColumnIndex("available")));
                cinema.setVoucher(cursor.getInt(cursor.getColumnIndex("voucher")));
                cinema.setScore(cursor.getFloat(cursor.getColumnIndex("score")));
                cinema.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
                cinema.setCityid(cursor.getInt(cursor.getColumnIndex("cityid")));
                cinema.setCityname(cursor.getString(cursor.getColumnIndex("cityname")));
                cinema.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                cinema.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                cinema.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                cinemas.add(cinema);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        // Logs how many cinemas were read before returning them.
        Logger.log("影院共" + cinemas.size() + "条");
        return cinemas;
    }
}
