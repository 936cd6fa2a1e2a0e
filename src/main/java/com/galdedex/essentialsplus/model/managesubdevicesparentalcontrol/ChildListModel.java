/*
 * Contract for requesting the child list belonging to a parent.
 */
package com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol;

public interface ChildListModel {

    void onFetchChildList(String parentId);
}
