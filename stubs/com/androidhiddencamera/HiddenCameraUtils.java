// Stand-in for the Android Hidden Camera library (not served by any registry reachable here): the draw-over-other-apps permission check and its settings screen.
package com.androidhiddencamera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class HiddenCameraUtils {

    private HiddenCameraUtils() {
    }

    public static boolean canOverDrawOtherApps(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void openDrawOverPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
