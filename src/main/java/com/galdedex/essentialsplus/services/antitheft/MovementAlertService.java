package com.galdedex.essentialsplus.services.antitheft;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.anitheft.AccelerometerListener;
import com.galdedex.essentialsplus.utils.anitheft.AccelerometerManager;

/**
 * Movement alert: while running it watches the accelerometer and starts the warning sound when
 * the device is moved.
 */
public class MovementAlertService extends Service implements AccelerometerListener {

    private static final String TAG = MovementAlertService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 322;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        startForeground(NOTIFICATION_ID, WarningSoungService.getNotification(this, getString(R.string.movement_alert)));
        if (!AccelerometerManager.isListening()) {
            AccelerometerManager.startListening(this, this);
        }
        return START_STICKY;
    }

    @Override
    public void onShake(float force) {
        Log.d(TAG, "onShake: " + force);
        if (!PocketTheftService.isMyServiceRunning(WarningSoungService.class, this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, WarningSoungService.class));
            } else {
                startService(new Intent(this, WarningSoungService.class));
            }
        }
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {
    }

    @Override
    public void onDestroy() {
        AccelerometerManager.stopListening();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
