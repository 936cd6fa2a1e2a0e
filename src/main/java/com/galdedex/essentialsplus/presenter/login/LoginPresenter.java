package com.galdedex.essentialsplus.presenter.login;

/**
 * Called by the login view with email, password and imei to log in.
 */
public interface LoginPresenter {
    void loginUser(String email, String password,String imei);
}
