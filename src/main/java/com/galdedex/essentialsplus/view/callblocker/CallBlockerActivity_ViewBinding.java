/*
 * Fills the seven annotated view fields of CallBlockerActivity from its layout by resource id, and
 * sets them back to null on unbind. ButterKnife.bind(this) in onCreate uses the single-argument
 * constructor, which searches the window's decor view.
 */
package com.galdedex.essentialsplus.view.callblocker;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lamudi.phonefield.PhoneInputLayout;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.galdedex.essentialsplus.R;

public class CallBlockerActivity_ViewBinding implements Unbinder {
  private CallBlockerActivity target;

  public CallBlockerActivity_ViewBinding(CallBlockerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallBlockerActivity_ViewBinding(CallBlockerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type;
    // the quoted field name identifies the failing field in that error.
    target.mBlockedListBtn = Utils.findRequiredViewAsType(source, R.id.activity_call_blocker_blockedlist_btn, "field 'mBlockedListBtn'", AutoResizeTextView.class);
    target.mPhoneBookBtn = Utils.findRequiredViewAsType(source, R.id.activity_call_blocker_phonebook_btn, "field 'mPhoneBookBtn'", AutoResizeTextView.class);
    target.mBlockBtn = Utils.findRequiredViewAsType(source, R.id.activity_call_blocker_block_btn, "field 'mBlockBtn'", AutoResizeTextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number_block, "field 'mPhoneNumber'", PhoneInputLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBlockedCountText = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'mBlockedCountText'", TextView.class);
    target.mTextViewCallsBlocked = Utils.findRequiredViewAsType(source, R.id.tv_calls_blocked, "field 'mTextViewCallsBlocked'", TextView.class);
  }

  @Override
  public void unbind() {
    CallBlockerActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlockedListBtn = null;
    target.mPhoneBookBtn = null;
    target.mBlockBtn = null;
    target.mPhoneNumber = null;
    target.mToolbar = null;
    target.mBlockedCountText = null;
    target.mTextViewCallsBlocked = null;
  }
}
