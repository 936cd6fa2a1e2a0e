/*
 * Stores threat-history entries in a single SQLite table, "notes", with an autoincrement id, the
 * note text and a timestamp. It offers insert, lookup by id, newest-first lists (all rows or the
 * latest five), a row count, and deletion of every row. Each method opens the database through
 * SQLiteOpenHelper; insert and the list reads close it before returning.
 */
package com.galdedex.essentialsplus.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportsHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade drop the table, so every stored row is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "notes_db";

    public ReportsHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notes(id INTEGER PRIMARY KEY AUTOINCREMENT,note TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS notes");
        onCreate(db);
    }

    public long insertNote(String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("note", note);
        // The timestamp is written as epoch milliseconds, which takes the place of the column's
        // CURRENT_TIMESTAMP default for rows added here.
        values.put("timestamp", System.currentTimeMillis());
        long id =db.insert("notes", null, values);
        db.close();
        return id;
    }

    public ReportsElement getNote(long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("notes",
                new String[]{"id", "note", "timestamp"},
                "id=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // When no row has the given id, the cursor is closed and null is returned.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        ReportsElement note = new ReportsElement(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("note")),
                cursor.getString(cursor.getColumnIndex("timestamp")));
        cursor.close();
        return note;
    }
    public List<ReportsElement> get5Notes() {
        List<ReportsElement> notes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are sorted by timestamp, newest first, and at most five are returned. For example,
        // with eight rows only the five latest come back.
        String selectQuery = "SELECT  * FROM notes ORDER BY timestamp DESC LIMIT 5 ";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                ReportsElement note = new ReportsElement();
                note.setId(cursor.getInt(cursor.getColumnIndex("id")));
                note.setNote(cursor.getString(cursor.getColumnIndex("note")));
                note.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                notes.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notes;
    }

    public List<ReportsElement> getAllNotes() {
        List<ReportsElement> notes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Like get5Notes but without a limit; ReportsActivity loads its whole list through this
        // query.
        String selectQuery = "SELECT  * FROM notes ORDER BY timestamp DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ReportsElement note = new ReportsElement();
                note.setId(cursor.getInt(cursor.getColumnIndex("id")));
                note.setNote(cursor.getString(cursor.getColumnIndex("note")));
                note.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                notes.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notes;
    }

    public int getNotesCount() {
        String countQuery = "SELECT  * FROM notes";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count is the row count of a full select on the table.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteNote() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete("notes", null, null);
    }
}
