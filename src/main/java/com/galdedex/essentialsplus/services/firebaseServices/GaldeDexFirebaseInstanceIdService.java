/*
 * Static helpers for the Firebase instance ID token. getToken reads the current token.
 * sendTokenToServer calls the API client's register request with a device ID derived from the
 * stored user email and the stored UNI_FB_ID. A successful reply sets token_sent_status in
 * preferences. A failure prints the stack trace and shows a failure toast prefixed with the cloud
 * string.
 */
package com.galdedex.essentialsplus.services.firebaseServices;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.register.RegisterResponseEntity;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

public class GaldeDexFirebaseInstanceIdService{

    private static final String TAG = GaldeDexFirebaseInstanceIdService.class.getSimpleName();

    public static String getToken() {
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        // Returns null while Firebase has not yet produced a token.
        return firebaseInstanceId.getToken();
    }

    public static void sendTokenToServer(final Context context, String gcmToken1) {

        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        String gcmToken = firebaseInstanceId.getToken();
        ApiClient apiClient = new ApiClient(context);
        apiClient.register(new APIClientCallback<RegisterResponseEntity>() {
            @Override
            public void onSuccess(RegisterResponseEntity entity) {
                // Only success sets this flag; nothing here retries after a failure.
                SharedPrefsUtils.setBooleanPreference(context, "token_sent_status", true);
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                CommonMethods.showCustomToast(context, context.getString(R.string.cloud) + exception.getMessage(), "failure");
            }
        }, null, null, null, null, null, "uni", null,
                HelperUtils.checkGetDeviceId(SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL), context), SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.UNI_FB_ID), "", "");

    }
}
