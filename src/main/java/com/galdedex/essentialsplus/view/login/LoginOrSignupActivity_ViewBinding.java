/*
 * Looks up the login and sign-up screen's views by resource id and stores each one in a field of
 * the activity, then clears those fields on unbind. Only field references are bound here and no
 * click listeners are installed, so unbind has no listeners to detach. Each lookup is required, so
 * binding fails at once if the layout lacks any of the thirteen ids or holds a view of another
 * class at one of them.
 */
package com.galdedex.essentialsplus.view.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;

public class LoginOrSignupActivity_ViewBinding implements Unbinder {
  private LoginOrSignupActivity target;

  /**
   * Uses the activity window's decor view as the search root, so setContentView must have run
   * before this constructor.
   */
  public LoginOrSignupActivity_ViewBinding(LoginOrSignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The activity's bound fields must be reachable from this package, since they are assigned
   * directly.
   */
  public LoginOrSignupActivity_ViewBinding(LoginOrSignupActivity target, View source) {
    this.target = target;

    target.mBtnRevokeAccess = Utils.findRequiredViewAsType(source, R.id.btn_revoke_access, "field 'mBtnRevokeAccess'", Button.class);
    target.mEmailIdEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_email_id_edit_text, "field 'mEmailIdEditText'", AutoCompleteTextView.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_password_edit_text, "field 'mPasswordEditText'", EditText.class);
    target.forgotLink = Utils.findRequiredViewAsType(source, R.id.activity_login_forgot_password_link, "field 'forgotLink'", TextView.class);
    // SignInButton comes from Google Play services; the cast check means the layout must declare
    // that class at this id.
    target.mGoogleButton = Utils.findRequiredViewAsType(source, R.id.google_button, "field 'mGoogleButton'", SignInButton.class);
    target.mImageViewGaldedexLogo = Utils.findRequiredViewAsType(source, R.id.image_galdedex_logo, "field 'mImageViewGaldedexLogo'", ImageView.class);
    target.mRelativeLayoutForLoginOrSignUp = Utils.findRequiredViewAsType(source, R.id.relativeLayoutForLoginOrSignup, "field 'mRelativeLayoutForLoginOrSignUp'", RelativeLayout.class);
    target.mTvLoginBtn = Utils.findRequiredViewAsType(source, R.id.activity_login_text_view_login, "field 'mTvLoginBtn'", TextView.class);
    target.mTvRegisterNowbtn = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_text_view_signup_btn, "field 'mTvRegisterNowbtn'", TextView.class);
    target.mLinearLayoutLoginEmailPassword = Utils.findRequiredViewAsType(source, R.id.linear_layout_login_email_passswd, "field 'mLinearLayoutLoginEmailPassword'", LinearLayout.class);
    target.mEmailIdLayout = Utils.findRequiredViewAsType(source, R.id.email_id_layout_login, "field 'mEmailIdLayout'", TextInputLayout.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout_login, "field 'mPasswordLayout'", TextInputLayout.class);
    target.mLinearLayoutForGoogleBtnAndRegister = Utils.findRequiredViewAsType(source, R.id.layoutForGoogleBtnAndRegisterNow, "field 'mLinearLayoutForGoogleBtnAndRegister'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginOrSignupActivity target = this.target;
    // Guards against a second unbind: the first call nulls target, so a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view tree be released while the activity object is still
    // referenced; using them after this yields NullPointerException.
    target.mBtnRevokeAccess = null;
    target.mEmailIdEditText = null;
    target.mPasswordEditText = null;
    target.forgotLink = null;
    target.mGoogleButton = null;
    target.mImageViewGaldedexLogo = null;
    target.mRelativeLayoutForLoginOrSignUp = null;
    target.mTvLoginBtn = null;
    target.mTvRegisterNowbtn = null;
    target.mLinearLayoutLoginEmailPassword = null;
    target.mEmailIdLayout = null;
    target.mPasswordLayout = null;
    target.mLinearLayoutForGoogleBtnAndRegister = null;
  }
}
