package com.galdedex.essentialsplus.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.galdedex.essentialsplus.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentsTest {

    /** A screen hosting a permission fragment, as ManagePermissionsActivity does. */
    public static class Host extends FragmentActivity implements ManageAdminPermFragment.OnFragmentInteractionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.frame_deviceadmin_layout);
            setContentView(frame);
        }

        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    @Test
    public void adminFragmentAsksForTheAdminAndLeavesOnceItIsActive() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        Fragment fragment = new ManageAdminPermFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_deviceadmin_layout, fragment).commitNow();

        host.findViewById(R.id.btn_grant_permission).performClick();
        Intent request = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(ManageAdminPermFragment.adminComponent(host),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        controller.pause().resume();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.isAdded());

        controller.pause();
        DevicePolicyManager dpm = (DevicePolicyManager) host.getSystemService(Context.DEVICE_POLICY_SERVICE);
        Shadows.shadowOf(dpm).setActiveAdmin(ManageAdminPermFragment.adminComponent(host));
        controller.resume();
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragment.isAdded());
    }
}
