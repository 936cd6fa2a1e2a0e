/*
 * Presenter for app locking that hands JSON payloads to an app-locker model. The presenter itself
 * is the model's AppListMain callback, and an AppUpdateMainPojo callback built in the constructor
 * is passed alongside it. Both result paths only write to the log; the stored view is never called
 * here.
 */
package com.galdedex.essentialsplus.presenter.appLocker;

import android.util.Log;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.applocker.AppListMain;
import com.galdedex.essentialsplus.entity.applocker.AppUpdateMainPojo;
import com.galdedex.essentialsplus.model.applocker.AppLockerModelImp;
import com.galdedex.essentialsplus.model.applocker.appLockerModel;
import com.galdedex.essentialsplus.view.applocker.AppLockerView;

import org.json.JSONObject;

public class AppLockerPresenterImp implements AppLockPresenter, APIClientCallback<AppListMain> {

    private APIClientCallback<AppListMain> appListMainAPIClientCallback;
    private APIClientCallback<AppUpdateMainPojo> appUpdateMainPojoAPIClientCallback;
    private AppLockerView mAppLockerview;
    private appLockerModel appLockerModel;

    public AppLockerPresenterImp(AppLockerView view, ApiClient client) {
        this.mAppLockerview = view;
        createAppListCallback();
        createAppUpdateCallback();
        // Must run after createAppUpdateCallback, because that call assigns the field passed here;
        // running it first would hand the model a null callback.
        appLockerModel = new AppLockerModelImp(client, this, appUpdateMainPojoAPIClientCallback);
    }


    @Override
    public void appLock(JSONObject jsonObject) {
        appLockerModel.appLocker(jsonObject);
    }

    @Override
    public void getapplock(JSONObject jsonObject) {
        appLockerModel.getappLocker(jsonObject);
        // Logged after the model call returns, so the entry records the payload sent and not the
        // response.
        Log.d("Appmodel", "getapplock: "+jsonObject);
    }

    private void createAppListCallback() {
        appListMainAPIClientCallback = new APIClientCallback<AppListMain>() {
            @Override
            public void onSuccess(AppListMain appListMain) {
                Log.d("ALP","onSuccess: "+appListMain);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d("ALP","onFailure: ");
            }
        };
    }
    private void createAppUpdateCallback() {
        appUpdateMainPojoAPIClientCallback = new APIClientCallback<AppUpdateMainPojo>() {
            @Override
            public void onSuccess(AppUpdateMainPojo appListMain) {
                Log.d("ALP","onSuccess: "+appListMain);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d("ALP","onFailure: ");
            }
        };
    }


    /**
     * Receives AppListMain results as the callback given to the model, and only logs them.
     */
    @Override
    public void onSuccess(AppListMain appListMain) {
        Log.d("AppLockerPresenterImp11", "onSuccess: ");
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("AppLockerPresenterImp11", "onFailure: ");
    }
}
