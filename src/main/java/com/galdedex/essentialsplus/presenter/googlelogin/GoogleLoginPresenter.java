/*
 * Contract for starting a Google login with email, imei and uniqueFBNum.
 */
package com.galdedex.essentialsplus.presenter.googlelogin;

public interface GoogleLoginPresenter {
    void googleLoginUser(String email,String imei,String uniqueFBNum);
}
