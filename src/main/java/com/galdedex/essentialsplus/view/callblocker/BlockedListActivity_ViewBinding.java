/*
 * Connects the toolbar, the "no records" text and the delete icon of the blocked-list layout to
 * BlockedListActivity's annotated fields, and unbind() sets them back to null.
 * ButterKnife.bind(this) in the activity reaches this class through the one-argument constructor.
 */
package com.galdedex.essentialsplus.view.callblocker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class BlockedListActivity_ViewBinding implements Unbinder {
    private BlockedListActivity target;

    public BlockedListActivity_ViewBinding(BlockedListActivity target) {
        // The decor view is searched, so this must run after setContentView; ButterKnife.bind is
        // called after it in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public BlockedListActivity_ViewBinding(BlockedListActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mNoRecordsFound = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'mNoRecordsFound'", TextView.class);
        target.mDeleteBlockedEntry = Utils.findRequiredViewAsType(source, R.id.delete_blocked_entry, "field 'mDeleteBlockedEntry'", ImageView.class);
    }

    @Override
    public void unbind() {
        BlockedListActivity target = this.target;
        // Calling unbind() twice throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mNoRecordsFound = null;
        target.mDeleteBlockedEntry = null;
    }
}
