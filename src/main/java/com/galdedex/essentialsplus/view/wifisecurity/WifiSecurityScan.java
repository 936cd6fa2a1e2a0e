/*
 * Runs a timed, two-stage Wi-Fi check screen. A background thread steps a security counter from 1
 * to 100 and posts each step to the main thread, where progress bands fill in the connection,
 * network name, IP address and encryption lines. When the posted step reaches 95 it reads the
 * encryption, hides the first bar and starts a second, faster thread that steps a signal counter;
 * the last signal step rates strength from RSSI. A delayed task polls the signal counter every 5
 * seconds and swaps in the result card once it reaches 100, while going back launches
 * WiFiSecurityMainActivity under request code 781.
 */
package com.galdedex.essentialsplus.view.wifisecurity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.firebaseServices.GaldeDexFirbaseMessagingService;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.util.List;

public class WifiSecurityScan extends AppCompatActivity {

    private static final String TAG = "WifiSecurity";
    /**
     * Created while the activity is constructed on the main thread, so it posts the
     * security-progress updates to the main looper; the result poll also re-posts itself through
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Main-looper handler that receives the signal-progress updates from the signal worker thread.
     */
    Handler mHandler = new Handler();
    /**
     * Written by the signal worker thread and read by the posted UI runnables and by the result
     * poll, which waits for it to reach 100.
     */
    private int progressStatusWifiSignal = 0;
    /**
     * Written by the security worker thread; the posted runnables read the live value, so the
     * shown percentage can be ahead of the step that posted it.
     */
    private int progressStatusWifiSecurity = 0;
    CardView mCardViewWifiSecurity, mCardViewWifiSignal, mCardViewScanWifiResult;
    ProgressBar pbWifiSecurityCheck, pbWifiSignalCheck;
    TextView mTvProgressWifiConnected, mTvProgressWifiName, mTvProgressWifiIpAddress, mTvProgressWifiSignalCheck, mTvWifiSecurityProgressPercentage, mTvWifiSignalProgressPercentage;
    TextView mTvProgressWifiEncrypted;
    LottieAnimationView animationViewSuccessSignalScan, animationViewWifiSuccessScanResult;
    /**
     * Set from the result of the request 781 launch in onActivityResult; this is a separate flag
     * from HomeActivity.PASSWORD_ENTERED.
     */
    static boolean PASSWORD_ENTERED;
    Toolbar mToolbar;
    ProgressBar pbWifiSpeedCheck;

    /**
     * Builds an explicit intent for this screen; the extra is only attached when key is non-null,
     * so start(ctx, null, "x") opens the screen with no extras.
     */
    public static void start(Context context, String key, String value) {
        Intent starter = new Intent(context, WifiSecurityScan.class);
        if (key != null)
            starter.putExtra(key, value);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_security_scan);
        // The toolbar and all view fields must be bound before the scan starts, because the posted
        // runnables dereference them on their first step.
        initToolbar();
        intiUi();
        startWifiSecurityScan();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar_wifi_scan);
        setSupportActionBar(mToolbar);
        // setSupportActionBar was just called, so the action bar exists here; the Up arrow is
        // routed through onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.scan_wifi_home_title));
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout_collapsing_wifi_security);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(WifiSecurityScan.this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(WifiSecurityScan.this, R.color.colorGreyLight));
    }

    /**
     * Binds only the views that the two checks and the result swap write to.
     */
    public void intiUi() {
        pbWifiSecurityCheck = findViewById(R.id.pb_wifi_security_scan);
        mTvProgressWifiConnected = findViewById(R.id.tv_progress_wifi_connected);
        mTvProgressWifiName = findViewById(R.id.tv_progress_wifi_name);
        mTvProgressWifiIpAddress = findViewById(R.id.tv_progress_wifi_ip_address);
        mTvProgressWifiEncrypted = findViewById(R.id.tv_progress_wifi_encryption);

        pbWifiSignalCheck = findViewById(R.id.pb_wifi_signal_check);
        mTvProgressWifiSignalCheck = findViewById(R.id.tv_progress_signal_check);

        mCardViewWifiSignal = findViewById(R.id.card_view_wifi_signal);
        mCardViewWifiSecurity = findViewById(R.id.card_view_wifi_security);
        mCardViewScanWifiResult = findViewById(R.id.card_view_wifi_scan_result);

        mTvWifiSecurityProgressPercentage = findViewById(R.id.tv_wifi_security_progress_percentage);
        mTvWifiSignalProgressPercentage = findViewById(R.id.tv_wifi_signal_progress_percentage);
    }

    public void startWifiSecurityScan() {
        // Resetting here means a second call restarts the count at 1 rather than continuing from
        // 100.
        progressStatusWifiSecurity = 0;
        new Thread(new Runnable() {
            public void run() {
                // 100 steps of 150 ms each make the security stage take about 15 seconds.
                while (progressStatusWifiSecurity < 100) {
                    // Update the progress status
                    progressStatusWifiSecurity += 1;

                    // Try to sleep the Thread for 150 ms
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop keeps counting, so the stage
                        // still runs to 100.
                        e.printStackTrace();
                    }

                    // A snapshot of this step's value; the completion block below tests it instead
                    // of the live field, so it fires for exactly one post, the one made at step
                    // 95.
                    final int currentProgress = progressStatusWifiSecurity;
                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            pbWifiSecurityCheck.setProgress(progressStatusWifiSecurity);
                            String text = progressStatusWifiSecurity + "%";
                            mTvWifiSecurityProgressPercentage.setText(text);

                            // The bands use the live counter: 1–20 shows the connection check,
                            // 21–30 the connected state, 31–60 the network name, 61–95 the
                            // encryption check and IP.
                            if (progressStatusWifiSecurity <= 20) {
                                mTvProgressWifiConnected.setText(getString(R.string.wifi_security_checking_connection));
                            }
                            if (progressStatusWifiSecurity <= 30 && progressStatusWifiSecurity > 20) {
                                mTvProgressWifiConnected.setTextColor(Color.rgb(26, 145, 3));
                                mTvProgressWifiConnected.setText(getString(R.string.wifi_success_connected));
                                mTvProgressWifiName.setText(getString(R.string.wifi_security_checking_wifi_name));
                            }
                            if (progressStatusWifiSecurity <= 60 && progressStatusWifiSecurity > 30) {
                                // Runs again on every post in the 31–60 band, so the name, MAC and
                                // link speed are re-read about 30 times.
                                getConnectedWifiName();
                                mTvProgressWifiIpAddress.setText(getString(R.string.wifi_security_wifi_ip_address));
                            }
                            if (progressStatusWifiSecurity <= 95 && progressStatusWifiSecurity > 60) {
                                mTvProgressWifiEncrypted.setText(getString(R.string.wifi_security_checking_wifi_encryption));
                                // The placeholder set in the previous band is replaced here with
                                // the real address, refreshed on each step from 61 to 95.
                                getWifiIpAddress();
                            }
                            // Step 95 ends the security stage: the encryption verdict is written,
                            // the first bar is hidden and the signal stage begins.
                            if (currentProgress == 95) {
                                Log.d("check", "run: inside 100");
                                checkIfWifiEncrypted();
                                pbWifiSecurityCheck.setVisibility(View.GONE);
                                mTvWifiSecurityProgressPercentage.setVisibility(View.GONE);
                                startWifiSignalCheck();
                                // Show the result card once the signal check has had time to finish
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressStatusWifiSignal < 100) {
                                            // Here this is the anonymous runnable itself, so it
                                            // re-schedules the same check 5 seconds later until
                                            // the signal counter reaches 100.
                                            handler.postDelayed(this, 5000);
                                            return;
                                        }
                                        showWifiScanStatus();
                                    }
                                }, 5000);
                            }
                        }
                    });
                }
            }
        }).start(); // Start the operation
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, is handled as a back press.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sets an OK result with an empty MyData extra for whichever activity started this one.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(Activity.RESULT_OK, returnIntent);

        HomeActivity.PASSWORD_ENTERED = true;

        Intent mIntent = new Intent(this, WiFiSecurityMainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("from_previous_activity", "yes");
        // Request code 781 is the one onActivityResult checks.
        startActivityForResult(mIntent, 781);
    }

    public void getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The address arrives as a little-endian int, and is 0 when no address is known, which
        // formats as 0.0.0.0.
        int ipAddress = wifiInfo.getIpAddress();
        //Convert the little-endian address into an IP string
        String ipAddressString = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        mTvProgressWifiIpAddress.setTextColor(Color.rgb(26, 145, 3));
        mTvProgressWifiIpAddress.setText(getString(R.string.wifi_security_ip_address_is) + ipAddressString);
    }

    public void getConnectedWifiName() {
        Log.d(TAG, "getConnectedWifiName: wifiname");
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        String ssID = null;
        // Nothing is written unless the messaging service helper reports a network and the device
        // runs API 21 or later; in that case the name label keeps its checking text.
        if (GaldeDexFirbaseMessagingService.isNetwork(this)) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = cm.getAllNetworks();
                // Each pass reads the connection info from WifiManager rather than from the loop's
                // network, so the label is rewritten once per network with the current
                // connection's details.
                for (Network network : networks) {

                    WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                    boolean wifi = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    WifiInfo info1 = manager.getConnectionInfo();
                    // A null BSSID means the device is not associated with an access point, so
                    // that pass is skipped.
                    if (info1 != null && info1.getBSSID() != null) {
                        Log.d(TAG, "getConnectedWifiName: " + info1);
                        Log.d(TAG, "checkInternet: wifi track");
                        Log.d(TAG, "getConnectedWifiName: " + info1.getSSID() + "\nMAC Address: " + info1.getMacAddress());
                        ssID = info1.getSSID();

                        // The SSID may be hidden; fall back to the currently configured network
                        if (ssID.contains("unknown ")) {
                            Log.d(TAG, "inside: ");
                            Log.d(TAG, "getConnectedWifiName: unknown ssid" + ssID);
                            if (info != null) {
                                WifiConfiguration currentWifiConfig = null;
                                List<WifiConfiguration> wifiConfigurations = mWifiManager.getConfiguredNetworks();
                                for (WifiConfiguration wifiConfig : wifiConfigurations) {
                                    if (wifiConfig.status == WifiConfiguration.Status.CURRENT) {
                                        currentWifiConfig = wifiConfig;
                                        break;
                                    }
                                }
                                if (currentWifiConfig != null) {
                                    String connectedSSID = currentWifiConfig.SSID;
                                    ssID = connectedSSID;
                                    Log.d(TAG, "getConnectedWifiName: inside" + ssID);
                                }
                            }
                        }
                        mTvProgressWifiName.setTextColor(Color.rgb(26, 145, 3));
                        // Combines the SSID, the MAC address and the link speed that WifiInfo
                        // reports in Mbps.
                        String wifiDeatils = getString(R.string.wifi_connecte_to) + ssID + "\n" + getString(R.string.wifi_mac_address) + info1.getMacAddress() + "\n" + getString(R.string.wifi_link_speed) + info1.getLinkSpeed();
                        mTvProgressWifiName.setText(wifiDeatils);
                    }
                }
            }
        }
    }

    public void checkIfWifiEncrypted() {
        Log.d(TAG, "checkIfWifiEncrypted: inside**");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Uses the last cached scan list; the first loop only logs every SSID it contains.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        Log.d(TAG, "checkWifiEncryption:networkListSize " + scanResults.size());
        for (int i = 0; i < scanResults.size(); i++) {
            Log.d(TAG, "checkIfWifiEncrypted: all available networks" + scanResults.get(i).SSID);
        }
        Log.d(TAG, "checkWifiEncryption: " + wifiInfo.getSSID());
        for (ScanResult result : scanResults) {
            // Only scan entries whose BSSID equals the connected one are judged; if none match,
            // the label keeps the checking text set in the 61–95 band, and if several match the
            // last one wins.
            if (!result.BSSID.equals(wifiInfo.getBSSID())) {
                continue;
            }
            String capabilities = result.capabilities;
            // WPA2, WPA, WEP and EAP all give the same protected verdict, so the order of tests
            // only changes which number is logged; a capability string with none of them is marked
            // unprotected in red.
            if (capabilities.contains("WPA2")) {
                Log.d(TAG, "checkWifiEncryption: 1");
                mTvProgressWifiEncrypted.setText(getString(R.string.wifi_is_protected));
                mTvProgressWifiEncrypted.setTextColor(Color.rgb(26, 145, 3));
            } else if (capabilities.contains("WPA")) {
                Log.d(TAG, "checkWifiEncryption: 2");
                mTvProgressWifiEncrypted.setText(getString(R.string.wifi_is_protected));
                mTvProgressWifiEncrypted.setTextColor(Color.rgb(26, 145, 3));
            } else if (capabilities.contains("WEP")) {
                Log.d(TAG, "checkWifiEncryption: 3");
                mTvProgressWifiEncrypted.setText(getString(R.string.wifi_is_protected));
                mTvProgressWifiEncrypted.setTextColor(Color.rgb(26, 145, 3));
            } else if (capabilities.contains("EAP")) {
                Log.d(TAG, "checkWifiEncryption: 4");
                mTvProgressWifiEncrypted.setText(getString(R.string.wifi_is_protected));
                mTvProgressWifiEncrypted.setTextColor(Color.rgb(26, 145, 3));
            } else {
                mTvProgressWifiEncrypted.setText(getString(R.string.wifi_is_not_protected));
                mTvProgressWifiEncrypted.setTextColor(Color.RED);
            }
        }
    }

    public void startWifiSignalCheck() {
        // Shows the signal card and bar before counting so the first posted step is visible.
        mCardViewWifiSignal.setVisibility(View.VISIBLE);
        pbWifiSignalCheck.setVisibility(View.VISIBLE);
        progressStatusWifiSignal = 0;
        new Thread(new Runnable() {
            public void run() {
                // 100 steps of 60 ms each make the signal stage take about 6 seconds.
                while (progressStatusWifiSignal < 100) {
                    // Update the progress status
                    progressStatusWifiSignal += 1;

                    // Try to sleep the Thread for 60 ms
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Update the progress bar
                    mHandler.post(new Runnable() {
                        public void run() {
                            pbWifiSignalCheck.setProgress(progressStatusWifiSignal);
                            String text = progressStatusWifiSignal + "%";
                            mTvWifiSignalProgressPercentage.setText(text);

                            // Rewritten on every step; the final step replaces it with the
                            // verdict.
                            mTvProgressWifiSignalCheck.setText(getString(R.string.checking_wifi_signal));

                            // Uses the live counter, so every post that runs after the worker's
                            // last increment sees 100; the rating may then be applied more than
                            // once, always with the same result.
                            if (progressStatusWifiSignal == 100) {
                                int numberOfLevels = 5;
                                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                int rssi = wifiInfo.getRssi();
                                // Maps RSSI onto levels 0–4: -55 dBm or stronger gives 4 and is
                                // rated good, -100 dBm or weaker gives 0 and is rated poor; only
                                // levels 3 and 4 count as good.
                                int level = WifiManager.calculateSignalLevel(rssi, numberOfLevels);
                                if (level >= 3) {
                                    mTvProgressWifiSignalCheck.setText(getString(R.string.good_wifi_signal));
                                    mTvProgressWifiSignalCheck.setTextColor(Color.rgb(26, 145, 3));
                                }
                                if (level < 3) {
                                    mTvProgressWifiSignalCheck.setText(getString(R.string.poor_wifi_signal));
                                    mTvProgressWifiSignalCheck.setTextColor(Color.RED);
                                }

                                pbWifiSignalCheck.setVisibility(View.GONE);
                                mTvWifiSignalProgressPercentage.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            }
        }).start(); // Start the operation
    }

    /**
     * Called by the result poll once the signal stage reaches 100; it hides both progress cards
     * and shows the result card.
     */
    private void showWifiScanStatus() {
        mCardViewWifiSecurity.setVisibility(View.GONE);
        mCardViewWifiSignal.setVisibility(View.GONE);
        mCardViewScanWifiResult.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the WiFiSecurityMainActivity launch from onBackPressed uses 781; OK sets the flag,
        // CANCELED sends the whole task to the background and also sets it, and any other code
        // clears it.
        if (781 == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else
                PASSWORD_ENTERED = false;
        }
    }
}
