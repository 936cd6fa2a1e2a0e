/*
 * Stores block-list keywords in their own SQLite database file, one row per keyword: the text plus
 * a 0/1 checked flag. The rows are seeded from a string-array resource the first time the file is
 * created. Read methods build the list of all rows, or only checked rows, as new Content objects
 * and also keep that list in a field. Write methods add a keyword after a duplicate check, set the
 * flag for one keyword or all of them, delete the checked rows, and re-insert missing predefined
 * keywords. Each method gets its own handle through getWritableDatabase, so callers only supply a
 * Context to the constructor.
 */
package com.galdedex.essentialsplus.view.webcontroller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galdedex.essentialsplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentDB extends SQLiteOpenHelper {


    final String TAG = "PrivBrowAct";
    /**
     * Used for resource lookups in onCreate and resotreAllContents, which both read the predefined
     * keyword array.
     */
    public final Context myContext;



    /**
     * A different file name from SiteDB's, so keywords and sites live in separate databases with
     * separate seeding.
     */
    public static final String DATABASE_NAME = "DATABASE_CONTENT";
    public static final String CONTENT_TABLE_NAME = "TABLE_CONTENT";
    public static final String COLUMN_CONTENT_KEYWORDS = "CONTENT_KEYWORDS";
    public static final String COLUMN_CONTENT_CHECKED = "CONTENT_CHECKED";

    /**
     * A fresh list is assigned on each read call and returned as-is, so a list a caller already
     * holds is not changed by later reads.
     */
    List<Content> storeContentList;
    List<Content> selectedContentList;

    public ContentDB(Context context) {
        // Version 1: SQLiteOpenHelper calls onCreate only when the file does not exist yet, and
        // onUpgrade only when this number is raised.
        super(context, DATABASE_NAME, null, 1);
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate: called ContentDB");
        // This column order fixes the cursor indexes used below: index 0 is the keyword text and
        // index 1 the checked flag.
        String CREATE_CONTENT_TABLE = "CREATE TABLE IF NOT EXISTS " + CONTENT_TABLE_NAME + "(" + COLUMN_CONTENT_KEYWORDS +
                " TEXT NOT NULL, " + COLUMN_CONTENT_CHECKED + " INTEGER)";
        db.execSQL(CREATE_CONTENT_TABLE);

        /*
        initializing predefined content
         */
        String[] contents = myContext.getResources().getStringArray(R.array.predefined_content_block_list);
        // Every predefined keyword starts unchecked (0), and this seeding happens once per
        // database file.
        List<String> dictWords = new ArrayList<String>(Arrays.asList(contents));

        for (int i = 0; i < dictWords.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_CONTENT_KEYWORDS, dictWords.get(i));
            cv.put(COLUMN_CONTENT_CHECKED, 0);
            db.insert(CONTENT_TABLE_NAME, null, cv);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_CONTENT_TABLE = "DROP TABLE IF EXISTS " + CONTENT_TABLE_NAME;
        db.execSQL(DROP_CONTENT_TABLE);
    }

    /*
     * populating the list of blocked Content
     * returning the list of Content
     **/
    public List<Content> contentList() {
        storeContentList = new ArrayList<>();
        String query = " SELECT * FROM " + CONTENT_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                String contentAdr = cursor.getString(0);
                int checked = cursor.getInt(1);
                Content content = new Content(contentAdr, checked);
                storeContentList.add(content);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return storeContentList;
    }

    /**
     * This method is to return the selectedContent in the database
     */
    public List<Content> selectedContents() {

        selectedContentList = new ArrayList<>();
        // Only rows whose flag is exactly 1 are returned.
        String query = " SELECT * FROM " + CONTENT_TABLE_NAME +
                " WHERE " + COLUMN_CONTENT_CHECKED + " = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String contentAddress = cursor.getString(0);
                int checked = cursor.getInt(1);
                Content content = new Content(contentAddress, checked);
                selectedContentList.add(content);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return selectedContentList;
    }


    /**
     * Returns false only when a stored keyword equals the new one ignoring case; otherwise it
     * inserts the keyword with its own checked value and returns true. Example: with "gambling"
     * stored, adding "Gambling" returns false, while adding "gamb" passes the LIKE search but
     * fails the equality test, so it is inserted.
     */
    public boolean addNewContent(Content content) {

        SQLiteDatabase db = getWritableDatabase();
        String c = content.getContent();
        // Doubling single quotes keeps the text a single SQL string literal; the unescaped text is
        // still what gets compared and inserted.
        c = c.replaceAll("'", "''");

        Log.d(TAG, "addNewContent: " + c);
        // The LIKE search only narrows candidates to rows containing the text; SQLite's LIKE
        // ignores ASCII case by default, in line with the equalsIgnoreCase test below.
        String  query = "SELECT * FROM " + CONTENT_TABLE_NAME +
                " WHERE " + COLUMN_CONTENT_KEYWORDS + " LIKE '%" + c + "%'";


        Cursor cursor = db.rawQuery(query, null);
        Log.d(TAG, "addNewContent: count " + cursor.getCount());
        if (cursor.getCount() > 0) {
            List<String> contentsno = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    contentsno.add(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_KEYWORDS)));
                    Log.d(TAG, "addNewContent:  " + cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_KEYWORDS)));
                } while (cursor.moveToNext());
            }

            cursor.close();
            // Compares against the original, unescaped text, because stored rows hold keywords as
            // they were inserted.
            for (int i = 0; i < contentsno.size(); i++) {
                if (contentsno.get(i).equalsIgnoreCase(content.getContent())) {
                    Log.d(TAG, "addNewContent: " + contentsno.get(i) + " = " + c);
                    return false;
                }

            }
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_CONTENT_KEYWORDS, content.getContent());
            cv.put(COLUMN_CONTENT_CHECKED, content.getChecked());
            db.insert(CONTENT_TABLE_NAME, null, cv);

            return  true;
        }else
        {
            cursor.close();

            ContentValues cv = new ContentValues();
            cv.put(COLUMN_CONTENT_KEYWORDS, content.getContent());
            cv.put(COLUMN_CONTENT_CHECKED, content.getChecked());
            db.insert(CONTENT_TABLE_NAME, null, cv);
            return true;
        }

    }

    /**
     * Removes every row whose flag is 1; the DELETE clears all checked rows at once, and when none
     * are checked moveToFirst fails and no DELETE runs.
     */
    public void deleteSelectedContents() {
        selectedContentList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String queryHandler = "SELECT * FROM " + CONTENT_TABLE_NAME + " WHERE " + COLUMN_CONTENT_CHECKED + " = 1";
        Cursor cursor = db.rawQuery(queryHandler, null);
        if (cursor.moveToFirst()) {
            do {
                String query = "DELETE FROM " + CONTENT_TABLE_NAME + " WHERE " + COLUMN_CONTENT_CHECKED +
                        " = 1";
                db.execSQL(query);

            } while (cursor.moveToNext());
        }
        cursor.close();

    }

    /**
     * Updating the checked state
     * 0 - unselected
     * 1 - selected
     */
    public void updateContentChecked(String content, int checked) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The row is matched with =, which in SQLite compares case-sensitively by default, so the
        // text must equal the stored keyword exactly; for example O'Reilly is written as
        // 'O''Reilly' in the statement.
        content = content.replaceAll("'", "''");
        String query = "UPDATE " + CONTENT_TABLE_NAME + " SET " + COLUMN_CONTENT_CHECKED + "=" + checked
                + " WHERE " + COLUMN_CONTENT_KEYWORDS + "= '" + content + "'";
        db.execSQL(query);

    }

    /**
     * Updating the checked state
     * 0 - unselected
     * 1 - selected
     */
    public void updateAllContentChecked(int checked) {

        SQLiteDatabase db = this.getWritableDatabase();

        // With no WHERE clause, every row gets the same flag.
        String query = "UPDATE " + CONTENT_TABLE_NAME + " SET " + COLUMN_CONTENT_CHECKED + "=" + checked;
        db.execSQL(query);

    }
    /**
     * Re-inserts, unchecked, each predefined keyword that no stored row contains, and returns true
     * when at least one was added. A keyword is skipped if any row contains it as a substring: if
     * "casino" was deleted but "casinos" remains, "casino" is not restored.
     */
    public boolean resotreAllContents() {

        String[] contents = myContext.getResources().getStringArray(R.array.predefined_content_block_list);
        List<String> dictWords = new ArrayList<String>(Arrays.asList(contents));
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        for (int i = 0; i < dictWords.size(); i++) {
            String queryHandler = "SELECT * FROM " + CONTENT_TABLE_NAME + " WHERE " + COLUMN_CONTENT_KEYWORDS + " LIKE '%"
                    + dictWords.get(i)
                    + "%'";

            Cursor cursor = db.rawQuery(queryHandler, null);
            if (cursor.getCount() <= 0) {
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_CONTENT_KEYWORDS, dictWords.get(i));
                cv.put(COLUMN_CONTENT_CHECKED, 0);
                db.insert(CONTENT_TABLE_NAME, null, cv);
                count++;
            }
            cursor.close();
        }
        if(count>0){
            Log.d(TAG, "resotreAllContents: "  + count);
            return true;
        }else {
            return false;
        }
    }
    /**
     * Closes the helper's open database when the object is garbage-collected; the JVM decides when
     * finalize runs, so it may run late or not at all.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
