/*
 * Binds the app-locker screen's toolbar and wires its two selection views to AppLockerActivity's
 * onPatternSelected and onNumericalPassSelected. The clicked views are kept in fields so that
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class AppLockerActivity_ViewBinding implements Unbinder {
  private AppLockerActivity target;

  /**
   * Kept so unbind can remove the pattern view's click listener; the numerical view below is kept
   * in the same way.
   */
  private View view7f09006e;

  private View view7f09006d;

  public AppLockerActivity_ViewBinding(AppLockerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Target is final because the anonymous listeners call it after the constructor returns.
   */
  public AppLockerActivity_ViewBinding(final AppLockerActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_app_locker, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.activity_app_locker_selection_pattern, "method 'onPatternSelected'");
    view7f09006e = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPatternSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_app_locker_selection_numerical, "method 'onNumericalPassSelected'");
    view7f09006d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumericalPassSelected();
      }
    });
  }

  @Override
  public void unbind() {
    AppLockerActivity target = this.target;
    // A second unbind finds the field already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    // Removing the listeners releases the anonymous classes, which still hold the activity
    // captured in the constructor.
    view7f09006e.setOnClickListener(null);
    view7f09006e = null;
    view7f09006d.setOnClickListener(null);
    view7f09006d = null;
  }
}
