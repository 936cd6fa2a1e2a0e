/*
 * Same screen and layout as the Wi-Fi security home screen, but the two entries' states keep
 * following the radio. The original text colours of both entries are saved before any graying, so
 * an entry that is enabled again gets its own colours back rather than staying gray. States are
 * refreshed on creation, on every resume, and when a supplicant connection broadcast reports a
 * connection. The receiver is registered in onCreate and unregistered in onDestroy, which ties it
 * to this activity's lifetime.
 */
package com.galdedex.essentialsplus.view.wifisecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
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

public class WiFiSecurityMainActivity extends AppCompatActivity implements View.OnClickListener {

    LottieAnimationView animatedWifi;
    AutoResizeTextView mTvWifiSecurityTitle, mTvConnectToWifiTitle;
    Toolbar mToolbar;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Filled by initUi from each view's starting colours and reused by checkWifiEnabled to restore
     * them.
     */
    private ColorStateList mWifiSecurityTitleColors, mConnectToWifiTitleColors;

    public static void start(Context context, String key, String value) {
        Intent starter = new Intent(context, WiFiSecurityMainActivity.class);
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
        // Runs after initUi so that the saved colour lists exist before this call grays an entry.
        checkWifiEnabled();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter holds only this action, so this test just confirms it.
                if (intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                    // Defaults to false when the extra is missing. Disconnect reports are ignored,
                    // so a disconnect shows up only on the next resume.
                    boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                    // A connection is logged and the button states are refreshed.
                    if(connected){
                        Log.d("wifi","onReceive: wifi connected");
                        checkWifiEnabled();
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up radio changes made elsewhere, for example in the system Wi-Fi settings opened
        // by the connect entry, once this screen returns to the foreground.
        checkWifiEnabled();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the single registerReceiver call in
        // onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar_wifi_security);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.wifi_security_home_title));
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_wifi_security_toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
    }


    public void initUi() {
        mTvWifiSecurityTitle = findViewById(R.id.tv_wifi_security_title);
        mTvConnectToWifiTitle = findViewById(R.id.tv_connect_wifi_title);
        // Captured before checkWifiEnabled first runs. Reading them later could store Color.GRAY
        // as the colour to restore.
        mWifiSecurityTitleColors = mTvWifiSecurityTitle.getTextColors();
        mConnectToWifiTitleColors = mTvConnectToWifiTitle.getTextColors();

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
                startActivityForResult(intent, 781);
                break;
            case R.id.tv_wifi_security_title:
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
                // Needs the radio on and a connected Wi-Fi network. Otherwise the warning toast is
                // shown.
                if (wifiManager.isWifiEnabled() && networkInfo.isConnected()) {
                    startActivityForResult(new Intent(WiFiSecurityMainActivity.this, WifiSecurityScan.class), 781);
                } else {
                    CommonMethods.showCustomToast(this, getString(R.string.no_wifi), "warning");
                }
                break;
        }
    }

    /**
     * Called from onCreate, onResume and the receiver, so button states follow the radio.
     */
    public void checkWifiEnabled() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Exactly one branch runs, because the two conditions are complements. With the radio on,
        // the security entry is enabled and given back its saved colours, and the connect entry is
        // disabled and grayed.
        if (wifiManager.isWifiEnabled()) {
            mTvWifiSecurityTitle.setClickable(true);
            mTvWifiSecurityTitle.setEnabled(true);
            mTvWifiSecurityTitle.setTextColor(mWifiSecurityTitleColors);
            mTvConnectToWifiTitle.setClickable(false);
            mTvConnectToWifiTitle.setEnabled(false);
            mTvConnectToWifiTitle.setTextColor(Color.GRAY);
        }
        // With the radio off, the roles swap: the connect entry gets its saved colours back and
        // the security entry is grayed.
        if (!wifiManager.isWifiEnabled()) {
            mTvConnectToWifiTitle.setClickable(true);
            mTvConnectToWifiTitle.setEnabled(true);
            mTvConnectToWifiTitle.setTextColor(mConnectToWifiTitleColors);
            mTvWifiSecurityTitle.setClickable(false);
            mTvWifiSecurityTitle.setEnabled(false);
            mTvWifiSecurityTitle.setTextColor(Color.GRAY);
        }
    }
}
