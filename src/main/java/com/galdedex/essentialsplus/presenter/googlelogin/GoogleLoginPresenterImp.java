/*
 * Validates the device identifiers for a Google login and forwards valid requests to a
 * GoogleLoginModelImp, relaying its result to the view. The presenter hands itself to the model as
 * the APIClientCallback, so the model answers through onSuccess or onFailure. Validation errors
 * reach the view as string resource ids, while network failures arrive as the exception message.
 */
package com.galdedex.essentialsplus.presenter.googlelogin;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.login.googleloginentity.GoogleLoginUser;
import com.galdedex.essentialsplus.model.googlelogin.GoogleLoginModel;
import com.galdedex.essentialsplus.model.googlelogin.GoogleLoginModelImp;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.view.login.GoogleLoginView;

public class GoogleLoginPresenterImp implements GoogleLoginPresenter, APIClientCallback<GoogleLoginUser> {

    private GoogleLoginView mGoogleLoginView;
    private GoogleLoginModel mGoogleLoginModel;

    public GoogleLoginPresenterImp(GoogleLoginView googleLoginView,ApiClient apiClient) {
        this.mGoogleLoginView = googleLoginView;
        // Built here with this presenter as its callback, so each presenter owns its own model.
        this.mGoogleLoginModel = new GoogleLoginModelImp(apiClient, this);
    }

    @Override
    public void googleLoginUser(String email,String imei,String uniqueFBNum) {
        // uniqueFBNum is checked before imei, so when both are empty only its error is shown.
        if (HelperUtils.isTextValueEmpty(uniqueFBNum)) {
            mGoogleLoginView.onGoogleLoginError(R.string.error_detect_uni_fb_num);
        }
        else if (HelperUtils.isTextValueEmpty(imei)) {
            mGoogleLoginView.onGoogleLoginError(R.string.error_detect_device_id);
        }
        else {
            // email is not checked here and is passed through as given.
            mGoogleLoginModel.googleLoginUser(email,imei,uniqueFBNum);
        }
    }

    @Override
    public void onSuccess(GoogleLoginUser object) {
        mGoogleLoginView.onGoogleLoginSuccess(object);
    }

    @Override
    public void onFailure(Exception e) {
        mGoogleLoginView.onGoogleLoginError(e.getMessage());
    }
}
