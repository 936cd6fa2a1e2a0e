package com.galdedex.essentialsplus.receivers.smsreceiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.cloud.LostNoticeService;
import com.galdedex.essentialsplus.services.protectionplus.RingerService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.io.File;

public class SMSReceiver extends BroadcastReceiver {

    public static String TAG = SMSReceiver.class.getSimpleName();
    public static String RINGER_STOP_FILTER = "stop-activity";
    private boolean isRinging = false;
    Context mContext;
    private boolean isPurchased = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.mContext = context;
        //---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        String msg_from="";
        if (bundle != null)
        {
            //---retrieve the SMS message received---
            try{
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for(int i=0; i<msgs.length; i++){
                    msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                    msg_from = msgs[i].getDisplayOriginatingAddress();
                    String msgBody = msgs[i].getDisplayMessageBody();
                    try{
                        Log.d(TAG, "onReceive: "+msg_from+msgBody+msg_from);
                        String url = SharedPrefsUtils.getStringPreference(context,"user_mobile_number");
                        if (url != null && SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)) {
                            callProtectionPlus(SharedPrefsUtils.getStringPreference(context,"user_mobile_number"), msg_from, msgBody);
                        }else if(SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)){
                            callProtectionPlus(SharedPrefsUtils.getStringPreference(context,SharedPrefsUtils.USER_PHONE), msg_from, msgBody);
                        }else{
                            Log.d(TAG, "onReceive: not purchased");
                        }
                    }catch(Exception e){
                    }
                }
            }catch(Exception e){
                Log.e(TAG, "onReceive: ", e);
            }
        }
    }

    private void callProtectionPlus(String mobile, String msg_from, String msgBody) {
        if (mobile != null && !mobile.trim().isEmpty() && PhoneNumberUtils.compare(mobile, msg_from)) {
            Log.d(TAG, "onReceive: "+msgBody+msg_from);
            SharedPrefsUtils.getStringPreference(mContext,"user_mobile_number");
            Log.d(TAG, "onReceive:"+(SharedPrefsUtils.getBooleanPreference(mContext, "screen_alarm_status", false))+" msg "+msgBody);
            if(SharedPrefsUtils.getStringPreference(mContext,"language") == null || SharedPrefsUtils.getStringPreference(mContext,"language").equalsIgnoreCase("en")){
                Log.d(TAG, "callProtectionPlus: en");
                if( (msgBody.equals("START ALARM"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote_ring_device",true)){
                    Intent i = new Intent(RINGER_STOP_FILTER);
                    mContext.sendBroadcast(i);
                    Log.d(TAG, "callProtectionPlus:--- ");
                    ringPhone();
                }}
                else if((msgBody.contains("LOST NOTICE"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote_lost_notice", true)){
                    Log.d(TAG, "callProtectionPlus: Lost Notice");
                    showLostNotice(msgBody.replace("LOST NOTICE -", "").replace("LOST NOTICE-", "").replace("LOST NOTICE", ""));
                }}
                else if((msgBody.equals("ERASE CONTACTS"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote_your_contacts",true)){
                    deleteAllContacts();
                    sendNotification(mContext.getResources().getString(R.string.contactsErased));
                }}
                else if((msgBody.equals("ERASE DATA"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote_erase_data",true)){
                    deletePhoneData(Environment.getExternalStorageDirectory());
                    sendNotification(mContext.getResources().getString(R.string.dataErasedfromConsol));
                }}
                else if((msgBody.equals("RESET DEVICE"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote factory reset",true)){
                    DevicePolicyManager dpm=(DevicePolicyManager)mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    dpm.wipeData(0);}
                }
            }
            else{
                if( (msgBody.equals("START ALARM"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote_ring_device",true)){
                    Intent i = new Intent(RINGER_STOP_FILTER);
                    mContext.sendBroadcast(i);
                    Log.d(TAG, "callProtectionPlus:--- ");

                    ringPhone();
                }}
                else if((msgBody.contains("VERLUSTMELDUNG"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote_lost_notice", true)){
                    showLostNotice(msgBody.replace("VERLUSTMELDUNG -", "").replace("VERLUSTMELDUNG-", "").replace("VERLUSTMELDUNG", ""));
                }
                }
                else if((msgBody.equals("LÖSCHE KONTAKTE"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote_your_contacts",true)){
                    deleteAllContacts();
                    sendNotification(mContext.getResources().getString(R.string.contactsErased));
                }
                }
                else if((msgBody.equals("LÖSCHE DATEN"))){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote_erase_data",true)){
                    deletePhoneData(Environment.getExternalStorageDirectory());
                    sendNotification(mContext.getResources().getString(R.string.dataErasedfromConsol));
                }}
                else if(msgBody.equals("GERÄTE-RESET")){
                if(SharedPrefsUtils.getBooleanPreference(mContext,"remote factory reset",true)){
                    DevicePolicyManager dpm=(DevicePolicyManager)mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    dpm.wipeData(0);
                }}
            }


        }
        else{
            Log.d(TAG, "callProtectionPlus: unknown number: "+msg_from);
        }
    }

    public void sendNotification(String discription){
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0 /* request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("GaldeDex")
                .setContentText(discription)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void ringPhone(){
        Intent serviceIntent = new Intent(mContext, RingerService.class);
        Log.d(TAG, "ringPhone: reached");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "ringPhone: ");
            mContext.startForegroundService(serviceIntent);
        } else {
            mContext.startService(serviceIntent);
        }

    }public void deletePhoneData(File file){
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children){
            Log.d(TAG,child.getName());
            if (child.isDirectory()){
                deletePhoneData(child);
            }
            child.delete();
        }

    }

    public void deleteAllContacts(){
        ContentResolver cr=mContext.getContentResolver();
        Cursor cur=cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null);
        while(cur.moveToNext()){
            try{
                String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                System.out.println("The uri is " + uri.toString());
                cr.delete(uri, null, null);
            }
            catch(Exception e)
            {
                System.out.println(e.getStackTrace());
            }


        }

    }

    public void showLostNotice(String messageEntered) {
        Log.d(TAG, "showLostNotice: "+messageEntered);

        Intent serviceIntent = new Intent(mContext, LostNoticeService.class);
        serviceIntent.putExtra("messageEntered", messageEntered);
        mContext.startService(serviceIntent);
    }
}
