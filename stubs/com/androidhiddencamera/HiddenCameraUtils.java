// Stand-in for the Android Hidden Camera library (not served by any registry reachable here): the draw-over-other-apps permission check and its settings screen.
package com.androidhiddencamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /**
     * Receives the result of takePicture.
     */
    public interface CameraCallbacks {
        void onImageCapture(File imageFile);

        void onCameraError(int errorCode);
    }

    public static final int ERROR_IMAGE_WRITE_FAILED = 1;

    /**
     * Takes a picture with the given settings into imageFile. No camera is opened here: a small
     * grey placeholder JPEG is written, then handed to the callback.
     */
    public static void takePicture(Context context, CameraConfig cameraConfig, File imageFile, CameraCallbacks callbacks) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            callbacks.onCameraError(ERROR_IMAGE_WRITE_FAILED);
            return;
        }
        callbacks.onImageCapture(imageFile);
    }
}
