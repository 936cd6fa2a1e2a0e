/*
 * Forwards app-locker requests, given as JSON objects, to ApiClient. Results arrive later through
 * the callbacks passed to the constructor, not as return values. Both methods report through the
 * app-list callback, so whoever owns that callback receives the replies to both requests.
 */
package com.galdedex.essentialsplus.model.applocker;

import android.util.Log;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.applocker.AppListMain;
import com.galdedex.essentialsplus.entity.applocker.AppUpdateMainPojo;

import org.json.JSONObject;

public class AppLockerModelImp implements appLockerModel {
    private final APIClientCallback<AppListMain> appListMainAPIClientCallback;
    private final APIClientCallback<AppUpdateMainPojo> appUpdateMainPojoAPIClientCallback;
    private final ApiClient client;

    public AppLockerModelImp(ApiClient apiClientinstance, APIClientCallback<AppListMain> appListMainAPIClientCallback, APIClientCallback<AppUpdateMainPojo> appUpdateMainPojoAPIClientCallback) {
        this.client = apiClientinstance;
        this.appListMainAPIClientCallback = appListMainAPIClientCallback;
        this.appUpdateMainPojoAPIClientCallback = appUpdateMainPojoAPIClientCallback;
    }

    @Override
    public void appLocker(JSONObject jsonObject) {
        // Hands the JSON to appLockJson, and the outcome is delivered to
        // appListMainAPIClientCallback.
        client.appLockJson(appListMainAPIClientCallback, jsonObject);
    }

    @Override
    public void getappLocker(JSONObject jsonObject) {

        // Logs the whole request JSON at debug level under the tag AppmodelPresenter before
        // passing it, with the app-list callback, to getAppLockJson.
        Log.d("AppmodelPresenter", "getappLocker: "+jsonObject);
        client.getAppLockJson(appListMainAPIClientCallback, jsonObject);

    }
}
