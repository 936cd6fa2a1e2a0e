/*
 * Contract for asking the server to verify a parent code.
 */
package com.galdedex.essentialsplus.model.managesubdevicesparentalcontrol;

public interface VerifyCodeParentModel {

    void getCodeVerification(String code);
}
