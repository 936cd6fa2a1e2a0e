/*
 * Binding class in ButterKnife's generated style: the constructor fills the view fields of a
 * SIMCardSecurityLockView from a source view, and unbind sets them back to null. It holds the
 * target until unbind, and an instance can be unbound only once.
 */
package com.galdedex.essentialsplus.view.protection;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;

public class SIMCardSecurityLockView_ViewBinding implements Unbinder {
    private SIMCardSecurityLockView target;

    /**
     * Uses the activity window's decor view as the root that the views are looked up in.
     */
    public SIMCardSecurityLockView_ViewBinding(SIMCardSecurityLockView target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source must contain all 14 ids below with the stated view types, because
     * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type; the
     * field-name strings only appear in that error message.
     */
    public SIMCardSecurityLockView_ViewBinding(SIMCardSecurityLockView target, View source) {
        this.target = target;

        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_submit, "field 'mSubmit'", TextView.class);
        target.mRecoveryEmail = Utils.findRequiredViewAsType(source, R.id.email_for_recovering, "field 'mRecoveryEmail'", TextView.class);
        target.mRecoveryIMEI = Utils.findRequiredViewAsType(source, R.id.imei_for_recovering, "field 'mRecoveryIMEI'", TextView.class);
        target.mForgotPasswordClick = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_forgot_password, "field 'mForgotPasswordClick'", TextView.class);
        target.mFirstView = Utils.findRequiredViewAsType(source, R.id.uninstall_protection_lock_note_view, "field 'mFirstView'", TextView.class);
        target.mPasswordInputText = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_password_edit_text, "field 'mPasswordInputText'", EditText.class);
        target.ok = Utils.findRequiredViewAsType(source, R.id.SIM_name_ok_tv, "field 'ok'", TextView.class);
        target.SIM_Name_ET = Utils.findRequiredViewAsType(source, R.id.et_SIMName1, "field 'SIM_Name_ET'", TextView.class);
        target.mConfirmEmailLayout = Utils.findRequiredViewAsType(source, R.id.lay_confirm_email, "field 'mConfirmEmailLayout'", LinearLayout.class);
        target.mPasswordResetLayout = Utils.findRequiredViewAsType(source, R.id.view_uninstall_lock_forgot_password_layout, "field 'mPasswordResetLayout'", LinearLayout.class);
        target.et_confirm_email = Utils.findRequiredViewAsType(source, R.id.et_confirmEMail, "field 'et_confirm_email'", EditText.class);
        target.mLockScreenTitle = Utils.findRequiredViewAsType(source, R.id.view_uninstall_protection_title, "field 'mLockScreenTitle'", TextView.class);
        target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
        target.mTextViewFingerprint=Utils.findRequiredViewAsType(source,R.id.fingerprint_ib,"field 'mTextViewFingerprint'",TextView.class);
    }

    @Override
    public void unbind() {
        SIMCardSecurityLockView target = this.target;
        // The target is cleared before the fields are nulled, so a second unbind fails with this
        // exception instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubmit = null;
        target.mRecoveryEmail = null;
        target.mRecoveryIMEI = null;
        target.mForgotPasswordClick = null;
        target.mFirstView = null;
        target.mPasswordInputText = null;
        target.ok = null;
        target.SIM_Name_ET = null;
        target.mConfirmEmailLayout=null;
        target.mPasswordResetLayout = null;
        target.et_confirm_email = null;
        target.mLockScreenTitle = null;
        target.mPasswordLayout = null;
        target.mTextViewFingerprint=null;
    }
}
