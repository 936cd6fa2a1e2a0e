package com.galdedex.essentialsplus.view.protection;

import android.content.Context;

public interface UninstallProtectionView {
    void enterPasswordPrompt();
    void askForAccessibilityPrompt();
    boolean isAccessibilityEnabled(Context context);
}
