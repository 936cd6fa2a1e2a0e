/*
 * Looks up the web view, progress bar and menu icon of the private browser screen and writes them
 * into the activity's fields, then sets those fields back to null on unbind. Each lookup fails at
 * once, naming the field, if the id is missing from the layout or the view has another type.
 */
package com.galdedex.essentialsplus.view.privatebrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class PrivateBrowserActivity_ViewBinding implements Unbinder {
    private PrivateBrowserActivity target;

    public PrivateBrowserActivity_ViewBinding(PrivateBrowserActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PrivateBrowserActivity_ViewBinding(PrivateBrowserActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.private_browser_activity_webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivPrivateBrowserMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu_private_browser, "field 'ivPrivateBrowserMenu'", ImageView.class);
    }

    @Override
    public void unbind() {
        PrivateBrowserActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
        target.ivPrivateBrowserMenu = null;
    }
}
