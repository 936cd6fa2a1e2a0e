/*
 * Binds OpenSourceTerms's license text view, toolbar and toolbar title to its window's views, and
 * releases them. Each required view is found by id and cast to the field's type; a missing view
 * fails with the quoted field name. unbind nulls the three fields and the stored target, and a
 * second unbind throws IllegalStateException.
 */
package com.galdedex.essentialsplus.view.opensource;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class OpenSourceTerms_ViewBinding implements Unbinder {
  private OpenSourceTerms target;

  @UiThread
  public OpenSourceTerms_ViewBinding(OpenSourceTerms target) {
    // The decor view holds the inflated content, so this constructor must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenSourceTerms_ViewBinding(OpenSourceTerms target, View source) {
    this.target = target;

    target.licenceAgreementTextView = Utils.findRequiredViewAsType(source, R.id.licence_agreement_text, "field 'licenceAgreementTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.open_source_terms_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.open_source_terms_toolbar_title, "field 'toolbarTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenSourceTerms target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licenceAgreementTextView = null;
    target.toolbar = null;
    target.toolbarTitleTextView = null;
  }
}
