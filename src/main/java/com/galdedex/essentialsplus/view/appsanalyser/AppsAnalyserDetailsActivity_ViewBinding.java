/*
 * Looks up the details screen's progress bar by id under a root view and assigns it to the
 * activity, then nulls it and the held activity on unbind.
 */
package com.galdedex.essentialsplus.view.appsanalyser;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class AppsAnalyserDetailsActivity_ViewBinding implements Unbinder {
  private AppsAnalyserDetailsActivity target;

  public AppsAnalyserDetailsActivity_ViewBinding(AppsAnalyserDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppsAnalyserDetailsActivity_ViewBinding(AppsAnalyserDetailsActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AppsAnalyserDetailsActivity target = this.target;
    // Guards against unbinding twice: the target reference is cleared right after, so a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
