/*
 * Keeps package names in the app_locked column of the "applocklist" table through DatabaseHelper.
 * The constructor opens a writable database. create, delete and getAllLockedApps each reopen it
 * and close the helper when they finish, so the database field is only meant to be used inside one
 * call.
 */
package com.galdedex.essentialsplus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AppLockedListDAO {


    // Database fields
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;


    public AppLockedListDAO(Context context) {
        dbHelper = new DatabaseHelper(context);
        open();
    }

    private void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void create(String packageNamenn) {
        open();
        ContentValues values = new ContentValues();
        // There is no duplicate check, so inserting the same name twice stores two rows.
        values.put("app_locked", packageNamenn);
        database.insert("applocklist", null, values);
        close();
    }

    public void delete(String Packagename) {
        open();
        // Removes every row whose app_locked equals the given name exactly.
        database.delete("applocklist", "app_locked = ?", new String[]{String.valueOf(Packagename)});
        close();
    }

    public List<String> getAllLockedApps() {
        open();
        List<String> locklist = new ArrayList<String>();

        Cursor cursor = database.query("applocklist",
                new String[]{"id", "app_locked"}, null, null, null, null, null);

        // On an empty table the cursor is already after the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                // Index 1 is app_locked, matching the projection order {"id", "app_locked"}.
                String comment = cursor.getString(1);
                locklist.add(comment);
                cursor.moveToNext();
            }
            // make sure to close the cursor
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            // Closing inside finally releases the helper even if reading a row throws.
            close();
        }

        return locklist;
    }

    public void update(String[] password) {

        ContentValues values = new ContentValues();

        database.update("applocklist", null, "id = '1'", password);
        close();
    }
}
