package com.galdedex.essentialsplus.view.wifisecurity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.net.InetAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiSecurityScanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    private static ScanResult network(String bssid, String capabilities) {
        ScanResult scanResult = new ScanResult();
        scanResult.SSID = "HomeNet";
        scanResult.BSSID = bssid;
        scanResult.capabilities = capabilities;
        return scanResult;
    }

    /** Connects to 02:00:00:00:00:01 among the given networks and runs the scan until it reports the given verdict. */
    private WifiSecurityScan scanUntil(int verdict, ScanResult... inRange) throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("HomeNet");
        shadowOf(wifiInfo).setBSSID("02:00:00:00:00:01");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        shadowOf(wifiManager).setScanResults(Arrays.asList(inRange));
        WifiSecurityScan scan = Robolectric.setupActivity(WifiSecurityScan.class);
        TextView encryption = scan.findViewById(R.id.tv_progress_wifi_encryption);
        String text = app.getString(verdict);
        for (int i = 0; i < 250 && !text.contentEquals(encryption.getText()); i++) {
            Thread.sleep(100); // the check advances in steps of 150 ms on a thread of its own
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, encryption.getText().toString());
        return scan;
    }

    @Test
    public void scanReportsNameAddressAndEncryptionOfTheConnection() throws Exception {
        WifiSecurityScan scan = scanUntil(R.string.wifi_is_protected, network("02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]"));
        assertTrue(((TextView) scan.findViewById(R.id.tv_progress_wifi_name)).getText().toString().contains("HomeNet"));
        assertTrue(((TextView) scan.findViewById(R.id.tv_progress_wifi_ip_address)).getText().toString().endsWith("192.168.1.23"));
    }

    @Test
    public void openConnectionBesideAProtectedNetworkIsNotProtected() throws Exception {
        scanUntil(R.string.wifi_is_not_protected, network("02:00:00:00:00:01", "[ESS]"), network("02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]"));
    }
}
