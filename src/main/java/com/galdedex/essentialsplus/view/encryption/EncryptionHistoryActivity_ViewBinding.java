/*
 * Connects the two @BindView layout fields of EncryptionHistoryActivity to views by id and clears
 * them again. The one-argument constructor searches the window's decor view, and
 * findRequiredViewAsType fails if a view is missing or has another type.
 */
package com.galdedex.essentialsplus.view.encryption;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class EncryptionHistoryActivity_ViewBinding implements Unbinder {
  private EncryptionHistoryActivity target;

  public EncryptionHistoryActivity_ViewBinding(EncryptionHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EncryptionHistoryActivity_ViewBinding(EncryptionHistoryActivity target, View source) {
    this.target = target;

    target.mLinearLayoutEncryptionHistory = Utils.findRequiredViewAsType(source, R.id.activity_encryption_history_linner_layout, "field 'mLinearLayoutEncryptionHistory'", LinearLayout.class);
    target.mLinearLayoutNoHistory = Utils.findRequiredViewAsType(source, R.id.activity_encryption_history_no_history_layout, "field 'mLinearLayoutNoHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EncryptionHistoryActivity target = this.target;
    // unbind works once; target is nulled here, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayoutEncryptionHistory = null;
    target.mLinearLayoutNoHistory = null;
  }
}
