package com.galdedex.essentialsplus.view.notification_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.antitheft.NotificationIntentService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class StickyNotificationTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);
    }

    /** Clicks a button of the posted sticky notification's expanded view. */
    private void clickStickyButton(int buttonId) {
        Notification sticky = notifications.getNotification(788);
        View buttons = sticky.bigContentView.apply(app, new FrameLayout(app));
        buttons.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ongoingNotificationIsPostedAndItsQuickToggleSwitchesTheFeature() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ONGOINGNOTIFICATION, false);
        Intent open = new Intent(app, NotificationManagerActivity.class).putExtra("from_previous_activity", "yes");
        NotificationManagerActivity screen = Robolectric.buildActivity(NotificationManagerActivity.class, open).setup().get();
        CheckBox ongoing = screen.findViewById(R.id.cb_ongoingNotification);
        assertFalse(ongoing.isChecked());

        ongoing.performClick();

        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.ONGOINGNOTIFICATION, false));
        assertNotNull(notifications.getNotification(788));
        clickStickyButton(R.id.sticky_notification_unplug_charger);
        Intent toggle = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(NotificationIntentService.class.getName(), toggle.getComponent().getClassName());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Robolectric.buildIntentService(NotificationIntentService.class, toggle).create().handleIntent();
        ShadowLooper.idleMainLooper();
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, "unplugged_charger_alert", false));

        ongoing.performClick();
        assertNull(notifications.getNotification(788));
    }

    @Test
    public void removeActionAsksAndDismissesTheStickyNotification() {
        NotificationManagerHelper.sendStickyNotification(app, app.getString(R.string.on));
        assertNotNull(notifications.getNotification(788));

        clickStickyButton(R.id.sticky_notification_remove);
        Intent remove = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DeleteStickyNotificationAlertDialogue.class.getName(), remove.getComponent().getClassName());

        Robolectric.buildActivity(DeleteStickyNotificationAlertDialogue.class, remove).setup();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.delete_stickynotification_dialogue_text),
                ((TextView) ask.findViewById(R.id.window_password_note_text)).getText().toString());

        ask.findViewById(R.id.password_dialog_submit_btn).performClick();

        assertNull(notifications.getNotification(788));
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.ONGOINGNOTIFICATION, true));
        assertFalse(ask.isShowing());
    }
}
