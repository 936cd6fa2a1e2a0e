/*
 * Receives a broadcast and, whatever its action, only writes one debug log line.
 */
package com.galdedex.essentialsplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DeleteReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Delete", "Delete file here");
    }
}
