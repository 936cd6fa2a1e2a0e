/*
 * Binds the views of a permissions management screen to fields of a ManagePermissionsActivity and
 * clears them again. A constructor looks up each view by resource id under a root view and stores
 * it in the matching activity field. unbind later nulls those same fields and drops the held
 * activity, so it must follow construction and succeeds only once.
 */
package com.galdedex.essentialsplus.view.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.galdedex.essentialsplus.R;

public class ManagePermissionsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; afterwards it is null, which marks the bindings as
   * cleared.
   */
  private ManagePermissionsActivity target;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole activity
   * layout; the content view must already be set.
   */
  public ManagePermissionsActivity_ViewBinding(ManagePermissionsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public ManagePermissionsActivity_ViewBinding(ManagePermissionsActivity target, View view) {
    this.target = target;
    // Each lookup throws an exception naming the quoted field if the id is absent from the root or
    // the view is not of the given class, so a layout missing any of these fourteen views cannot
    // be bound.
    target.mTextViewAppPermissions = Utils.findRequiredViewAsType(
        view, R.id.tv_manage_app_permissions, "field 'mTextViewAppPermissions'",
        TextView.class);
    target.mCbLocalPerm = Utils.findRequiredViewAsType(
        view, R.id.cb_local_prm, "field 'mCbLocalPerm'",
        CheckBox.class);
    target.mCbAdminPerm = Utils.findRequiredViewAsType(
        view, R.id.cb_admin_perm_mng, "field 'mCbAdminPerm'",
        CheckBox.class);
    target.mCbAppUsagePerm = Utils.findRequiredViewAsType(
        view, R.id.cb_appusage_perm_mng, "field 'mCbAppUsagePerm'",
        CheckBox.class);
    target.mCbOverlayPerm = Utils.findRequiredViewAsType(
        view, R.id.cb_overlay_perm_mng, "field 'mCbOverlayPerm'",
        CheckBox.class);
    target.mTextViewDeviceAdmin = Utils.findRequiredViewAsType(
        view, R.id.tv_admin_permissions, "field 'mTextViewDeviceAdmin'",
        TextView.class);
    target.mTextViewAppOverlay = Utils.findRequiredViewAsType(
        view, R.id.tv_overlay_permissions, "field 'mTextViewAppOverlay'",
        TextView.class);
    target.mTextViewAppUsage = Utils.findRequiredViewAsType(
        view, R.id.tv_manage_permissions_app_usage, "field 'mTextViewAppUsage'",
        TextView.class);
    target.frameLayoutPerm = Utils.findRequiredViewAsType(
        view, R.id.frame_basicperm_layout, "field 'frameLayoutPerm'",
        FrameLayout.class);
    target.mTextViewAutoStart = Utils.findRequiredViewAsType(
        view, R.id.tv_manage_permissions_autostart, "field 'mTextViewAutoStart'",
        TextView.class);
    target.mTextViewDnd = Utils.findRequiredViewAsType(
        view, R.id.tv_manage_permissions_dnd, "field 'mTextViewDnd'",
        TextView.class);
    target.mTextViewEnergySaver = Utils.findRequiredViewAsType(
        view, R.id.tv_manage_permissions_freeze, "field 'mTextViewEnergySaver'",
        TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(
        view, R.id.nestedScrollView_PermissionManager, "field 'nestedScrollView'",
        NestedScrollView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar, "field 'appBarLayout'",
        AppBarLayout.class);
  }

  @Override
  public void unbind() {
    ManagePermissionsActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Every field set in the constructor is nulled here so the activity stops holding these
      // views; a lookup added above needs a matching line below.
      this.target = null;
      target.mTextViewAppPermissions = null;
      target.mCbLocalPerm = null;
      target.mCbAdminPerm = null;
      target.mCbAppUsagePerm = null;
      target.mCbOverlayPerm = null;
      target.mTextViewDeviceAdmin = null;
      target.mTextViewAppOverlay = null;
      target.mTextViewAppUsage = null;
      target.frameLayoutPerm = null;
      target.mTextViewAutoStart = null;
      target.mTextViewDnd = null;
      target.mTextViewEnergySaver = null;
      target.nestedScrollView = null;
      target.appBarLayout = null;
    }
  }
}
