package com.galdedex.essentialsplus.utils.anitheft;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.galdedex.essentialsplus.entity.demo.ProgressRequestBody;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AntiTheftHelper {

    public static Context mContext;

    public static void uploadFile(File file, Context context, ProgressRequestBody.UploadCallbacks uploadCallbacks){
        mContext = context;

        MultipartBody.Part[] uploadImagesParts = new MultipartBody.Part[1];

        ProgressRequestBody fileBody = new ProgressRequestBody(file, uploadCallbacks);
        MultipartBody.Part surveyImagePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        uploadImagesParts[0] = surveyImagePart;

        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "Simple Files");

    }



    public static String getDeviceId(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        //check permission
        int phoneStatePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        String serialNo = "";
        if (phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
            String deviceId = null;
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (deviceId == null && (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (deviceId == null) {
                //for Android 8.0+
                try {
                    if (Build.VERSION.SDK_INT >= 26) {
                        serialNo = Build.getSerial();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Log.d("responseData", String.valueOf(e.getMessage()));
                }

            } else {
                return deviceId;
            }
        }
        try {
            if (telephonyManager.getDeviceId() == null && serialNo == null) {
                return "000000000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (serialNo == null || serialNo.isEmpty()) ? "000000000000000" : serialNo;
    }
}
