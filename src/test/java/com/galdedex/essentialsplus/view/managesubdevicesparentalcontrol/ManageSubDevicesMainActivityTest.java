package com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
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
import com.google.android.material.textfield.TextInputLayout;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ManageSubDevicesMainActivityTest {

    /** Lets the stand-in server answer and the main looper deliver Retrofit's reply. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static ManageSubDevicesMainActivity open(Application app, String email) {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_EMAIL, email);
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.USER_IMEI, email + "-imei");
        return Robolectric.buildActivity(ManageSubDevicesMainActivity.class,
                new Intent(app, ManageSubDevicesMainActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
    }

    private static void submit(ManageSubDevicesMainActivity parent, String code) {
        ((EditText) parent.findViewById(R.id.et_enter_given_code)).setText(code);
        ((EditText) parent.findViewById(R.id.et_enter_child_name)).setText("Tom");
        parent.findViewById(R.id.btn_verification_code_submit).performClick();
    }

    @Test
    public void childCodeVerifiedByTheParentAddsTheChildToTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GaldeDexStubServer server = GaldeDexStubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MyApplication.SERVER_BASE_URL, server.getBaseUrl()).commit();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.DND_ASK, true);

        ManageSubDevicesMainActivity child = open(app, "kid@example.com");
        child.findViewById(R.id.btn_childrens_device).performClick();
        String code = ((TextView) child.findViewById(R.id.tv_verification_code)).getText().toString();
        assertEquals(6, code.length());
        waitUntil(() -> child.findViewById(R.id.ll_display_verification_code).getVisibility() == View.VISIBLE);

        ManageSubDevicesMainActivity parent = open(app, "mum@example.com");
        parent.findViewById(R.id.btn_parents_device).performClick();
        TextInputLayout codeLayout = parent.findViewById(R.id.et_layout_enter_given_code);
        submit(parent, "WRONG1");
        waitUntil(() -> app.getString(R.string.incorrect_pin_error_msg).equals(String.valueOf(codeLayout.getError())));

        submit(parent, code);
        RecyclerView list = parent.findViewById(R.id.rv_child_name_parental_control);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Tom", ((TextView) row.itemView.findViewById(R.id.tv_row_child_name)).getText().toString());
        server.stop();
    }
}
