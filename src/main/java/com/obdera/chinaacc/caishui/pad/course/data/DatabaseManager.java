/*
 * Lazily created singleton over the SQLiteDatabase from DatabaseHelper, which it fetches again on
 * each call. Writes are skipped when no database is available or when it is read-only, and queries
 * fall back to an empty cursor.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.task.DatabaseHelper;

/**
 * 数据库管理类
 */
public final class DatabaseManager {

    /**
     * Column list of the empty cursor that query returns when no database is open.
     */
    public String[] defaultColumns = new String[]{"default"};

    private static DatabaseManager instance;

    private DatabaseManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return DatabaseHelper.getInstance().getDatabase();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            // 0 marks a skipped insert; SQLiteDatabase.insert itself returns -1 on failure.
            return 0l;
        }
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            // No rows are touched when the database is missing or read-only.
            return 0;
        }
        return db.update(table, values, whereClause, whereArgs);
    }

    public Cursor query(String sql, String[] selectionsArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            // The cursor has zero rows, so callers can iterate and close it without a null check.
            return new MatrixCursor(defaultColumns);
        }
        return db.rawQuery(sql, selectionsArgs);
    }

    public void execSql(String sql, Object[] bindArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            // The statement is dropped without notice in this case.
            return;
        }
        db.execSQL(sql, bindArgs);
    }

    public void execSql(String sql) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return;
        }
        db.execSQL(sql);
    }


}
