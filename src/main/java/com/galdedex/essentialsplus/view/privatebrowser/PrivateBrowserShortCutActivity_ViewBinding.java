/*
 * Binds the web view, progress bar and menu icon into the shortcut private browser activity, using
 * the same ids as the other browser screens. The constructor fills the fields, and unbind releases
 * them so the activity's views can be freed.
 */
package com.galdedex.essentialsplus.view.privatebrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class PrivateBrowserShortCutActivity_ViewBinding implements Unbinder {
    private PrivateBrowserShortCutActivity target;

    public PrivateBrowserShortCutActivity_ViewBinding(PrivateBrowserShortCutActivity target) {
        // The decor view covers the whole window, so all three views must be inside it once the
        // layout is set.
        this(target, target.getWindow().getDecorView());
    }

    public PrivateBrowserShortCutActivity_ViewBinding(PrivateBrowserShortCutActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.private_browser_activity_webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivPrivateBrowserMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu_private_browser, "field 'ivPrivateBrowserMenu'", ImageView.class);
    }

    @Override
    public void unbind() {
        PrivateBrowserShortCutActivity target = this.target;
        // target doubles as a flag: null means the fields were already released and this call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled only after the check passes, so a failing second call changes nothing.
        target.webView = null;
        target.progressBar = null;
        target.ivPrivateBrowserMenu = null;
    }
}
