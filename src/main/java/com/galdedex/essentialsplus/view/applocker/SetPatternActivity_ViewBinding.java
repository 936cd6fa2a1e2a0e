/*
 * Binds SetPatternActivity's three annotated views and releases them, the same way as the password
 * screen's binding. The constructor does required lookups against the decor view. unbind can be
 * used once and nulls each field.
 */
package com.galdedex.essentialsplus.view.applocker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentialsplus.R;

public class SetPatternActivity_ViewBinding implements Unbinder {
    private SetPatternActivity target;

    public SetPatternActivity_ViewBinding(SetPatternActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetPatternActivity_ViewBinding(SetPatternActivity target, View source) {
        this.target = target;

        // A missing id, or a view that is not of the requested type, makes binding throw with the
        // field name in the message.
        target.mPatternView = Utils.findRequiredViewAsType(source, R.id.pattern, "field 'mPatternView'", MaterialLockView.class);
        target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.activity_set_pattern_header_text_view, "field 'mHeaderText'", FTextView.class);
        target.mTextViewFingerprint = Utils.findRequiredViewAsType(source, R.id.fingerprint_ib, "field 'mTextViewFingerprint'", TextView.class);
    }

    @Override
    public void unbind() {
        SetPatternActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPatternView = null;
        target.mHeaderText = null;
        target.mTextViewFingerprint = null;
    }
}
