/*
 * Checks login input and, when it is complete, passes it to a LoginModelImp that reports back to
 * this presenter as its APIClientCallback. Results and errors go to the LoginView: local checks
 * send resource ids, server failures send the exception message.
 */
package com.galdedex.essentialsplus.presenter.login;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.login.User;
import com.galdedex.essentialsplus.model.login.LoginModel;
import com.galdedex.essentialsplus.model.login.LoginModelImp;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.view.login.LoginView;

public class LoginPresenterImp implements LoginPresenter, APIClientCallback<User> {

    private LoginView mLoginView;
    private LoginModel mLoginModel;

    public LoginPresenterImp(LoginView loginView,ApiClient apiClient) {
        this.mLoginView = loginView;
        this.mLoginModel = new LoginModelImp(apiClient,this);
    }

    @Override
    public void loginUser(String email, String password,String imei) {
        // Empty email or password is reported before imei, so a form missing both a password and a
        // device id shows only the fill-all-fields error.
        if ((HelperUtils.isTextValueEmpty(email, password))) {
            mLoginView.onLoginError(R.string.error_fill_all_fields);
        }
        else
        if (HelperUtils.isTextValueEmpty(imei)) {
            mLoginView.onLoginError(R.string.error_detect_device_id);
        }
        else {
            // Only reached when email, password and imei are all non-empty.
            mLoginModel.loginUser(email, password, imei);
        }
    }

    @Override
    public void onSuccess(User object) {
        mLoginView.onLoginSuccess(object);
    }

    @Override
    public void onFailure(Exception e) {
        // The exception message is passed as is, with no fallback text.
        mLoginView.onLoginError(e.getMessage());
    }
}
