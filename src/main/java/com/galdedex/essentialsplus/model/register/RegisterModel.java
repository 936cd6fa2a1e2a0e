package com.galdedex.essentialsplus.model.register;

/**
 * Model side of registration; implementations send the fields to the API.
 */
public interface RegisterModel {
    void registerToServer(String name, String email, String countryIp, String mobileNo, String password,
                          String latitude, String longitude, String imei, String firebaseToken, String productId, String city, String region);
}
