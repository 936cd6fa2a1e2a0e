/*
 * Wires the apps-monitor activity's protection checkbox to its field by id and nulls it on unbind;
 * the activity's onCreate relies on this field being set before it attaches a listener.
 */
package com.galdedex.essentialsplus.view.appsmonitor;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class AppsMonitorActivity_ViewBinding implements Unbinder {
    private AppsMonitorActivity target;

    public AppsMonitorActivity_ViewBinding(AppsMonitorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppsMonitorActivity_ViewBinding(AppsMonitorActivity target, View source) {
        this.target = target;

        target.mAppCompatCheckBoxAppMonitor = Utils.findRequiredViewAsType(source,
                R.id.checkbox_apps_monitor_activity_protection_plus, "field 'mAppCompatCheckBoxAppMonitor'",
                AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        AppsMonitorActivity target = this.target;
        // Once unbound the target is null, so calling unbind again throws instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppCompatCheckBoxAppMonitor = null;
    }
}
