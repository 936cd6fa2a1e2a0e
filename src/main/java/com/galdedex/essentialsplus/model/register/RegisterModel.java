package com.galdedex.essentialsplus.model.register;

/**
 * Model side of registration; implementations send the fields to the API.
 */
public interface RegisterModel {
    void registerToServer(String firstName, String lastName, String email, String password, String gender,
                          String dob, String address1, String address2, String city, String state, String pincode, String country);
}
