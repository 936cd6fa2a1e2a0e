/*
 * Activity with two tappable entries under a collapsing toolbar: one opens the system Wi-Fi
 * settings, the other starts the WifiSecurityScan activity. onCreate sets up the toolbar, binds
 * both entries to a single click handler, and then enables exactly one of them depending on
 * whether the Wi-Fi radio is on. The check runs only in onCreate, so the enabled entry reflects
 * the radio as it was when the screen was created.
 */
package com.galdedex.essentialsplus.view.wifisecurity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;

public class WiFiSecurityHomeScreen extends AppCompatActivity implements View.OnClickListener {

    LottieAnimationView animatedWifi;
    AutoResizeTextView mTvWifiSecurityTitle, mTvConnectToWifiTitle;
    Toolbar mToolbar;

    /**
     * Launch helper: the extra is added only when key is non-null, so start(context, null, null)
     * sends a bare intent, while a non-null key with a null value still adds the extra.
     */
    public static void start(Context context, String key, String value) {
        Intent starter = new Intent(context, WiFiSecurityHomeScreen.class);
        if (key != null) {
            starter.putExtra(key, value);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wi_fi_security_home_screen);
        initToolbar();
        initUi();
        // Must follow initUi, because checkWifiEnabled uses the two text view fields that initUi
        // assigns.
        checkWifiEnabled();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar_wifi_security);
        setSupportActionBar(mToolbar);
        // Acts on the toolbar installed by setSupportActionBar on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.wifi_security_home_title));
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_wifi_security_toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
    }


    public void initUi() {
        mTvWifiSecurityTitle = findViewById(R.id.tv_wifi_security_title);
        mTvConnectToWifiTitle = findViewById(R.id.tv_connect_wifi_title);

        // Both entries share this activity as their listener, and onClick tells them apart by view
        // id.
        mTvWifiSecurityTitle.setOnClickListener(this);
        mTvConnectToWifiTitle.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_connect_wifi_title:
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                // Uses request code 781, the same code as the scan launch below.
                startActivityForResult(intent, 781);
                break;
            case R.id.tv_wifi_security_title:
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
                // Both conditions must hold. For example, with the radio on but no network joined,
                // isConnected is false and the warning toast is shown instead of the scan.
                if (wifiManager.isWifiEnabled() && networkInfo.isConnected()) {
                    startActivityForResult(new Intent(WiFiSecurityHomeScreen.this, WifiSecurityScan.class), 781);
                } else {
                    CommonMethods.showCustomToast(this, getString(R.string.no_wifi_connected), "warning");
                }
                break;
        }
    }

    /**
     * Sets which entry is usable: a disabled entry is also made non-clickable and grayed with
     * Color.GRAY.
     */
    public void checkWifiEnabled() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This condition and the one below are complements, so exactly one branch runs. With the
        // radio on, only the security entry stays active.
        if (wifiManager.isWifiEnabled()) {
            mTvWifiSecurityTitle.setClickable(true);
            mTvWifiSecurityTitle.setEnabled(true);
            mTvConnectToWifiTitle.setClickable(false);
            mTvConnectToWifiTitle.setEnabled(false);
            mTvConnectToWifiTitle.setTextColor(Color.GRAY);
        }
        if (!wifiManager.isWifiEnabled()) {
            mTvConnectToWifiTitle.setClickable(true);
            mTvConnectToWifiTitle.setEnabled(true);
            mTvWifiSecurityTitle.setClickable(false);
            mTvWifiSecurityTitle.setEnabled(false);
            mTvWifiSecurityTitle.setTextColor(Color.GRAY);
        }
    }
}
