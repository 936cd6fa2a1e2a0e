package com.galdedex.essentialsplus.view.cloud;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;

public class LostNoticeView_ViewBinding implements Unbinder {
  private LostNoticeView target;

  public LostNoticeView_ViewBinding(LostNoticeView target) {
    this(target, target.getWindow().getDecorView());
  }

  public LostNoticeView_ViewBinding(LostNoticeView target, View source) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);

    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.activity_lost_notice_text_input_password, "field 'mPasswordLayout'", TextInputLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.button2, "field 'submit'", Button.class);
  }

  @Override
  public void unbind() {
    LostNoticeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.password = null;
    target.mPasswordLayout = null;
      target.submit = null;
  }
}
