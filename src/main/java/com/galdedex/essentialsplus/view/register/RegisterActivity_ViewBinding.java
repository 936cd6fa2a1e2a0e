/*
 * Connects each annotated view field of RegisterActivity to its view in the layout, and clears
 * those fields again on unbind. ButterKnife.bind(activity) in onCreate finds this class by the
 * target's name plus the _ViewBinding suffix and calls the one-argument constructor, which
 * searches from the window's decor view. Each field is looked up by resource id and cast to its
 * declared type, and a missing or mismatched view throws with the field description in the
 * message. unbind nulls every field and may run only once per binder.
 */
package com.galdedex.essentialsplus.view.register;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.CountryCodePicker;
import com.galdedex.essentialsplus.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searching from the decor view needs the content view to be set already, which is why
    // onCreate calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Assignments follow the field order in RegisterActivity, and every @BindView field there
    // needs a matching lookup here and a matching null in unbind.
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_name, "field 'mNameEditText'", TextInputEditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_email_id, "field 'mEmailEditText'", AutoCompleteTextView.class);
    target.mStateEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_state, "field 'mStateEditText'", TextInputEditText.class);
    target.mCityEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_city, "field 'mCityEditText'", TextInputEditText.class);
    target.mMobileEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_mobile, "field 'mMobileEditText'", AutoCompleteTextView.class);
    target.mEmailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.activity_register_text_input_layout_email_id, "field 'mEmailTextInputLayout'", TextInputLayout.class);
    target.mMobileTextInputLayout = Utils.findRequiredViewAsType(source, R.id.activity_register_text_input_layout_mobile, "field 'mMobileTextInputLayout'", TextInputLayout.class);
    target.mPasswordEditLayout = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_input_password, "field 'mPasswordEditLayout'", TextInputLayout.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_password, "field 'mPasswordEditText'", TextInputEditText.class);
    target.mConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_confirm_password, "field 'mConfirmPasswordEditText'", TextInputEditText.class);
    target.mConfirmEmailLayout = Utils.findRequiredViewAsType(source, R.id.activity_register_text_input_layout_confirm_email_id, "field 'mConfirmEmailLayout'", TextInputLayout.class);
    target.mCityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.city_til, "field 'mCityTextInputLayout'", TextInputLayout.class);
    target.mStateTextInputLayout = Utils.findRequiredViewAsType(source, R.id.state_til, "field 'mStateTextInputLayout'", TextInputLayout.class);
    target.mRegisterNowBtn = Utils.findRequiredViewAsType(source, R.id.activity_register_text_view_btn_register_now, "field 'mRegisterNowBtn'", TextView.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.register_activity_parent_linear_layout, "field 'mParentLayout'", LinearLayout.class);
    target.mConfirmEmailEdittext = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_confirm_email_id, "field 'mConfirmEmailEdittext'", EditText.class);
    target.imageViewBackButton = Utils.findRequiredViewAsType(source, R.id.back_button_iv_register, "field 'imageViewBackButton'", ImageView.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call stops at the check above.
    this.target = null;

    // Afterwards the activity's view fields are null and must not be read, and the activity no
    // longer holds references to these views.
    target.mNameEditText = null;
    target.mEmailEditText = null;
    target.mStateEditText = null;
    target.mCityEditText = null;
    target.mMobileEditText = null;
    target.mEmailTextInputLayout = null;
    target.mMobileTextInputLayout = null;
    target.mPasswordEditLayout = null;
    target.mPasswordEditText = null;
    target.mConfirmPasswordEditText = null;
    target.mConfirmEmailLayout = null;
    target.mCityTextInputLayout = null;
    target.mStateTextInputLayout = null;
    target.mRegisterNowBtn = null;
    target.mParentLayout = null;
    target.mConfirmEmailEdittext = null;
    target.imageViewBackButton = null;
    target.ccp = null;
  }
}
