/*
 * Binds fifteen views of the set-password layout onto an InitialPasswordLock's fields and clears
 * them on unbind: ten digit keys, submit, clear, indicator, the forgot-password label and the
 * password box. The constructor is the only place these fields are filled, and unbind is the only
 * place they are emptied. After unbind, the instance refuses further use.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class InitialPasswordLock_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private InitialPasswordLock target;

  /**
   * Uses the window's decor view as the search root, so call it only once the content view is in
   * place.
   */
  @UiThread
  public InitialPasswordLock_ViewBinding(InitialPasswordLock target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must resolve to a view of the named class under source, or the lookup throws with the
   * quoted field name in its message.
   */
  @UiThread
  public InitialPasswordLock_ViewBinding(InitialPasswordLock target, View source) {
    this.target = target;

    target.mOne = Utils.findRequiredViewAsType(source, R.id.activity_set_password_one, "field 'mOne'", TextView.class);
    target.mTwo = Utils.findRequiredViewAsType(source, R.id.activity_set_password_two, "field 'mTwo'", TextView.class);
    target.mThree = Utils.findRequiredViewAsType(source, R.id.activity_set_password_three, "field 'mThree'", TextView.class);
    target.mFour = Utils.findRequiredViewAsType(source, R.id.activity_set_password_four, "field 'mFour'", TextView.class);
    target.mFive = Utils.findRequiredViewAsType(source, R.id.activity_set_password_five, "field 'mFive'", TextView.class);
    target.mSix = Utils.findRequiredViewAsType(source, R.id.activity_set_password_six, "field 'mSix'", TextView.class);
    target.mSeven = Utils.findRequiredViewAsType(source, R.id.activity_set_password_seven, "field 'mSeven'", TextView.class);
    target.mEight = Utils.findRequiredViewAsType(source, R.id.activity_set_password_eight, "field 'mEight'", TextView.class);
    target.mNine = Utils.findRequiredViewAsType(source, R.id.activity_set_password_nine, "field 'mNine'", TextView.class);
    target.mZero = Utils.findRequiredViewAsType(source, R.id.activity_set_password_zero, "field 'mZero'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.activity_set_password_submit, "field 'mSubmit'", TextView.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.activity_set_password_clear, "field 'mClear'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.activity_set_password_indicator, "field 'mIndicator'", TextView.class);
    target.forgot_app_lock = Utils.findRequiredViewAsType(source, R.id.forgot_password_app_lock, "field 'forgot_app_lock'", TextView.class);
    target.mPasswordBox = Utils.findRequiredViewAsType(source, R.id.activity_set_password_password_box, "field 'mPasswordBox'", EditText.class);
  }

  /**
   * Reads and clears the target first, so a repeated call throws IllegalStateException instead of
   * clearing twice; overrides must call through.
   */
  @Override
  @CallSuper
  public void unbind() {
    InitialPasswordLock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOne = null;
    target.mTwo = null;
    target.mThree = null;
    target.mFour = null;
    target.mFive = null;
    target.mSix = null;
    target.mSeven = null;
    target.mEight = null;
    target.mNine = null;
    target.mZero = null;
    target.mSubmit = null;
    target.mClear = null;
    target.mIndicator = null;
    target.forgot_app_lock = null;
    target.mPasswordBox = null;
  }
}
