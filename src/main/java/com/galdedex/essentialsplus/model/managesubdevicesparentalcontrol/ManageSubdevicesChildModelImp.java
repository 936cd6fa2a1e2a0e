/*
 * Sends a child verification code, with the device IMEI and the email, to the API client. The
 * server's ChildCodeResponse reaches the callback supplied at construction, which is shared by
 * every call made on this instance.
 */
package com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildCodeResponse;

public class ManageSubdevicesChildModelImp implements ManageSubdevicesChildModel {

    private final ApiClient client;
    private final APIClientCallback<ChildCodeResponse> childCodeResponseAPIClientCallback;

    public ManageSubdevicesChildModelImp(ApiClient client, APIClientCallback<ChildCodeResponse> childCodeResponseEntityAPIClientCallback) {
        this.client = client;
        this.childCodeResponseAPIClientCallback = childCodeResponseEntityAPIClientCallback;
    }

    @Override
    public void childCodeSendToServer(String imei, String email, String verificationCode) {
        // The callback goes first, then the imei, email and code in the same order as the method's
        // parameters.
        client.sendChildCodeToServer(childCodeResponseAPIClientCallback, imei, email, verificationCode);
    }
}
