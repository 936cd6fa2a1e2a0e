/*
 * Assigns the set-pattern layout's pattern view and header text to a MySetPatternActivity's
 * fields, and nulls them on unbind, which may be called only once per instance.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentialsplus.R;

public class MySetPatternActivity_ViewBinding implements Unbinder {
  private MySetPatternActivity target;

  /**
   * Lookups start at the window decor view, so the content view has to be set first.
   */
  @UiThread
  public MySetPatternActivity_ViewBinding(MySetPatternActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If either id is missing under source or names another view class, the lookup throws with the
   * field name in its message.
   */
  @UiThread
  public MySetPatternActivity_ViewBinding(MySetPatternActivity target, View source) {
    this.target = target;

    target.mPatternView = Utils.findRequiredViewAsType(source, R.id.pattern, "field 'mPatternView'", MaterialLockView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.activity_set_pattern_header_text_view, "field 'mHeaderText'", FTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySetPatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatternView = null;
    target.mHeaderText = null;
  }
}
