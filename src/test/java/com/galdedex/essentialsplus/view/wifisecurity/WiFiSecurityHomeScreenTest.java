package com.galdedex.essentialsplus.view.wifisecurity;

import static org.junit.Assert.*;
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
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WiFiSecurityHomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void saysNotConnectedWithoutWifi() {
        wifiManager.setWifiEnabled(false);
        WiFiSecurityHomeScreen screen = Robolectric.setupActivity(WiFiSecurityHomeScreen.class);
        assertFalse(screen.findViewById(R.id.tv_wifi_security_title).isEnabled());
        screen.findViewById(R.id.tv_connect_wifi_title).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        wifiManager.setWifiEnabled(true); // radio on, but no network joined
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        screen = Robolectric.setupActivity(WiFiSecurityHomeScreen.class);
        screen.findViewById(R.id.tv_wifi_security_title).performClick();
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
        assertEquals(app.getString(R.string.no_wifi_connected), toastText.getText().toString());
    }
}
