package com.galdedex.essentialsplus.services.firebaseServices;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galdedex.essentialsplus.entity.childcontrol.FencingDataEntityRealm;
import com.galdedex.essentialsplus.receivers.parentalcontrol.GeofenceBroadcastReceiver;
import com.galdedex.essentialsplus.services.backupcontacts.ContactService;
import com.galdedex.essentialsplus.services.cloud.LostNoticeService;
import com.galdedex.essentialsplus.services.protectionplus.RingerService;
import com.galdedex.essentialsplus.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.parentalcontrol.RestrictionEventAlertActivity;

import io.realm.Realm;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the pushes of the GaldeDex server (com.google.firebase.MESSAGING_EVENT). Data keys:
 * "childEventJson" (a child's geofence event, shown on the parent device), "fencingData" (the
 * restricted areas of this child device: a JSON array of id_, l, lo, ra), or "action" (a remote
 * command, run only if the device controller allows it; "message" goes with a lost notice).
 */
public class GaldeDexFirbaseMessagingService extends FirebaseMessagingService {

    public static String TAG = GaldeDexFirbaseMessagingService.class.getSimpleName();
    // Broadcast to RingerService's receiver, which restarts the ringing; sent before a ring, as SMSReceiver does.
    public static String RINGER_STOP_FILTER = "stop-activity";

    public static final String CHILD_EVENT_JSON = "childEventJson";
    public static final String FENCING_DATA = "fencingData";
    public static final String ACTION = "action";
    public static final String MESSAGE = "message";
    public static final String ACTION_RING = "ring_device";
    public static final String ACTION_STOP_RING = "stop_ring";
    public static final String ACTION_ERASE_CONTACTS = "erase_contacts";
    public static final String ACTION_ERASE_DATA = "erase_data";
    public static final String ACTION_FACTORY_RESET = "factory_reset";
    public static final String ACTION_TRACK_DEVICE = "track_device";
    public static final String ACTION_LOST_NOTICE = "lost_notice";
    public static final String ACTION_CONTACT_BACKUP = "contact_backup";

    public static boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // A new push token: kept as the device's uni_fb and registered with the server.
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.UNI_FB_ID, token);
        GaldeDexFirebaseInstanceIdService.sendTokenToServer(this, token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        Log.d(TAG, "onMessageReceived: " + data);
        if (data.containsKey(CHILD_EVENT_JSON)) {
            Intent intent = new Intent(this, RestrictionEventAlertActivity.class);
            intent.putExtra(CHILD_EVENT_JSON, data.get(CHILD_EVENT_JSON));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (data.containsKey(FENCING_DATA)) {
            saveFencingData(data.get(FENCING_DATA));
        } else if (data.containsKey(ACTION)) {
            performAction(data.get(ACTION), data.get(MESSAGE));
        }
    }

    private void performAction(String action, String message) {
        switch (action) {
            case ACTION_RING:
                if (allowed(SharedPrefsUtils.DEVICE_CONTROLLER_RING_DEVICE)) {
                    stopRinger();
                    Intent serviceIntent = new Intent(this, RingerService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }
                }
                break;
            case ACTION_STOP_RING:
                // The ring notification's Cancel action; RINGER_STOP_FILTER would ring again.
                startService(new Intent(this, RingerService.class).setAction("com.galdedex.droidsec.cloud.closering"));
                break;
            case ACTION_ERASE_CONTACTS:
                if (allowed(SharedPrefsUtils.DEVICE_CONTROLLER_DELETE_CONTACTS)) {
                    deleteAllContacts();
                }
                break;
            case ACTION_ERASE_DATA:
                if (allowed(SharedPrefsUtils.DEVICE_CONTROLLER_ERASE_DATA)) {
                    deletePhoneData(Environment.getExternalStorageDirectory());
                }
                break;
            case ACTION_FACTORY_RESET:
                if (allowed("remote factory reset")) {
                    DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    dpm.wipeData(0);
                }
                break;
            case ACTION_TRACK_DEVICE:
                if (allowed(SharedPrefsUtils.DEVICE_CONTROLLER_TRACK_DEVICE)) {
                    SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, true);
                    ContextCompat.startForegroundService(this, new Intent(this, LocationTrackingForegroundService.class));
                }
                break;
            case ACTION_LOST_NOTICE:
                if (allowed(SharedPrefsUtils.DEVICE_CONTROLLER_LOST_NOTICE)) {
                    startService(new Intent(this, LostNoticeService.class).putExtra(LostNoticeService.MESSAGE_ENTERED, message));
                }
                break;
            case ACTION_CONTACT_BACKUP:
                if (allowed(SharedPrefsUtils.REMOTE_CONTACT_BACKUP)) {
                    startService(new Intent(this, ContactService.class).putExtra(ContactService.CONDITION_FOR_SERVICE, 1));
                }
                break;
            default:
                Log.d(TAG, "performAction: unknown " + action);
        }
    }

    // Replaces the stored restricted areas and registers them; SIMChangedReceiver registers them
    // again after a reboot.
    private void saveFencingData(String fencingJson) {
        JSONArray fences;
        try {
            fences = new JSONArray(fencingJson);
        } catch (JSONException e) {
            Log.e(TAG, "saveFencingData: ", e);
            return;
        }
        GeofencingClient geofencingClient = LocationServices.getGeofencingClient(this);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, GeofenceBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        Realm realm = Realm.getInstance(this);
        realm.beginTransaction();
        try {
            realm.clear(FencingDataEntityRealm.class);
            for (int i = 0; i < fences.length(); i++) {
                JSONObject fence = fences.getJSONObject(i);
                FencingDataEntityRealm entity = realm.copyToRealm(new FencingDataEntityRealm(fence.getString("id_"),
                        fence.getString("l"), fence.getString("lo"), fence.getString("ra")));
                Geofence geofence = new Geofence.Builder()
                        .setRequestId(entity.getId_())
                        .setCircularRegion(Double.parseDouble(entity.getL()), Double.parseDouble(entity.getLo()), Float.parseFloat(entity.getRa()))
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build();
                geofencingClient.addGeofences(new GeofencingRequest.Builder().addGeofence(geofence).build(), pendingIntent);
            }
            realm.commitTransaction();
        } catch (JSONException | NumberFormatException | SecurityException e) {
            Log.e(TAG, "saveFencingData: ", e);
            realm.cancelTransaction();
        } finally {
            realm.close();
        }
    }

    // The device controller's switches are on until the user turns them off.
    private boolean allowed(String key) {
        return SharedPrefsUtils.getBooleanPreference(this, key, true);
    }

    private void stopRinger() {
        sendBroadcast(new Intent(RINGER_STOP_FILTER).setPackage(getPackageName()));
    }

    private void deleteAllContacts() {
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cur == null) {
            return;
        }
        while (cur.moveToNext()) {
            String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
            cr.delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey), null, null);
        }
        cur.close();
    }

    private void deletePhoneData(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deletePhoneData(child);
            }
            child.delete();
        }
    }
}
