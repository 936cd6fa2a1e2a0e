package com.galdedex.essentialsplus.services.devicelock;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galdedex.essentialsplus.view.devicelocker.DeviceLockedActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A service that checks the wall clock every second. It opens DeviceLockedActivity when the
 * "HH:mm" time equals startTime or endTime.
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
    String startTime = "10:33";
    String endTime = "10:27";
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
                    // Only minutes are compared, so a match holds for a whole minute. From
                    // 10:33:00 to 10:33:59 the activity is started about 60 times.
                    strDate = simpleDateFormat.format(calendar.getTime());
                    Log.e("strDate",strDate);

                    compareTime();

                }

            });
        }
    }

    public void compareTime() {
        String time1 = startTime;
        String time2 = endTime;

        if (time1.equalsIgnoreCase(strDate)) {
            startActivity(new Intent(this,DeviceLockedActivity.class));

        } else {

            if (strDate.equalsIgnoreCase(time2)){

                Intent intent;
                intent = new Intent(this,DeviceLockedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the matched end time so the activity can tell an end match from a start
                // match.
                intent.putExtra("endTime",time2);
                getApplication().startActivity(intent);
            }


        }
    }
}
