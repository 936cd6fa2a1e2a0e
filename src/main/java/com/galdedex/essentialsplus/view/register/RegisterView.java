/*
 * Callbacks a registration presenter uses to report success, or an error given as a string
 * resource or as text.
 */
package com.galdedex.essentialsplus.view.register;

public interface RegisterView {
    void onRegisterSuccess(int statusMessageResId);
    void onRegisterError(int errorMessageResId);
    void onRegisterError(String errorMessage);
}
