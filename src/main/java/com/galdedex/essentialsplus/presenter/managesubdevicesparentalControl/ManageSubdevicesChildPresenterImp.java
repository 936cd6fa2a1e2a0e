/*
 * Sends a child device's imei, email and verification code to the server through a
 * ManageSubdevicesChildModelImp after checking that imei is present. The presenter passes itself
 * as the model's APIClientCallback, and both outcomes reach the ManageSubdevicesHomeView through
 * onChildCodeSuccess or onChildCodeFail. The same view interface also receives results from
 * ChildListPresenterImp and VerifyCodeParentPresenterImp, so an implementation has to handle
 * callbacks from all three presenters.
 */
package com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildCodeResponse;
import com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol.ManageSubdevicesChildModel;
import com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol.ManageSubdevicesChildModelImp;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubdevicesHomeView;

public class ManageSubdevicesChildPresenterImp implements ManageSubdevicesChildPresenter, APIClientCallback<ChildCodeResponse> {

    private ManageSubdevicesHomeView manageSubdevicesHomeView;
    private ManageSubdevicesChildModel manageSubdevicesChildModel;

    public ManageSubdevicesChildPresenterImp(ManageSubdevicesHomeView manageSubdevicesHomeView,ApiClient apiClient) {
        this.manageSubdevicesHomeView = manageSubdevicesHomeView;
        // Created per presenter with this as its callback; the view reference is never cleared
        // afterwards.
        this.manageSubdevicesChildModel = new ManageSubdevicesChildModelImp(apiClient,this);
    }


    @Override
    public void childCodeSendToServer(String imei,String email, String verificationCode) {
        // Only imei is checked, and an empty imei is reported as a device id error; email and
        // verificationCode are forwarded as given.
        if (HelperUtils.isTextValueEmpty(imei)) {
            manageSubdevicesHomeView.onChildCodeFail(R.string.error_detect_device_id);
        }

       else {
            manageSubdevicesChildModel.childCodeSendToServer(imei,email, verificationCode);
        }
    }

    @Override
    public void onSuccess(ChildCodeResponse object) {
          // The response object is handed over unchanged, and no status code inside it is examined
          // here, unlike in RegisterPresenterImp.
          manageSubdevicesHomeView.onChildCodeSuccess(object);
    }


    @Override
    public void onFailure(Exception e) {
            // Failures pass the exception message, unlike the resource id used when imei is empty.
            manageSubdevicesHomeView.onChildCodeFail(e.getMessage());
    }
}
