/*
 * Holds one process-wide Room database for the notification tables, built on the first getInstance
 * call under a stored name and handed out to every caller until cleanUp closes and forgets it.
 */
package com.galdedex.essentialsplus.database.notificationcontroller;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class NotiControllerDatabase extends RoomDatabase {
    private static NotiControllerDatabase noteDB;

    public static NotiControllerDatabase getInstance(Context context) {
        if (noteDB == null) noteDB = buildDatabaseInstance(context);
        return noteDB;
    }
    /**
     * allowMainThreadQueries lets synchronous DAO calls such as fetchAllAppsList run on the UI
     * thread without Room rejecting them.
     */
    private static NotiControllerDatabase buildDatabaseInstance(Context context) {
        return Room.databaseBuilder(context,
                NotiControllerDatabase.class,
                NotificationControllerDBRepository.DB_NAME).allowMainThreadQueries().build();
    }

    /**
     * Closes and drops the cached reference; the next getInstance builds a new instance.
     */
    public void cleanUp(){
        // Closes the cached static instance, whichever object cleanUp is called on.
        if (noteDB != null) noteDB.close();
        noteDB = null;
    }

    public abstract NotiControllerDAO daoAccess();
}
