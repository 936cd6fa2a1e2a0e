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

public class SiteDB extends SQLiteOpenHelper {


    final String TAG = "PrivBrowAct";
    public final Context myContext;



    /**
     * A different file name from ContentDB's, so sites and keywords live in separate databases
     * with separate seeding.
     */
    public static final String DATABASE_NAME = "DATABASE";
    public static final String SITE_TABLE_NAME = "TABLE_SITE";
    public static final String COLUMN_SITE_ADDRESS = "SITE_ADDRESS";
    public static final String COLUMN_SITE_CHECKED = "SITE_CHECKED";


    /**
     * Reassigned on every webSiteList call; the list returned is this same object.
     */
    List<Site> storeWebAddressList;
    List<Site> selectedSiteList;

    public SiteDB(Context context) {
        // Version 1: onCreate runs only when the file does not exist yet, and onUpgrade only when
        // this number is raised.
        super(context, DATABASE_NAME, null, 1);
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate: called SiteDB");
        // This column order fixes the cursor indexes used below: index 0 is the address and index
        // 1 the checked flag.
        String CREATE_SITE_TABLE = "CREATE TABLE IF NOT EXISTS " + SITE_TABLE_NAME + "(" + COLUMN_SITE_ADDRESS
                + " TEXT NOT NULL, " + COLUMN_SITE_CHECKED + " INTEGER)";
        db.execSQL(CREATE_SITE_TABLE);

        /*
        initializing predefined website
         */
        String[] sites = myContext.getResources().getStringArray(R.array.predefined_website_block_list);

        // Predefined sites are stored exactly as written in the resource, without the prefix
        // stripping that addNewSite applies, and they start unchecked.
        List<String> dictWords = new ArrayList<String>(Arrays.asList(sites));

        for (int i = 0; i < dictWords.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_SITE_ADDRESS, dictWords.get(i));
            cv.put(COLUMN_SITE_CHECKED, 0);
            db.insert(SITE_TABLE_NAME, null, cv);

        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_SITE_TABLE = "DROP TABLE IF EXISTS " + SITE_TABLE_NAME;
        db.execSQL(DROP_SITE_TABLE);
    }

    /*
     * populating the list of blocked website
     * returning the list of webistes
     **/
    public List<Site> webSiteList() {
        storeWebAddressList = new ArrayList<>();
        String query = " SELECT * FROM " + SITE_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // On an empty table moveToFirst is false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                String siteAdr = cursor.getString(0);
                int checked = cursor.getInt(1);
                Site site = new Site(siteAdr, checked);
                storeWebAddressList.add(site);
                Log.d(TAG, "webSiteList: **("+storeWebAddressList.size());
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d(TAG, "webSiteList: **"+storeWebAddressList);
        return storeWebAddressList;
    }

    /**
     * This method is to return the selectedSite in the database
     */
    public List<Site> selectedSites() {

        selectedSiteList = new ArrayList<>();
        // Only rows whose flag is exactly 1 are returned.
        String query = " SELECT * FROM " + SITE_TABLE_NAME +
                " WHERE " + COLUMN_SITE_CHECKED + " = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String siteAddress = cursor.getString(0);
                int checked = cursor.getInt(1);
                Site site = new Site(siteAddress, checked);
                selectedSiteList.add(site);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return selectedSiteList;
    }


    public boolean addNewSite(Site site) {
        List<String> siteString = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();

        String searchHandler = site.getSiteAddress();
        if (searchHandler.contains("www.")) {
            searchHandler = searchHandler.replace("www.", "");
        }
        if (searchHandler.contains("http://")) {
            searchHandler = searchHandler.replace("http://", "");
        }
        if (searchHandler.contains("https://")) {
            searchHandler = searchHandler.replace("https://", "");
        }
        if (searchHandler.contains("http://www.")) {
            searchHandler = searchHandler.replace("http://www.", "");
        }
        if (searchHandler.contains("https://www.")) {
            searchHandler = searchHandler.replace("https://www.", "");
        }

        // quotes are doubled so the address stays a single SQL string literal
        String escapedHandler = searchHandler.replaceAll("'", "''");
        String escapedAddress = site.getSiteAddress().replaceAll("'", "''");

        String strippedQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%"
                + escapedHandler
                + "%'";
        String addressQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%"
                + escapedAddress
                + "%'";
        String wwwStrippedQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%www."
                + escapedHandler
                + "%'";
        String httpAddressQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%http://"
                + escapedAddress
                + "%'";
        String httpWwwAddressQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%http://www."
                + escapedAddress
                + "%'";
        String httpsAddressQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%https://"
                + escapedAddress
                + "%'";
        String httpsWwwAddressQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%https://www."
                + escapedAddress
                + "%'";

        // All seven cursors stay open until one of the branches below closes them together.
        Cursor strippedCursor = db.rawQuery(strippedQuery, null);
        Cursor addressCursor = db.rawQuery(addressQuery, null);
        Cursor wwwStrippedCursor = db.rawQuery(wwwStrippedQuery, null);
        Cursor httpAddressCursor = db.rawQuery(httpAddressQuery, null);
        Cursor httpWwwAddressCursor = db.rawQuery(httpWwwAddressQuery, null);
        Cursor httpsAddressCursor = db.rawQuery(httpsAddressQuery, null);
        Cursor httpsWwwAddressCursor = db.rawQuery(httpsWwwAddressQuery, null);


        // Later checks win, so a match on the raw address (addressCursor) beats the prefixed
        // matches. The stripped-form match (strippedCursor) is used only when all the others are empty.
        Cursor cursor = strippedCursor;

        cursor.getCount();

        if (wwwStrippedCursor.getCount() > 0) {
            cursor = wwwStrippedCursor;
        }
        if (httpAddressCursor.getCount() > 0) {
            cursor = httpAddressCursor;
        }
        if (httpWwwAddressCursor.getCount() > 0) {
            cursor = httpWwwAddressCursor;
        }
        if (httpsAddressCursor.getCount() > 0) {
            cursor = httpsAddressCursor;
        }
        if (httpsWwwAddressCursor.getCount() > 0) {
            cursor = httpsWwwAddressCursor;
        }
        if (addressCursor.getCount() > 0) {
            cursor = addressCursor;
        }
        // If even strippedCursor is empty, no stored address contains the new one, and it is inserted
        // directly.
        if (cursor.getCount() > 0) {
            // Only rows of the chosen cursor are collected; rows matched only by other patterns
            // are not compared.
            if (cursor.moveToFirst()) {
                do {
                    siteString.add(cursor.getString(cursor.getColumnIndex(COLUMN_SITE_ADDRESS)));
                } while (cursor.moveToNext());
            }
            strippedCursor.close();
            addressCursor.close();
            wwwStrippedCursor.close();
            httpAddressCursor.close();
            httpWwwAddressCursor.close();
            httpsAddressCursor.close();
            httpsWwwAddressCursor.close();
            // A stored row counts as a duplicate if it equals either the stripped or the raw
            // address, ignoring case.
            for (int i = 0; i < siteString.size(); i++) {
                if (siteString.get(i).equalsIgnoreCase(searchHandler) ||
                        siteString.get(i).equalsIgnoreCase(site.getSiteAddress())) {
                    Log.d(TAG, "addNewContent:-- " + siteString.get(i) + " = " + searchHandler);
                    return false;
                }

            }
            Log.d(TAG, "addNewSite: address : " + site.getSiteAddress());
            Log.d(TAG, "addNewSite: checked : " + site.getChecked());
            // The stripped form is stored, so a later add of the same site with a different prefix
            // strips to the same text and matches it.
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_SITE_ADDRESS, searchHandler);
            cv.put(COLUMN_SITE_CHECKED, site.getChecked());
            db.insert(SITE_TABLE_NAME, null, cv);
            return true;
        } else {
            strippedCursor.close();
            addressCursor.close();
            wwwStrippedCursor.close();
            httpAddressCursor.close();
            httpWwwAddressCursor.close();
            httpsAddressCursor.close();
            httpsWwwAddressCursor.close();

            // Here too the stripped form is what gets stored.
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_SITE_ADDRESS, searchHandler);
            cv.put(COLUMN_SITE_CHECKED, site.getChecked());
            db.insert(SITE_TABLE_NAME, null, cv);
            return true;
        }


    }

    /**
     * Removes all rows flagged 1 with a single DELETE; with none flagged, moveToFirst fails and no
     * DELETE runs.
     */
    public void deleteSelectedSites() {

        selectedSiteList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String queryHandler = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_CHECKED + " = 1";
        Cursor cursor = db.rawQuery(queryHandler, null);
        if (cursor.moveToFirst()) {
            do {
                String query = "DELETE FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_CHECKED +
                        " = 1";
                db.execSQL(query);
            } while (cursor.moveToNext());

        }
        cursor.close();
        // After this close, the next method call reopens the database through getWritableDatabase.
        db.close();
    }

    /**
     * Updating the checked state
     * 0 - unselected
     * 1 - selected
     */
    public void updateSiteChecked(String site, int checked) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Quotes are doubled for the literal, and = in SQLite compares case-sensitively by
        // default, so the address must equal the stored text exactly.
        site = site.replaceAll("'", "''");
        String query = "UPDATE " + SITE_TABLE_NAME + " SET " + COLUMN_SITE_CHECKED + "=" + checked
                + " WHERE " + COLUMN_SITE_ADDRESS + "= '" + site + "'";
        db.execSQL(query);
        db.close();
    }

    /**
     * Updating the checked state
     * 0 - unselected
     * 1 - selected
     */
    public void updateAllSiteChecked(int checked) {

        SQLiteDatabase db = this.getWritableDatabase();

        // With no WHERE clause, every row gets the same flag.
        String query = "UPDATE " + SITE_TABLE_NAME + " SET " + COLUMN_SITE_CHECKED + "=" + checked;
        db.execSQL(query);
        db.close();
    }
    public boolean resotreAllWebsites() {

        String[] sites = myContext.getResources().getStringArray(R.array.predefined_website_block_list);

        List<String> dictWords = new ArrayList<String>(Arrays.asList(sites));
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "resotreAllWebsites: **))" + dictWords.size());
      int count = 0;
        for (int i = 0; i < dictWords.size();i++) {
            String url = dictWords.get(i);
            String siteQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%"
                    + dictWords.get(i)
                    + "%'";
            Cursor siteCursor = db.rawQuery(siteQuery, null);
            Log.d(TAG, "resotreAllWebsites: 1" + siteQuery);
            String wwwSiteQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%www."
                    + dictWords.get(i)
                    + "%'";
            Cursor wwwSiteCursor = db.rawQuery(wwwSiteQuery, null);
            Log.d(TAG, "resotreAllWebsites: 2" + wwwSiteQuery);
            String httpSiteQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%http://"
                    + dictWords.get(i)
                    + "%'";
            Cursor httpSiteCursor = db.rawQuery(httpSiteQuery, null);
            Log.d(TAG, "resotreAllWebsites: 3" + httpSiteQuery);
            String httpWwwSiteQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%http://www."
                    + dictWords.get(i)
                    + "%'";
            Cursor httpWwwSiteCursor = db.rawQuery(httpWwwSiteQuery, null);
            Log.d(TAG, "resotreAllWebsites: 4" + httpWwwSiteQuery);
            String httpsSiteQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%https://"
                    + dictWords.get(i)
                    + "%'";
            Cursor httpsSiteCursor = db.rawQuery(httpsSiteQuery, null);
            Log.d(TAG, "resotreAllWebsites: 5" + httpsSiteQuery);
            String httpsWwwSiteQuery = "SELECT * FROM " + SITE_TABLE_NAME + " WHERE " + COLUMN_SITE_ADDRESS + " LIKE '%https://www."
                    + dictWords.get(i)
                    + "%'";
            Cursor httpsWwwSiteCursor = db.rawQuery(httpsWwwSiteQuery, null);
            Log.d(TAG, "resotreAllWebsites: 6" + httpsWwwSiteQuery);
            // Any stored address containing the entry as a substring blocks re-insertion; for
            // example, a stored "m.example.com" keeps "example.com" from being restored.
            if (siteCursor.getCount() <= 0&&wwwSiteCursor.getCount() <= 0&&httpSiteCursor.getCount() <= 0&&httpWwwSiteCursor.getCount() <= 0&&
                    httpsSiteCursor.getCount() <= 0&&httpsWwwSiteCursor.getCount() <= 0){
                ContentValues cv = new ContentValues();
                // The entry is inserted exactly as written in the resource, without stripping.
                cv.put(COLUMN_SITE_ADDRESS, dictWords.get(i));
                Log.d(TAG, "resotreAllWebsites: " + dictWords.get(i));
                cv.put(COLUMN_SITE_CHECKED, 0);
                db.insert(SITE_TABLE_NAME, null, cv);
                count++;
Log.d(TAG, "resotreAllWebsites: *count*" +count);
            }
            siteCursor.close();
            wwwSiteCursor.close();
            httpSiteCursor.close();
            httpWwwSiteCursor.close();
            httpsSiteCursor.close();
            httpsWwwSiteCursor.close();
            Log.d(TAG, "resotreAllWebsites: *else*" +count);
        }
        if(count>0){
            Log.d(TAG, "resotreAllWebsites: "  + count);
        return true;
        }else {
            return false;
        }
    }

}
