package com.galdedex.essentialsplus.services.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.galdedex.essentialsplus.view.protection.UninstallProtectionLockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GaldeDexAccessibilityServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static AccessibilityEvent clickOn(String label) {
        AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo title = AccessibilityNodeInfo.obtain();
        title.setText(label);
        Shadows.shadowOf(row).addChild(title);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        event.setPackageName("com.android.settings");
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(row);
        return event;
    }

    @Test
    public void openingThisAppInSettingsBringsUpTheUninstallLock() {
        GaldeDexAccessibilityService service = Robolectric.setupService(GaldeDexAccessibilityService.class);
        service.onServiceConnected();
        AccessibilityServiceInfo info = ReflectionHelpers.getField(service, "mInfo");
        assertTrue(Arrays.asList(info.packageNames).contains(app.getPackageName()));

        service.onAccessibilityEvent(clickOn("Battery"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        service.onAccessibilityEvent(clickOn(app.getString(app.getApplicationInfo().labelRes)));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(UninstallProtectionLockScreen.class.getName(), started.getComponent().getClassName());
    }
}
