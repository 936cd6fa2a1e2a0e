package com.galdedex.essentialsplus.services.hiddennotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.database.notificationcontroller.NotiControllerDAO;
import com.galdedex.essentialsplus.database.notificationcontroller.NotiControllerDatabase;
import com.galdedex.essentialsplus.entity.notificationcontroller.HiddenNotificationApp;
import com.galdedex.essentialsplus.entity.notificationcontroller.NotificationInfoEntity;
import com.galdedex.essentialsplus.view.notification_controller.HiddenNotificationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenNotificationListenerTest {

    private static final String CHAT = "com.example.chat";
    private Application app;
    private NotiControllerDAO dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work runs at once; its onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dao = NotiControllerDatabase.getInstance(app).daoAccess();
    }

    @After
    public void tearDown() {
        NotiControllerDatabase db = NotiControllerDatabase.getInstance(app);
        db.close();
        db.cleanUp();
    }

    private StatusBarNotification post(String pkg, int id, CharSequence title, String text) {
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 10123, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        HiddenNotificationListener listener = Robolectric.setupService(HiddenNotificationListener.class);
        ShadowNotificationListenerService shadow = Shadows.shadowOf(listener);
        shadow.addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        ShadowLooper.idleMainLooper();
        assertEquals(1, listener.getActiveNotifications().length + dao.fetchAllHiddenNotifications().size());
        return listener.getActiveNotifications().length == 0 ? null : sbn;
    }

    @Test
    public void anotherAppsNotificationIsCancelledSavedAndListed() {
        assertEquals(null, post(CHAT, 7, "Anna", "See you at eight"));

        List<NotificationInfoEntity> saved = dao.fetchAllHiddenNotifications();
        assertEquals("Anna", saved.get(0).getNotiTitle());
        assertEquals(CHAT, saved.get(0).getNotiPackage());

        HiddenNotificationsActivity screen = Robolectric.setupActivity(HiddenNotificationsActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.rv_hidden_notifications_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Anna", ((TextView) row.findViewById(R.id.noti_title_notiinfo_row)).getText().toString());
        assertEquals("See you at eight", ((TextView) row.findViewById(R.id.noti_text_notiinfo_row)).getText().toString());
    }

    @Test
    public void aBoldTitleIsSavedAsItsText() {
        SpannableString title = new SpannableString("Anna");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
        post(CHAT, 9, title, "See you at eight");

        assertEquals("Anna", dao.fetchAllHiddenNotifications().get(0).getNotiTitle());
    }

    @Test
    public void exemptAppsNotificationStays() {
        HiddenNotificationApp exempt = new HiddenNotificationApp();
        exempt.setAppName("Chat");
        exempt.setPackageName(CHAT);
        exempt.setHidden(false);
        dao.insertTask(exempt);

        assertTrue(post(CHAT, 8, "Bob", "Hello") != null);
        assertTrue(dao.fetchAllHiddenNotifications().isEmpty());
    }

    @Test
    public void cleanDeletesOnlyTheSelectedRows() {
        dao.hideNotification(new NotificationInfoEntity("1", "First", "a", "", null, false, 1000L, CHAT, null));
        dao.hideNotification(new NotificationInfoEntity("2", "Second", "b", "", null, false, 2000L, CHAT, null));
        HiddenNotificationsActivity screen = Robolectric.setupActivity(HiddenNotificationsActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.rv_hidden_notifications_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        View firstRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("First".contentEquals(((TextView) row.findViewById(R.id.noti_title_notiinfo_row)).getText())) {
                firstRow = row;
            }
        }
        firstRow.findViewById(R.id.single_row_notifi_info_checkbox).performClick();
        screen.findViewById(R.id.activity_hidden_noti_clean_tvBtn).performClick();

        List<NotificationInfoEntity> left = dao.fetchAllHiddenNotifications();
        assertEquals(1, left.size());
        assertEquals("Second", left.get(0).getNotiTitle());
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(((TextView) screen.findViewById(R.id.tv_total_hidden_noti)).getText().toString().isEmpty());
    }
}
