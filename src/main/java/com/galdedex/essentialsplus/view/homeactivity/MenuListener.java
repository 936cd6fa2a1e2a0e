/*
 * Callbacks for a menu's open progress and its open and close events.
 */
package com.galdedex.essentialsplus.view.homeactivity;

public interface MenuListener {
    void onProgressUpdate(float progress, boolean isOpen);

    void onMenuOpen();

    void onMenuClose();
}
