package com.galdedex.essentialsplus.presenter.login;

/**
 * Called by the login view with s, s1 and s2 to log in.
 */
public interface LoginPresenter {
    void loginUser(String s, String s1,String s2);
}
