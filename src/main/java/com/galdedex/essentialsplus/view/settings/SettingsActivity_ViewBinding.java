/*
 * Binds thirteen views of a settings screen to fields of a SettingsActivity and later releases
 * them. Construction looks up each view by id under a root view and assigns it to the matching
 * activity field. unbind nulls all thirteen fields and the held target, and it can succeed only
 * once per binding.
 */
package com.galdedex.essentialsplus.view.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentialsplus.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; its null state is what makes a repeated
     * unbind fail.
     */
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity settingsActivity) {
        // Searches from the window's decor view, so the ids may sit anywhere in the activity's
        // layout; the content view must be in place before this runs.
        this(settingsActivity, settingsActivity.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity settingsActivity, View view) {
        // The target is stored before any lookup, but if a lookup throws, the constructor does not
        // finish and no binding is returned that could later be unbound.
        this.target = settingsActivity;
        // Each required lookup throws an exception naming the quoted field when the id is missing
        // from the layout or the view has another type, so every one of these thirteen ids must
        // exist in the layout used.
        settingsActivity.mLinearLayoutManageAppPermissions =
                Utils.findRequiredViewAsType(view,
                        R.id.ll_setting_manage_galdeDex_permissions,
                        "field 'mLinearLayoutManageAppPermissions'",
                        LinearLayout.class);
        settingsActivity.uninstall_galdedex =
                Utils.findRequiredViewAsType(view,
                        R.id.uninstall_galdedex_title,
                        "field 'uninstall_galdedex'",
                        TextView.class);
        settingsActivity.toolbar =
                Utils.findRequiredViewAsType(view,
                        R.id.toolbar,
                        "field 'toolbar'",
                        Toolbar.class);
        settingsActivity.collapsingToolbarLayout =
                Utils.findRequiredViewAsType(view,
                        R.id.collapsing_toolbar,
                        "field 'collapsingToolbarLayout'",
                        CollapsingToolbarLayout.class);
        settingsActivity.selectLanguage =
                Utils.findRequiredViewAsType(view,
                        R.id.select_language,
                        "field 'selectLanguage'",
                        LinearLayout.class);
        settingsActivity.nestedScrollView =
                Utils.findRequiredViewAsType(view,
                        R.id.nestedScrollSetting,
                        "field 'nestedScrollView'",
                        NestedScrollView.class);
        settingsActivity.userAccountInfo =
                Utils.findRequiredViewAsType(view,
                        R.id.user_account_info,
                        "field 'userAccountInfo'",
                        LinearLayout.class);
        settingsActivity.uninstallProtection =
                Utils.findRequiredViewAsType(view, R.id.uninstall_protection,
                        "field 'uninstallProtection'",
                        LinearLayout.class);
        settingsActivity.mThreatDBDetailLayout =
                Utils.findRequiredViewAsType(view,
                        R.id.activity_settings_layout_threat_db_details,
                        "field 'mThreatDBDetailLayout'",
                        LinearLayout.class);
        // This field is typed as ImageView, so the view under that id must be an ImageView or a
        // subclass of it.
        settingsActivity.mMoreDBDetailsButton =
                Utils.findRequiredViewAsType(view,
                        R.id.activity_settings_more_button_thraet_db_update,
                        "field 'mMoreDBDetailsButton'",
                        ImageView.class);
        settingsActivity.mLastCheckedTextView =
                Utils.findRequiredViewAsType(view,
                        R.id.activity_settings_threat_db_update_last_checked,
                        "field 'mLastCheckedTextView'",
                        TextView.class);
        settingsActivity.mDBVersionTextView =
                Utils.findRequiredViewAsType(view,
                        R.id.activity_settings_threat_database_update_version_tv,
                        "field 'mDBVersionTextView'",
                        TextView.class);
        settingsActivity.mThreatDatabaseUpdatetextView =
                Utils.findRequiredViewAsType(view,
                        R.id.activity_setings_threat_db_update_textview,
                        "field 'mThreatDatabaseUpdatetextView'",
                        TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local variable so the fields can still be cleared after the
        // member reference is set to null.
        SettingsActivity settingsActivity = this.target;
        if (settingsActivity == null) {
            // A second unbind ends here with an exception rather than doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            // Every field assigned in the constructor is nulled so the activity drops its view
            // references; a lookup added above needs a matching line here.
            settingsActivity.mLinearLayoutManageAppPermissions = null;
            settingsActivity.uninstall_galdedex = null;
            settingsActivity.toolbar = null;
            settingsActivity.collapsingToolbarLayout = null;
            settingsActivity.selectLanguage = null;
            settingsActivity.nestedScrollView = null;
            settingsActivity.userAccountInfo = null;
            settingsActivity.uninstallProtection = null;
            settingsActivity.mThreatDBDetailLayout = null;
            settingsActivity.mMoreDBDetailsButton = null;
            settingsActivity.mLastCheckedTextView = null;
            settingsActivity.mDBVersionTextView = null;
            settingsActivity.mThreatDatabaseUpdatetextView = null;
        }
    }
}
