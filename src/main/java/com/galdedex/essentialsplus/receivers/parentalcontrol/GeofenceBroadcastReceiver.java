package com.galdedex.essentialsplus.receivers.parentalcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.childcontrol.FencingDataEntityRealm;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On the child device: a restricted area (registered by SIMChangedReceiver and the FCM service)
 * was entered or left. The event goes to the parent through notify_parent.php, as the JSON array
 * RestrictionEventAlertActivity shows: l, lo (place), d (date), ra (radius), ac (1 entered, 2 left),
 * n (child device), and imei (this device's id).
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = GeofenceBroadcastReceiver.class.getSimpleName();
    public static final int ACTION_ENTERED = 1;
    public static final int ACTION_LEFT = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError() || event.getTriggeringGeofences() == null) {
            Log.d(TAG, "onReceive: no geofence event");
            return;
        }
        int transition = event.getGeofenceTransition();
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT) {
            return;
        }
        Location location = event.getTriggeringLocation();
        String email = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL);
        Realm realm = Realm.getInstance(context);
        try {
            JSONArray events = new JSONArray();
            for (Geofence geofence : event.getTriggeringGeofences()) {
                FencingDataEntityRealm fence = realm.where(FencingDataEntityRealm.class).equalTo("id_", geofence.getRequestId()).findFirst();
                JSONObject item = new JSONObject();
                item.put("l", fence != null ? Double.parseDouble(fence.getL()) : location.getLatitude());
                item.put("lo", fence != null ? Double.parseDouble(fence.getLo()) : location.getLongitude());
                item.put("d", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                item.put("ra", fence != null ? fence.getRa() : "");
                item.put("ac", transition == Geofence.GEOFENCE_TRANSITION_ENTER ? ACTION_ENTERED : ACTION_LEFT);
                item.put("n", Build.MODEL);
                item.put("imei", HelperUtils.checkGetDeviceId(email, context));
                events.put(item);
            }
            new ApiClient(context).updateFencingEvent(events.toString());
        } catch (JSONException e) {
            Log.e(TAG, "onReceive: ", e);
        } finally {
            realm.close();
        }
    }
}
