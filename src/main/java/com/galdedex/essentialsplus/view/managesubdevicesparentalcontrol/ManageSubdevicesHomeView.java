/*
 * Callbacks for three sub-device requests: fetching a child code, listing children and verifying a
 * code. Only the child-code request has a numeric-code failure variant.
 */
package com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol;

import com.galdedex.essentialsplus.entity.childcontrol.ChildsListResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildCodeResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.CodeVerifyResponse;

public interface ManageSubdevicesHomeView {
    void onChildCodeSuccess(ChildCodeResponse childCodeResponse);
    /**
     * Numeric counterpart of the message overload below, for failures reported as a code.
     */
    void onChildCodeFail(int authError);
    void onChildCodeFail(String message);
    void onChildListSuccess(ChildsListResponse childsListResponse);
    void onChildListFailed(String message);
    void onCodeVerifySuccess(CodeVerifyResponse codeVerifyResponse);
    void onCodeVerifyFail(String message);
}
