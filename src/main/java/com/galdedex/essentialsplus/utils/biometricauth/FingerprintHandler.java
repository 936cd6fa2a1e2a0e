package com.galdedex.essentialsplus.utils.biometricauth;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.applocker.InitialPatternLockActivity;

/*
    This is the class that will handle the fingerprint verification
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback{

    private CancellationSignal cancellationSignal;
    private Context context;

    public FingerprintHandler(Context con){
        context = con;
    }

    //  This will start the authentication process if the fingerprint permission has been granted
    public void startAuth (FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        cancellationSignal = new CancellationSignal();

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal,0, this, null);

    }

    //  Override these methods to specify how to handle verification callbacks
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        Toast.makeText(context,
                context.getString(R.string.authentication_error) + "\n" + errString,
                Toast.LENGTH_LONG).show();

        Log.d(InitialPatternLockActivity.TAG, "onAuthenticationError: initFingerprintUnlock " + errString);
    }


    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context,
                context.getString(R.string.authentication_failed),
                Toast.LENGTH_LONG).show();

        Log.d(InitialPatternLockActivity.TAG, "onAuthenticationFailed: initFingerprintUnlock auth failed");
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toast.makeText(context,
                context.getString(R.string.authentication_help) + "\n" + helpString,
                Toast.LENGTH_LONG).show();

        Log.d(InitialPatternLockActivity.TAG, "onAuthenticationHelp: initFingerprintUnlock " + helpMsgId);
    }


    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Toast.makeText(context,
                context.getString(R.string.successfull),
                Toast.LENGTH_LONG).show();

        Log.d(InitialPatternLockActivity.TAG, "onAuthenticationSucceeded: initFingerprintUnlock ");

        Intent close = new Intent("com.galdedex.action.close");
        LocalBroadcastManager.getInstance(context).sendBroadcast(close);
    }
}
