/*
 * Binds the six @BindView fields of HiddenNotificationsActivity to views from its layout and
 * clears them again. ButterKnife.bind(activity) reaches the one-argument constructor, which
 * searches the window's decor view. unbind may be called once, after which the activity's view
 * fields are null.
 */
package com.galdedex.essentialsplus.view.notification_controller;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class HiddenNotificationsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses null here to detect a second call.
   */
  private HiddenNotificationsActivity target;

  @UiThread
  public HiddenNotificationsActivity_ViewBinding(HiddenNotificationsActivity target) {
    // Uses the whole window as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HiddenNotificationsActivity_ViewBinding(HiddenNotificationsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the given
    // class; the quoted field name appears in that error.
    target.mTextViewNoNotifications = Utils.findRequiredViewAsType(source, R.id.tv_no_hidden_notification, "field 'mTextViewNoNotifications'", TextView.class);
    target.mAppCompatCheckBoxSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_all_hidden_notifications, "field 'mAppCompatCheckBoxSelectAll'", AppCompatCheckBox.class);
    target.mRecyclerViewHiddenNotifications = Utils.findRequiredViewAsType(source, R.id.rv_hidden_notifications_list, "field 'mRecyclerViewHiddenNotifications'", RecyclerView.class);
    target.mTextViewTotalHidden = Utils.findRequiredViewAsType(source, R.id.tv_total_hidden_noti, "field 'mTextViewTotalHidden'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_circular_hidden_noti, "field 'mProgressBar'", ProgressBar.class);
    target.mTextViewClean = Utils.findRequiredViewAsType(source, R.id.activity_hidden_noti_clean_tvBtn, "field 'mTextViewClean'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenNotificationsActivity target = this.target;
    // A second unbind fails fast instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTextViewNoNotifications = null;
    target.mAppCompatCheckBoxSelectAll = null;
    target.mRecyclerViewHiddenNotifications = null;
    target.mTextViewTotalHidden = null;
    target.mProgressBar = null;
    target.mTextViewClean = null;
  }
}
