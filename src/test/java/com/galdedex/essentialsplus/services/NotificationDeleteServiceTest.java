package com.galdedex.essentialsplus.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class NotificationDeleteServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void purchasedAndSwitchedOnPostsTheStickyNotificationWithItsActions() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);

        Robolectric.buildService(NotificationDeleteService.class).create();

        Notification sticky = shadowOf(notificationManager).getNotification(788);
        assertNotNull(sticky);
        assertTrue((sticky.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.on), sticky.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ShadowPendingIntent deleted = shadowOf(sticky.deleteIntent);
        assertTrue(deleted.isBroadcast());
        assertEquals("NOTIFICATION_DELETED", deleted.getSavedIntent().getAction());

        View buttons = sticky.bigContentView.apply(app, new FrameLayout(app));
        buttons.findViewById(R.id.sticky_notification_anti_theft).performClick();
        Intent toggle = shadowOf(app).getNextStartedService();
        assertEquals("antiTheft", toggle.getAction());
        assertEquals("com.galdedex.essentialsplus.services.antitheft.NotificationIntentService", toggle.getComponent().getClassName());

        buttons.findViewById(R.id.sticky_notification_boost).performClick();
        Intent boost = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.galdedex.essentialsplus.receivers.NotificationButtonBroadcast", boost.getComponent().getClassName());

        buttons.findViewById(R.id.sticky_notification_remove).performClick();
        assertEquals("com.galdedex.essentialsplus.view.notification_manager.DeleteStickyNotificationAlertDialogue",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchedOffDismissesTheStickyNotification() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);
        Robolectric.buildService(NotificationDeleteService.class).create();
        assertNotNull(shadowOf(notificationManager).getNotification(788));

        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ONGOINGNOTIFICATION, false);
        Robolectric.buildService(NotificationDeleteService.class).create();

        assertNull(shadowOf(notificationManager).getNotification(788));
    }
}
