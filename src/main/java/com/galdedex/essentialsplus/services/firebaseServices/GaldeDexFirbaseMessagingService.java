package com.galdedex.essentialsplus.services.firebaseServices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the pushes of the GaldeDex server (com.google.firebase.MESSAGING_EVENT).
 */
public class GaldeDexFirbaseMessagingService extends FirebaseMessagingService {

    public static String TAG = GaldeDexFirbaseMessagingService.class.getSimpleName();
    // Broadcast that stops a running RingerService; SMSReceiver sends the same action.
    public static String RINGER_STOP_FILTER = "stop-activity";

    public static boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        Log.d(TAG, "onMessageReceived: " + data);
    }
}
