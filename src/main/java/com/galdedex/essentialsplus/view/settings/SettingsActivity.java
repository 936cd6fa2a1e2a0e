package com.galdedex.essentialsplus.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.ThreatDatabase;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.protection.ProtectionActivity;
import com.galdedex.essentialsplus.view.settings.selectlanguage.SelectLanguageActivity;
import com.galdedex.essentialsplus.view.settings.useraccountinfo.UserAccountInfoActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Settings: manage permissions, language, account info, uninstall protection, the threat database
 * (version, last update, update now) and uninstalling the app. Updating the threat database copies
 * the package list into place again and records its version and date, which Home and account info
 * read.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    public static boolean PASSWORD_ENTERED;
    private static final String THREAT_DB_VERSION = "1.0.0";

    @BindView(R.id.ll_setting_manage_galdeDex_permissions)
    LinearLayout mLinearLayoutManageAppPermissions;
    @BindView(R.id.uninstall_galdedex_title)
    TextView uninstall_galdedex;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.select_language)
    LinearLayout selectLanguage;
    @BindView(R.id.nestedScrollSetting)
    NestedScrollView nestedScrollView;
    @BindView(R.id.user_account_info)
    LinearLayout userAccountInfo;
    @BindView(R.id.uninstall_protection)
    LinearLayout uninstallProtection;
    @BindView(R.id.activity_settings_layout_threat_db_details)
    LinearLayout mThreatDBDetailLayout;
    @BindView(R.id.activity_settings_more_button_thraet_db_update)
    ImageView mMoreDBDetailsButton;
    @BindView(R.id.activity_settings_threat_db_update_last_checked)
    TextView mLastCheckedTextView;
    @BindView(R.id.activity_settings_threat_database_update_version_tv)
    TextView mDBVersionTextView;
    @BindView(R.id.activity_setings_threat_db_update_textview)
    TextView mThreatDatabaseUpdatetextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout.setTitle(getString(R.string.settings));

        mLinearLayoutManageAppPermissions.setOnClickListener(this);
        selectLanguage.setOnClickListener(this);
        userAccountInfo.setOnClickListener(this);
        uninstallProtection.setOnClickListener(this);
        mMoreDBDetailsButton.setOnClickListener(this);
        mThreatDatabaseUpdatetextView.setOnClickListener(this);
        uninstall_galdedex.setOnClickListener(this);

        // Opened from Home's database warning: show the database details straight away.
        if (getIntent().getBooleanExtra("db-update", false)) {
            mThreatDBDetailLayout.setVisibility(View.VISIBLE);
        }
        showThreatDatabaseDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PASSWORD_ENTERED || getIntent().getStringExtra("from_previous_activity") != null) {
            getIntent().removeExtra("from_previous_activity");
        } else {
            HomeActivity.enterPasswordPrompt(this, this);
        }
        PASSWORD_ENTERED = false;
    }

    private void showThreatDatabaseDetails() {
        String version = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION);
        String date = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_DATE);
        mDBVersionTextView.setText(version == null ? THREAT_DB_VERSION : version);
        mLastCheckedTextView.setText(date == null ? getString(R.string.not_checked) : date);
    }

    private void updateThreatDatabase() {
        ThreatDatabase.ScopedDBPack(this);
        SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION, THREAT_DB_VERSION);
        SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.THREAT_DB_DATE,
                new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
        showThreatDatabaseDetails();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_manage_galdeDex_permissions:
                ManagePermissionsActivity.start(this, "from_previous_activity", "yes");
                break;
            case R.id.select_language:
                SelectLanguageActivity.start(this);
                break;
            case R.id.user_account_info:
                UserAccountInfoActivity.start(this);
                break;
            case R.id.uninstall_protection:
                startActivity(new Intent(this, ProtectionActivity.class).putExtra("from_previous_activity", "yes"));
                break;
            case R.id.activity_settings_more_button_thraet_db_update:
                mThreatDBDetailLayout.setVisibility(mThreatDBDetailLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.activity_setings_threat_db_update_textview:
                updateThreatDatabase();
                break;
            case R.id.uninstall_galdedex_title:
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
