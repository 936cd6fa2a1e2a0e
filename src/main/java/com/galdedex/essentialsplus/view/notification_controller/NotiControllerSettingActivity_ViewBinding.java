/*
 * Binds NotiControllerSettingActivity's three checkbox fields to views in its window and clears
 * them on unbind. The one-argument constructor searches the decor view, so the content view must
 * already be set. unbind throws if called a second time.
 */
package com.galdedex.essentialsplus.view.notification_controller;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class NotiControllerSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private NotiControllerSettingActivity target;

  @UiThread
  public NotiControllerSettingActivity_ViewBinding(NotiControllerSettingActivity target) {
    // Searches the whole window for the three checkbox ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotiControllerSettingActivity_ViewBinding(NotiControllerSettingActivity target,
      View source) {
    this.target = target;

    // Throws when an id is absent or its view is not an AppCompatCheckBox, naming the field in the
    // message.
    target.mAppCompatCheckBoxNotiCleaner = Utils.findRequiredViewAsType(source, R.id.checkbox_remove_noti_activity_noti_cont_settings, "field 'mAppCompatCheckBoxNotiCleaner'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxNotiSaver = Utils.findRequiredViewAsType(source, R.id.checkbox_save_noti_activity_noti_cont_settings, "field 'mAppCompatCheckBoxNotiSaver'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxNotifier = Utils.findRequiredViewAsType(source, R.id.checkbox_notifier_activity_noti_cont_settings, "field 'mAppCompatCheckBoxNotifier'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotiControllerSettingActivity target = this.target;
    // Fails fast on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its checkboxes.
    target.mAppCompatCheckBoxNotiCleaner = null;
    target.mAppCompatCheckBoxNotiSaver = null;
    target.mAppCompatCheckBoxNotifier = null;
  }
}
