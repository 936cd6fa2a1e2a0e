// Stand-in for the Play Billing library 1.x (not served by any registry reachable here): the callback a completed purchase flow would call (the stand-in client never calls it).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
