package com.galdedex.essentialsplus.presenter.register;

/**
 * Called by the register view with the form's values to register a new user.
 */
public interface RegisterPresenter {
    void registerNewUser(String name, String email, String countryIp, String mobileNo, String password, String confirmPassword, String latitude, String longitude, String imei, String firebaseToken, String productId, String city, String region);
}
