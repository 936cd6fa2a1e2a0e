/*
 * Binds the apps-analyser screen's toolbar, progress bar, scroll container and list to the
 * activity's fields, looking each one up by id under a root view, and clears them again on unbind.
 */
package com.galdedex.essentialsplus.view.appsanalyser;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class AppsAnalyserActivity_ViewBinding implements Unbinder {
    private AppsAnalyserActivity target;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set before this runs.
     */
    public AppsAnalyserActivity_ViewBinding(AppsAnalyserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppsAnalyserActivity_ViewBinding(AppsAnalyserActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollAppsAnalyserContent, "field 'nestedScrollView'", NestedScrollView.class);
        target.mRecyclerViewPermissionCount = Utils.findRequiredViewAsType(source, R.id.apps_analyser_recycler_view, "field 'mRecyclerViewPermissionCount'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AppsAnalyserActivity target = this.target;
        // A second unbind throws instead of doing nothing, since the first call already nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.progressBar = null;
        target.nestedScrollView = null;
        target.mRecyclerViewPermissionCount = null;
    }
}
