/*
 * Binds the same three views, found by the same ids, into the fields of the older private browser
 * activity. Binding happens in the constructor and is undone by unbind, after which the fields are
 * null.
 */
package com.galdedex.essentialsplus.view.privatebrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class PrivateBrowserOldActivity_ViewBinding implements Unbinder {
    private PrivateBrowserOldActivity target;

    public PrivateBrowserOldActivity_ViewBinding(PrivateBrowserOldActivity target) {
        // Searches from the decor view, so this must run after the activity's layout is inflated,
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public PrivateBrowserOldActivity_ViewBinding(PrivateBrowserOldActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.private_browser_activity_webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivPrivateBrowserMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu_private_browser, "field 'ivPrivateBrowserMenu'", ImageView.class);
    }

    @Override
    public void unbind() {
        PrivateBrowserOldActivity target = this.target;
        // Unbinding twice is treated as an error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
        target.ivPrivateBrowserMenu = null;
    }
}
