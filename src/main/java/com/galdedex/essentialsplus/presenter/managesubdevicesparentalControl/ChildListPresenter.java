/*
 * Contract for requesting the child list that belongs to a parentId.
 */
package com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl;

public interface ChildListPresenter {
    void fetchildsListPresenter(String parentId);
}
