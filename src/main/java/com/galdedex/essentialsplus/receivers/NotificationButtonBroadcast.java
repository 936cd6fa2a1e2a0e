/*
 * Logs each received broadcast, shows the boost dialogue via NotificationManagerHelper, then calls
 * CoreService.cleanFromNotification with the same context.
 */
package com.galdedex.essentialsplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galdedex.essentialsplus.services.booster.CoreService;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;

public class NotificationButtonBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("Myreceiver","on click catch");
        // The intent is never read, so any broadcast routed here triggers both calls.
        NotificationManagerHelper.showBoostDialogue(context);
        CoreService.cleanFromNotification(context);
    }
}
