/*
 * Finds the three annotated views in the given root view, checking their types, and assigns them
 * to the BackupContacts fields. unbind sets those fields back to null. The single-argument
 * constructor searches the activity's whole window.
 */
package com.galdedex.essentialsplus.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class BackupContacts_ViewBinding implements Unbinder {
  private BackupContacts target;

  public BackupContacts_ViewBinding(BackupContacts target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackupContacts_ViewBinding(BackupContacts target, View source) {
    this.target = target;

    target.mContactBackup = Utils.findRequiredViewAsType(source, R.id.contact_backup_btn_activity, "field 'mContactBackup'", LinearLayout.class);
    target.mRestoreContact = Utils.findRequiredViewAsType(source, R.id.contact_restore_btn_activity, "field 'mRestoreContact'", LinearLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollContactsBackup, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    BackupContacts target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactBackup = null;
    target.mRestoreContact = null;
    target.nestedScrollView = null;
  }
}
