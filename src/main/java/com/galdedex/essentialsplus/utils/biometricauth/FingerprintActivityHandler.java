package com.galdedex.essentialsplus.utils.biometricauth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

/*
    Starts a fingerprint check for a lock screen. FingerprintHandler reports the result; on success
    it sends the local broadcast "com.galdedex.action.close" the lock screens listen for.
 */
public class FingerprintActivityHandler {

    private static final String TAG = FingerprintActivityHandler.class.getSimpleName();

    public void ActivityHandler(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            Log.d(TAG, "ActivityHandler: no fingerprint sensor or no enrolled fingerprint");
            return;
        }
        new FingerprintHandler(activity).startAuth(fingerprintManager, null);
    }
}
