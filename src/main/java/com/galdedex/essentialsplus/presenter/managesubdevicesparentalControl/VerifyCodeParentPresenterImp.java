/*
 * Forwards a code to a VerifyCodeParentModelImp for verification and passes the response or the
 * failure message to the ManageSubdevicesHomeView. The presenter registers itself as the model's
 * callback in the constructor, so the model reports back through onSuccess and onFailure.
 */
package com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.CodeVerifyResponse;
import com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol.VerifyCodeParentModel;
import com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol.VerifyCodeParentModelImp;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubdevicesHomeView;

public class VerifyCodeParentPresenterImp implements VerifyCodeParentPresenter, APIClientCallback<CodeVerifyResponse> {

    private VerifyCodeParentModel verifyCodeParentModel;
    private ManageSubdevicesHomeView manageSubdevicesHomeView;
    public VerifyCodeParentPresenterImp(ManageSubdevicesHomeView manageSubdevicesHomeView, ApiClient apiClient) {
        this.manageSubdevicesHomeView = manageSubdevicesHomeView;
        this.verifyCodeParentModel = new VerifyCodeParentModelImp(apiClient,this);
    }


    @Override
    public void getCodeVerification(String code) {
        // The code is not checked for emptiness, so an empty code still goes to the model.
        verifyCodeParentModel.getCodeVerification(code);
    }



    @Override
    public void onSuccess(CodeVerifyResponse object) {
              manageSubdevicesHomeView.onCodeVerifySuccess(object);
    }

    @Override
    public void onFailure(Exception e) {
                // Failures go to onCodeVerifyFail with the exception message rather than a
                // resource id.
                manageSubdevicesHomeView.onCodeVerifyFail(e.getMessage());
    }
}
