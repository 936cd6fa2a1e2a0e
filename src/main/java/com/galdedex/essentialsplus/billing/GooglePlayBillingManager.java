/*
 * Connects to Google Play Billing as soon as it is built. When setup reports OK it sets a
 * connection flag and checks whether the first owned subscription is "paid_subscription", telling
 * the licence listener if so. startPurchaseFlow launches the purchase screen for that
 * subscription, and results arrive in onPurchasesUpdated. For each purchase it stores a purchase
 * flag, notifies the activity, shows a blocking spinner and sends a server update. The server's
 * onSuccess or onFailure callback then closes the spinner and restarts the licence dialog.
 */
package com.galdedex.essentialsplus.billing;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.googlep.GPurchasePOJO;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.licencekey.LicenceKeyDialog;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class GooglePlayBillingManager implements PurchasesUpdatedListener, APIClientCallback<GPurchasePOJO> {
    private static final String BASE_64_ENCODED_PUBLIC_KEY ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
    BillingClient mBillingClient;
    String TAG = "BillingManager";
    SkuDetails skuDetails;
    /**
     * Created by showProgressDialog and dismissed in onSuccess/onFailure, so those callbacks rely
     * on it having been shown first.
     */
    private ProgressDialog progressDialog;
    /**
     * Written by the connection listener and read by startPurchaseFlow and isSubscribed, which do
     * nothing while it is false.
     */
    private boolean mConnectionStatus = false;
    LicenceKeyDialog.LicenceValidListner licenceValidListner;
    private AppCompatActivity activity;

    public GooglePlayBillingManager(final AppCompatActivity activity, LicenceKeyDialog.LicenceValidListner licenceValidListner) {
        Log.d(TAG, "GooglePlayBillingManager: ");
        this.licenceValidListner = licenceValidListner;
        this.activity = activity;


        // Registering this object as listener routes every purchase result to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The connection completes asynchronously, so the flag is still false when the constructor
        // returns.
        startConnection();
    }

    public void startPurchaseFlow() {
        // Calls made before setup finishes, or after a disconnect, are silently ignored.
        if (mConnectionStatus) {
            Log.d(TAG, "startPurchaseFlow: ");
            BillingFlowParams params;
            BillingFlowParams.Builder mBuilder = BillingFlowParams.newBuilder().setSku("paid_subscription").setType(BillingClient.SkuType.SUBS);
            params = mBuilder.build();
            mBillingClient.launchBillingFlow(activity, params);
        }
    }


    private void startConnection() {

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mConnectionStatus = true;
                    // Runs after the flag is set because isSubscribed returns false unless the
                    // flag is true.
                    isSubscribed();
                    Log.d(TAG, "onBillingSetupFinished: " + responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes later purchase and subscription checks no-ops until
                // setup succeeds again.
                mConnectionStatus = false;
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });

    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A null list, or any response other than OK or USER_CANCELED, falls through with no
        // action.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase: purchases) {
                verifyValidSignature(BASE_64_ENCODED_PUBLIC_KEY,purchase.getSignature());
                SharedPrefsUtils.setBooleanPreference(activity,SharedPrefsUtils.PURCHASE_STATUS,true);
                ((LicenceKeyDialog.LicenceValidListner)activity).onValidLicence();
                Log.d(TAG, "onPurchasesUpdated: purchase updated");
                // Shown before the request starts so the spinner exists when the server callback
                // dismisses it.
                showProgressDialog();
                // Passes this manager as the callback, and the device id is derived from the
                // stored user email.
                new ApiClient(activity).googlePUpdate(this, HelperUtils.checkGetDeviceId(SharedPrefsUtils.getStringPreference(activity, SharedPrefsUtils.USER_EMAIL), activity));

            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.d(TAG, "onPurchasesUpdated: user cancled");

        }
    }

    /**
     * Returns true only when subscriptions are supported, the client is connected and the first
     * returned purchase has the "paid_subscription" SKU. An empty purchase list returns false.
     */
    public boolean isSubscribed() {
        if (areSubscriptionsSupported() && mConnectionStatus) {
            Purchase.PurchasesResult purchases = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> purchasesList = purchases.getPurchasesList();
            Iterator<Purchase> iterator = purchasesList.iterator();

            // only the first purchase is checked
            if (iterator.hasNext()) {
                Purchase purchase = iterator.next();
                if (purchase.getSku().equals("paid_subscription")) {
                    Log.d(TAG, "isSubscribed: method called");

                    // Notifies the listener given to the constructor, whereas onPurchasesUpdated
                    // notifies the activity itself.
                    licenceValidListner.onValidLicence();
                    return true;
                } else {
                    Log.d(TAG, "isSubscribed: else");
                }
            }
        }

        return false;
    }

    /**
     * Delegates to Security.verifyPurchase with the class constant and both arguments. An
     * IOException is logged and reported as false.
     */
    private boolean verifyValidSignature(String base64Key, String signature) {
        try {
            Log.d(TAG, "verifyValidSignature: ");
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, base64Key, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }


    }

    /**
     * Any response other than OK, such as an unsupported feature or a service error, is logged as
     * a warning and yields false.
     */
    public boolean areSubscriptionsSupported() {
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        Log.d(TAG, "areSubscriptionsSupported: "+responseCode);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    @Override
    public void onSuccess(GPurchasePOJO object) {
        progressDialog.dismiss();
        LicenceKeyDialog.restartGaldedexDialogue(activity);
    }

    @Override
    public void onFailure(Exception error) {
        // Unlike onSuccess, this also shows a short error toast before restarting the licence
        // dialog.
        progressDialog.dismiss();
        Toast.makeText(activity, "" +  activity.getString(R.string.somethingWentWrongTryAgain), Toast.LENGTH_SHORT).show();
        LicenceKeyDialog.restartGaldedexDialogue(activity);
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage( activity.getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Made non-cancelable so the user cannot dismiss the spinner while the server request is
        // pending.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


}
