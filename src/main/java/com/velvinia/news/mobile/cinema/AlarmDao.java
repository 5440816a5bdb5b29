/*
 * Keeps a per-film alarm record in TABLE_ALARM: insertAlarm adds a FILM_ID row, hasAlarm reports
 * whether any row exists for a film, and deleteAlarm removes all rows for it. Every method opens a
 * connection from the helper, runs its statement inside a transaction and closes the connection in
 * a finally block, so no open handle is kept between calls.
 */
package com.velvinia.news.mobile.cinema;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvinia.news.mobile.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/** 
 * The class Alarm dao.
 */
public class AlarmDao {

    /** The Database. */
    private FilmDbHelper database;

    /**
     * Instantiates a new Alarm dao.
     *
     * @param context the context
     */
    public AlarmDao(Context context) {
        database = new FilmDbHelper(context);
    }

    /**
     * Has alarm boolean.
     *
     * @param filmId the film id
     * @return the boolean
     */
    public boolean hasAlarm(String filmId) {
        SQLiteDatabase db = database.getReadableDatabase();
        int num = 0;
        db.beginTransaction();
        try {
            // queries go through the NBS monitoring instrumentation
            Cursor cursor = !(db instanceof SQLiteDatabase)
                    ? db.rawQuery("select count(*) from TABLE_ALARM where FILM_ID=?", new String[] {filmId})
                    : NBSSQLiteInstrumentation.rawQuery(db,
                            "select count(*) from TABLE_ALARM where FILM_ID=?", new String[] {filmId});
            // count(*) always yields exactly one row, so moveToFirst succeeds even when no film
            // matches, and num then reads 0.
            cursor.moveToFirst();
            num = cursor.getInt(0);
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            // If the query throws, setTransactionSuccessful is skipped, so endTransaction rolls
            // back before the connection is closed and the exception reaches the caller.
            db.endTransaction();
            db.close();
        }
        // Any nonzero count means true; for example, two rows for one film give num 2 and true.
        return num != 0;
    }

    /**
     * Delete alarm int.
     *
     * @param filmId the film id
     * @return the int
     */
    public int deleteAlarm(String filmId) {
        SQLiteDatabase db = database.getWritableDatabase();
        int num = 0;
        db.beginTransaction();
        try {
            // Removes every row with this FILM_ID and returns how many were removed, for example 2
            // if the film was stored twice.
            num = !(db instanceof SQLiteDatabase)
                    ? db.delete("TABLE_ALARM", "FILM_ID=? ", new String[] {filmId})
                    : NBSSQLiteInstrumentation.delete(db, "TABLE_ALARM", "FILM_ID=? ",
                            new String[] {filmId});
            Logger.log("删除提醒记录共" + num + "条");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return num;
    }

    /**
     * Insert alarm.
     *
     * @param filmId the film id
     */
    public void insertAlarm(String filmId) {
        StringBuffer sql = new StringBuffer();
        sql.append("insert into ").append("TABLE_ALARM").append("(").append("FILM_ID").append(")values(?)");
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // The film id is bound to the ? placeholder instead of being spliced into the text;
            // nothing checks hasAlarm first, so two calls for one film issue two inserts.
            db.execSQL(sql.toString(), new Object[] {filmId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
