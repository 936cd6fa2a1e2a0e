/*
 * Sends a code to the API client for verification and routes the CodeVerifyResponse to the
 * callback fixed at construction. Every call on this instance reports to that one callback, so
 * callers share one result path.
 */
package com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.CodeVerifyResponse;

public class VerifyCodeParentModelImp implements VerifyCodeParentModel {


    private final ApiClient client;
    private final APIClientCallback<CodeVerifyResponse> codeVerifyResponseAPIClientCallback;

    public VerifyCodeParentModelImp(ApiClient client, APIClientCallback<CodeVerifyResponse> apiClientCallback) {
        this.client=client;
        this.codeVerifyResponseAPIClientCallback = apiClientCallback;
    }

    @Override
    public void getCodeVerification(String code) {
        client.verifyCode(codeVerifyResponseAPIClientCallback, code);
    }
}
