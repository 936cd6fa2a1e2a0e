package com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol;

/**
 * Sends a child code to the server with the device's IMEI and the user's email.
 */
public interface ManageSubdevicesChildModel {

    void childCodeSendToServer(String imei, String email, String verificationCode );
}
