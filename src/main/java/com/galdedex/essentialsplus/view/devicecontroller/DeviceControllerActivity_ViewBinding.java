/*
 * Connects the activity's annotated view fields to the views in its layout and clears them again.
 * ButterKnife.bind(activity) uses the one-argument constructor, which searches the window's decor
 * view; the two-argument form takes any root view. unbind detaches the target first, so a second
 * call fails.
 */
package com.galdedex.essentialsplus.view.devicecontroller;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class DeviceControllerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private DeviceControllerActivity target;

  public DeviceControllerActivity_ViewBinding(DeviceControllerActivity target) {
    // Uses the decor view as the search root, so every id below must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceControllerActivity_ViewBinding(DeviceControllerActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. The quoted field name
    // appears in the error when the view is missing or of another type.
    target.mToolbarDeviceController = Utils.findRequiredViewAsType(source, R.id.toolbar_device_controller, "field 'mToolbarDeviceController'", Toolbar.class);
    target.mCheckboxAntiTheft = Utils.findRequiredViewAsType(source, R.id.device_controller_check_box_anti_theft, "field 'mCheckboxAntiTheft'", CheckBox.class);
    target.mCheckBoxCaptureImage = Utils.findRequiredViewAsType(source, R.id.device_controller_check_box_capture_image, "field 'mCheckBoxCaptureImage'", CheckBox.class);
    target.mCheckBoxEraseDeviceData = Utils.findRequiredViewAsType(source, R.id.device_controller_check_box_erase_device_data, "field 'mCheckBoxEraseDeviceData'", CheckBox.class);
    target.mCheckBoxTrackMyLocation = Utils.findRequiredViewAsType(source, R.id.device_controller_check_box_track_my_device, "field 'mCheckBoxTrackMyLocation'", CheckBox.class);
    target.mCheckBoxLostNotice = Utils.findRequiredViewAsType(source, R.id.device_controller_check_box_lost_notice, "field 'mCheckBoxLostNotice'", CheckBox.class);
    target.mCheckBoxRingDevice = Utils.findRequiredViewAsType(source, R.id.device_controller_check_box_ring_device, "field 'mCheckBoxRingDevice'", CheckBox.class);
    target.mCheckBoxDeleteContacts = Utils.findRequiredViewAsType(source, R.id.device_controller_check_box_your_contacts, "field 'mCheckBoxDeleteContacts'", CheckBox.class);
    target.mCheckBoxFactoryReset = Utils.findRequiredViewAsType(source, R.id.device_controller_check_box_factory_reset, "field 'mCheckBoxFactoryReset'", CheckBox.class);
    target.mCheckBoxContactBackupRemoteBackup = Utils.findRequiredViewAsType(source, R.id.check_box_backup_remote, "field 'mCheckBoxContactBackupRemoteBackup'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DeviceControllerActivity target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to the views.
    target.mToolbarDeviceController = null;
    target.mCheckboxAntiTheft = null;
    target.mCheckBoxCaptureImage = null;
    target.mCheckBoxEraseDeviceData = null;
    target.mCheckBoxTrackMyLocation = null;
    target.mCheckBoxLostNotice = null;
    target.mCheckBoxRingDevice = null;
    target.mCheckBoxDeleteContacts = null;
    target.mCheckBoxFactoryReset = null;
    target.mCheckBoxContactBackupRemoteBackup = null;
  }
}
