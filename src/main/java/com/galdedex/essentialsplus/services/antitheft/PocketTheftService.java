package com.galdedex.essentialsplus.services.antitheft;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.galdedex.essentialsplus.R;

/**
 * Pocket theft alert: once the proximity sensor reports the device covered (in a pocket), the
 * warning sound starts as soon as it is uncovered again.
 */
public class PocketTheftService extends Service implements SensorEventListener {

    private static final String TAG = PocketTheftService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 323;

    private SensorManager mSensorManager;
    private boolean mInPocket = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        startForeground(NOTIFICATION_ID, WarningSoungService.getNotification(this, getString(R.string.pocket_theft)));
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null) {
                mSensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean covered = event.values[0] < event.sensor.getMaximumRange();
        Log.d(TAG, "onSensorChanged: covered " + covered);
        if (covered) {
            mInPocket = true;
        } else if (mInPocket) {
            mInPocket = false;
            if (!isMyServiceRunning(WarningSoungService.class, this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, WarningSoungService.class));
                } else {
                    startService(new Intent(this, WarningSoungService.class));
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
