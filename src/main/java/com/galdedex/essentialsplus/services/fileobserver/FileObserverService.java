/*
 * Runs a foreground service that watches external storage through a recursive observer and scans
 * each APK file that is created or finished writing. It posts a notification when the scanner
 * reports the file as malicious. Each start command builds a new observer on a background thread.
 * A lock on the service swaps that observer in and stops the previous one. The destroyed flag, set
 * under the same lock in onDestroy, makes a late-arriving observer stop itself. START_STICKY and
 * the restart alarm set on task removal keep the service coming back.
 */
package com.galdedex.essentialsplus.services.fileobserver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentialsplus.utils.scan.ScannerHelper;

import java.io.File;
import java.net.URL;

public class FileObserverService extends Service  {
    Context context;
    public RecursiveFileObserver observer;
    private boolean destroyed;
    private static final String APK_FILE_FOLDER_NAME = "/ApkFiles";

    private static final String TAG = "FileObserverLog";

    public FileObserverService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Building and starting the observer happens off the main thread; onPostExecute adds
        // nothing beyond the default.
        new AsyncTask<URL, Boolean, Void>() {
            @Override
            protected Void doInBackground(URL... voids) {

                startFileObserver();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();

        return START_STICKY;
    }

    public void startFileObserver() {
        RecursiveFileObserver newObserver = new RecursiveFileObserver(Environment.getExternalStorageDirectory().toString()) {
            @Override
            public void onEvent(int event, String path) {
                File realTimeFile = new File(path);
                Log.d(TAG, "onEvent: path " + realTimeFile.getAbsolutePath());
                String name = realTimeFile.getName();

                if (event == RecursiveFileObserver.CLOSE_WRITE) {
                    Log.d(TAG, "onEvent: write" + name);
                }
                // A file being created and then closed after writing gives two events, so the same
                // APK can be scanned twice: once at CREATE, possibly while still partial, and
                // again after CLOSE_WRITE. The name test uses contains, so a name like
                // base.apk.tmp also matches.
                if (event == RecursiveFileObserver.CREATE || event == RecursiveFileObserver.CLOSE_WRITE) {
                    if (name.contains(".apk")) {
                        String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + APK_FILE_FOLDER_NAME + "/" + name;
                        Log.d(TAG, "name" + name + " Event : " + event);
                        Log.d(TAG, "apkname" + name + " size " + realTimeFile.length());
                        boolean isFileMalicious = ScannerHelper.realTimeScanner(realTimeFile, FileObserverService.this);
                        // A true result posts a notification whose text is the file name followed
                        // by the is_not_safe string, with the absolute path passed along.
                        if (isFileMalicious) {
                            NotificationManagerHelper.realTimeProtectionFileObserverNotification(FileObserverService.this,  name + FileObserverService.this.getString(R.string.is_not_safe), realTimeFile.getAbsolutePath());
                        }

                    }

                }
            }
        };
        // Watching starts before the lock is taken, so a concurrent onDestroy cannot leave this
        // observer running unnoticed; the check below undoes it in that case.
        newObserver.startWatching();
        synchronized (this) {
            // onDestroy has already run and would never stop this observer, so it is stopped here
            // and not kept.
            if (destroyed) {
                newObserver.stopWatching();
                return;
            }
            // A repeated start command replaces the earlier observer; stopping it first leaves a
            // single active watcher.
            if (observer != null) {
                observer.stopWatching();
            }
            observer = newObserver;
        }
    }



    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(),
                this.getClass());
        restartServiceIntent.setPackage(getPackageName());

        // Request code 1 with FLAG_ONE_SHOT makes a single-use pending intent. The alarm fires
        // 1000 ms later on the elapsed-realtime clock, without waking the device, and starts this
        // service again.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    public Notification getNotification() {
        String channelId = "";
        // Below Android O the channel ID stays empty and is not used. From O on, the channel must
        // exist before the notification is posted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createChannel();
        }
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.color.transparent)    // hide icon
                .setContentTitle(getString(R.string.galdedex_background_service))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        return notification;
    }

    private synchronized String createChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String name = "Real-Time Protection";
        String description = "Real-Time Protection Service";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        String channelId = "Real-Time Protection";
        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
        mChannel.setDescription(description);
        // Configure the notification channel.
        mChannel.enableLights(true);
        // Sets the notification light color for notifications posted to this
        // channel, if the device supports this feature.
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            // Without a notification manager the service stops itself, yet the channel ID is still
            // returned to the caller.
            stopSelf();
        }
        return channelId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called from onCreate, before the first onStartCommand, so the foreground
            // notification with ID 268 is in place from the start on Android O and later.
            startForeground(268, getNotification());
        }
    }

    @Override
    public void onDestroy() {
        // Switching real-time protection off stops the service; the folders must not stay watched.
        synchronized (this) {
            destroyed = true;
            if (observer != null) {
                observer.stopWatching();
            }
        }
        super.onDestroy();
    }



}
