package com.galdedex.essentialsplus.services.antitheft;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

/**
 * Takes the device location after failed unlocks and stores it in user_latitude and
 * user_longitude, where the lock tracer reads it. Uses the last known fix, or waits for the next
 * one, then stops.
 */
public class LocationOnLockService extends Service implements LocationListener {

    private static final String TAG = LocationOnLockService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 324;

    private LocationManager mLocationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        startForeground(NOTIFICATION_ID, WarningSoungService.getNotification(this, getString(R.string.anti_theft)));
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null) {
                    onLocationChanged(location);
                    return START_NOT_STICKY;
                }
            }
            boolean requested = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    requested = true;
                }
            }
            if (!requested) {
                stopSelf();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "onStartCommand: ", e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged: " + location.getLatitude() + "," + location.getLongitude());
        SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_LATITUDE, String.valueOf(location.getLatitude()));
        SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_LONGITUDE, String.valueOf(location.getLongitude()));
        stopSelf();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
