/*
 * Connects four views of the pattern layout to an InitialPatternLock's fields and releases them on
 * a single unbind. These are the lock view, the header, the forgot-password label and the
 * fingerprint label.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentialsplus.R;

public class InitialPatternLock_ViewBinding implements Unbinder {
  private InitialPatternLock target;

  /**
   * Must run after the content view is set, since the lookups start at the window decor view.
   */
  @UiThread
  public InitialPatternLock_ViewBinding(InitialPatternLock target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id is required: if source lacks it or holds another view class there, the lookup throws
   * and names the field.
   */
  @UiThread
  public InitialPatternLock_ViewBinding(InitialPatternLock target, View source) {
    this.target = target;

    target.mPatternView = Utils.findRequiredViewAsType(source, R.id.pattern, "field 'mPatternView'", MaterialLockView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.activity_set_pattern_header_text_view, "field 'mHeaderText'", FTextView.class);
    target.forgot_app_lock = Utils.findRequiredViewAsType(source, R.id.forgot_app_lock, "field 'forgot_app_lock'", FTextView.class);
    target.mTextViewFingerprint = Utils.findRequiredViewAsType(source, R.id.fingerprint_ib, "field 'mTextViewFingerprint'", TextView.class);
  }

  /**
   * Clearing the target before the fields makes a repeated call throw IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    InitialPatternLock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatternView = null;
    target.mHeaderText = null;
    target.forgot_app_lock = null;
    target.mTextViewFingerprint = null;
  }
}
