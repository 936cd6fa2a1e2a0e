package com.galdedex.essentialsplus.view.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.callblocker.BlockedList;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.lamudi.phonefield.PhoneInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockerTest.ShadowEndCallTelecomManager.class)
public class CallBlockerTest {

    /** Robolectric's TelecomManager.endCall() returns false and records nothing; this one counts the calls. */
    @Implements(TelecomManager.class)
    public static class ShadowEndCallTelecomManager extends ShadowTelecomManager {
        static int endedCalls;

        @Implementation
        @Override
        public boolean endCall() {
            endedCalls++;
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        ShadowEndCallTelecomManager.endedCalls = 0;
    }

    @After
    public void closeRealm() {
        RealmController controller = RealmController.getInstance();
        if (controller != null) {
            controller.getRealm().close();
        }
    }

    @Test
    public void homeMenuOpensTheCallBlockerThroughItsPermissionCard() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        Shadows.shadowOf(home).clickMenuItem(R.id.action_home_call_blocker);
        ShadowLooper.idleMainLooper();
        View card = home.findViewById(R.id.btnnext4);
        assertNotNull(card);

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.performClick();
        assertEquals(CallBlockerActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockedNumberIsRejectedUntilDeletedFromTheList() {
        CallBlockerActivity blocker = Robolectric.buildActivity(CallBlockerActivity.class,
                new Intent(app, CallBlockerActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        ((PhoneInputLayout) blocker.findViewById(R.id.phone_number_block)).getEditText().setText("+91 98765 43210");
        blocker.findViewById(R.id.activity_call_blocker_block_btn).performClick();
        assertEquals("1", ((TextView) blocker.findViewById(R.id.textView14)).getText().toString());

        ring("9876543210");
        assertTrue(ShadowEndCallTelecomManager.endedCalls > 0);

        ShadowEndCallTelecomManager.endedCalls = 0;
        ring("9123456789");
        assertEquals(0, ShadowEndCallTelecomManager.endedCalls);

        BlockedListActivity list = Robolectric.buildActivity(BlockedListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_blocked_lsit_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("919876543210", ((TextView) row.itemView.findViewById(R.id.contact_number)).getText().toString());
        row.itemView.findViewById(R.id.checkBox).performClick();
        list.findViewById(R.id.delete_blocked_entry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ring("9876543210");
        assertEquals(0, ShadowEndCallTelecomManager.endedCalls);
    }

    @Test
    public void onlyTheRowCheckedAfterClearingSelectAllIsDeletedAfterARefresh() {
        RealmController.with(app).addToBlockedList(new BlockedList("1111111111"));
        RealmController.with(app).addToBlockedList(new BlockedList("2222222222"));
        BlockedListActivity list = Robolectric.buildActivity(BlockedListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_blocked_lsit_recyclerview);
        CheckBox selectAll = list.findViewById(R.id.select_all_chkbox);
        layOut(rows);
        selectAll.performClick();
        layOut(rows);
        selectAll.performClick();
        layOut(rows);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBox).performClick();
        rows.getAdapter().notifyDataSetChanged();
        layOut(rows);

        list.findViewById(R.id.delete_blocked_entry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(RealmController.with(app).ifContactAlreadyBlocked("1111111111"));
        assertNull(RealmController.with(app).ifContactAlreadyBlocked("2222222222"));
    }

    private static void layOut(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
    }

    private void ring(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }
}
