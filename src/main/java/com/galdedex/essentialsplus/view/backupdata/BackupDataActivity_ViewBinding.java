/*
 * Binds the backup screen's views to the activity's fields. The one-argument constructor uses the
 * window's decor view as the search root and passes it to the two-argument constructor. That
 * constructor looks up each view id, checks its type, and stores it in the matching activity
 * field. unbind reverses this once: it nulls every field and forgets the target, and any later
 * call throws. The activity's layout must already be set when the binding is constructed.
 */
package com.galdedex.essentialsplus.view.backupdata;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentialsplus.R;

public class BackupDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so this field also records whether the bindings are
   * still live.
   */
  private BackupDataActivity target;

  public BackupDataActivity_ViewBinding(BackupDataActivity target) {
    // The decor view covers the whole window, so any view in the content set by setContentView can
    // be found. Constructing this binding before that call leaves the ids unresolved.
    this(target, target.getWindow().getDecorView());
  }

  public BackupDataActivity_ViewBinding(BackupDataActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error that a required lookup raises when the
    // id is absent or the view has another type.
    target.mRecyclerViewUploadFiles = Utils.findRequiredViewAsType(source, R.id.recyclerViewSelectedUploadFiles, "field 'mRecyclerViewUploadFiles'", RecyclerView.class);
    target.mButtonCloudDataList = Utils.findRequiredViewAsType(source, R.id.cloudDataButton, "field 'mButtonCloudDataList'", Button.class);
    target.mButtonUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload_backup_data_activity, "field 'mButtonUpload'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutImages = Utils.findRequiredViewAsType(source, R.id.images_layout_activity_backupdata, "field 'mLayoutImages'", LinearLayout.class);
    target.mLayoutAudios = Utils.findRequiredViewAsType(source, R.id.audios_layout_activity_backupdata, "field 'mLayoutAudios'", LinearLayout.class);
    target.mLayoutVideos = Utils.findRequiredViewAsType(source, R.id.videos_layout_activity_backupdata, "field 'mLayoutVideos'", LinearLayout.class);
    target.mLayoutFiles = Utils.findRequiredViewAsType(source, R.id.files_layout_activity_backupdata, "field 'mLayoutFiles'", LinearLayout.class);
    target.mTextViewProgressCount = Utils.findRequiredViewAsType(source, R.id.tvProgressCount, "field 'mTextViewProgressCount'", TextView.class);
    target.mLinearLayoutLoadingBackupData = Utils.findRequiredViewAsType(source, R.id.layoutLoadingBackupData, "field 'mLinearLayoutLoadingBackupData'", LinearLayout.class);
    target.mLinearLayoutListBackupFiles = Utils.findRequiredViewAsType(source, R.id.layoutListBackupFiles, "field 'mLinearLayoutListBackupFiles'", LinearLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.back_up_apps_collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so the fields can still be cleared after the member
    // reference is dropped.
    BackupDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the member before the fields means that a second unbind, even a nested one, fails
    // fast on the null check above.
    this.target = null;

    // Nulling each field drops the activity's references to the window's views, so after unbind
    // these fields read null.
    target.mRecyclerViewUploadFiles = null;
    target.mButtonCloudDataList = null;
    target.mButtonUpload = null;
    target.mToolbar = null;
    target.mProgressBar = null;
    target.mLayoutImages = null;
    target.mLayoutAudios = null;
    target.mLayoutVideos = null;
    target.mLayoutFiles = null;
    target.mTextViewProgressCount = null;
    target.mLinearLayoutLoadingBackupData = null;
    target.mLinearLayoutListBackupFiles = null;
    target.mCollapsingToolbarLayout = null;
  }
}
