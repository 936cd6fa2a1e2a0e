/*
 * Contract for logging in a user with username, password and IMEI.
 */
package com.galdedex.essentialsplus.model.login;

public interface LoginModel {

    void loginUser(String username, String password, String imei);
}
