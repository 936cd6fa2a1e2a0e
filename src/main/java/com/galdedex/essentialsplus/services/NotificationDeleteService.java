package com.galdedex.essentialsplus.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;

public class NotificationDeleteService extends Service {

    private static final String TAG = "NotificationDeleteService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.PURCHASE_STATUS, false)
                && SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.ONGOINGNOTIFICATION, true)){
            Log.d(TAG, "onCreate: not");
            if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)){
                NotificationManagerHelper.sendStickyNotification(getApplicationContext(), getString(R.string.on));
            }else{
                NotificationManagerHelper.sendStickyNotification(getApplicationContext(), getString(R.string.off));
            }

        }else{
            NotificationManagerHelper.dismissNotification(788, getApplicationContext());
        }
    }
}
