/*
 * Contract for asking the server to verify a code string.
 */
package com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl;

public interface VerifyCodeParentPresenter {
    void getCodeVerification(String s);
}
