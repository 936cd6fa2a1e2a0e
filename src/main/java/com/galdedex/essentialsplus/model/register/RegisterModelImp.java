package com.galdedex.essentialsplus.model.register;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.register.RegisterResponseEntity;

/**
 * Passes the registration fields to ApiClient. Success or failure reaches the callback given to
 * the constructor.
 */
public class RegisterModelImp implements RegisterModel {
    private final ApiClient client;
    private final APIClientCallback<RegisterResponseEntity> registerResponseEntityAPIClientCallback;

    /**
     * Takes the callback first and the client second, the reverse of the other models.
     */
    public RegisterModelImp(APIClientCallback<RegisterResponseEntity> callback, ApiClient client) {
        this.client = client;
        this.registerResponseEntityAPIClientCallback = callback;
    }

    @Override
    public void registerToServer(String firstName, String lastName, String email, String password, String gender,
                                 String dob, String address1, String address2, String city, String state, String pincode, String country) {
        client.register(registerResponseEntityAPIClientCallback, firstName, lastName, email, password, gender,
                dob, address1, address2, city, pincode, country);
    }
}
