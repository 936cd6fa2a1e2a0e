package com.galdedex.essentialsplus.view.childcontrol;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.stubserver.GaldeDexStubServer;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubDevicesMainActivityTest;
import com.galdedex.essentialsplus.view.parentalcontrol.GeofenceTrackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChildControlActivityTest {

    @Test
    public void geofenceSavedForTheChildIsListedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GaldeDexStubServer server = GaldeDexStubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MyApplication.SERVER_BASE_URL, server.getBaseUrl()).commit();
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_EMAIL, "mum@example.com");
        Intent open = new Intent(app, ChildControlActivity.class).putExtra("from_previous_activity", "yes")
                .putExtra("ChildName", "Tom").putExtra("ChildEmail", "kid@example.com").putExtra("userImei", "kid-imei");
        ActivityController<ChildControlActivity> controller = Robolectric.buildActivity(ChildControlActivity.class, open).setup();

        controller.get().findViewById(R.id.btn_add_geofence_child_control).performClick();
        Intent add = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        GeofenceTrackActivity fence = Robolectric.buildActivity(GeofenceTrackActivity.class, add).setup().get();
        ((EditText) fence.findViewById(R.id.et_geofence_latitude)).setText("48.85");
        ((EditText) fence.findViewById(R.id.et_geofence_longitude)).setText("2.35");
        ((EditText) fence.findViewById(R.id.et_geofence_radius)).setText("300");
        ((EditText) fence.findViewById(R.id.et_geofence_address)).setText("School");
        fence.findViewById(R.id.btn_save_geofence).performClick();
        ManageSubDevicesMainActivityTest.waitUntil(fence::isFinishing);

        controller.pause().resume();
        RecyclerView list = controller.get().findViewById(R.id.rv_cild_fencing_list);
        ManageSubDevicesMainActivityTest.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals("School", ((TextView) list.getChildAt(0).findViewById(R.id.tv_fencing_address_row)).getText().toString());
        server.stop();
    }
}
