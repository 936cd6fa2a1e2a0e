/*
 * Callbacks for checking accessibility state, prompting for accessibility or overlay permission,
 * and asking for a password.
 */
package com.galdedex.essentialsplus.view.protection;

import android.content.Context;

public interface AccessibilityListener {
    boolean isAccessibilityEnabled(Context context);

    void askForAccessibilityPrompt();

    void askOverlayPermission();

    void enterPasswordPrompt() throws NoSuchFieldException, IllegalAccessException;
}
