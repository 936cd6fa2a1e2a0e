package com.galdedex.essentialsplus.receivers.wifisecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiConnectivityReceiver extends BroadcastReceiver {
    private String TAG = "WifiConnReceiver";
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWifi.isConnected()) {
            Log.d(TAG, "onReceive: wifi connected**");
           checkIfWifiEncrypted(context);

        }
    }

    public void checkIfWifiEncrypted(Context context) {
        Log.d(TAG, "checkIfWifiEncrypted: inside**");
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo currentConnection = wifiManager.getConnectionInfo();
        List<ScanResult>mScanResults = wifiManager.getScanResults();
        Log.d(TAG, "checkWifiEncryption:networkListSize " + mScanResults.size());
        for(int i=0;i<mScanResults.size();i++){
            Log.d(TAG, "checkIfWifiEncrypted: all available networks"+mScanResults.get(i).SSID);
        }
        final String connectedSSID = currentConnection.getSSID();

        Log.d(TAG, "checkWifiEncryption: "+connectedSSID);
        for (ScanResult scanResult: mScanResults) {
            String capabilities = scanResult.capabilities;
            if(capabilities.contains("WPA2")){
                Log.d(TAG, "checkWifiEncryption: 1");
            }else if (capabilities.contains("WPA")) {
                Log.d(TAG, "checkWifiEncryption: 2");
            } else if (capabilities.contains("WEP")) {
                Log.d(TAG, "checkWifiEncryption: 3");
            } else if (capabilities.contains("EAP")) {
                Log.d(TAG, "checkWifiEncryption: 4");
            }

        }
    }
}
