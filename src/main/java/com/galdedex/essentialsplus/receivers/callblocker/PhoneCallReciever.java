/*
 * Ends incoming calls from numbers that RealmController reports as matching contacts. On a
 * phone-state broadcast in the ringing state, it cuts the caller's number to its last ten digits
 * and strips any plus sign. When ifContactContains finds the number, it ends the call. On Android
 * P and later it uses TelecomManager; on older releases it uses the hidden ITelephony interface,
 * reached by reflection.
 */
package com.galdedex.essentialsplus.receivers.callblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.galdedex.essentialsplus.entity.callblocker.BlockedList;
import com.galdedex.essentialsplus.utils.RealmController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneCallReciever extends BroadcastReceiver {
    /**
     * Set on each onReceive and read by disconnectPhoneItelephony on Android P and later.
     */
    Context mContext;
    /**
     * Incoming number of the current ringing broadcast, rewritten in place to its last ten digits.
     */
    private String number;

    public PhoneCallReciever() {
    }

    public boolean isCallActive(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager.getMode() == AudioManager.MODE_IN_CALL;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Log.d("ContentValues", "onReceive:phonecallreceiver ");
        if (!intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            Log.d("ContentValues", "onReceive: if");
            return;
        } else {
            Log.d("ContentValues", "onReceive: 33");
            String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);


            if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                // keep only the last 10 digits of the incoming number
                try {
                    Log.d("ContentValues", "onReceive: " + number);
                    // For example, "+919876543210" has length 13, so substring(3) gives
                    // "9876543210". A number shorter than ten characters, or a null one, throws;
                    // the exception is caught and number is left unchanged.
                    number = number.substring((number.length() - 10));
                    Log.d("ContentValues", "Corrected phone number " + number + "Size is " + number.length());
                } catch (Exception e) {
                    Log.d("ContentValues", "Corrected phone number exception " + e.getMessage());
                }
                Log.d("ContentValues", "onReceive: 22");


                // The lookup runs only when the blocked list exists; a null list skips blocking
                // entirely.
                if (RealmController.with(mContext).getBlockedPhoneNoList() != null) {

                    Log.d("ContentValues", "onReceive: 11 number: " + number);
                    String replacedNumberWithoutCountryCodes = "";
                    try {
                        // After trimming, a plus usually remains only when the number was too
                        // short to trim, e.g. "+12345" becomes "12345"; a null number keeps the
                        // empty string.
                        replacedNumberWithoutCountryCodes = number.replace("+", "");
                        Log.d("ContentValues", "replaced number is " + replacedNumberWithoutCountryCodes);
                    } catch (Exception e) {
                        Log.d("ContentValues", "Phone call " + replacedNumberWithoutCountryCodes + " replaced number exception " + e.getMessage());
                    }

                    // A non-null result from ifContactContains means the caller is blocked and the
                    // call is ended.
                    if (RealmController.with(mContext).ifContactContains(replacedNumberWithoutCountryCodes) != null) {
                        Log.d("ContentValues", "p number is " + number.replace("+", ""));
                        Log.d("ContentValues", "onReceive: 00");
                        // Every checked reflection exception and any other Exception is caught and
                        // printed, so a failed disconnect leaves the call ringing.
                        try {
                            Log.d("ContentValues", "onReceive: try disc");
                            disconnectPhoneItelephony(context);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When no contact matches, this list test only logs and never ends the
                        // call.
                        if (RealmController.with(mContext).getBlockedPhoneNoList().contains(new BlockedList(number))) {
                            Log.d("ContentValues", "onReceive: contains no");
                        }
                    }
                }
            }
        }
    }

    /**
     * Android P and later use TelecomManager.endCall, which needs the ANSWER_PHONE_CALLS
     * permission; its boolean result is appended to the log. Earlier releases call the hidden
     * getITelephony method on TelephonyManager, then the endCall method on the object it returns,
     * with both methods made accessible by reflection.
     */
    private void disconnectPhoneItelephony(Context context) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager tm = (TelecomManager)mContext.getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                Log.d("ContentValues", "Phone call blocked successfully"+tm.endCall());
            } else {
                Log.d("ContentValues", "Phone call was not blocked");
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Class.forName on the runtime class name resolves the concrete TelephonyManager
            // class, where getDeclaredMethod can find the non-public getITelephony.
            Class c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(telephonyManager); // Get the internal ITelephony object
            c = Class.forName(telephonyService.getClass().getName()); // Get its class
            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
            m.setAccessible(true); // Make it accessible
            m.invoke(telephonyService); // invoke endCall()
        }
    }

    /**
     * Obtains ITelephony by reflection. Then, once per entry in the blocked list, it silences the
     * ringer and ends the call when ifContactAlreadyBlocked finds the stored number without its
     * plus sign. Any exception is only logged.
     */
    private void endCall(Context context, String incomingNumber) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Log.d("ContentValues", "endCall: ");
        try {

            Method m = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony i = (ITelephony) m.invoke(tm);
            Log.d("ContentValues", "endCall: --");
            for (int k = 0; k < RealmController.with(context).getBlockedPhoneNoList().size(); k++) {
                Log.d("ContentValues", "endCall: ---");
                if ((RealmController.with(context).ifContactAlreadyBlocked(number.replace("+", ""))) != null) {
                    Log.d("ContentValues", "endCall: inside the if cond");
                    i = (ITelephony) m.invoke(tm);
                    i.silenceRinger();
                    i.endCall();
                }
            }
        } catch (Exception e) {
            Log.d("ContentValues", "endCall: " + e.toString());
        }

    }

}
