package com.galdedex.essentialsplus.view.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.receivers.protection.SIMChangedReceiver;
import com.galdedex.essentialsplus.services.cloud.LostNoticeService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LostNoticeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service as a command does and returns the notice screen it opens. */
    public static ActivityController<LostNoticeView> showNotice(Application app, Intent serviceIntent) {
        Robolectric.buildService(LostNoticeService.class, serviceIntent).create().startCommand(0, 1);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LostNoticeView.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(LostNoticeView.class, shown).setup();
    }

    /** The full-screen overlay copy of the notice, the part the user sees. */
    public static View overlay(Application app) {
        View found = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.getClass().getName().startsWith(LostNoticeView.class.getName())) found = v;
        }
        return found;
    }

    @Test
    public void noticeLocksShowsTheMessageAndTheAppPasswordDismissesIt() {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_PASSWORD, "1234");
        ActivityController<LostNoticeView> notice = showNotice(app,
                new Intent(app, LostNoticeService.class).putExtra(LostNoticeService.MESSAGE_ENTERED, "please call"));

        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        View shown = overlay(app);
        assertEquals("please call", ((TextView) shown.findViewById(R.id.message)).getText().toString());

        ((EditText) shown.findViewById(R.id.password)).setText("0000");
        shown.findViewById(R.id.button2).performClick();
        assertFalse(notice.get().isFinishing());

        ((EditText) shown.findViewById(R.id.password)).setText("1234");
        shown.findViewById(R.id.button2).performClick();
        assertTrue(notice.get().isFinishing());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, "lostnoticevisibilty", true));
    }

    @Test
    public void noticeClosedWhileStillOnComesBackWithItsMessage() {
        ActivityController<LostNoticeView> notice = showNotice(app,
                new Intent(app, LostNoticeService.class).putExtra(LostNoticeService.MESSAGE_ENTERED, "please call"));

        notice.pause().stop().destroy();

        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LostNoticeView.class.getName(), again.getComponent().getClassName());
        assertEquals("please call", again.getStringExtra("message"));
    }

    @Test
    public void noticeStillOnComesBackWithItsMessageWhenThePhoneIsUnlocked() {
        showNotice(app, new Intent(app, LostNoticeService.class).putExtra(LostNoticeService.MESSAGE_ENTERED, "please call"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        new SIMChangedReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));

        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LostNoticeView.class.getName(), again.getComponent().getClassName());
        assertEquals("please call", again.getStringExtra("message"));
    }
}
