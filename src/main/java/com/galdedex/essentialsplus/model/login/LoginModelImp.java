/*
 * Forwards login requests to the API client, with results delivered to a single callback fixed at
 * construction. Every login call on this instance reports to that same callback.
 */
package com.galdedex.essentialsplus.model.login;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.login.User;

public class LoginModelImp implements LoginModel {

    private final APIClientCallback<User> loginUserApiCallBack;
    private final ApiClient client;


    public LoginModelImp(ApiClient client,
                         APIClientCallback<User> loginUserApiCallBack) {
        this.client = client;
        this.loginUserApiCallBack = loginUserApiCallBack;
    }

    @Override
    public void loginUser(String userName, String password, String imei) {
        // Argument order differs from the interface: the callback goes first, then the credentials
        // and IMEI.
        client.logInUser(loginUserApiCallBack,userName, password, imei);
    }


}
