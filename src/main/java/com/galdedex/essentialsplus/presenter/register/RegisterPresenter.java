package com.galdedex.essentialsplus.presenter.register;

/**
 * Called by the register view with the form's values to register a new user.
 */
public interface RegisterPresenter {
    void registerNewUser(String fName, String lName, String middleName, String emailId, String newPassword, String confirmPassword, String mobNumber, String countryCode, String uniqueFBNumber, String s, String countryCode1, String s1, String s2);
}
