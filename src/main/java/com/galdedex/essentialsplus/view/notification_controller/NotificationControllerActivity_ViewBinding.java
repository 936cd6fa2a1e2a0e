/*
 * Fills the activity's two view fields by looking each one up by id in a source view, and sets
 * them back to null on unbind.
 */
package com.galdedex.essentialsplus.view.notification_controller;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class NotificationControllerActivity_ViewBinding implements Unbinder {
  private NotificationControllerActivity target;

  @UiThread
  public NotificationControllerActivity_ViewBinding(NotificationControllerActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationControllerActivity_ViewBinding(NotificationControllerActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error.
    target.mRecyclerViewNotificationsController = Utils.findRequiredViewAsType(source, R.id.rv_app_list_notification_control, "field 'mRecyclerViewNotificationsController'", RecyclerView.class);
    target.mProgressBarNotificationController = Utils.findRequiredViewAsType(source, R.id.pb_noti_controller, "field 'mProgressBarNotificationController'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationControllerActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewNotificationsController = null;
    target.mProgressBarNotificationController = null;
  }
}
