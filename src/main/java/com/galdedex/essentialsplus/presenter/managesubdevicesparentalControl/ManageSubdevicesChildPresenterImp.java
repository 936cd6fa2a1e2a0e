package com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildCodeResponse;
import com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol.ManageSubdevicesChildModel;
import com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol.ManageSubdevicesChildModelImp;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubdevicesHomeView;

/**
 * Shares ManageSubdevicesHomeView with other presenters, so its results use the onChildCode
 * callbacks.
 */
public class ManageSubdevicesChildPresenterImp implements ManageSubdevicesChildPresenter, APIClientCallback<ChildCodeResponse> {

    private ManageSubdevicesHomeView manageSubdevicesHomeView;
    private ManageSubdevicesChildModel manageSubdevicesChildModel;

    public ManageSubdevicesChildPresenterImp(ManageSubdevicesHomeView manageSubdevicesHomeView,ApiClient apiClient) {
        this.manageSubdevicesHomeView = manageSubdevicesHomeView;
        this.manageSubdevicesChildModel = new ManageSubdevicesChildModelImp(apiClient,this);
    }


    @Override
    public void childCodeSendToServer(String s,String childName, String s2) {
        // Only s is checked, and an empty s is reported as a device id error; childName and s2 are
        // forwarded as given.
        if (HelperUtils.isTextValueEmpty(s)) {
            manageSubdevicesHomeView.onChildCodeFail(R.string.error_detect_device_id);
        }

       else {
            manageSubdevicesChildModel.childCodeSendToServer(s,childName, s2);
        }
    }

    @Override
    public void onSuccess(ChildCodeResponse object) {
          manageSubdevicesHomeView.onChildCodeSuccess(object);
    }


    @Override
    public void onFailure(Exception e) {
            // Failures pass the exception message, unlike the resource id used when s is empty.
            manageSubdevicesHomeView.onChildCodeFail(e.getMessage());
    }
}
