/*
 * Passes child-list requests for a parent id to the API client, which reports to the callback
 * given at construction. The callback field is package-private and not final, so same-package code
 * can replace it between calls.
 */
package com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol;

import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.childcontrol.ChildsListResponse;

public class ChildListModelImp implements ChildListModel {

    APIClientCallback<ChildsListResponse> childsListResponseAPIClientCallback;
    private final ApiClient apiClient;

    public ChildListModelImp(ApiClient apiClient, APIClientCallback<ChildsListResponse> apiClientCallback) {
        this.childsListResponseAPIClientCallback = apiClientCallback;
        this.apiClient = apiClient;
    }

    @Override
    public void onFetchChildList(String parentId) {
        // Here the parent id comes before the callback, unlike this package's other client calls.
        apiClient.fetchChildList(parentId, childsListResponseAPIClientCallback);
    }
}
