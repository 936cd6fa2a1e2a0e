/*
 * ButterKnife binder that fills BackupContacts' three @BindView fields from a view tree and clears
 * them again in unbind.
 */
package com.galdedex.essentialsplus.view.contactbackup;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class BackupContacts_ViewBinding implements Unbinder {
    private BackupContacts target;

    @UiThread
    public BackupContacts_ViewBinding(BackupContacts target) {
        // Binds against the window's decor view, so it finds the IDs in the whole inflated
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BackupContacts_ViewBinding(BackupContacts target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or has another type; the string names the field
        // in that error.
        target.mContactBackup = Utils.findRequiredViewAsType(source, R.id.contact_backup_btn_activity, "field 'mContactBackup'", LinearLayout.class);
        target.mRestoreContact = Utils.findRequiredViewAsType(source, R.id.contact_restore_btn_activity, "field 'mRestoreContact'", LinearLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollContactsBackup, "field 'nestedScrollView'", NestedScrollView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        BackupContacts target = this.target;
        // A second unbind throws, because the target reference was already dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContactBackup = null;
        target.mRestoreContact = null;
        target.nestedScrollView = null;

    }
}
