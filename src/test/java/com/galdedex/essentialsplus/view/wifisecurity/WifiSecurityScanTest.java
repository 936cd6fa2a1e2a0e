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
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WifiSecurityScanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Test
    public void scanReportsNameAddressAndEncryptionOfTheConnection() throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("HomeNet");
        shadowOf(wifiInfo).setBSSID("02:00:00:00:00:01");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        ScanResult scanResult = new ScanResult();
        scanResult.SSID = "HomeNet";
        scanResult.BSSID = "02:00:00:00:00:01";
        scanResult.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifiManager).setScanResults(Collections.singletonList(scanResult));
        WifiSecurityScan scan = Robolectric.setupActivity(WifiSecurityScan.class);
        TextView encryption = scan.findViewById(R.id.tv_progress_wifi_encryption);
        String protectedText = app.getString(R.string.wifi_is_protected);
        for (int i = 0; i < 250 && !protectedText.contentEquals(encryption.getText()); i++) {
            Thread.sleep(100); // the check advances in steps of 150 ms on a thread of its own
            ShadowLooper.idleMainLooper();
        }
        assertEquals(protectedText, encryption.getText().toString());
        assertTrue(((TextView) scan.findViewById(R.id.tv_progress_wifi_name)).getText().toString().contains("HomeNet"));
        assertTrue(((TextView) scan.findViewById(R.id.tv_progress_wifi_ip_address)).getText().toString().endsWith("192.168.1.23"));
    }
}
