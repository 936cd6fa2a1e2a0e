/*
 * Connects LicenseAgreementPageActivity's layouts, checkbox and text views to the views in its
 * window, and releases them on unbind. The one-argument constructor roots the search at the
 * window's decor view. The two-argument form searches any given root. Every field is required: a
 * missing id or a view of the wrong type fails the binding instead of leaving a null field. unbind
 * nulls all nine fields and the stored target, so the activity's views are no longer held through
 * them.
 */
package com.galdedex.essentialsplus.view.onboarding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class LicenseAgreementPageActivity_ViewBinding implements Unbinder {
  private LicenseAgreementPageActivity target;

  @UiThread
  public LicenseAgreementPageActivity_ViewBinding(LicenseAgreementPageActivity target) {
    // The decor view is the top of the window's hierarchy and contains what setContentView
    // inflated, so this form is usable only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseAgreementPageActivity_ViewBinding(LicenseAgreementPageActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error message if R.id.license_agreement1 is absent or
    // is not a LinearLayout.
    target.mLicenseLayout = Utils.findRequiredViewAsType(source, R.id.license_agreement1, "field 'mLicenseLayout'", LinearLayout.class);
    target.mTermsCondLayout = Utils.findRequiredViewAsType(source, R.id.terms_condition_layout, "field 'mTermsCondLayout'", LinearLayout.class);
    target.mCheckBox2 = Utils.findRequiredViewAsType(source, R.id.accept_checkbox2, "field 'mCheckBox2'", CheckBox.class);
    target.mLicenseText = Utils.findRequiredViewAsType(source, R.id.licenseText, "field 'mLicenseText'", TextView.class);
    target.mGetStartedBtn = Utils.findRequiredViewAsType(source, R.id.get_started_btn_onBoarding, "field 'mGetStartedBtn'", TextView.class);
    target.tvTermsAndConditionsLink = Utils.findRequiredViewAsType(source, R.id.tv_terms_and_conditions_link, "field 'tvTermsAndConditionsLink'", TextView.class);
    target.tvPrivacyPolicyLink = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy_link, "field 'tvPrivacyPolicyLink'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back_btn_onBoarding, "field 'btnBack'", TextView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
  }

  @Override
  public void unbind() {
    LicenseAgreementPageActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLicenseLayout = null;
    target.mTermsCondLayout = null;
    target.mCheckBox2 = null;
    target.mLicenseText = null;
    target.mGetStartedBtn = null;
    target.tvTermsAndConditionsLink = null;
    target.tvPrivacyPolicyLink = null;
    target.btnBack = null;
    target.tvCopyright = null;
  }
}
