/*
 * Looks up a LockerActivity's pattern and password views by id, stores them in its fields, and
 * clears both when unbind is called once.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class LockerActivity_ViewBinding implements Unbinder {
  private LockerActivity target;

  /**
   * Searches from the window decor view, so it belongs after the content view is set.
   */
  @UiThread
  public LockerActivity_ViewBinding(LockerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockerActivity_ViewBinding(LockerActivity target, View source) {
    this.target = target;

    target.patternView = Utils.findRequiredViewAsType(source, R.id.pattern, "field 'patternView'", PatternView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", PasswordView.class);
  }

  /**
   * Throws IllegalStateException if this binding was already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    LockerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patternView = null;
    target.passwordView = null;
  }
}
