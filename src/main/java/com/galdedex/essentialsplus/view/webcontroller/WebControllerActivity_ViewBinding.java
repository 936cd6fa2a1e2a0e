/*
 * Links each annotated view field of WebControllerActivity to its view by resource id, and later
 * releases those links. Each field is found with Utils.findRequiredViewAsType, which fails when
 * the view is missing or has another type.
 */
package com.galdedex.essentialsplus.view.webcontroller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class WebControllerActivity_ViewBinding implements Unbinder {
  private WebControllerActivity target;

  /**
   * With only the activity given, the window's decor view is the root searched for the ids.
   */
  public WebControllerActivity_ViewBinding(WebControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebControllerActivity_ViewBinding(WebControllerActivity target, View source) {
    this.target = target;

    // The text string names the field and goes into the error message if the lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_web_controller, "field 'mToolbar'", Toolbar.class);
    target.mAppCompatCheckBoxAdBlocker = Utils.findRequiredViewAsType(source, R.id.checkbox_ad_blocker_activity_web_controller, "field 'mAppCompatCheckBoxAdBlocker'", CheckBox.class);
    target.mAppCompatCheckBoxWebsiteBlocker = Utils.findRequiredViewAsType(source, R.id.checkbox_website_blocker_activity_web_controller, "field 'mAppCompatCheckBoxWebsiteBlocker'", CheckBox.class);
    target.mBlockListLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_website_blocklist_activity_web_conrtroller, "field 'mBlockListLinearLayout'", LinearLayout.class);
    target.mAppCompatCheckBoxContentBlocker = Utils.findRequiredViewAsType(source, R.id.checkbox_content_blocker_activity_web_controller, "field 'mAppCompatCheckBoxContentBlocker'", CheckBox.class);
    target.mContentBlockListLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_blocklist_activity_web_conrtroller, "field 'mContentBlockListLinearLayout'", LinearLayout.class);
    target.mCheckBoxBlockScreenShots = Utils.findRequiredViewAsType(source, R.id.checkbox_block_screen_shot, "field 'mCheckBoxBlockScreenShots'", CheckBox.class);
  }

  @Override
  public void unbind() {
    WebControllerActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target; every bound field
    // is then set to null, so no view references are kept.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppCompatCheckBoxAdBlocker = null;
    target.mAppCompatCheckBoxWebsiteBlocker = null;
    target.mBlockListLinearLayout = null;
    target.mAppCompatCheckBoxContentBlocker = null;
    target.mContentBlockListLinearLayout = null;
    target.mCheckBoxBlockScreenShots = null;
  }
}
