/*
 * Binds the five annotated DeviceLockedActivity views by id from a root view and clears them again
 * on unbind. Utils.findRequiredViewAsType fails when an id is missing or has the wrong type.
 */
package com.galdedex.essentialsplus.view.devicelocker;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;

public class DeviceLockedActivity_ViewBinding implements Unbinder {
  private DeviceLockedActivity target;

  public DeviceLockedActivity_ViewBinding(DeviceLockedActivity target) {
    // With no source given, lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceLockedActivity_ViewBinding(DeviceLockedActivity target, View source) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.activity_lost_notice_text_input_password, "field 'mPasswordLayout'", TextInputLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.button2, "field 'submit'", Button.class);
    target.mTextViewFingerprint = Utils.findRequiredViewAsType(source, R.id.fingerprint_ib, "field 'mTextViewFingerprint'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceLockedActivity target = this.target;
    // Bindings can be cleared only once; because target is nulled, a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.password = null;
    target.mPasswordLayout = null;
    target.submit = null;
    target.mTextViewFingerprint = null;
  }
}
