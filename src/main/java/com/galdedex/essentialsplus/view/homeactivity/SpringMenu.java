package com.galdedex.essentialsplus.view.homeactivity;

/**
 * Side menu of the browser screen. PrivateBrowserOldActivity only declares a field of this type and
 * never calls a member of it.
 */
public class SpringMenu {
}
