package com.galdedex.essentialsplus.view.wifisecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WiFiSecurityHomeScreenTest {

    @Test
    public void saysNotConnectedWithoutWifi() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);

        WiFiSecurityHomeScreen screen = Robolectric.setupActivity(WiFiSecurityHomeScreen.class);
        assertFalse(screen.findViewById(R.id.tv_wifi_security_title).isEnabled());
        screen.findViewById(R.id.tv_connect_wifi_title).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // radio on, but no network joined
        wifiManager.setWifiEnabled(true);
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        screen = Robolectric.setupActivity(WiFiSecurityHomeScreen.class);
        assertTrue(screen.findViewById(R.id.tv_wifi_security_title).isEnabled());
        screen.findViewById(R.id.tv_wifi_security_title).performClick();
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
        assertEquals(app.getString(R.string.no_wifi_connected), toastText.getText().toString());
    }
}
