/*
 * Binds the seven view fields of the account info activity to their layout ids and clears them
 * again. The one-argument constructor searches the activity window's decor view; the two-argument
 * one searches any given root. Each lookup needs the view to exist with the declared type, and
 * otherwise fails with the field name in its message. unbind nulls target first, so a second call
 * throws IllegalStateException.
 */
package com.galdedex.essentialsplus.view.settings.useraccountinfo;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentialsplus.R;

public class UserAccountInfoActivity_ViewBinding implements Unbinder {
  private UserAccountInfoActivity target;

  public UserAccountInfoActivity_ViewBinding(UserAccountInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserAccountInfoActivity_ViewBinding(UserAccountInfoActivity target, View source) {
    this.target = target;

    target.registeredEmail = Utils.findRequiredViewAsType(source, R.id.user_account_reg_email, "field 'registeredEmail'", TextView.class);
    target.registerationKey = Utils.findRequiredViewAsType(source, R.id.user_account_reg_key, "field 'registerationKey'", TextView.class);
    target.mUpgradeLicence = Utils.findRequiredViewAsType(source, R.id.upgrade_licence, "field 'mUpgradeLicence'", CardView.class);
    target.remainingDays = Utils.findRequiredViewAsType(source, R.id.user_account_remaining_days, "field 'remainingDays'", TextView.class);
    target.dbVersion = Utils.findRequiredViewAsType(source, R.id.user_account_db_version, "field 'dbVersion'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    UserAccountInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind is caught by the null check above.
    this.target = null;

    // Each bound field is nulled so the activity holds no views once unbound.
    target.registeredEmail = null;
    target.registerationKey = null;
    target.mUpgradeLicence = null;
    target.remainingDays = null;
    target.dbVersion = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
  }
}
