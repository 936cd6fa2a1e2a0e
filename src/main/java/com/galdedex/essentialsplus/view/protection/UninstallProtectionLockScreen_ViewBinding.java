package com.galdedex.essentialsplus.view.protection;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;

public class UninstallProtectionLockScreen_ViewBinding implements Unbinder {
  private UninstallProtectionLockScreen target;

  public UninstallProtectionLockScreen_ViewBinding(UninstallProtectionLockScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public UninstallProtectionLockScreen_ViewBinding(UninstallProtectionLockScreen target,
      View source) {
    this.target = target;

    target.submit = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_submit, "field 'submit'", TextView.class);
    target.reactivate = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_reactivate, "field 'reactivate'", TextView.class);
    target.passwordResetLayout = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_forgot_password_layout, "field 'passwordResetLayout'", LinearLayout.class);
    target.email_recovering = Utils.findRequiredViewAsType(source, R.id.email_for_recovering, "field 'email_recovering'", TextView.class);
    target.recovering_imei = Utils.findRequiredViewAsType(source, R.id.imei_for_recovering, "field 'recovering_imei'", TextView.class);
    target.forgotPasswordClick = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_forgot_password, "field 'forgotPasswordClick'", TextView.class);
    target.firstView = Utils.findRequiredViewAsType(source, R.id.uninstall_protection_lock_note_view, "field 'firstView'", TextView.class);
    target.passwordInputText = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_password_edit_text, "field 'passwordInputText'", EditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
    target.mTextViewFingerprint = Utils.findRequiredViewAsType(source, R.id.fingerprint_ib, "field 'mTextViewFingerprint'", TextView.class);
  }

  @Override
  public void unbind() {
    UninstallProtectionLockScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.reactivate = null;
    target.passwordResetLayout = null;
    target.email_recovering = null;
    target.recovering_imei = null;
    target.forgotPasswordClick = null;
    target.firstView = null;
    target.passwordInputText = null;
    target.mPasswordLayout = null;
    target.mTextViewFingerprint = null;
  }
}
