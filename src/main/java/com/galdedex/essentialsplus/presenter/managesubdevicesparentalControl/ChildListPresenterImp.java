/*
 * Fetches the child list for a parent through a ChildListModelImp and reports the outcome to the
 * ManageSubdevicesHomeView. The presenter hands itself to the model as the callback, so results
 * return through onSuccess and onFailure.
 */
package com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.childcontrol.ChildsListResponse;
import com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol.ChildListModel;
import com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol.ChildListModelImp;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubdevicesHomeView;

public class ChildListPresenterImp implements ChildListPresenter,APIClientCallback<ChildsListResponse> {

    /**
     * Package-private and non-final, unlike homeInterface; it is set once in the constructor.
     */
    ChildListModel childListModel;
    private final ManageSubdevicesHomeView homeInterface;

    public ChildListPresenterImp(ApiClient apiClient,ManageSubdevicesHomeView homeInterface) {
        this.homeInterface = homeInterface;
        this.childListModel = new ChildListModelImp(apiClient,this);
    }

    @Override
    public void fetchildsListPresenter(String parentId) {
        // parentId is forwarded without any emptiness check, unlike in the login presenters.
        childListModel.onFetchChildList(parentId);
    }

    @Override
    public void onSuccess(ChildsListResponse object) {
        homeInterface.onChildListSuccess(object);
    }

    @Override
    public void onFailure(Exception e) {
         homeInterface.onChildListFailed(e.getMessage());
    }
}
