package com.galdedex.essentialsplus.view.trackingrecovery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class TrackingAndRecoveryActivity_ViewBinding implements Unbinder {
    private TrackingAndRecoveryActivity target;

    @UiThread
    public TrackingAndRecoveryActivity_ViewBinding(TrackingAndRecoveryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrackingAndRecoveryActivity_ViewBinding(TrackingAndRecoveryActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_tracking, "field 'mToolbar'", Toolbar.class);
        target.mTrackingSwitch = Utils.findRequiredViewAsType(source, R.id.checkbox_tracking_activity_tracking, "field 'mTrackingSwitch'", AppCompatCheckBox.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollTrackingRecovery, "field 'nestedScrollView'", NestedScrollView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        TrackingAndRecoveryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTrackingSwitch = null;
        target.nestedScrollView = null;

    }
}
