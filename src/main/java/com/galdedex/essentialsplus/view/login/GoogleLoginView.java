/*
 * Callbacks for a Google sign-in result: an error as text or numeric code, or the signed-in user.
 */
package com.galdedex.essentialsplus.view.login;

import com.galdedex.essentialsplus.entity.login.googleloginentity.GoogleLoginUser;

public interface GoogleLoginView {
    void onGoogleLoginError(String message);
    void onGoogleLoginError(int authError);
    void onGoogleLoginSuccess(GoogleLoginUser googleLoginUser);
}
