/*
 * Callbacks for an account login: failure as text or numeric code, or the user.
 */
package com.galdedex.essentialsplus.view.login;

import com.galdedex.essentialsplus.entity.login.User;

public interface LoginView {
    void onLoginError(String message);
    void onLoginError(int authError);
    void onLoginSuccess(User user);
}
