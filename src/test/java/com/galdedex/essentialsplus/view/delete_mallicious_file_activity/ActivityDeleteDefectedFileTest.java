package com.galdedex.essentialsplus.view.delete_mallicious_file_activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActivityDeleteDefectedFileTest {

    @Test
    public void unsafeFileAlertAsksThenDeletesTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File unsafe = new File(app.getFilesDir(), "fake.apk");
        assertTrue(unsafe.createNewFile());
        NotificationManagerHelper.realTimeProtectionFileObserverNotification(app, "fake.apk is not safe", unsafe.getAbsolutePath());
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(notificationManager).getAllNotifications().get(0).contentIntent).getSavedIntent();

        ActivityDeleteDefectedFile activity = Robolectric.buildActivity(ActivityDeleteDefectedFile.class, tap).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(unsafe.exists());
        assertTrue(activity.isFinishing());
    }
}
