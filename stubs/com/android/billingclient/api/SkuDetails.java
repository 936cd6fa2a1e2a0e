// Stand-in for the Play Billing library 1.x (not served by any registry reachable here): product details; the app only declares a field of this type.
package com.android.billingclient.api;

public class SkuDetails {
    private SkuDetails() {
    }
}
