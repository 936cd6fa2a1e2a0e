/*
 * Binds seven views of the protection screen into the activity's fields: the toolbar, the scroll
 * container, two checkboxes for uninstall protection and SIM card security, and the button, layout
 * and text that show the SIM list. The constructor performs every lookup at once, and unbind nulls
 * the same seven fields. Every lookup is required, so a layout missing any of these ids, or
 * holding a view of another type there, makes construction fail with the field's name in the
 * message.
 */
package com.galdedex.essentialsplus.view.protection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class ProtectionActivity_ViewBinding implements Unbinder {
    private ProtectionActivity target;

    public ProtectionActivity_ViewBinding(ProtectionActivity target) {
        // The decor view is used as the root, so call this only after the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    public ProtectionActivity_ViewBinding(ProtectionActivity target, View source) {
        this.target = target;

        // Lookups run in order, so if one fails, the fields set before it stay assigned while the
        // later ones stay unset.
        target.mViewSIMListBtn = Utils.findRequiredViewAsType(source, R.id.iv_trusted_sim_list_activty_protection, "field 'mViewSIMListBtn'", ImageView.class);
        target.mViewSIMLabelLayout = Utils.findRequiredViewAsType(source, R.id.ll_sim_list_activity_protection, "field 'mViewSIMLabelLayout'", LinearLayout.class);
        // Both checkboxes are bound as AppCompatCheckBox, so plain CheckBox views in the layout
        // would fail the type check.
        target.mAppCompatCheckBoxUninstallProtection = Utils.findRequiredViewAsType(source, R.id.checkbox_uninstall_protection_activity_protection, "field 'mAppCompatCheckBoxUninstallProtection'", AppCompatCheckBox.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollProtection, "field 'nestedScrollView'", NestedScrollView.class);
        target.mAppCompatCheckBoxSimCardSecurity = Utils.findRequiredViewAsType(source, R.id.checkbox_sim_card_security_activity_protection, "field 'mAppCompatCheckBoxSimCardSecurity'", AppCompatCheckBox.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_protection, "field 'mToolbar'", Toolbar.class);
        target.mSIMListText = Utils.findRequiredViewAsType(source, R.id.tv_simlist_activity_protection, "field 'mSIMListText'", TextView.class);
    }

    @Override
    public void unbind() {
        ProtectionActivity target = this.target;
        // Checking and clearing target here means each binding can be released once; a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same seven fields the constructor set, so none keeps a reference to a view of
        // the finished activity.
        target.mViewSIMListBtn = null;
        target.mViewSIMLabelLayout = null;
        target.mAppCompatCheckBoxUninstallProtection = null;
        target.nestedScrollView = null;
        target.mAppCompatCheckBoxSimCardSecurity = null;
        target.mToolbar = null;
        target.mSIMListText = null;
    }
}
