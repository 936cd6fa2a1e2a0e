/*
 * Binds the licence-key dialog's buttons, text fields and slide layouts to fields on the dialog,
 * and routes each button's click to one of the dialog's handler methods. The constructor looks up
 * every view by resource id under a root view and assigns it to the dialog. It also keeps each
 * clickable view in its own field, and unbind later clears both sides. Binding must happen after
 * the dialog's layout is in place, and unbind may run only once per binding.
 */
package com.galdedex.essentialsplus.view.licencekey;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;

/**
 * Assigns straight into the dialog's fields, so those fields and the six handler methods cannot be
 * private to the dialog.
 */
public class LicenceKeyDialog_ViewBinding implements Unbinder {
  private LicenceKeyDialog target;

  /**
   * Kept only so unbind can detach the click listeners installed by the constructor.
   */
  private View submitView;
  private View cancelView;
  private View submit1View;
  private View cancel1View;
  private View nextView;
  private View skipView;

  /**
   * Searches from the dialog window's decor view, so the window's content must already be set or
   * the required lookups fail.
   */
  public LicenceKeyDialog_ViewBinding(LicenceKeyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LicenceKeyDialog_ViewBinding(final LicenceKeyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field and method when the id
    // is absent under source, so a missing view fails at bind time rather than later as a null.
    view = Utils.findRequiredView(source, R.id.password_dialog_submit_btn, "field 'submit' and method 'submitLicence'");
    target.submit = Utils.castView(view, R.id.password_dialog_submit_btn, "field 'submit'", Button.class);
    submitView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not submit the licence twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitLicence();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_dialog_cancel_btn, "field 'cancel' and method 'cancelClicked'");
    target.cancel = Utils.castView(view, R.id.password_dialog_cancel_btn, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_dialog_submit_btn1, "field 'submit1' and method 'submitLicence1'");
    target.submit1 = Utils.castView(view, R.id.password_dialog_submit_btn1, "field 'submit1'", Button.class);
    submit1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitLicence1();
      }
    });
    view = Utils.findRequiredView(source, R.id.license_dialog_cancel_button1, "field 'cancel1' and method 'cancelClicked1'");
    target.cancel1 = Utils.castView(view, R.id.license_dialog_cancel_button1, "field 'cancel1'", Button.class);
    cancel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClicked1();
      }
    });
    // These views get no listener; findRequiredViewAsType also throws if the view exists but is
    // not of the stated class.
    target.enterLicenceBox = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'enterLicenceBox'", EditText.class);
    target.enterLicenceLayput = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'enterLicenceLayput'", TextInputLayout.class);
    target.mFirstSlide = Utils.findRequiredViewAsType(source, R.id.first_slide_layout, "field 'mFirstSlide'", LinearLayout.class);
    target.mSecondSlide = Utils.findRequiredViewAsType(source, R.id.second_slide_layout, "field 'mSecondSlide'", LinearLayout.class);
    target.mSecondSlide1 = Utils.findRequiredViewAsType(source, R.id.second_slide_layout1, "field 'mSecondSlide1'", LinearLayout.class);
    target.enterDealerKeyBox1 = Utils.findRequiredViewAsType(source, R.id.edit_dealer_key1, "field 'enterDealerKeyBox1'", EditText.class);
    target.enterReferalKeyBox1 = Utils.findRequiredViewAsType(source, R.id.edit_referal_key1, "field 'enterReferalKeyBox1'", EditText.class);
    target.dealer_key_layout = Utils.findRequiredViewAsType(source, R.id.dealer_key_layout, "field 'dealer_key_layout'", TextInputLayout.class);
    target.referal_key_layout = Utils.findRequiredViewAsType(source, R.id.referal_key_layout, "field 'referal_key_layout'", TextInputLayout.class);
    target.enterDealerKeyBox = Utils.findRequiredViewAsType(source, R.id.edit_dealer_key, "field 'enterDealerKeyBox'", EditText.class);
    target.enterReferalKeyBox = Utils.findRequiredViewAsType(source, R.id.edit_referal_key, "field 'enterReferalKeyBox'", EditText.class);
    view = Utils.findRequiredView(source, R.id.license_dialog_next_btn, "method 'nextSlide'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextSlide();
      }
    });
    // The skip button is wired to prevSlide, not to a skip handler.
    view = Utils.findRequiredView(source, R.id.license_dialog_skip_button, "method 'prevSlide'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prevSlide();
      }
    });
  }

  @Override
  public void unbind() {
    LicenceKeyDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.cancel = null;
    target.submit1 = null;
    target.cancel1 = null;
    target.enterLicenceBox = null;
    target.enterLicenceLayput = null;
    target.mFirstSlide = null;
    target.mSecondSlide = null;
    target.mSecondSlide1 = null;
    target.enterDealerKeyBox1 = null;
    target.enterReferalKeyBox1 = null;
    target.dealer_key_layout = null;
    target.referal_key_layout = null;
    target.enterDealerKeyBox = null;
    target.enterReferalKeyBox = null;

    // Each anonymous listener holds the dialog through the captured target, so removing the
    // listeners releases that reference from the views.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    submit1View.setOnClickListener(null);
    submit1View = null;
    cancel1View.setOnClickListener(null);
    cancel1View = null;
    nextView.setOnClickListener(null);
    nextView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
