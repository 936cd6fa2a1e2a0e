/*
 * Registers a user by forwarding the form fields to the API client, with the
 * RegisterResponseEntity delivered to the callback given at construction. The constructor takes
 * the callback before the client, the reverse of the other model classes here.
 */
package com.galdedex.essentialsplus.model.register;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.register.RegisterResponseEntity;

public class RegisterModelImp implements RegisterModel {
    private final ApiClient client;
    private final APIClientCallback<RegisterResponseEntity> registerResponseEntityAPIClientCallback;

    public RegisterModelImp(APIClientCallback<RegisterResponseEntity> callback, ApiClient client) {
        this.client = client;
        this.registerResponseEntityAPIClientCallback = callback;
    }

    @Override
    public void registerToServer(String name, String email, String countryIp, String mobileNo, String password,
                                 String latitude, String longitude, String imei, String firebaseToken, String productId, String city, String region) {
        // The callback goes first, and the remaining fields keep the method's parameter order.
        client.register(registerResponseEntityAPIClientCallback, name, email, countryIp, mobileNo, password,
                latitude, longitude, imei, firebaseToken, city, region);
    }
}
