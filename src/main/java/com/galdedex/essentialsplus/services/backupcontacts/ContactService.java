/*
 * Runs a started Android service that either uploads every device contact as one concatenated
 * vCard text or downloads an earlier uploaded .vcf file, chosen by an int extra on the start
 * intent. onStartCommand checks connectivity, builds the API client and starts a new thread that
 * waits half a second before working. Backup reads each contact's vCard from the contacts
 * provider, shows notification 111 and sends the text with the stored USER_IMEI value; its
 * callbacks update that notification and stop the service. Restore runs an AsyncTask that saves
 * the download under the app's external files directory and shows notification 333, which opens
 * the saved file when tapped. The builder field is shared with onDestroy, which re-posts
 * notification 111 as no longer ongoing.
 */
package com.galdedex.essentialsplus.services.backupcontacts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ContactService extends Service {

    public static String TAG = ContactService.class.getSimpleName();
    /**
     * Intent extra key read in onStartCommand; its int value selects BACKUP or RESTORE.
     */
    public static final String CONDITION_FOR_SERVICE = "condition";
    /**
     * A missing extra, DEFAULT or any value other than BACKUP or RESTORE matches no case in the
     * switch, so onStartCommand starts no work.
     */
    public static final int DEFAULT = 0;
    public static final int BACKUP = 1;
    public static final int RESTORE = 2;
    private ArrayList<String> vCard;
    /**
     * Created anew on each onStartCommand that passes the connectivity check; backupContact uses
     * it from its thread, so it must be set before that thread starts.
     */
    private ApiClient apiClient;
    /**
     * Builder for notification 111, set by backupContact and reused by its callbacks and
     * onDestroy. When no backup has run in this instance it is null, and onDestroy's catch block
     * logs the resulting exception.
     */
    private NotificationCompat.Builder builder;


    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.VmPolicy.Builder builder=new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Both actions need the network, so when offline the service shows a failure toast and
        // returns without starting a thread.
        if(!isConnectedToInternet()){
            CommonMethods.showCustomToast(getApplicationContext(),
                    getString(R.string.connect_to_internet), "failure");
            // START_NOT_STICKY: if the process is killed, the system does not recreate the service
            // unless new start requests are pending.
            return START_NOT_STICKY;
        }

        apiClient=new ApiClient(getApplicationContext());
        int condition=DEFAULT;
        // A null intent leaves condition at DEFAULT, so nothing runs.
        if(intent!=null)
            condition=intent.getIntExtra(CONDITION_FOR_SERVICE,DEFAULT);
        switch (condition)
        {
            case BACKUP:
                Log.d(TAG, "onStartCommand: backup");
                // Reading every contact's vCard is slow, so it runs on a new thread instead of the
                // main thread that calls onStartCommand. If the 500 ms sleep is interrupted, the
                // backup is skipped and only the stack trace is printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            backupContact();
                        }catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }).start();
                break;
            case RESTORE:

                // This thread only waits and then launches the AsyncTask; AsyncTask calls
                // onPreExecute on the thread that executes it, so here that method runs on this
                // worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            restoreContacts();
                        }catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }).start();

                break;
        }




        return START_NOT_STICKY;
    }

    /**
     * The URL is the contact_restore_url string resolved against the Retrofit base URL, followed
     * by the stored USER_IMEI value and ".vcf". For example, if the resolved URL ends in
     * "contacts/" and the stored value is "abc", the task fetches ".../contacts/abc.vcf". The
     * connectivity check is repeated after the delay; when it fails, no task or notification is
     * created.
     */
    private void restoreContacts()
    {
        if(isConnectedToInternet())
        new DownloadVcfContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                MyApplication.getRetrofit().baseUrl().resolve(getString(R.string.contact_restore_url)) + SharedPrefsUtils.
                        getStringPreference(getApplicationContext(),SharedPrefsUtils.USER_IMEI) + ".vcf");
    }



    /* backup the contacts*/

    public void backupContact() {
        // Called before the getString calls below, and again in each callback before that callback
        // reads strings.
        CommonMethods.setLanguage(this);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on. The silent "ContactService" channel is
        // created again on each run, and the builder is tied to it by id. Older versions post the
        // same notification without a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("ContactService",
                    "ContactService", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("ContactService");
            if (Build.VERSION.SDK_INT >= 26)
                notificationChannel.setSound(null, null);
            NotificationManager notificationManager=getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_galdedex_shield)
                    .setContentTitle(getString(R.string.contacts_backup))
                    .setContentText(getString(R.string.back_up_progress))
                    .setOngoing(true)
                    .setChannelId("ContactService")
                    .setLargeIcon(largeIcon);
            // Issues the notification
            mNotifyManager.notify(111, builder.build());
        } else {
            builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_galdedex_shield)
                    .setContentTitle(getString(R.string.contacts_backup))
                    .setContentText(getString(R.string.back_up_progress))
                    .setOngoing(true)
                    .setLargeIcon(largeIcon);
            // Issues the notification
            mNotifyManager.notify(111, builder.build());
        }
          // takeBackup runs synchronously on this thread, so the whole address book is read into
          // one string before the call; it is "" when there are no contacts. Both callbacks set
          // notification 111 to non-ongoing with success or failure text and stop the service;
          // only success also shows a toast.
          apiClient.importContacts(takeBackup(), SharedPrefsUtils.
                    getStringPreference(getApplicationContext(),SharedPrefsUtils.USER_IMEI), new APIClientCallback<Response>() {
                        @Override
                        public void onSuccess(Response result) {
                            CommonMethods.setLanguage(ContactService.this);
                            builder.setContentTitle(getString(R.string.contacts_backup));
                            builder.setContentText(getString(R.string.Contacts_backed));
                            builder.setOngoing(false);
                            CommonMethods.showCustomToast(getApplicationContext(),getString(R.string.
                                    contact_bkup_completed), "success");
                            mNotifyManager.notify(111, builder.build());
                            // stopSelf leads to onDestroy, which posts notification 111 once more,
                            // again as non-ongoing.
                            stopSelf();
                        }

                        @Override
                        public void onFailure(Exception error) {
                            CommonMethods.setLanguage(ContactService.this);
                            builder.setContentTitle(getString(R.string.contacts_backup));
                            builder.setContentText(getString(R.string.back_up_failed));
                            builder.setOngoing(false);
                            mNotifyManager.notify(111, builder.build());
                            stopSelf();
                        }
                    });
    }




    /**
     * Queries the phone-number table, where a contact with several numbers has several rows. The
     * lookup-key list makes each contact's vCard be read only once. Example: contact A with two
     * numbers and B with one give three rows, and two vCards are appended in row order. Returns ""
     * for a null or empty cursor.
     */
    public String takeBackup() {
        Cursor cursor = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            Log.d(TAG, "takeBackup: No ic_contacts found");
            if (cursor != null)
                cursor.close();
            return "";
        }
        StringBuilder sb=new StringBuilder();
        cursor.getCount();

        // Holds the lookup keys already exported; contains is a linear scan over these keys.
        List list=new ArrayList();

        // the cursor starts before the first row, so moveToNext visits every row
        while (cursor.moveToNext()) {
            StringBuilder contactVcard=new StringBuilder();
            // On Phone rows, LOOKUP_KEY names the contact that owns the number, which is why it
            // serves as the deduplication key.
            String lookupKey = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts.LOOKUP_KEY));
            if (!list.contains(lookupKey)) {
                list.add(lookupKey);
                // Appending the lookup key to CONTENT_VCARD_URI addresses that one contact's vCard
                // stream.
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI,
                        cursor.getString(cursor.getColumnIndex(
                                ContactsContract.Contacts.LOOKUP_KEY)));
                try {
                    AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(uri, "r");
                    InputStream is = fd.createInputStream();
                    try {
                        // Reads one byte at a time and appends each byte as a char of the same
                        // value, with no charset decoding. contactVcard gets the same chars, but
                        // only for the length logged below.
                        for (;;) {
                            int i = is.read();
                            if(i == -1)
                                break;
                            sb.append(((char) i));
                            contactVcard.append((char)i);
                        }
                    } finally {
                        is.close();
                        fd.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch(IOException e)
                {
                    e.printStackTrace();
                }

                Log.d(TAG, "Yo Bitch: "+contactVcard.length());

                Log.d(TAG, "look up dude: "+lookupKey);//ID in contact list

            } else {
                Log.d(TAG, "look up dude: "+"already present"+lookupKey);//ID in contact list
                continue;
            }

        }
        cursor.close();
        Log.d(TAG, "takeBackup: "+sb.length());
        return sb.toString();
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    public IBinder onBind(Intent intent) {
        return null ;
    }

    /**
     * Takes the download URL as params[0] and reports progress as a percent. It returns null on
     * success or a localized error message, which onPostExecute uses to choose between the success
     * and failure notification.
     */
    class DownloadVcfContact extends AsyncTask<String, Integer, String> {
        private NotificationCompat.Builder mBuilder;
        private NotificationManager mNotifyManager;
        /**
         * Id 333 keeps the restore notification separate from the backup notification 111, so each
         * updates only its own entry.
         */
        private int idNotify=333;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonMethods.setLanguage(ContactService.this);
            Log.d(TAG, "onPreExecute: ");
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);

            mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel("ContactService",
                        "ContactService", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("ContactService");
                if (Build.VERSION.SDK_INT >= 26)
                    notificationChannel.setSound(null, null);
                NotificationManager notificationManager=getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);

                mBuilder = new NotificationCompat.Builder(getApplicationContext());
                mBuilder.setSmallIcon(R.drawable.ic_galdedex_shield)
                        .setContentTitle(getString(R.string.restore))
                        .setContentText(getString(R.string.restore_prg))
                        .setLargeIcon(largeIcon)
                        .setChannelId("ContactService")
                        .setOngoing(true);
                // Issues the notification
                mNotifyManager.notify(idNotify, mBuilder.build());
            } else {

                mBuilder = new NotificationCompat.Builder(getApplicationContext());
                mBuilder.setSmallIcon(R.drawable.ic_galdedex_shield)
                        .setContentTitle(getString(R.string.restore))
                        .setContentText(getString(R.string.restore_prg))
                        .setLargeIcon(largeIcon)
                        .setOngoing(true);
                // Issues the notification
                mNotifyManager.notify(idNotify, mBuilder.build());
            }


        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d(TAG, "doInBackground: --");
                File dir;
                 // The download always goes to galdedex/contacts.vcf under the app-specific
                 // external directory, replacing any earlier restore. mkdir creates only the last
                 // directory level. If getExternalFilesDir returns null, the exception is caught
                 // below and mapped to the generic error message.
                 String filepath=getExternalFilesDir(null).getAbsolutePath();
                dir =  new File(filepath+"/galdedex");
                if(!dir.exists())
                {
                  dir.mkdir();
                }
                File file=new File(filepath+
                           "/galdedex/contacts.vcf");
                   // createNewFile returns false when the file already exists; the
                   // FileOutputStream below truncates it in either case.
                   file.createNewFile();

                URL url = new URL(params[0]);
                // This connection is only used to read the content length; url.openStream opens a
                // second connection for the data.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // getContentLength returns -1 when the server sends no length.
                int lenghtOfFile = conexion.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = null;
                try {
                    output = new FileOutputStream(filepath+
                            "/galdedex/contacts.vcf");

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        Log.d(TAG, "doInBackground: downloaded : "+total+"total : "+ lenghtOfFile);
                        // total is a long, so total * 100 doesn't overflow int for large files.
                        // Example: 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    Log.d(TAG, "doInBackground: ");
                    output.flush();
                } finally {
                    input.close();
                    if (output != null)
                        output.close();
                }
                return null;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                // HttpURLConnection throws FileNotFoundException for a missing resource such as a
                // 404. So a missing backup on the server gives no_contacts_backup_found, and any
                // other exception gives the generic error.
                return getString(e instanceof FileNotFoundException ? R.string.no_contacts_backup_found
                        : R.string.error_something_went_wrong);
            }

        }


        protected void onProgressUpdate(Integer... progress) {
            // The percent equals 100 only once total reaches the reported length. This method
            // doesn't update the notification.
            if (progress[0] == 100){
                Log.d(TAG, "onProgressUpdate: reached here");
                String filepath=getExternalFilesDir(null).getAbsolutePath();
                File vcfFile = new File(filepath+ "/galdedex/contacts.vcf");
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(Uri.fromFile(vcfFile), "text/x-vcard");
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                        0, viewIntent, 0);

            }

        }

        @Override
        protected void onPostExecute(final String data) {
            Log.d(TAG, "onPostExecute: ");
            // A non-null result is an error message. It replaces the notification text and is
            // shown in a failure toast, and the service stops without building the view intent.
            if (data != null) {
                mNotifyManager.notify(idNotify, mBuilder.setContentText(data).setOngoing(false).build());
                CommonMethods.showCustomToast(getApplicationContext(), data, "failure");
                stopSelf();
                return;
            }
            String filepath=getExternalFilesDir(null).getAbsolutePath();
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
            File file = new File(filepath+ "/galdedex/contacts.vcf");
            Log.d(TAG, "onPostExecute: fileExistes+"+file.exists());
            // ACTION_VIEW with the file's Uri and the text/x-vcard type lets whichever app handles
            // vCards open the downloaded contacts for import.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setDataAndType(Uri.fromFile(file), "text/x-vcard");
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, viewIntent, 0);
            CommonMethods.setLanguage(ContactService.this);
            // The two branches differ only in creating the channel and setting its id.
            // setProgress(0, 0, false) removes any progress bar, and setAutoCancel dismisses the
            // notification when tapped.
            if (Build.VERSION.SDK_INT >= 26) {
                Log.d(TAG, "onPostExecute: 111111111111");
                NotificationChannel notificationChannel = new NotificationChannel("ContactService",
                        "ContactService", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("ContactService");
                NotificationManager notificationManager=getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
                mNotifyManager.notify(idNotify,mBuilder.setContentTitle(getString(R.string.restore_cont))
                        .setSmallIcon(R.drawable.ic_galdedex_shield)
                        .setContentText(getString(R.string.click_import))
                        .setAutoCancel(true)
                        .setLargeIcon(largeIcon)
                        .setChannelId("ContactService")
                        .setContentIntent(pendingIntent)
                        .setProgress(0,0,false)
                        .setOngoing(true)
                        .build());
                CommonMethods.showCustomToast(getApplicationContext(), getString(
                        R.string.contact_rstr_completed), "success");
                // stopSelf leads to onDestroy, which touches notification 111, not this one. If a
                // backup ran earlier in this service instance, that backup notification is posted
                // again.
                stopSelf();

            }else{
                Log.d(TAG, "onPostExecute: 2222222222222222");
                mNotifyManager.notify(idNotify,
                        mBuilder.setContentTitle(getString(R.string.restore_cont))
                                .setSmallIcon(R.drawable.ic_galdedex_shield)
                                .setContentText(getString(R.string.click_import))
                                .setAutoCancel(true)
                                .setLargeIcon(largeIcon)
                                .setContentIntent(pendingIntent)
                                .setProgress(0, 0, false)
                                .setOngoing(true)
                                .build());
                CommonMethods.showCustomToast(getApplicationContext(), getString(
                        R.string.contact_rstr_completed), "success");
                Log.d(TAG, "onPostExecute: 2222222222222222qqqqqqqqqqqq");
                stopSelf();

            }



        }
    }

    /**
     * Returns true only when an active network reports itself connected. A missing
     * ConnectivityManager or any other exception leaves the result false.
     */
    private boolean isConnectedToInternet() {
        boolean isConnected = false;
        try {
            if (getApplicationContext() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().
                        getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                isConnected = activeNetwork != null && activeNetwork.isConnected();
            }

        } catch (Exception e) {
        }
        return isConnected;
    }

    /**
     * Posts notification 111 again with no progress bar and not ongoing, so it can be swiped away
     * after the service ends. The catch covers a null builder when no backup ran in this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            builder.setProgress(0, 0, false);
            builder.setOngoing(false);
            notificationManager.notify(111, builder.build());
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: ", e);
        }
    }
}
