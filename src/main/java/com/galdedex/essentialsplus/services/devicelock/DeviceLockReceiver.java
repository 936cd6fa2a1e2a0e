package com.galdedex.essentialsplus.services.devicelock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galdedex.essentialsplus.model.devicelocker.DeviceLockerModel;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.devicelocker.DeviceLockedActivity;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A service that checks the wall clock every second against the stored device-lock rules (see
 * compareTime).
 */
public class DeviceLockReceiver  extends Service{

    String strDate;
    Calendar calendar;
    SimpleDateFormat simpleDateFormat;
    // Timer
    public static final long NOTIFY_INTERVAL = 1000;
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    SharedPreferences mpref;
    SharedPreferences.Editor mEditor;
    Date date_diff;
    int mHour;
    int mMinute;
    int mSecond;
    Date date_current;
    Intent intent;


    @Override
    public void onCreate() {
        super.onCreate();
        mpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor = mpref.edit();
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("HH:mm");

        mTimer = new Timer();
        // The first tick runs after 5 ms, then every 1000 ms on the Timer's thread. Each tick
        // posts its work to mHandler's thread.
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 5, NOTIFY_INTERVAL);


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    class TimeDisplayTimerTask extends TimerTask {
        @Override
        public void run() {
            // hand the time check over to the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    calendar = Calendar.getInstance();
                    simpleDateFormat = new SimpleDateFormat("HH:mm");
                    strDate = simpleDateFormat.format(calendar.getTime());
                    Log.e("strDate",strDate);

                    compareTime();

                }

            });
        }
    }

    /**
     * Shows the locked screen, with the rule's ID, while the time is inside a stored window that
     * is "on"; once no window holds any more, tells a shown locked screen to close ("xyz").
     */
    public void compareTime() {
        String id = activeRuleId(this);
        boolean shown = SharedPrefsUtils.getBooleanPreference(this, "device_lock_shown_status", false);
        if (id != null) {
            if (!shown) {
                Intent intent = new Intent(this, DeviceLockedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ID", id);
                getApplication().startActivity(intent);
            }
        } else if (shown) {
            sendBroadcast(new Intent("xyz").setPackage(getPackageName()));
            SharedPrefsUtils.setBooleanPreference(this, "device_lock_shown_status", false);
        }
    }

    /**
     * ID of the stored rule that is "on" and whose window [start, end) holds the current time, or
     * null; none while the device locker switch is off. Times are stored as "hh:mm AM/PM"; a window
     * whose end is before its start runs past midnight.
     */
    public static String activeRuleId(Context context) {
        if (!SharedPrefsUtils.getBooleanPreference(context, "device_lock_is_checked", false)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        Realm realm = Realm.getInstance(context);
        try {
            for (DeviceLockerModel model : realm.where(DeviceLockerModel.class).findAll()) {
                int start = minutes(model.getStartTime());
                int end = minutes(model.getEndTime());
                if (!"on".equals(model.getDeviceLockedStatus()) || start < 0 || end < 0) {
                    continue;
                }
                if (start < end ? now >= start && now < end : start > end ? now >= start || now < end : now == start) {
                    return model.getID();
                }
            }
        } finally {
            realm.close();
        }
        return null;
    }

    private static int minutes(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time));
            return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }
}
