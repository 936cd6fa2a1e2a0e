package com.galdedex.essentialsplus.view.homeactivity;

import static org.junit.Assert.assertEquals;

import android.app.admin.DevicePolicyManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentialsplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentPermActivityTest {

    @Test
    public void firstPageAsksForTheDeviceAdminAndNextTurnsThePage() {
        HomeFragmentPermActivity pages = Robolectric.buildActivity(HomeFragmentPermActivity.class).setup().get();
        ViewPager pager = pages.findViewById(R.id.viewPager);
        View firstPage = null;
        for (Fragment page : pages.getSupportFragmentManager().getFragments()) {
            if (page instanceof DeviceAdminPermFragment) {
                firstPage = page.getView();
            }
        }

        firstPage.findViewById(R.id.btn_grant_permission).performClick();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
                Shadows.shadowOf(pages).getNextStartedActivity().getAction());

        firstPage.findViewById(R.id.tv_perm_page_next).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
