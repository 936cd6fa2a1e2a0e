package com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol;

/**
 * Sends a child code to the server with the device and push token.
 */
public interface ManageSubdevicesChildModel {

    void childCodeSendToServer(String childCode, String device, String pushToken );
}
