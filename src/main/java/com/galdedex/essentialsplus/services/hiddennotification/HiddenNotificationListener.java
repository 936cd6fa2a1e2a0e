/*
 * Listens for posted notifications and, unless the posting package is in the list read through
 * NotiControllerDAO or its name contains "galdedex", acts on them according to three boolean
 * preferences that default to true. Each post starts a background fetch of that list. When the
 * fetch finishes on the main thread, performOperation reads the notification's title, text, ticker
 * and large icon. Each of its later steps has its own preference: cancelling the notification with
 * a toast, saving it as a NotificationInfoEntity (which also sends a local "dbChanged" broadcast),
 * and posting a removal notice. The fields text, appName, hiddenList and foundApp are shared
 * across notifications and are reset or overwritten for each one.
 */
package com.galdedex.essentialsplus.services.hiddennotification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.database.notificationcontroller.NotiControllerDAO;
import com.galdedex.essentialsplus.database.notificationcontroller.NotiControllerDatabase;
import com.galdedex.essentialsplus.entity.notificationcontroller.HiddenNotificationApp;
import com.galdedex.essentialsplus.entity.notificationcontroller.NotificationInfoEntity;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class HiddenNotificationListener extends NotificationListenerService {

    private static final String TAG = "notList";
    /**
     * Holds EXTRA_TEXT of the notification being handled; performOperation clears it first so a
     * notification without text does not carry over the previous one's text.
     */
    private String text = "";
    private String appName = "";
    /**
     * Replaced on every post: emptied in onNotificationPosted, then set to the fetched rows in
     * onPostExecute just before performOperation reads it.
     */
    private List<HiddenNotificationApp> hiddenList;
    private NotiControllerDAO notiDao;
    Context context;
    /**
     * Set true only when the posting package matches a list entry, ignoring case; cleared at the
     * start of each performOperation.
     */
    private boolean foundApp = false;


    //hide_application_notifications  =  Hide notifications of selected application
    //save_app_notifications =  Save notifications of the selected application
    //notifier_hidden_notification =  Notification alert when notification is hidden


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The DAO is obtained once here and reused both by the background fetch and by the save in
        // performOperation.
        notiDao = NotiControllerDatabase.getInstance(context).daoAccess();
    }

    /**
     * The list is fetched off the main thread and sbn is handled afterwards in onPostExecute, so
     * each notification is processed only after its own fetch completes; the captured sbn keeps
     * each fetch tied to the notification that started it.
     */
    private void getAllHiddenList(StatusBarNotification statusBarNotification){
         new AsyncTask<Void, Void, List<HiddenNotificationApp>>() {
             @Override
             protected List<HiddenNotificationApp> doInBackground(Void... voids) {

                  return notiDao.fetchAllAppsList();
             }

             @Override
             protected void onPostExecute(List<HiddenNotificationApp> applicationsList) {
                 super.onPostExecute(applicationsList);
                  hiddenList = applicationsList;
                 // performOperation reads Notification.extras, a field added in API 19, so older
                 // devices skip processing entirely.
                 if (Build.VERSION.SDK_INT >= 19)
                     performOperation(statusBarNotification);
                 Log.d(TAG, "onPostExecute: "+applicationsList.size());
             }
         }.execute();
    }

    private void performOperation(StatusBarNotification sbn) {
        foundApp=false;
        text = "";
        String pack = sbn.getPackageName();
        String ticker = "";
        // The ticker stays "" when tickerText is null, so the saved entity gets an empty string
        // there, while title can be saved as null.
        if (sbn.getNotification().tickerText != null) {
            ticker = sbn.getNotification().tickerText.toString();
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence titleSeq = extras.getCharSequence(Notification.EXTRA_TITLE);
        String title = titleSeq != null ? titleSeq.toString() : null;
        // Text is taken only when the key exists and holds a non-null value; otherwise text stays
        // "" from the reset above.
        if (extras.containsKey(Notification.EXTRA_TEXT)
                && extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
            text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            Log.v(TAG, "------------------------- in onNotificationPosted(), Bundle.text != NULL, so here it is = " + text);
        }
        extras.getInt(Notification.EXTRA_SMALL_ICON);
        Bitmap large = sbn.getNotification().largeIcon;
        Log.i("Package", pack + "");
        Log.i("Ticker", ticker + "");
        Log.i("Title", title + "");
        Log.i("Text", text + "");
        byte[] byteArray = null;
        // byteArray stays null when there is no large icon; otherwise the bitmap is encoded as
        // PNG, which is lossless, so the quality value 100 has no effect.
        if (large != null) {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            large.compress(Bitmap.CompressFormat.PNG, 100, bs);
            byteArray = bs.toByteArray();
        }
        Log.d(TAG, "onNotificationPosted: hiddenlist: "+hiddenList.size());
        if (hiddenList!=null && hiddenList.size() > 0) {
            foundApp=false;
            // Linear scan that stops at the first match; an entry "Com.Example.App" matches
            // package "com.example.app" because the comparison ignores case.
            for (HiddenNotificationApp app : hiddenList) {
                 if (app.getPackageName().equalsIgnoreCase(pack)) {
                     foundApp = true;
                     Log.d(TAG, "onNotificationPosted:if "+pack);
                     break;
                 }else {
                     Log.d(TAG, "onNotificationPosted:else "+app.getPackageName());
                 }
            }
        }
        // Packages in the list, and any package whose name contains "galdedex" (this app's own
        // included), return here untouched.
        if (foundApp || pack.contains("galdedex")) {
            return;
        } else {
            boolean hideApplicationNotifications = SharedPrefsUtils.getBooleanPreference(this,"hide_application_notifications",true);
            if (hideApplicationNotifications) {
                // Cancels first by package, tag and id; on API 21 and above it also cancels by the
                // notification's key.
                cancelNotification(pack, sbn.getTag(), sbn.getId());
                if (Build.VERSION.SDK_INT >= 21) {
                    cancelNotification(sbn.getKey());
                    PackageManager pm = getPackageManager();
                    try {
                        // If the label lookup throws, appName keeps the label from an earlier
                        // notification, or "" for the first, and the toast uses that.
                        appName = pm.getApplicationLabel(pm.getApplicationInfo(pack, PackageManager.GET_META_DATA)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The toast appears only for notifications the user could clear and that are
                    // not ongoing.
                    if (sbn.isClearable() && !sbn.isOngoing()) {
                        CommonMethods.showCustomToast(context, context.getString(R.string.notification_from) + " " + appName +
                                " " + getString(R.string.have_been_hidden), "normal");
                    }
                }
            }

            boolean isDatabaseSave = SharedPrefsUtils.getBooleanPreference(this,"save_app_notifications",true);
            if (isDatabaseSave) {
                // The notification id is stored as its decimal string, for example id 42 becomes
                // "42", together with the post time and the PNG bytes or null.
                NotificationInfoEntity infoEntity = new NotificationInfoEntity(String.valueOf(sbn.getId()),
                        title, text, ticker, null, false, sbn.getPostTime(), pack, byteArray);
                // This insert runs on the main thread, because performOperation is called from
                // onPostExecute.
                notiDao.hideNotification(infoEntity);
                // Sent after the insert so that any "dbChanged" receiver that reloads finds the
                // new row.
                notifyToActivity();
            }

            boolean isNotifierOn = SharedPrefsUtils.getBooleanPreference(this,"notifier_hidden_notification",true);
            if (isNotifierOn)
                NotificationManagerHelper.notificationRemovalNotifier(context);

        }
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        hiddenList = new ArrayList<>();
        Log.d(TAG, "onNotificationPosted: "+sbn.getPackageName());
        boolean isDatabaseSaveEnabled = SharedPrefsUtils.getBooleanPreference(this, "save_app_notifications", true);
        boolean isNotificationHiddenEnabled = SharedPrefsUtils.getBooleanPreference(this, "hide_application_notifications", true);
        // When both save and hide are off, no fetch happens, so the notifier preference on its own
        // never triggers anything.
        if (isDatabaseSaveEnabled || isNotificationHiddenEnabled) {
            getAllHiddenList(sbn);
        }
    }

    private void notifyToActivity() {
        // Sent through LocalBroadcastManager, so only receivers registered inside this app's
        // process get it.
        Intent notiIntent = new Intent("dbChanged");
        LocalBroadcastManager.getInstance(context).sendBroadcast(notiIntent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("Msg", "Notification Removed " + sbn.getPackageName());
    }


}
