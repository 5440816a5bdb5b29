/*
 * Stores and reads cinema rows in the SQLite table tab_movie_cinema through a FilmDbHelper built
 * from the given context. Each of the four data methods opens its own database handle, runs inside
 * a transaction, and closes the handle in a finally block, so no connection is kept between calls.
 * saveAll writes Cinema objects through one compiled insert, with bindText turning null strings
 * into SQL NULL. queryCinemas reads rows back column by column, so the column names in the insert
 * and the reads must stay in step.
 */
package com.velvinia.news.mobile.cinema;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CinemaDao2 {
    /**
     * Source of every database handle here; each method closes the handle it gets before
     * returning.
     */
    private FilmDbHelper dbHelper;

    public CinemaDao2(Context context) {
        dbHelper = new FilmDbHelper(context);
    }

    /**
     * 删除全部影院数据
     *
     * @return 返回删除了的条数
     */
    public int deleteAll() {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // A null where clause deletes every row; the result is the number removed, 0 for an
            // empty table.
            count = db.delete("tab_movie_cinema", null, null);
            db.setTransactionSuccessful();
        } finally {
        	// endTransaction commits only if setTransactionSuccessful was reached; if delete
        	// throws, the delete is rolled back and the exception still leaves the method after
        	// the database is closed.
        	db.endTransaction();
            db.close();
        }
        Logger.info("删除影院共" + count + "条");
        return count;
    }

    /**
     * 不同城市的影院统计
     *
     * @return 返回该城市的影院条数
     */
    public int countByCityId(String cityid) {
        // Stays 0 when parsing or the query fails, because the catch below prints the exception
        // and the method returns normally.
        int count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            // cityid goes through Long.parseLong before it is appended, so only a number reaches
            // the SQL: "010" becomes 10, while a non-numeric or null id throws
            // NumberFormatException and the result is 0.
            StringBuffer sql = new StringBuffer("select * ")
                    .append("from ").append("tab_movie_cinema");
            // 城市id只按数字拼接
            sql.append(" where cityid = ").append(Long.parseLong(cityid));
            Cursor rs = db.rawQuery(sql.toString(), null);
            // The count is the cursor's row count, so every matching row is selected rather than
            // asking the database to count.
            count = rs.getCount();
            rs.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	db.endTransaction();
            db.close();
        }
        return count;
    }

    /**
     * 保存多条影院数据
     *
     * @param list
     */
    public void saveAll(List<Cinema> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteStatement stat = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("insert into ")
                    .append("tab_movie_cinema").append("(")
                    .append("cinemaid").append(",")
                    .append("cinemaName").append(",")
                    .append("isCollect").append(",")
                    .append("cinemaAddress").append(",")
                    .append("available").append(",")
                    .append("voucher").append(",")
                    .append("cinemaDistance").append(",")
                    .append("score").append(",")
                    .append("price").append(",")
                    .append("cityid").append(",")
                    .append("cityname").append(",")
                    .append("longitude").append(",")
                    .append("latitude").append(",")
                    .append("tel")
                    .append(")values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // 开启事务自处理 for 批量插入
            stat = db.compileStatement(sql.toString());
            // The transaction starts after the statement is compiled, so the whole list commits
            // together, or nothing does if any bind or insert throws; that exception is printed
            // and not rethrown.
            db.beginTransaction();
            for (Cinema f : list) {
                // Indexes 1 to 14 follow the column order in the insert above; the one compiled
                // statement is reused, with every index rebound before each executeInsert. An
                // empty list commits an empty transaction.
                stat.bindLong(1, f.getCinemaid());
                // String fields go through bindText so a null is stored as SQL NULL instead of
                // failing the bind.
                bindText(stat, 2, f.getName());
                bindText(stat, 3, f.getIsCollect());
                bindText(stat, 4, f.getAddr());
                stat.bindLong(5, f.getAvailable());
                stat.bindLong(6, f.getVoucher());
                // Distance, score and price are bound as doubles; the other numbers are bound as
                // longs.
                stat.bindDouble(7, f.getDistance());
                stat.bindDouble(8, f.getScore());
                stat.bindDouble(9, f.getPrice());
                stat.bindLong(10, f.getCityid());
                bindText(stat, 11, f.getCityname());
                bindText(stat, 12, f.getLongitude());
                bindText(stat, 13, f.getLatitude());
                bindText(stat, 14, f.getTel());
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 记住一定要关闭事务，否则产生异常关闭数据库
            if (stat != null) {
                // The statement is closed before the transaction ends and before the database is
                // closed.
                stat.close();
            }
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Binds value at the 1-based index, or SQL NULL when value is null.
     */
    static void bindText(SQLiteStatement stat, int index, String value) {
        if (value == null) {
            stat.bindNull(index);
        } else {
            stat.bindString(index, value);
        }
    }

    /**
     * 加载影院数据
     *
     * @return 影院列表
     */
    public List<Cinema> queryCinemas(String condition) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        List<Cinema> list = new ArrayList<Cinema>();
        try {
            // condition is appended after the table name as raw SQL, so it may hold a where or
            // order clause; "where cityid = 10" gives "select * from tab_movie_cinema where cityid
            // = 10".
            StringBuffer sql = new StringBuffer("select * ")
                    .append("from ").append("tab_movie_cinema").append(" ").append(condition);

            Cursor rs = db.rawQuery(sql.toString(), null);
            while (rs.moveToNext()) {
                Cinema f = new Cinema();
                // Columns are looked up by the names written in saveAll.
                f.setCinemaid(rs.getInt(rs.getColumnIndex("cinemaid")));
                f.setName(rs.getString(rs.getColumnIndex("cinemaName")));
                f.setIsCollect(rs.getString(rs.getColumnIndex("isCollect")));
                f.setAddr(rs.getString(rs.getColumnIndex("cinemaAddress")));
                f.setDistance(rs.getFloat(rs.getColumnIndex("cinemaDistance")));
                f.setAvailable(rs.getInt(rs.getColumnIndex("available")));
                f.setVoucher(rs.getInt(rs.getColumnIndex("voucher")));
                f.setScore(rs.getFloat(rs.getColumnIndex("score")));
                f.setPrice(rs.getFloat(rs.getColumnIndex("price")));
                f.setCityid(rs.getInt(rs.getColumnIndex("cityid")));
                f.setCityname(rs.getString(rs.getColumnIndex("cityname")));
                f.setLongitude(rs.getString(rs.getColumnIndex("longitude")));
                f.setLatitude(rs.getString(rs.getColumnIndex("latitude")));
                f.setTel(rs.getString(rs.getColumnIndex("tel")));
                list.add(f);
            }
            rs.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        Logger.info("影院共" + list.size() + "条");
        return list;
    }
}
