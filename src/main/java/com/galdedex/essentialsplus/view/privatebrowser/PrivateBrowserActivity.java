package com.galdedex.essentialsplus.view.privatebrowser;

/**
 * The private browser. PrivateBrowserOldActivity holds the whole screen; this is the name the
 * home menu, {@link PrivateBrowserOldActivity#start} and the manifest use, and the one that
 * ButterKnife binds through PrivateBrowserActivity_ViewBinding.
 */
public class PrivateBrowserActivity extends PrivateBrowserOldActivity {
}
