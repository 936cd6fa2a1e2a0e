/*
 * Binds the app-list screen's views into fields of AppListActivity by resource id, and clears them
 * again in unbind under ButterKnife's Unbinder contract. The constructor must run after the
 * activity's content view exists, and unbind may be called only once.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentialsplus.R;

public class AppListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it first so that a second unbind can be detected.
   */
  private AppListActivity target;

  /**
   * Searches from the window's decor view, so setContentView must already have run or every
   * required lookup fails.
   */
  public AppListActivity_ViewBinding(AppListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppListActivity_ViewBinding(AppListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name only feeds that error message.
    target.mAppListRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_app_list_recycler_view, "field 'mAppListRecyclerView'", RecyclerView.class);
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.activity_app_list_progress_indicator, "field 'mProgressIndicator'", ProgressBar.class);
    target.mTotalLockedTextView = Utils.findRequiredViewAsType(source, R.id.activity_app_list_total_app_blocked_text_view, "field 'mTotalLockedTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_app_list, "field 'mToolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_app_list, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mSelectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.select_all_checkbox_app, "field 'mSelectAllCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local and nulls it before the view fields are cleared, so a repeated
    // call throws instead of clearing twice.
    AppListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field stops the activity from keeping views alive after unbinding.
    target.mAppListRecyclerView = null;
    target.mProgressIndicator = null;
    target.mTotalLockedTextView = null;
    target.mToolbar = null;
    target.collapsingToolbarLayout = null;
    target.mSelectAllCheckBox = null;
  }
}
