package com.galdedex.essentialsplus.view.antitheft;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.androidhiddencamera.CameraConfig;
import com.androidhiddencamera.HiddenCameraUtils;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentialsplus.services.camera.LockTracerIntResp;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.realm.Realm;

/**
 * Started after wrong unlocks: takes a hidden photo with the camera chosen in the anti-theft
 * settings, records it with the time and the last stored location in the lock-tracer history,
 * reports it to the lock tracer on the server, and finishes.
 */
public class AntiTheftCameraActivity extends Activity implements HiddenCameraUtils.CameraCallbacks, LockTracerIntResp {

    private static final String TAG = AntiTheftCameraActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onCreate: no camera permission");
            finish();
            return;
        }

        CameraConfig cameraConfig = new CameraConfig()
                .getBuilder(this)
                .setCameraFacing(SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.FRONT_CAMERA_PIC, true) ? 1 : 0)
                .setCameraResolution(7895)
                .setImageFormat(849)
                .setImageRotation(270)
                .build();

        File dir = new File(getFilesDir(), "locktracer");
        dir.mkdirs();
        HiddenCameraUtils.takePicture(this, cameraConfig, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"), this);
    }

    @Override
    public void onImageCapture(File imageFile) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String lat = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_LATITUDE);
        String lng = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_LONGITUDE);
        if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.CUSTOM_ANTITHEFT_TAKE_DEVICE_LOCATION, true)
                || lat == null || lng == null) {
            lat = "NA";
            lng = "NA";
        }
        Log.d(TAG, "onImageCapture: " + imageFile + " " + time + " " + lat + "," + lng);

        Realm realm = Realm.getInstance(this);
        realm.beginTransaction();
        LockTracerHistoryObj lockTracerHistoryObj = realm.createObject(LockTracerHistoryObj.class);
        lockTracerHistoryObj.setPhotoPath(imageFile.getAbsolutePath());
        lockTracerHistoryObj.setPhotoTime(time);
        lockTracerHistoryObj.setLocLat(lat);
        lockTracerHistoryObj.setLocLong(lng);
        realm.commitTransaction();
        realm.close();

        new ApiClient(this).lockTracerClient(imageFile.getName(), time, getApplicationContext(), this);

        finish();
    }

    @Override
    public void onCameraError(int errorCode) {
        Log.e(TAG, "onCameraError: " + errorCode);
        finish();
    }
}
