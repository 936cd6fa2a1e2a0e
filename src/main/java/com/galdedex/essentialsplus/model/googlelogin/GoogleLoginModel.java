/*
 * Declares the Google login request, which takes email, IMEI and Firebase token strings.
 */
package com.galdedex.essentialsplus.model.googlelogin;

public interface GoogleLoginModel {
    void googleLoginUser(String email, String imei, String firebaseToken);
}
