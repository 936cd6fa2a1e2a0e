package com.galdedex.essentialsplus.view.privatebrowser;

/**
 * The private browser opened from its home-screen shortcut (PrivateBrowserOldActivity.shortcutIcon).
 * The shortcut's extras (coming_from_home false, from_previous_activity) make the browser skip the
 * password prompt; ButterKnife binds it through PrivateBrowserShortCutActivity_ViewBinding.
 */
public class PrivateBrowserShortCutActivity extends PrivateBrowserActivity {
}
