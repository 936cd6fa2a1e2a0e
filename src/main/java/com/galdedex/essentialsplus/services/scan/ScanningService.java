/*
 * Runs a bound Android service that scans storage and installed apps for threats on a background
 * AsyncTask and reports progress through a listener and notifications. A client binds through
 * ScanBinder, sets an OnScanListener, then calls startScan, which records the scan type, path and
 * deep-scan flag and starts TaskScan; on Android O and later it also moves the service to the
 * foreground under notification id 5. TaskScan loads the hash and package-name databases, counts
 * files on a separate thread while walking the same tree, checks each file and APK, then checks
 * installed packages for quick and full scans, collecting results in the static threats list. A
 * 200 ms timer republishes the progress fields that the walk keeps updating, and onPostExecute or
 * onCancelled hands the outcome back to the listener on the main thread. pauseScan and stopScan
 * act on the running task through the shared isPaused flag and AsyncTask cancellation.
 */
package com.galdedex.essentialsplus.services.scan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.scan.MaliciousApp;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.scan.Scanner;
import com.galdedex.essentialsplus.utils.scan.ScannerHelper;
import com.galdedex.essentialsplus.view.ReportsActivity;
import com.galdedex.essentialsplus.view.ReportsHelper;
import com.galdedex.essentialsplus.view.scan.ScannerActivity;
import com.galdedex.essentialsplus.view.scan.ThreatDetectActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.lingala.zip4j.exception.ZipException;

/**
 * Holds scan state that the main thread, the background task, the timer thread and the
 * file-counting thread all read and write; the static fields (threats, the package database, the
 * deep-scan flag, the custom path and the timer task) are shared by every instance rather than
 * owned by one.
 */
public class ScanningService extends Service {
    /**
     * Localised label of the current scan type, rebuilt from mCurrentScanType whenever a
     * notification text is updated.
     */
    public String scanTypeString = "";
    //For package name to check for malicious applications
    private static HashSet<String> packageDatabase = new HashSet<String>();
    // Binder given to clients
    private final IBinder scanBind = new ScanBinder();
    /**
     * True from startScan until onPostExecute or onCancelled resets it; exposed through
     * isScanning().
     */
    public boolean scanning = false;
    /**
     * Polled by the scan loops, which keep looping while it is true; pauseScan toggles it, and
     * stopScan clears it so a paused walk can leave its loop and notice the cancellation.
     */
    public boolean isPaused = false;
    /**
     * One of SCAN_TYPE_QUICK (1), SCAN_TYPE_FULL (2) or SCAN_TYPE_CUSTOM (5); it selects the roots
     * walked, the progress weights and the notification text.
     */
    private int mCurrentScanType;
    //We store all found threats into this arraylist
    public static ArrayList<MaliciousApp> threats = new ArrayList<>();
    /**
     * Set by setOnScanListener. onPreExecute, onProgressUpdate and onPostExecute check it for
     * null, but pauseScan and onCancelled call it directly, so a listener must be set before those
     * can run.
     */
    private OnScanListener onScanListener;
    /**
     * The running task; stopScan does nothing until startScan has created one, and each startScan
     * replaces it.
     */
    private TaskScan taskScan;
    /**
     * Matched anywhere in a file name with contains, so a name such as a.zip.txt also takes the
     * archive path.
     */
    private static final CharSequence ZIP_FILE_EXTENTION = ".zip";
    /**
     * STATIC variable to check whether the scan is in Quick Scan, Full Scan or
     * Custom Scan mode.
     */
    public static final int SCAN_TYPE_CUSTOM = 5;
    /**
     * Appended to the external storage root for custom scans before Android Q; each startScan
     * overwrites it.
     */
    private static String CUSTOM_SCAN_PATH = "";
    /**
     * Log tag used throughout the service and its task.
     */
    public static String TAG = "scannerServ";
    /**
     * Scan type codes; doInBackground compares the type with the literal 2, which equals
     * SCAN_TYPE_FULL.
     */
    public static int SCAN_TYPE_QUICK =1, SCAN_TYPE_FULL = 2;
    /**
     * Static so the static deepScan() can read it; when false the walks skip hashing, text
     * matching and archive unpacking and only run the APK check.
     */
    public static boolean mDeepScan = false;
    /**
     * Both are created in createNotification at the start of doInBackground; pauseScan,
     * onCancelled and the progress-notification methods reuse them, so they are null until a task
     * has begun.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Taken in onCreate and used for APK archive parsing, installed-package listing and app
     * labels.
     */
    private PackageManager mPackageManager;
    //our database of malware
    private HashSet<Long> mDatabase = new HashSet<Long>();
    /**
     * Package names treated as malicious; replaced by createPackageDb at the start of every scan
     * and matched against APK archives and installed packages.
     */
    private HashSet<String> mPackageNameDb = new HashSet<String>();
    /**
     * Root of the pre-Q quick scan, the public Downloads folder.
     */
    private File parentDirToScan;
    /**
     * Root of the pre-Q full and custom scans.
     */
    private File parentDir;
    /**
     * Outer archive (or its local copy) whose extracted contents scanZipFilesNOw is searching,
     * together with the path reported for it, so a hit inside an archive is reported against the
     * archive itself.
     */
    private File mCurrentFiles;
    private String mCurrentFilesPath;
    /**
     * Reset before each archive is searched; once set, later calls to scanZipFilesNOw return at
     * once.
     */
    private boolean mMalliciusFilesFound = false;
    /**
     * Recreated for every reported threat in onPostExecute.
     */
    private ReportsHelper reportsHelper;
    /**
     * Progress value written by the walks and by scanDeviceApps and read by the timer thread every
     * 200 ms.
     */
    private int mPercentage = 0;
    /**
     * File name and icon sent with the latest progress update; they start as an ellipsis and no
     * icon, so the first timer tick publishes a null icon.
     */
    private String mCurrentFileName = "...";
    private Drawable mCurrentIcon;
    /**
     * Root DocumentFile walked on Android Q and later; doInBackground always takes it from
     * CUSTOM_DOCUMENT_FILE.
     */
    private DocumentFile parentDocumentDirToScan;
    /**
     * Created by updateProgressByTimer and cancelled on completion, on cancellation or when a 100%
     * progress notification is shown.
     */
    private Timer timer;
    private static TimerTask timerTask;
    /**
     * Tree supplied by the four-argument startScan; on Android Q and later the walk and the file
     * counter read it for every scan type.
     */
    private DocumentFile CUSTOM_DOCUMENT_FILE;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same ScanBinder, whose getService gives clients direct access to
        // this instance.
        return scanBind;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start requests do no work; scans begin only through startScan on a bound instance, and
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Cancelling here keeps the background walk from continuing after the service is
        // destroyed.
        stopScan();
    }

    public int getmCurrentScanType() {


        // Returns the same field as getScanType; onPostExecute uses this one only for logging.
        return mCurrentScanType;
    }

    public ArrayList<MaliciousApp> getThreats() {
        // Returns the live static list rather than a copy, so callers see additions made while a
        // scan runs and a new list once the next doInBackground starts.
        return threats;
    }

    /**
     * Builds the foreground notification for a given title; the title also decides where a tap
     * leads, as chosen below.
     */
    public Notification getNotification(String title) {
        CommonMethods.setLanguage(this);
        Log.d(TAG, "getNotification: ");
        //check for the version of android and create a notification channel here.
        String CHANNEL_ID = "";
        // Channels exist only from Android O; below that the builder gets an empty channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CHANNEL_ID = createChannel();
        }

        Notification notification = new NotificationCompat
                .Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_galdedex_shield) // required
                .setContentTitle(title) // required
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();


        // Request code 1 with ScannerActivity is also used by createNotification and onCancelled;
        // PendingIntent matching ignores extras, so all of these resolve to the same
        // PendingIntent.
        PendingIntent pendingIntent0 = PendingIntent.getActivity(getApplicationContext(), 1, new Intent(getApplicationContext(), ScannerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingIntent1;

        // With no threats a tap opens ReportsActivity once (FLAG_ONE_SHOT); otherwise it opens
        // ThreatDetectActivity. Both receive a copy of the list as it stands when the notification
        // is built.
        if (threats.isEmpty()) {
            pendingIntent1 = PendingIntent.getActivity(getApplicationContext(), 2, new Intent(getApplicationContext(), ReportsActivity.class).putExtra("threats_list", new ArrayList<MaliciousApp>(threats))
                    , PendingIntent.FLAG_ONE_SHOT);
        } else {
            pendingIntent1 = PendingIntent.getActivity(getApplicationContext(), 2, new Intent(getApplicationContext(), ThreatDetectActivity.class).putExtra("threats_list", new ArrayList<MaliciousApp>(threats))
                    , PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // Compares against freshly built localised strings, so the caller must build the title the
        // same way, for example quick_scan + ": " + completed, for the results screen to open; any
        // other title opens ScannerActivity.
        if (title.equals(getString(R.string.quick_scan) + ": " + getString(R.string.completed)) ||
                title.equals(getString(R.string.full_scan) + ": " + getString(R.string.completed)) ||
                title.equals(getString(R.string.custom_scan) + ": " + getString(R.string.completed))

        ) {
            notification.contentIntent = pendingIntent1;

        } else {
            notification.contentIntent = pendingIntent0;
        }


        return notification;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonMethods.setLanguage(this);
    }

    /**
     * Registers a high-importance channel with a fixed id and returns that id; registering an
     * existing id again only updates that channel, so calling this for every notification does not
     * add channels.
     */
    private synchronized String createChannel() {


        String channelID = "GaldeDex Scanning";
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String name = "GaldeDex Scanning Service";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(channelID, name, importance);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        // Without a NotificationManager the service stops itself, yet the id is still returned to
        // the caller.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }

        return channelID;
    }

    @Override
    public void onCreate() {

        Log.d(TAG, "onCreate: ScannerActivity Service" + this.hashCode());
        // Set on creation, before any client can bind and call startScan.
        mPackageManager = getPackageManager();
        super.onCreate();
        CommonMethods.setLanguage(this);
    }

    public boolean isScanning() {
        return scanning;
    }

    public int getScanType() {
        return mCurrentScanType;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Sets the callback when the scanning starts, pauses, resume, updates, and
     * stops.
     *
     * @param listener
     */
    public void setOnScanListener(OnScanListener listener) {
        onScanListener = listener;
    }

    /**
     * method called initialize the scanning on a {@link TaskScan} class.
     *
     * @param scanType - FULL SCAN/QUICK SCAN/CUSTOM SCAN.
     */


    public void startScan(int scanType, String customPath, boolean isDeepScan) {
        // Fields are written before the task starts because doInBackground and the counting thread
        // read them from other threads.
        CUSTOM_SCAN_PATH = customPath;
        mCurrentScanType = scanType;
        mDeepScan = isDeepScan;
        scanning = true;
        taskScan = new TaskScan();
        // Runs on the shared thread pool rather than the serial executor, so the scan does not
        // wait behind other AsyncTasks.
        taskScan.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // From Android O the service is promoted to the foreground under id 5, the same id
        // createNotification and later updates post to, so they replace one another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mCurrentScanType == SCAN_TYPE_QUICK) {

                startForeground(5, getNotification(getString(R.string.quick_scan) + ": " + getString(R.string.scanning_in_progress)));
            } else if (mCurrentScanType == SCAN_TYPE_FULL) {

                startForeground(5, getNotification(getString(R.string.full_scan)  + ": " + getString(R.string.scanning_in_progress)));
            } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                startForeground(5, getNotification(getString(R.string.custom_scan) + ": " + getString(R.string.scanning_in_progress)));
            }
        }
    }

    /**
     * Same as the three-argument form but also stores the DocumentFile tree; on Android Q and
     * later the task walks this tree for every scan type, so this form is the one that supplies a
     * root there. customDocumentPath must be non-null, since its name is read at once.
     */
    public void startScan(int scanType, String customPath, boolean isDeepScan, DocumentFile customDocumentPath) {
        CUSTOM_SCAN_PATH = customPath;
        mCurrentScanType = scanType;
        mDeepScan = isDeepScan;
        CUSTOM_DOCUMENT_FILE = customDocumentPath;
        Log.d(TAG, "startScan: check DcumentFIleName" + CUSTOM_DOCUMENT_FILE.getName());
        scanning = true;
        taskScan = new TaskScan();
        taskScan.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mCurrentScanType == SCAN_TYPE_QUICK) {
                startForeground(5, getNotification(getString(R.string.quick_scan) + ": " + getString(R.string.scanning_in_progress)));
            } else if (mCurrentScanType == SCAN_TYPE_FULL) {
                startForeground(5, getNotification(getString(R.string.full_scan) + ": " + getString(R.string.scanning_in_progress)));
            } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                startForeground(5, getNotification(getString(R.string.custom_scan) + ": " + getString(R.string.scanning_in_progress)));
            }
        }
    }


    /**
     * Stops the current scanning process and reset the necessary variables
     */
    public void stopScan() {
        // Acts only once a task exists. Clearing isPaused first lets a paused walk leave its loop;
        // cancel(true) also interrupts the worker, and onCancelled later updates the listener and
        // notification on the main thread.
        if (taskScan != null) {
            isPaused = false;
            taskScan.cancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Leaves the foreground state and removes its notification on Android O and later.
                stopForeground(true);
            }
        }
    }

    /**
     * Pauses or resumes the scanning process
     */
    public void pauseScan() {
        // Toggles between paused and running. It needs a started task, because mBuilder and
        // mNotifyManager come from createNotification, and a set listener, which is called without
        // a null check.
        CommonMethods.setLanguage(this);
        //IF SCANNING IS PAUSED NOW RESUME SCANNING AND UPDATE CORRESPONDING UI AND NOTIFICATION
        if (isPaused) {
            // Clearing the flag releases the waiting loops in scanDeviceFiles and scanDeviceApps,
            // which go on with the next file or package.
            isPaused = false;
            //CHANGE SCAN TEXT WITH CURRENT SELECTED SCAN TYPE
            if (mCurrentScanType == SCAN_TYPE_QUICK) {
                scanTypeString = getString(R.string.quick_scan);
            } else if (mCurrentScanType == SCAN_TYPE_FULL) {
                scanTypeString = getString(R.string.full_scan);
            } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                scanTypeString = getString(R.string.custom_scan);
            }

            // update the notification
            mBuilder.setContentTitle(getString(R.string.scan))
                    .setContentText(scanTypeString + ": " + getString(R.string.scanning_in_progress))
                    .setSmallIcon(R.drawable.ic_galdedex_shield)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_galdedex_shield))
                    .setOngoing(true);

            // Reposts the ongoing notification under id 5 with the running text.
            mNotifyManager.notify(5, mBuilder.build());

            //Update ScannerActivity UI
            onScanListener.onScanResumed();
            // On Android O and later the foreground notification is replaced as well; its title is
            // not a completed one, so a tap again opens ScannerActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(5, getNotification(scanTypeString + ": " + getString(R.string.scanning_in_progress)));
            }


        }
        //IF SCANNING IS RUNNING NOW PAUSES SCAN AND UPDATE CORRESPONDING UI AND NOTIFICATION
        else {
            // Set first so the worker halts at its next check while the notification and UI are
            // updated.
            isPaused = true;
            //CHANGE SCAN TEXT WITH CURRENT SELECTED SCAN TYPE
            mBuilder.setContentTitle(getString(R.string.scan_device_title));
            if (mCurrentScanType == SCAN_TYPE_QUICK) {
                scanTypeString = getString(R.string.quick_scan);
            } else if (mCurrentScanType == SCAN_TYPE_FULL) {
                scanTypeString = getString(R.string.full_scan);
            } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                scanTypeString = getString(R.string.custom_scan);
            }
            // On Android O and later the paused text goes into the foreground notification; below
            // that it goes into mBuilder, which is posted next.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(5, getNotification(scanTypeString + ": " + getString(R.string.scan_paused_now)));
            } else {
                mBuilder.setContentText(scanTypeString + ": " + getString(R.string.scan_paused_now));
            }

            // update the notification
            mBuilder.setSmallIcon(R.drawable.ic_galdedex_shield)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_galdedex_shield))
                    .setOngoing(true);
            // Posts the paused state under id 5, the same slot as the foreground notification.
            mNotifyManager.notify(5, mBuilder.build());
            //Update ScannerActivity UI
            onScanListener.onScanPaused();

        }
    }

    /**
     * Whether file contents are inspected during the scan (hash, EICAR and
     * archive checks).
     *
     * @return true if deep scan is enabled
     */
    public static boolean deepScan() {
        // Read by the walks for every entry, so changing mDeepScan mid-scan affects the files that
        // follow.
        return mDeepScan;
    }

    /**
     * Shows the notification that a scan has completed.
     */
    public static void sendScanCompletedNotification(Context context, String message) {
        // Static so it works with any Context; it reads the static threats list directly and
        // therefore reflects the most recent scan.
        PendingIntent pendingIntent;
        // The same target rule as getNotification: ReportsActivity once when the list is empty,
        // ThreatDetectActivity otherwise, each carrying the list itself as an extra.
        if (threats.isEmpty()) {
            pendingIntent = PendingIntent.getActivity(context, 2, new Intent(context, ReportsActivity.class).putExtra("threats_list", threats)
                    , PendingIntent.FLAG_ONE_SHOT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 2, new Intent(context, ThreatDetectActivity.class).putExtra("threats_list", threats)
                    , PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses its own channel id, separate from the foreground channel, so completion notices
            // can be configured apart from progress.
            NotificationChannel notificationChannel = new NotificationChannel("Scanning Notification Channel",
                    "GaldeDex Scab Notification Channel", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Scanning Notification Channel")
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(context.getString(R.string.scan_device_title))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(null);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(189, builder.build());
        }
        // Removes the ongoing id-5 notification so that only the completion notice under id 189
        // remains.
        manager.cancel(5);
        manager.notify(189, builder.build());
    }

    /**
     * Interface for callbacks when scanning starts,pauses,stops and updates
     */
    public static interface OnScanListener {
        /**
         * Called from onPreExecute on the main thread before the background work begins.
         */
        public void onScanStarted();

        public void onScanPaused();

        public void onScanResumed();

        /**
         * percentage is a decimal string such as "37"; fileName is a file name or an app label;
         * icon is null until the first file has been processed.
         */
        public void onScanProgressUpdated(String percentage, String fileName, Drawable icon);

        /**
         * Receives the live static threats list and the scan type code.
         */
        public void onScanCompleted(ArrayList<MaliciousApp> maliciousAppList, int type);

        /**
         * Called from onCancelled on the main thread after stopScan or onDestroy.
         */
        public void onScanCanceled();
    }


    public class ScanBinder extends Binder {
        /**
         * Hands the bound client the service instance so it can call startScan, pauseScan and the
         * getters directly.
         */
        public ScanningService getService() {
            return ScanningService.this;
        }
    }


    /**
     * Background worker: doInBackground performs the walk, publishProgress carries (percentage
     * string, name, Drawable) to onProgressUpdate on the main thread, and onPostExecute or
     * onCancelled finish on the main thread.
     */
    private class TaskScan extends AsyncTask<Void, Object, Void> {

        /**
         * The File walk matches it anywhere in a name; the DocumentFile walk only as a suffix.
         */
        private String APK_FILE_EXTENTION = ".apk";
        /**
         * Same id as the foreground notification, so the completed or cancelled state replaces the
         * running one.
         */
        private int notficationId = 5;
        /**
         * Used only by updateProgressNotification_old to ignore values that do not rise.
         */
        private int previousProgress = 0;

        /**
         * Total file count, assigned by the counting thread only after its whole walk ends; while
         * it is 0 the walks leave the percentage at 1.
         */
        public int deviceFileCount = 0;
        /**
         * Running count while the counting thread walks.
         */
        public int tempFileCount = 0;
        /**
         * Starts at 1 and rises by one per plain file walked, so the percentage for the Nth file
         * is computed with N.
         */
        public int obtainedProgress = 1;
        /**
         * Created with a count of one in doInBackground before the walk starts.
         */
        private CountDownLatch countDownLatch;

        /**
         * Counts the files under the same root the walk uses, on its own thread so the walk can
         * begin at once; the total becomes visible only when counting finishes, and counting stops
         * early only through isCancelled inside countFiles.
         */
        public void startFileCount() {
            Thread fileCountThread = new Thread(new Runnable() {
                File parentDir;
                File extDir;
                DocumentFile parentDocumentDir;
                DocumentFile extDocumentDir;
                Uri uri;

                @Override
                public void run() {
                    if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                        Log.d(TAG, "onActivityResult: Custom scan path " + CUSTOM_SCAN_PATH);
                        // From Android Q the supplied DocumentFile tree is counted; a null or
                        // missing tree leaves the total at 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Log.d(TAG, "run: android 10 changes");
                            Log.d(TAG, "onActivityResult: Custom scan path " + CUSTOM_DOCUMENT_FILE.isDirectory());
                            parentDocumentDir = CUSTOM_DOCUMENT_FILE;
                            if (parentDocumentDir != null) {
                                if (parentDocumentDir.exists()) {
                                    countFiles(parentDocumentDir);
                                    Log.d(TAG, "onActivityResult: file exists");
                                } else {
                                    Log.d(TAG, "onActivityResult: file doesn't exist.");
                                    Log.d(TAG, "onActivityResult: new one exists");
                                }
                            }
                            //total file count used for the progress
                            deviceFileCount = tempFileCount;
                        } else {
                            // Before Q the custom path is first taken relative to the external
                            // storage root; if that is not a directory it is tried as an absolute
                            // path.
                            parentDir = new File(Environment.getExternalStorageDirectory().toString() + CUSTOM_SCAN_PATH);
                            Log.d(TAG, "onActivityResult: path" + parentDir.getAbsolutePath() + " " + parentDir.getPath());
                            if (parentDir != null) {
                                if (parentDir.exists() && parentDir.isDirectory()) {
                                    countFiles(parentDir);
                                    Log.d(TAG, "onActivityResult: file exists");
                                } else {
                                    Log.d(TAG, "onActivityResult: file doesn't exist.");
                                    extDir = new File(CUSTOM_SCAN_PATH);
                                    if (extDir.exists() && extDir.isDirectory()) {
                                        Log.d(TAG, "onActivityResult: new one exists");
                                    }
                                    // Counted even when the absolute path does not exist;
                                    // countFiles then catches the failed listing and, as the path
                                    // is not a directory, counts it as one file.
                                    countFiles(extDir);
                                    Log.d(TAG, "onActivityResult: new file path is " + extDir.getPath());
                                }
                            }
                            //total file count used for the progress
                            deviceFileCount = tempFileCount;
                            Log.d(TAG, "run: ic_files path with count " + parentDir.getPath() + tempFileCount);
                        }

                    } else {
                        // Quick and full scans count the DocumentFile tree on Q and later, and
                        // Downloads (quick) or the storage root (full) before Q, the same roots
                        // doInBackground walks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Log.d(TAG, "run: android 10");
                            parentDocumentDir = CUSTOM_DOCUMENT_FILE;
                            countFiles(parentDocumentDir);
                            Log.d(TAG, "run: ic_files path with count " + tempFileCount);
                        } else {
                            if (mCurrentScanType == SCAN_TYPE_QUICK) {
                                parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
                            } else {
                                parentDir = new File(Environment.getExternalStorageDirectory().toString());
                            }
                            countFiles(parentDir);
                        }
                        deviceFileCount = tempFileCount;
                    }
                    Log.d(TAG, "run: ic_files path with count " + tempFileCount);
                }
            });
            fileCountThread.start();
        }

        /**
         * Adds one per plain file under folder, recursing into subdirectories. listFiles returns
         * null for a plain file or unreadable directory; the exception is caught and a
         * non-directory then counts as one, so passing a single file yields 1. A cancelled task
         * stops counting.
         */
        public void countFiles(File folder) {
            try {
                File[] fileArray = folder.listFiles();
                for (File file : fileArray) {
                    if (isCancelled()) {
                        return;
                    }
                    if (file.isDirectory()) {
                        countFiles(file);
                    } else {
                        tempFileCount++;

                    }
                }
            } catch (Exception e) {
                if (!folder.isDirectory()) {
                    tempFileCount++;
                    Log.d(TAG, "countFiles: onActivityResult" + e);
                }
            }
        }

        /**
         * DocumentFile version of the count with the same rules; each listFiles call queries the
         * document provider, and a failure on a non-directory counts as one file.
         */
        public void countFiles(DocumentFile folder) {
            try {
                DocumentFile[] fileArray = folder.listFiles();
                for (DocumentFile file : fileArray) {
                    Log.d(TAG, "countFiles: check file count" + fileArray);
                    if (isCancelled()) {
                        return;
                    }
                    if (file.isDirectory()) {
                        countFiles(file);
                    } else {
                        tempFileCount++;
                        Log.d(TAG, "countFiles:# count" + tempFileCount);

                    }
                }
            } catch (Exception e) {
                if (!folder.isDirectory()) {
                    tempFileCount++;
                    Log.d(TAG, "countFiles: onActivityResult" + e);
                    Log.d(TAG, "countFiles: count" + tempFileCount);
                }
            }
        }


        /**
         * Method to create a new notification for the scanner application
         */
        public void createNotification() {
            // Runs at the start of doInBackground, so mNotifyManager and mBuilder exist from then
            // on. It clears any notification under id 18, then posts the ongoing id-5
            // notification, whose tap opens ScannerActivity with the from_previous_activity extra.
            mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotifyManager.cancel(18);
            //Code to change ScannerActivity view on user click notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1,
                    new Intent(getApplicationContext(), ScannerActivity.class).putExtra("from_previous_activity", "yes"),
                    PendingIntent.FLAG_CANCEL_CURRENT);

            //Create a new notification.
            mBuilder = new NotificationCompat.Builder(getApplicationContext());
            // The title is fixed; the text names the scan type chosen below, e.g. "<quick_scan>:
            // <scanning_in_progress>".
            mBuilder.setContentTitle(getString(R.string.scan_device_title));
            if (mCurrentScanType == SCAN_TYPE_QUICK) {
                scanTypeString = getString(R.string.quick_scan);
            } else if (mCurrentScanType == SCAN_TYPE_FULL) {
                scanTypeString = getString(R.string.full_scan);
            } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                scanTypeString = getString(R.string.custom_scan);
            }
            mBuilder.setContentText(scanTypeString + ": " + getString(R.string.scanning_in_progress))
                    .setSmallIcon(R.drawable.ic_galdedex_shield)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_galdedex_shield))
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);
            // Posted under id 5, so it replaces the foreground notification created by startScan.
            mNotifyManager.notify(5, mBuilder.build());
        }

        /**
         * Depth-first walk: a directory's children are processed in listing order, and a plain
         * file is processed alone. Each entry waits while paused, gets a percentage, is recursed
         * into or counted, goes through the deep checks when enabled and then the APK check, and
         * finally leaves its percentage, name and icon for the timer to publish.
         */
        public void scanDeviceFiles(File folder) throws IOException, NoSuchAlgorithmException, ZipException {
            //Now we have a folder with all files, we now move to scan the files now.
            ArrayList<File> fileArray = new ArrayList<File>();
            if (folder.isDirectory()) {
                Collections.addAll(fileArray, folder.listFiles());
            } else {
                fileArray.add(folder);
            }
            for (File x : fileArray) {
                // Checked per entry so cancellation stops the walk before the next file.
                if (isCancelled()) {
                    return; // IN-CASE USER CANCELS THE SCANNER ON ANY POINT IN TIME.
                }
                //Pausing our scanning
                while (isPaused) {
                    // Loops until pauseScan or stopScan clears isPaused; no file work happens
                    // meanwhile.
                    Log.d(TAG, "scanDeviceFiles: Paused");
                    Log.d(TAG, "scanDeviceFiles: Paused");
                }

                // Weights: quick-scan files fill 0 to 10, full-scan files 0 to 50 and custom-scan
                // files 0 to 100, leaving the rest to scanDeviceApps. Example: a full scan with
                // deviceFileCount 200 and obtainedProgress 50 gives 50*50/200 = 12. Until counting
                // finishes the value stays 1.
                int percentage = 1;
                //Set feed back of progress
                if (mCurrentScanType == SCAN_TYPE_CUSTOM && deviceFileCount > 0) {

                    percentage = (obtainedProgress * 100) / deviceFileCount;
                    Log.d(TAG, "scanDeviceFiles: percentage" + percentage);
                }
                if (mCurrentScanType == SCAN_TYPE_QUICK && deviceFileCount > 0) {

                    percentage = (obtainedProgress * 10) / deviceFileCount;
                }
                if (mCurrentScanType == SCAN_TYPE_FULL && deviceFileCount > 0) {

                    percentage = (obtainedProgress * 50) / deviceFileCount;
                }
                if (x.isDirectory()) {
                    scanDeviceFiles(x);
                } else {
                    // Only plain files advance the count, matching countFiles, which also counts
                    // only plain files.
                    obtainedProgress++;
                    Log.d(TAG, "scanDeviceFiles: obtainedProgress" + obtainedProgress);
                    countDownLatch.countDown();
                    try {
                        countDownLatch.await();
                    } catch (
                            InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (x != null && deepScan()) {
                    long fileLength = x.length();

                    Log.d("scanDeviceFiles ", x.getName() + "Length : " + fileLength);
                    // Content checks cover sizes from 1 byte to just under 1 MiB (1048576 bytes),
                    // so the whole file fits in one array; empty and larger files go straight to
                    // the APK check.
                    if ((x.length() < 1048576) && (x.length() > 0)) {
                        String apkHash;
                        Log.d("scanDeviceFiles ", x.getName() + "Length : " + x.length());
                        try {
                            // Reads the file fully into memory to hash it; the finally closes it
                            // even when readFully fails.
                            RandomAccessFile f = new RandomAccessFile(x.getAbsolutePath(), "r");
                            byte[] b = new byte[(int) x.length()];
                            try {
                                f.readFully(b);
                            } finally {
                                f.close();
                            }
                            // Scanner.createMD5 yields the string compared against the fixed hash
                            // set built just below for each file.
                            apkHash = Scanner.createMD5(b);
                            //Stub Detection

                            final HashSet<String> knownThreatHashes = new HashSet<String>();
                            knownThreatHashes.add("44d88612fea8a8f36de82e1278abb02f");
                            knownThreatHashes.add("44d88612fea8a8f36de82e1278abb02f");
                            knownThreatHashes.add("6ce6f415d8475545be5ba114f208b0ff");
                            knownThreatHashes.add("e4968ef99266df7c9a1f0637d2389dab");
                            // A hash match adds the file as a DELETE_APK threat without
                            // application info; contains on the list decides whether it is already
                            // present.
                            if (knownThreatHashes.contains(apkHash)) {
                                Log.d("InsideECARMAtch", "Detected");
                                final MaliciousApp malApp = new MaliciousApp(x.getName(), x.getAbsolutePath(), MaliciousApp.DELETE_APK, null);
                                if (!threats.contains(malApp)) {
                                    threats.add(malApp);

                                }

                                Log.d(TAG, "scanDeviceFiles: " + x.getName());

                            } else {
                                // Without a hash match the file is read as text lines and searched
                                // for the EICAR test-string fragment.
                                String strLine = readfile(x);
                                if (strLine.contains("X5O!P%@AP[4\\PZX54(P^)7CC)")) {
                                    Log.d(TAG, "scanDeviceFiles: read eicar found file-- " + x.getName() + "--" + readfile(x));

                                    final MaliciousApp malApp = new MaliciousApp(x.getName(), x.getAbsolutePath(), MaliciousApp.DELETE_APK, null);
                                    if (!threats.contains(malApp)) {
                                        threats.add(malApp);

                                    }

                                } else if (x.getName().contains(ZIP_FILE_EXTENTION) || x.getName().contains(ZIP_FILE_EXTENTION) || strLine.startsWith("PK")) {
                                    // Archives are recognised by ".zip" in the name or by text
                                    // starting with "PK", the two letters that open a zip header.
                                    Log.d(TAG, "scanDeviceFiles: unknown zip file" + x.getName() + " -- " + strLine);


                                    File toZipDir;
                                    if (x.length() > 0) {
                                        // Unpacked into tempdb/scan under the external storage
                                        // root; scanZipFilesNOw then searches that folder.
                                        toZipDir = new File(Environment.getExternalStorageDirectory() + "/tempdb/scan/");
                                        unZipAll(x, toZipDir);
                                        // The flag is cleared and the outer file recorded before
                                        // searching, so a hit is reported against the scanned
                                        // file, not the extracted entry.
                                        mMalliciusFilesFound=false;
                                        mCurrentFiles = x;
                                        mCurrentFilesPath = x.getAbsolutePath();
                                        scanZipFilesNOw(toZipDir);

                                    }

                                } else
                                    Log.d(TAG, "scanDeviceFiles: last else");

                            }
                            Log.d(TAG, "scanDeviceFiles: failed to delete");


                        } catch (IOException e) {
                            // Read and hashing failures are logged per file and the walk goes on
                            // to the APK check.
                            Log.d(TAG, "ExceptionInside : " + e.toString());
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();

                            Log.d(TAG, "ExceptionInside : " + e.toString());
                        }
                    }
                }

                // The APK check runs whether or not deep scan is on. A package listed in
                // mPackageNameDb is reported with its application info; an APK already reported,
                // or one whose package is not listed, has its classes.dex checked against the hash
                // database instead.
                if (x.getName().contains(APK_FILE_EXTENTION)) {

                    //check that if it is apk file.
                    Log.d(TAG, "scanDeviceFiles: found apk");
                    // Parses the archive without installing it; null means it could not be read as
                    // an APK.
                    PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(x.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null && mPackageNameDb.contains(packageInfo.packageName)) {
                        //the apk's package is a known malicious one, add it to the threat list.
                        Log.d(TAG, "scanDeviceFiles: ");
                        final MaliciousApp malApp = new MaliciousApp(x.getName(), x.getAbsolutePath(), MaliciousApp.DELETE_APK, packageInfo.applicationInfo);
                        if (!threats.contains(malApp)) {
                            threats.add(malApp);

                        } else {
                            extractAndCheckDex(x, x.getName());
                        }
                    } else {
                        //If the apk is not a known malicious package, it is passed on for extraction and code inspection.
                        extractAndCheckDex(x, x.getName());
                    }
                }
                // Values the timer publishes; the same drawable resource is shown for every file.
                Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_galdedex_shield);
                mPercentage = percentage;
                mCurrentFileName = x.getName();
                mCurrentIcon = drawable;
            }

        }

        /**
         * The same flow as the File walk for document trees on Android Q and later, skipping any
         * folder named after the app's package at the root and while recursing. Content is read
         * through the ContentResolver, and each threat's path is the document URI string.
         */
        public void scanDeviceFiles(DocumentFile folder) throws IOException, NoSuchAlgorithmException, ZipException {
            //Now we have a folder with all files, we now move to scan the files now.
            ArrayList<DocumentFile> fileArray = new ArrayList<DocumentFile>();
            // The root is listed only when it is a directory not named after the app package;
            // otherwise it is processed as a single entry.
            if (folder.isDirectory() && !(folder.getName().equalsIgnoreCase("com.galdedex.essentialsplus"))) {
                Collections.addAll(fileArray, folder.listFiles());
            } else {
                fileArray.add(folder);
            }
            for (DocumentFile x : fileArray) {
                Log.d(TAG, "scanDeviceFiles: getPath " + x.getUri().getPath());
                if (isCancelled()) {
                    return; // IN-CASE USER CANCELS THE SCANNER ON ANY POINT IN TIME.
                }
                //Pausing our scanning
                while (isPaused) {
                    Log.d(TAG, "scanDeviceFiles: Paused");
                    Log.d(TAG, "scanDeviceFiles: Paused");
                }

                int percentage = 1;
                //Set feed back of progress
                if (mCurrentScanType == SCAN_TYPE_CUSTOM && deviceFileCount > 0) {

                    percentage = (obtainedProgress * 100) / deviceFileCount;
                }
                if (mCurrentScanType == SCAN_TYPE_QUICK && deviceFileCount > 0) {

                    percentage = (obtainedProgress * 10) / deviceFileCount;
                }
                if (mCurrentScanType == SCAN_TYPE_FULL && deviceFileCount > 0) {

                    percentage = (obtainedProgress * 50) / deviceFileCount;
                }
                if (x.isDirectory() && !(x.getName().equalsIgnoreCase("com.galdedex.essentialsplus"))) {
                    // Recurses with the same skip rule; a folder named after the app package falls
                    // to the else branch and is counted as a file.
                    scanDeviceFiles(x);
                } else {
                    obtainedProgress++;
                    countDownLatch.countDown();
                    try {
                        countDownLatch.await();
                    } catch (
                            InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (x != null && deepScan()) {
                    long fileLength = x.length();

                    Log.d("scanDeviceFiles ", x.getName() + "Length : " + fileLength);
                    if ((x.length() < 1048576) && (x.length() > 0)) {
                        String apkHash;
                        Log.d("scanDeviceFiles ", x.getName() + "Length : " + x.length());
                        try {
                            // A null stream gives a null hash, which matches no entry in the set.
                            InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(x.getUri());
                            if (inputStream != null) {
                                try {
                                    apkHash = Scanner.createMD5(readBytes(inputStream));
                                } finally {
                                    inputStream.close();
                                }
                            } else {
                                apkHash = null;
                            }
                            //Stub Detection

                            final HashSet<String> knownThreatHashes = new HashSet<String>();
                            knownThreatHashes.add("44d88612fea8a8f36de82e1278abb02f");
                            knownThreatHashes.add("44d88612fea8a8f36de82e1278abb02f");
                            knownThreatHashes.add("6ce6f415d8475545be5ba114f208b0ff");
                            knownThreatHashes.add("e4968ef99266df7c9a1f0637d2389dab");
                            if (knownThreatHashes.contains(apkHash)) {
                                Log.d("InsideECARMAtch", "Detected");
                                final MaliciousApp malApp = new MaliciousApp(x.getName(), x.getUri().toString(), MaliciousApp.DELETE_APK, null);
                                if (!threats.contains(malApp)) {
                                    threats.add(malApp);

                                }

                                Log.d(TAG, "scanDeviceFiles: " + x.getName());

                            } else {
                                // The text check needs a real file, so the document is first
                                // copied into the app's external "zipped" folder under its own
                                // name.
                                File copiedApk = createAPKFile(x.getUri(), x.getName());
                                String strLine = readfile(copiedApk);
                                if (strLine.contains("X5O!P%@AP[4\\PZX54(P^)7CC)")) {
                                    Log.d(TAG, "scanDeviceFiles: read eicar found file-- " + x.getName() + "--" + readfile(copiedApk));

                                    final MaliciousApp malApp = new MaliciousApp(x.getName(), x.getUri().toString(), MaliciousApp.DELETE_APK, null);
                                    if (!threats.contains(malApp)) {
                                        threats.add(malApp);

                                    }

                                } else if (x.getName().contains(ZIP_FILE_EXTENTION) || x.getName().contains(ZIP_FILE_EXTENTION) || strLine.startsWith("PK")) {
                                    Log.d(TAG, "scanDeviceFiles: unknown zip file" + x.getName() + " -- " + strLine);


                                    File toZipDir;
                                    if (x.length() > 0) {
                                        toZipDir = new File(Environment.getExternalStorageDirectory() + "/tempdb/scan/");
                                        // The local copy is unpacked, while the URI string is kept
                                        // as the path reported for any hit.
                                        unZipAll(copiedApk, toZipDir);
                                        mMalliciusFilesFound=false;
                                        mCurrentFiles = copiedApk;
                                        mCurrentFilesPath = x.getUri().toString();
                                        scanZipFilesNOw(toZipDir);

                                    }

                                } else
                                    Log.d(TAG, "scanDeviceFiles: last else");

                            }
                            Log.d(TAG, "scanDeviceFiles: failed to delete");


                        } catch (IOException e) {
                            Log.d(TAG, "ExceptionInside : " + e.toString());
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();

                            Log.d(TAG, "ExceptionInside : " + e.toString());
                        }
                    }
                }

                // Unlike the File walk, the name must end with .apk and the document must still
                // exist. PackageManager parses only filesystem paths, so the APK is copied first;
                // if the copy fails the entry is skipped.
                if (x.exists() && x.getName().endsWith(APK_FILE_EXTENTION)) {
                    File copiedApk;
                    //check that if it is apk file.
                    Log.d(TAG, "scanDeviceFiles: found apk");
                    copiedApk = createAPKFile(x.getUri(), x.getName());
                    if (copiedApk != null) {
                        Log.d(TAG, "scanDeviceFiles: copiedApk" + copiedApk.getAbsolutePath());
                        PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(copiedApk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        // A listed package is reported with its info; otherwise the dex check
                        // reports a prepared threat carrying the URI, plus application info when
                        // parsing succeeded.
                        if (packageInfo != null && mPackageNameDb.contains(packageInfo.packageName)) {
                            //the apk's package is a known malicious one, add it to the threat list.
                            Log.d(TAG, "scanDeviceFiles: ");
                            final MaliciousApp malApp = new MaliciousApp(x.getName(), x.getUri().toString(), MaliciousApp.DELETE_APK, packageInfo.applicationInfo);
                            if (!threats.contains(malApp)) {
                                threats.add(malApp);

                            } else {
                                // Copies the document again before the dex check.
                                extractAndCheckDex(createAPKFile(x.getUri(), x.getName()), x.getName());
                            }
                        } else {
                            //If the apk is not a known malicious package, it is passed on for extraction and code inspection.
                            extractAndCheckDexApp(createAPKFile(x.getUri(), x.getName()), x.getName(), new MaliciousApp(x.getName(), x.getUri().toString(), MaliciousApp.DELETE_APK, packageInfo != null ? packageInfo.applicationInfo : null));
                        }
                    }
                }
                Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_galdedex_shield);
                mPercentage = percentage;
                mCurrentFileName = x.getName();
                mCurrentIcon = drawable;
            }


        }

        /**
         * Reads to the end of the stream in 1 KiB chunks and returns everything read; an empty
         * stream gives an empty array. The caller closes the stream.
         */
        public byte[] readBytes(InputStream inputStream) throws IOException {
            // this dynamically extends to take the bytes you read
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            // this is storage overwritten on each iteration with bytes
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            // we need to know how may bytes were read to write them to the byteBuffer
            int len = 0;
            // read returns -1 only at end of stream, so partial reads keep the loop going.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            // and then we can return your byte array.
            return byteBuffer.toByteArray();
        }


        /**
         * Copies the stream into <external files>/zipped/<name>, overwriting an earlier copy with
         * the same name, closes both streams and returns the file; on IOException it returns null.
         * mkdir creates only the "zipped" level.
         */
        private File createFileFromInputStream(InputStream inputStream, String name) {
            try {
                File apkfolder = new File(getExternalFilesDir(null), "zipped");
                Log.d(TAG, "createFileFromInputStream: check for below Q1" + apkfolder.exists());
                apkfolder.mkdir();

                File f = new File(apkfolder.getAbsolutePath(), name);
                Log.d(TAG, "createFileFromInputStream: check for below Q2" + f.exists());

                OutputStream outputStream = new FileOutputStream(f);
                byte buffer[] = new byte[2 * 1024];
                int length = 0;
                if (inputStream == null) {
                    Log.d(TAG, "createFileFromInputStream: null");
                }
                // A zero-length read also ends the copy, as does -1 at end of stream.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }

                outputStream.close();
                outputStream.flush();
                inputStream.close();

                return f;
            } catch (IOException e) {
                //Logging exception
                System.out.println("error in creating a file");
                e.printStackTrace();

            }

            return null;
        }


        /**
         * Opens the URI through the ContentResolver and copies it; returns null when the provider
         * gives no stream, the document is not found or copying fails.
         */
        private File createAPKFile(Uri uri, String filName) {
            Log.d(TAG, "createAPKFile: check Uri" + uri);
            InputStream inputStream = null;
            try {
                inputStream = getApplicationContext()
                        .getContentResolver().openInputStream(uri);

                if (inputStream == null)
                    return null;

                return createFileFromInputStream(inputStream, filName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;

            }

        }

        /**
         * Buffer size for entry extraction in unZipAll.
         */
        private final static int CHUNK_SIZE = 2048;

        /**
         * Public method to unzip a file, any sub zips will will be unPacked and unzipped
         * into sub directories of the unzipDirectory
         *
         * @param zipFile      the source zip file
         * @param unZipTarget  root of the UnZipped out put
         * @throws IOException
         */
        public void unZipAll(File zipFile, File unZipTarget) throws IOException {

            // Empty files are skipped without opening. Each entry is written under unZipTarget; an
            // entry that is itself an archive (name ending .zip or content starting "PK") is
            // unpacked recursively into its own folder and then deleted.
            if (zipFile.length() > 0) {


                System.out.println("Unzipping - " + zipFile.getName());
                // Non-zip content makes this constructor throw an IOException, which goes to the
                // caller's catch.
                ZipFile zip = new ZipFile(zipFile);

                try {
                    // Creates only the target's parent; each entry's parent directory is made
                    // below, which also creates the target.
                    unZipTarget.getParentFile().mkdirs();
                    Enumeration<?> entries = zip.entries();

                    String name;
                    String checkAPK;
                    File tempFile;
                    File dir;
                    ZipEntry entry;
                    boolean subZip = false;
                    while (entries.hasMoreElements()) {
                        entry = (ZipEntry) entries.nextElement();
                        subZip = false;
                        name = entry.getName();
                        // write the current file to disk

                        tempFile = new File(unZipTarget, name);
                        // skip entries that would be written outside the target folder
                        if (!tempFile.getCanonicalPath().startsWith(unZipTarget.getCanonicalPath() + File.separator)) {
                            // Entries whose canonical path falls outside unZipTarget, such as
                            // "../x", are skipped, so extraction writes only inside the target
                            // folder.
                            continue;
                        }
                        dir = tempFile.getParentFile();

                        dir.mkdirs();


                        if (entry.isDirectory()) {
                            tempFile.mkdirs();
                        } else {
                            BufferedInputStream is = null;
                            FileOutputStream fos = null;
                            BufferedOutputStream bos = null;
                            try {
                                is = new BufferedInputStream(zip.getInputStream(entry));
                                int currentByte;
                                // establish buffer for writing file
                                byte data[] = new byte[CHUNK_SIZE];

                                fos = new FileOutputStream(tempFile);
                                bos = new BufferedOutputStream(fos, CHUNK_SIZE);

                                // read from the input stream and write to the output
                                // stream until all the bytes are read
                                while ((currentByte = is.read(data, 0, CHUNK_SIZE)) != -1) {
                                    // Writes exactly the bytes read, as the last chunk is usually
                                    // shorter than CHUNK_SIZE.
                                    bos.write(data, 0, currentByte);
                                }

                                bos.close();
                                fos.close();
                                is.close();
                                // Reads the extracted file as text to test for the "PK" header of
                                // a nested archive.
                                checkAPK = readfile(tempFile);

                                if (checkAPK.startsWith("PK") || name.endsWith(".zip"))
                                    subZip = true;

                            } catch (Exception e) {
                                System.out.println("unable to extract entry:" + entry.getName());
                                // Rethrown after logging; the outer catch then ends extraction of
                                // the remaining entries of this archive.
                                throw e;
                            } finally {
                                try {
                                    if (bos != null) bos.close();
                                } catch (Exception ignore) {
                                }
                                try {
                                    if (fos != null) fos.close();
                                } catch (Exception ignore) {
                                }
                                try {
                                    if (is != null) is.close();
                                } catch (Exception ignore) {

                                }
                                if (readfile(tempFile).startsWith("PK") || name.endsWith(".zip"))
                                    subZip = true;

                            }
                        }

                        // nested archives are unpacked next to themselves and then removed
                        if (name.endsWith(".zip") || subZip) {
                            Log.d(TAG, "unZipAll: send zip to unzip file");
                            // A nested archive expands into its own parent folder: inner.zip at
                            // out/a/inner.zip unpacks into out/a/.
                            unZipAll(tempFile, dir);

                            // The nested archive is removed after unpacking so that only its
                            // contents are searched later.
                            if (!tempFile.delete()) {
                                System.out.println("Could not delete zip");
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure is logged and swallowed here, so callers proceed with whatever
                    // was extracted.
                    e.printStackTrace();
                    Log.e(TAG, "unZipAll: ", e);
                    System.out.println("Failed to successfully unzip:" + zipFile.getName());

                } finally {
                    // Closed even after a failure.
                    zip.close();
                }

                System.out.println("Done Unzipping:" + zipFile.getName());

            }
        }

        /**
         * Recursively reads each extracted file as text, skipping folders named after the app
         * package. On the first EICAR match it reports the outer archive from mCurrentFiles and
         * mCurrentFilesPath, sets mMalliciusFilesFound, deletes tempdb/scan and returns; the flag
         * makes later recursive calls return at once.
         */
        private void scanZipFilesNOw(File x) throws IOException {
            Log.d(TAG, "scanZipFilesNOw: " + x.getName());
            if(!mMalliciusFilesFound) {
                if (x.exists()) {

                    for (File f : x.listFiles()) {
                        if (f.isDirectory() && !(f.getName().equalsIgnoreCase("com.galdedex.essentialsplus"))) {
                            scanZipFilesNOw(f);
                        } else {

                            Log.d(TAG, "scanZipFilesNOw: " + f.getName());
                            String strLineNew = readfile(f);
                            if (strLineNew.contains("X5O!P%@AP[4\\PZX54(P^)7CC)")) {

                                // The archive name and recorded path are used, not the entry's, so
                                // the report points at the file the user has on storage.
                                final MaliciousApp malApp = new MaliciousApp(mCurrentFiles.getName(), mCurrentFilesPath, MaliciousApp.DELETE_APK, null);
                                if (!threats.contains(malApp)) {
                                    threats.add(malApp);
                                    mMalliciusFilesFound=true;
                                }
                                deleteFolder(new File(Environment.getExternalStorageDirectory() + "/tempdb/scan/"));
                                return;

                            }
                        }



                    }

                }
            }
        }

        /**
         * Deletes children depth-first before the folder itself, since File.delete removes only
         * empty directories; a plain file passed here is left untouched.
         */
        private void deleteFolder(File x) {

            if (x.isDirectory()) {
                Log.d(TAG, "scanDeviceFiles: deleting ");

                for (File f : x.listFiles()) {
                    Log.d(TAG, "scanDeviceFiles: deleting child " + f.getName());
                    if (f.isDirectory()) {
                        deleteFolder(f);
                    } else {
                        f.delete();
                    }

                }


                Log.d(TAG, "scanDeviceFiles: deleting fff " + x.getName());
                x.delete();

            }
        }

        /**
         * Decodes the file with the platform charset and joins its lines with "\n", adding one
         * after the last; an empty file yields "". For example a file containing "ab\r\ncd"
         * becomes "ab\ncd\n".
         */
        public String readfile(File file) throws IOException {
            FileInputStream fstream = new FileInputStream(file);

            BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
            String strLine = br.readLine();

            //Read the whole file line by line
            String finalString = "";
            while (strLine != null) {
                // Appends line by line, so the whole file is held as one string.
                finalString = finalString + strLine + '\n';
                strLine = br.readLine();
            }

            //Close the input stream
            br.close();
            return finalString;
        }

        /**
         * Extracts classes.dex with zip4j into <external files>/ApkFiles/<apkLocalName>/ and
         * passes it, with the hash database, to Scanner; on a match the archive is reported with
         * application info parsed from it. An APK without classes.dex, or any other failure after
         * the zip handle is made, is logged and ignored.
         */
        private void extractAndCheckDex(File x, String apkLocalName) throws IOException, NoSuchAlgorithmException, ZipException {

            //extract our classes.dex from the file
            File f = new File(getApplicationContext().getExternalFilesDir(null), "/ApkFiles/" + apkLocalName);
            File f1 = new File(f.getAbsolutePath());
            if (!f1.exists()) {
                f1.mkdir();
            }
            net.lingala.zip4j.core.ZipFile zipFile;
            // Creating the zip4j handle can throw ZipException, which propagates to the caller.
            zipFile = new net.lingala.zip4j.core.ZipFile(x);


            try {
                zipFile.extractFile("classes.dex", f1.getAbsolutePath());
                File f2 = new File(f1.getAbsolutePath() + "/classes.dex");


                if (new Scanner(f2, mDatabase).checkDexForMaliciousChunks()) {
                    Log.d(TAG, "extractAndCheckDex: true");
                    PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(x.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    final MaliciousApp malApp = new MaliciousApp(x.getName(), x.getAbsolutePath(), MaliciousApp.DELETE_APK, packageInfo != null ? packageInfo.applicationInfo : null);
                    threats.add(malApp);
                } else {
                    Log.d(TAG, "extractAndCheckDex: false");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The same extraction and check, but on a match it adds the caller's prepared
         * MaliciousApp, so the report can carry a URI or a package name instead of the local path.
         */
        private void extractAndCheckDexApp(File x, String apkLocalName, MaliciousApp malApp) throws IOException, NoSuchAlgorithmException, ZipException {

            //extract our classes.dex from the file
            File f = new File(getApplicationContext().getExternalFilesDir(null), "/ApkFiles/" + apkLocalName);
            File f1 = new File(f.getAbsolutePath());
            if (!f1.exists()) {
                f1.mkdir();
            }
            net.lingala.zip4j.core.ZipFile zipFile;
            zipFile = new net.lingala.zip4j.core.ZipFile(x);


            try {
                zipFile.extractFile("classes.dex", f1.getAbsolutePath());
                File f2 = new File(f1.getAbsolutePath() + "/classes.dex");


                if (new Scanner(f2, mDatabase).checkDexForMaliciousChunks()) {
                    Log.d(TAG, "extractAndCheckDex: true");

                    // Added without the contains check used by the other threat additions.
                    threats.add(malApp);
                } else {
                    Log.d(TAG, "extractAndCheckDex: false");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Checks the installed packages against the package name database and
         * reports progress for each one.
         */
        public void scanDeviceApps() {
            //Load applications
            Intent localIntent = new Intent("android.intent.action.MAIN", null);
            localIntent.addCategory("android.intent.category.LAUNCHER");

            List<ResolveInfo> infos = mPackageManager.queryIntentActivities(localIntent, 0);
            Collections.sort(infos, new ResolveInfo.DisplayNameComparator(mPackageManager));

            // Lists all installed packages; this list, not the launcher list, drives the loop.
            List<PackageInfo> packList = mPackageManager
                    .getInstalledPackages(0);

            // Each package is checked for cancellation and pause, given a progress value and
            // published, then matched against the package database.
            for (int m = 0; m < packList.size(); m++) {
                if (isCancelled()) {
                    return; // IN-CASE USER CANCELS THE SCANNER ON ANY POINT IN TIME.
                }
                while (isPaused) {
                    Log.d(TAG, "scanDeviceFiles: Paused");
                    Log.d(TAG, "scanDeviceFiles: Paused");
                }

                PackageInfo p = packList.get(m);
                try {
                    // Sleeps 100 ms per package, so 300 packages take at least 30 seconds.
                    Thread.sleep(100);
                } catch (
                        InterruptedException e) {
                    e.printStackTrace();
                }
                // Progress continues from where files stopped: quick maps packages onto 10 to 100,
                // full onto 50 to 100. Example: a full scan with 101 packages at m = 50 gives
                // listSize 100, 50*50/100 = 25, plus 50 = 75; the last package gives 100.
                int listSize = packList.size() - 1;
                //Installed packages fill the remaining part of the progress
                if (mCurrentScanType == SCAN_TYPE_QUICK) {
                    int mPercent = ((m * 90) / listSize);
                    mPercentage = mPercent + 10;
                } else {
                    int mPercent = ((m * 50) / listSize);
                    mPercentage = mPercent + 50;
                }

                // Published directly here in addition to the timer, which stops publishing once
                // the value reaches 11 (quick) or 50 (others).
                publishProgress(String.valueOf(mPercentage), getAppName(p.packageName), getAppIcon(p));

                // Listed packages are reported as UNINSTALL_APK with the package name as path; of
                // the others only one hard-coded package name is dex-checked, using its installed
                // APK at publicSourceDir.
                if (mPackageNameDb.contains(p.packageName)) {
                    final MaliciousApp malApp = new MaliciousApp(getAppName(p.packageName), p.packageName, MaliciousApp.UNINSTALL_APK, p.applicationInfo);
                    if (!threats.contains(malApp)) {
                        Log.d(TAG, "scanDeviceApps: " + p.packageName);
                        threats.add(malApp);
                    }
                } else {
                    File f = new File(packList.get(m).applicationInfo.publicSourceDir);
                    try {
                        if (p.packageName.contains("org.blackmart.market")) {
                            final MaliciousApp malApp = new MaliciousApp(getAppName(p.packageName), p.packageName, MaliciousApp.UNINSTALL_APK, p.applicationInfo);
                            extractAndCheckDexApp(f, p.packageName, malApp);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        protected void onPreExecute() {
            if (onScanListener != null) {
                // Runs on the main thread before doInBackground starts.
                onScanListener.onScanStarted();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread after cancellation while the worker may still be finishing;
            // it stops the timer, tells the listener, which must be set, and turns id 5 into a
            // dismissible "cancelled" notice that reopens ScannerActivity.
            super.onCancelled();
            CommonMethods.setLanguage(ScanningService.this);
            scanning = false;
            if (timer != null) {
                timer.cancel();
            }
            onScanListener.onScanCanceled();
            mBuilder.setContentTitle(getString(R.string.scan_device_title));
            if (mCurrentScanType == SCAN_TYPE_QUICK) {
                scanTypeString = getString(R.string.quick_scan);
            } else if (mCurrentScanType == SCAN_TYPE_FULL) {
                scanTypeString = getString(R.string.full_scan);
            } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                scanTypeString = getString(R.string.custom_scan);
            }
            mBuilder.setContentText(scanTypeString + ": " + getString(R.string.scan_cancelleded));
            mBuilder.setSmallIcon(R.drawable.ic_galdedex_shield)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_galdedex_shield))
                    .setOngoing(false)
                    .setAutoCancel(true);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1,
                    new Intent(getApplicationContext(), ScannerActivity.class).putExtra("from_previous_activity", "yes"),
                    PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // On Android O and later a default-importance channel is created whose id is the
                // localised cancelled string, and the builder is pointed at it before posting.
                NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.scan_cancelleded), getString(R.string.scanning_notification), importance);

                mBuilder.setChannelId(getString(R.string.scan_cancelleded));

                mNotifyManager.createNotificationChannel(notificationChannel);
            }
            // Replaces the ongoing id-5 notification.
            mNotifyManager.notify(5, mBuilder.build());
        }

        /**
         * Resets progress to 0 and publishes the current percentage, name and icon every 200 ms
         * from a Timer thread, starting at once. Quick scans publish while the value is below 11
         * and others while below 50; after that, scanDeviceApps' own publishProgress calls carry
         * the progress.
         */
        void updateProgressByTimer() {
            mPercentage = 0;
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mCurrentScanType == SCAN_TYPE_QUICK) {
                        if (mPercentage < 11) {
                            publishProgress(String.valueOf(mPercentage), mCurrentFileName, mCurrentIcon);
                        }
                    } else {
                        if (mPercentage < 50) {
                            publishProgress(String.valueOf(mPercentage), mCurrentFileName, mCurrentIcon);
                        } else if (mPercentage == 100) {
                            Log.d(TAG, "run: ");
                        }
                    }

                }
            };
            // A fixed rate keeps the 200 ms spacing even when a tick runs late.
            timer.scheduleAtFixedRate(timerTask, 0, 200);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Values arrive in the order (String percentage, String name, Drawable icon); every
            // publishProgress call must keep that order for these casts to succeed.
            if (onScanListener != null) {

                Log.d(TAG, "onProgressUpdate: " + onScanListener.hashCode());
                Log.d(TAG, "onProgressUpdate: 88- progress" + values[0]);
                onScanListener.onScanProgressUpdated((String) values[0], (String) values[1], (Drawable) values[2]);
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after a normal finish, never after cancellation. Entries
            // whose path equals one fixed package name are removed, each remaining threat's name
            // is stored through ReportsHelper, and the listener gets the list.
            if (onScanListener != null) {

                Log.d(TAG, "Post Execute!: " + threats.size());
                Iterator<MaliciousApp> iterator = threats.iterator();
                while (iterator.hasNext()) {
                    MaliciousApp app = iterator.next();
                    if ("com.caf.fmradio".equals(app.getPath())) {
                        // The iterator's remove keeps the traversal valid while the list shrinks.
                        iterator.remove();
                        continue;
                    }
                    reportsHelper = new ReportsHelper(getApplicationContext());

                    reportsHelper.insertNote(app.getName());
                    Log.d(TAG, "onPostExecute: " + app.getName());
                    Log.d(TAG, "onPostExecute: " + app.getPath());
                }
                Log.d(TAG, "onPostExecute: percentage " + getmCurrentScanType());

                onScanListener.onScanCompleted(threats, getScanType());
                taskScan.cancel(true);

            }
            if (timer != null) {
                timer.cancel();
            }
            // Reset on normal completion as onCancelled does on cancellation.
            scanning = false;
            Log.d(TAG, "onPostExecute: ");
            // Leaves the foreground state and removes its notification.
            stopForeground(true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each scan starts with a new threats list, so getThreats and the completion
            // notification see only this scan's results.
            threats = new ArrayList<MaliciousApp>();
            threats.clear();

            // Creates mBuilder and mNotifyManager before anything else uses them.
            createNotification();
            countDownLatch = new CountDownLatch(1);


            // Full scan: loads both databases, walks the DocumentFile tree on Q and later or the
            // external storage root before Q, then checks installed packages.
            if (mCurrentScanType == 2) {
                createDatabase();

                createPackageDb();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Log.d(TAG, "doInBackground: android 10 changes");
                    parentDocumentDirToScan = CUSTOM_DOCUMENT_FILE;
                    // Counting runs on its own thread while the walk starts at once.
                    startFileCount();
                    try {
                        // An exception from the walk ends the file phase but not the scan; the
                        // package phase still runs.
                        updateProgressByTimer();

                        scanDeviceFiles(parentDocumentDirToScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                    scanDeviceApps();
                } else {
                    parentDir = new File(Environment.getExternalStorageDirectory().toString());

                    startFileCount();


                    try {
                        updateProgressByTimer();
                        scanDeviceFiles(parentDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                    scanDeviceApps();
                }

            } else if (mCurrentScanType == SCAN_TYPE_QUICK) {

                // Quick scan: loads both databases, walks the supplied tree on Q and later or only
                // the public Downloads folder before Q, then checks installed packages.
                createPackageDb();
                createDatabase();


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Log.d(TAG, "doInBackground: android 10 changes");
                    parentDocumentDirToScan = CUSTOM_DOCUMENT_FILE;
                    startFileCount();

                    try {
                        updateProgressByTimer();
                        scanDeviceFiles(parentDocumentDirToScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                } else {
                    parentDirToScan = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
                    startFileCount();
                    try {
                        updateProgressByTimer();
                        scanDeviceFiles(parentDirToScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
                scanDeviceApps();
            } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {

                // Custom scan walks only the chosen folder and skips installed packages, so its
                // file progress alone spans 0 to 100.
                createPackageDb();
                createDatabase();


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Log.d(TAG, "doInBackground: android 10 changes" + CUSTOM_DOCUMENT_FILE.getName());
                    parentDocumentDirToScan = CUSTOM_DOCUMENT_FILE;
                    //calls start file check of deviceFileCount
                    startFileCount();

                    try {
                        updateProgressByTimer();
                        scanDeviceFiles(parentDocumentDirToScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The custom path is taken relative to the external storage root, e.g.
                    // "/Music" gives <root>/Music.
                    parentDir = new File(Environment.getExternalStorageDirectory().toString() + CUSTOM_SCAN_PATH);

                    startFileCount();

                    try {
                        updateProgressByTimer();
                        Log.d(TAG, "doInBackground: == " + Environment.getExternalStorageDirectory().toString() + CUSTOM_SCAN_PATH);
                        Log.d(TAG, "doInBackground:-- " + parentDir.isDirectory() + parentDir.getAbsolutePath());
                        scanDeviceFiles(parentDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }


            }


            // Results stay in the static threats list, where onPostExecute reads them.
            return null;
        }

        /**
         * Only progress 100 changes anything: it leaves the foreground, marks id 5 completed and
         * dismissible, stores the current time as last_scan_time and stops the timer. After
         * cancellation it removes id 5 instead.
         */
        public void updateProgressNotification(int progress) {
            if (!isCancelled()) {
                if (progress == 100) {
                    stopForeground(true);
                    CommonMethods.setLanguage(ScanningService.this);
                    if (mCurrentScanType == SCAN_TYPE_QUICK) {
                        scanTypeString = getString(R.string.quick_scan);
                    } else if (mCurrentScanType == SCAN_TYPE_FULL) {
                        scanTypeString = getString(R.string.full_scan);
                    } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                        scanTypeString = getString(R.string.custom_scan);
                    }
                    mBuilder.setContentTitle(scanTypeString + ": " + getString(R.string.scan_device_now));
                    mBuilder.setContentText(getString(R.string.scan_completed));
                    mBuilder.setOngoing(false);
                    // DateFormat.getInstance() formats with the default locale's short date and
                    // time style.
                    String currentTime = DateFormat.getInstance().format(new Date());
                    SharedPrefsUtils.setStringPreference(ScanningService.this, "last_scan_time", currentTime);
                    SharedPrefsUtils.setStringPreference(ScanningService.this, "last_scan_time", currentTime);
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    mNotifyManager.notify(notficationId, mBuilder.build());
                }

            } else {
                mNotifyManager.cancel(notficationId);
            }


        }

        /**
         * Variant that updates only when progress rises above previousProgress and posts id 5 on
         * every call; at 100 it also stores last_scan_time, stops the timer and, on Android O and
         * later, replaces the foreground notification with the completed title, whose tap opens
         * the results screen.
         */
        public void updateProgressNotification_old(int progress) {
            if (!isCancelled()) {
                if (previousProgress < progress) {
                    previousProgress = progress;
                    if (progress == 100) {
                        CommonMethods.setLanguage(ScanningService.this);
                        if (mCurrentScanType == SCAN_TYPE_QUICK) {
                            scanTypeString = getString(R.string.quick_scan);
                        } else if (mCurrentScanType == SCAN_TYPE_FULL) {
                            scanTypeString = getString(R.string.full_scan);
                        } else if (mCurrentScanType == SCAN_TYPE_CUSTOM) {
                            scanTypeString = getString(R.string.custom_scan);
                        }
                        mBuilder.setContentTitle(scanTypeString + ": " + getString(R.string.scan_device_now));
                        mBuilder.setContentText(getString(R.string.scan_completed));
                        mBuilder.setOngoing(false);
                        String currentTime = DateFormat.getInstance().format(new Date());
                        SharedPrefsUtils.setStringPreference(ScanningService.this, "last_scan_time", currentTime);
                        Log.d(TAG, "getNotification: get last date scanned" + currentTime);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            startForeground(5, getNotification(scanTypeString + ": " + getString(R.string.completed)));
                        }
                        //create last scan date here
                        SharedPrefsUtils.setStringPreference(ScanningService.this, "last_scan_time", currentTime);
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
                mNotifyManager.notify(notficationId, mBuilder.build());
            } else {
                mNotifyManager.cancel(notficationId);
            }

        }


        private void createDatabase() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Loads the set of long hash values that Scanner uses for dex checks; from Android
                // Q the helper is given the application context.
                mDatabase = ScannerHelper.getHashFromRawStoredFile(getApplicationContext());
            } else {
                mDatabase = ScannerHelper.getHashFromRawStoredFile();
            }

            Log.d(TAG, "createDatabase: Hash Count" + mDatabase.size());
        }

        public void createPackageDb() {
            // From Android Q the package names come from the .pk files in the app's external files
            // folder; before that ScannerHelper builds the set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mPackageNameDb = createPackageDbFromAppFiles();
            } else {
                mPackageNameDb = ScannerHelper.createPackageDb();
            }

        }

        /**
         * Counts files ending in .pk directly inside <external files>/tempdb; a missing or
         * unreadable folder gives 0.
         */
        private int fileCountPack() {
            File dir = new File(getApplicationContext().getExternalFilesDir(null), "tempdb");
            File directory = new File(dir.getAbsolutePath());
            File[] files = directory.listFiles();
            Log.d("Scanner Helper class", "fileCountPack: ");
            int fileCount = 0;
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name.endsWith(".pk")) {
                        fileCount++;
                    }
                }
            }
            return fileCount;
        }


        /**
         * Reads numbered files WrdWizPK01.pk, WrdWizPK02.pk and so on, as many as there are .pk
         * files, adding each line to the static packageDatabase and returning that set itself.
         * Names come from the count, not the listing: with three .pk files it reads 01 to 03
         * whatever they are called, and a missing one is logged and skipped.
         */
        public HashSet<String> createPackageDbFromAppFiles() {
            File folder = new File(getApplicationContext().getExternalFilesDir(null), "tempdb");
            String pathName = folder.getAbsolutePath();
            // fileCountPack is evaluated again on every iteration.
            for (int i = 0; i < fileCountPack(); i++) {
                File pkFile;
                int toRead = i + 1;
                // Numbers below 10 are zero-padded to two digits: 9 gives WrdWizPK09.pk, 12 gives
                // WrdWizPK12.pk.
                if (toRead < 10) {
                    pkFile = new File(pathName + "/WrdWizPK0" + (i + 1) + ".pk");
                } else {
                    pkFile = new File(pathName + "/WrdWizPK" + (i + 1) + ".pk");
                }

                try {
                    Log.d(TAG, "createPackageDb1: ok" + pkFile.exists());
                    BufferedReader reader = new BufferedReader(new FileReader(pkFile));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Log.d("", "createPackageDb: " + line + " 999999-----" + toRead);
                        packageDatabase.add(line);
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Log.d("$DATE LOG", "createPackageDb: " + packageDatabase.size());
            return packageDatabase;
        }


        //returns the app icon of the package
        public Drawable getAppIcon(PackageInfo packInfo) {
            // Loads the icon through the application info, which can involve resource decoding for
            // each package.
            return packInfo.applicationInfo.loadIcon(getPackageManager());
        }

        //returns the app name from package name
        public String getAppName(String Packagename) {
            // Falls back to "(unknown)" when the package is not found, for example if it was
            // removed during the scan.
            ApplicationInfo ai;
            try {
                ai = mPackageManager.getApplicationInfo(Packagename, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            final String applicationName = (ai != null ? mPackageManager.getApplicationLabel(ai) : "(unknown)").toString();
            return applicationName;
        }

    }

}
