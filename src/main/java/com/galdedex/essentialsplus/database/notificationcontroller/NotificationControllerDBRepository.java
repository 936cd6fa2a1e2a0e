package com.galdedex.essentialsplus.database.notificationcontroller;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.galdedex.essentialsplus.entity.notificationcontroller.HiddenNotificationApp;

import java.util.List;

/**
 * Wraps NotiControllerDatabase for the hidden-app list. Each instance builds its own database
 * object.
 */
public class NotificationControllerDBRepository {

    public static String DB_NAME = "db_hidden_noti_app";



    private NotiControllerDatabase noteDatabase;


    public NotificationControllerDBRepository(Context context) {
        // Every repository opens the same file, db_hidden_noti_app. No allowMainThreadQueries is
        // set, so blocking queries must run off the main thread.
        noteDatabase = Room.databaseBuilder(context, NotiControllerDatabase.class, DB_NAME).build();
    }

    public void insertTask(String app,String packageName) {
        // This two-argument form always stores the app as hidden.
        insertTask(app,true,packageName);
    }

    public void insertTask(String taskName, boolean status,String packageName) {

        HiddenNotificationApp hiddenNotificationApp = new HiddenNotificationApp();
        hiddenNotificationApp.setAppName(taskName);
        hiddenNotificationApp.setHidden(status);
        hiddenNotificationApp.setPackageName(packageName);

        insertTask(hiddenNotificationApp);

    }

    /**
     * Returns before the row is written. Callers cannot wait for or observe completion.
     */
    public void insertTask(final HiddenNotificationApp note) {

        // we are using async task to perform database
        // operation because we cannot perform any database
        // operation in main thread in android.

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // below line is use to insert our
                // model in db.
                noteDatabase.daoAccess().insertTask(note);
                return null;
            }
        }.execute();
    }

    public void deleteTask(int id) {

        // The LiveData holds no value until it is observed, so the delete goes by the row id.
        LiveData task = getTask(id);
        // Without braces, this if governs only the AsyncTask statement.
        if(task!=null)
        // below line is to delete specific task.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                HiddenNotificationApp app = new HiddenNotificationApp();
                app.setId(id);
                noteDatabase.daoAccess().deleteTask(app);
                return null;
            }
        }.execute();
    }

    public void deleteTask(final HiddenNotificationApp note) {

        // we are using async task to perform database
        // operation because we cannot perform any database
        // operation in main thread in android.

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                noteDatabase.daoAccess().deleteTask(note);
                return null;
            }
        }.execute();

    }


    // we are creating a method to get single task.
    public LiveData<HiddenNotificationApp> getTask(int name) {

        // Room runs LiveData queries off the main thread and re-emits when HiddenNotificationApp
        // changes.
        LiveData<HiddenNotificationApp> note = noteDatabase.daoAccess().getTask(name);
        return note;
    }



    // we are creating a method to get all tasks from room db as LiveData.
    public LiveData<List<HiddenNotificationApp>> getTasks() {

        LiveData<List<HiddenNotificationApp>> taskList = noteDatabase.daoAccess().fetchAllTasks();
        return taskList;
    }

    public List<HiddenNotificationApp> getAllHiddenApps(){
        // Runs synchronously on the calling thread, so it must be called from a background thread.
        List<HiddenNotificationApp> taskApps = noteDatabase.daoAccess().fetchAllAppsList();
        return taskApps;
    }




}
