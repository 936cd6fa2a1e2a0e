/*
 * Sends a Google login for the given email, IMEI and Firebase token through ApiClient. The
 * GoogleLoginUser result is delivered to the callback set at construction instead of being
 * returned.
 */
package com.galdedex.essentialsplus.model.googlelogin;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.login.googleloginentity.GoogleLoginUser;

public class GoogleLoginModelImp  implements  GoogleLoginModel
{

    private final ApiClient client;

    /**
     * Every login call reuses this one callback, so all results from this instance reach the same
     * listener.
     */
    private final APIClientCallback<GoogleLoginUser> googleLginUserApiCallBack;

    public GoogleLoginModelImp(ApiClient apiClient, APIClientCallback<GoogleLoginUser> googleLginUserApiCallBack)
    {
        this.client = apiClient;
        this.googleLginUserApiCallBack = googleLginUserApiCallBack;
    }
    @Override
    public void googleLoginUser(String email, String imei, String firebaseToken) {

        // The callback comes first, then email, imei and firebaseToken. Swapping the three strings
        // would still compile.
        client.googleLoginUser(googleLginUserApiCallBack,email,imei,firebaseToken);
    }

}
