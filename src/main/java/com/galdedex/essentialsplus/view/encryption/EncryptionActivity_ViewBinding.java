/*
 * Finds eleven views of the encryption screen by resource id and stores them in the matching
 * fields of an EncryptionActivity, then sets those fields back to null on unbind. An instance
 * binds once, when it is constructed, and may be unbound only once.
 */
package com.galdedex.essentialsplus.view.encryption;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class EncryptionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the bindings were already cleared.
   */
  private EncryptionActivity target;

  public EncryptionActivity_ViewBinding(EncryptionActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set or
    // every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public EncryptionActivity_ViewBinding(EncryptionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view is not of the given
    // class; the quoted text names the field in that error.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrl_view_encryption_activity, "field 'mScrollView'", NestedScrollView.class);
    target.mSelectFilesButton = Utils.findRequiredViewAsType(source, R.id.activity_encryption_select_files_btn, "field 'mSelectFilesButton'", TextView.class);
    target.mEncryptionButton = Utils.findRequiredViewAsType(source, R.id.activity_encryption_encryption_button, "field 'mEncryptionButton'", Button.class);
    target.mDecryptionButton = Utils.findRequiredViewAsType(source, R.id.activity_encryption_decryption_button, "field 'mDecryptionButton'", Button.class);
    target.mKeepOriginalCheckBox = Utils.findRequiredViewAsType(source, R.id.activity_encryption_keep_original_checkbox, "field 'mKeepOriginalCheckBox'", AppCompatCheckBox.class);
    target.mClearLog = Utils.findRequiredViewAsType(source, R.id.clearLoglHistory, "field 'mClearLog'", TextView.class);
    target.mLinearLayoutEncryption = Utils.findRequiredViewAsType(source, R.id.activity_encryption_layout_encryption, "field 'mLinearLayoutEncryption'", LinearLayout.class);
    target.mTotalLogCount = Utils.findRequiredViewAsType(source, R.id.activity_encryption_total_history_count, "field 'mTotalLogCount'", TextView.class);
    target.mLogEncryptionRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_encryption_recycler_view, "field 'mLogEncryptionRecyclerView'", RecyclerView.class);
    target.mLogViewLayout = Utils.findRequiredViewAsType(source, R.id.activity_encryption_log_view, "field 'mLogViewLayout'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Copies the target locally so the fields can still be cleared after this.target is nulled.
    EncryptionActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, code reading these fields sees null rather than the old views.
    target.mScrollView = null;
    target.mSelectFilesButton = null;
    target.mEncryptionButton = null;
    target.mDecryptionButton = null;
    target.mKeepOriginalCheckBox = null;
    target.mClearLog = null;
    target.mLinearLayoutEncryption = null;
    target.mTotalLogCount = null;
    target.mLogEncryptionRecyclerView = null;
    target.mLogViewLayout = null;
    target.mToolbar = null;
  }
}
