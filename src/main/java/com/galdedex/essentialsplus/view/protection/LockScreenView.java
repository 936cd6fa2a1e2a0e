/*
 * View contract with one call that shows the uninstall protection lock.
 */
package com.galdedex.essentialsplus.view.protection;

import android.content.Context;

public interface LockScreenView {
    void showUninstallProtectionLock(Context context);
}
