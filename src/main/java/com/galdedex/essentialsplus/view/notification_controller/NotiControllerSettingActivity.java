/*
 * Settings screen with three checkboxes, each mirroring one boolean shared preference:
 * "save_app_notifications", "hide_application_notifications" and "notifier_hidden_notification".
 * onCreate binds the views, attaches the click listener, then shows each stored value, treating a
 * missing value as true. Each click writes the box's new state back under its key. The screen
 * holds no other state, so the preferences alone decide what is shown.
 */
package com.galdedex.essentialsplus.view.notification_controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

public class NotiControllerSettingActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.checkbox_remove_noti_activity_noti_cont_settings)
    AppCompatCheckBox mAppCompatCheckBoxNotiCleaner;
    @BindView(R.id.checkbox_save_noti_activity_noti_cont_settings)
    AppCompatCheckBox mAppCompatCheckBoxNotiSaver;
    @BindView(R.id.checkbox_notifier_activity_noti_cont_settings)
    AppCompatCheckBox mAppCompatCheckBoxNotifier;

    public static void start(Context context) {
        Intent starter = new Intent(context, NotiControllerSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_controller_setting);

        // Fills the three checkbox fields through NotiControllerSettingActivity_ViewBinding; this
        // must run after setContentView.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow enabled here is handled by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.notification_manager_settings));

        // Listeners are attached before the stored values are applied. setChecked does not fire an
        // OnClickListener, so restoring the state writes nothing back.
        initListeners();

        // Missing preferences default to true, so all three boxes start checked on first launch.
        mAppCompatCheckBoxNotiSaver.setChecked(SharedPrefsUtils.getBooleanPreference(this, "save_app_notifications", true));
        mAppCompatCheckBoxNotiCleaner.setChecked(SharedPrefsUtils.getBooleanPreference(this, "hide_application_notifications", true));
        mAppCompatCheckBoxNotifier.setChecked(SharedPrefsUtils.getBooleanPreference(this, "notifier_hidden_notification", true));

    }

    private void initListeners() {
        mAppCompatCheckBoxNotiCleaner.setOnClickListener(this);
        mAppCompatCheckBoxNotifier.setOnClickListener(this);
        mAppCompatCheckBoxNotiSaver.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow, closes the screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A CheckBox has already toggled when its click listener runs, so isChecked gives the new
     * value. Each case writes that value under the same key that onCreate reads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox_notifier_activity_noti_cont_settings:
                SharedPrefsUtils.setBooleanPreference(this, "notifier_hidden_notification", mAppCompatCheckBoxNotifier.isChecked());
                break;
            case R.id.checkbox_remove_noti_activity_noti_cont_settings:
                SharedPrefsUtils.setBooleanPreference(this, "hide_application_notifications", mAppCompatCheckBoxNotiCleaner.isChecked());
                break;
            case R.id.checkbox_save_noti_activity_noti_cont_settings:
                SharedPrefsUtils.setBooleanPreference(this, "save_app_notifications", mAppCompatCheckBoxNotiSaver.isChecked());
                break;
        }
    }
}
