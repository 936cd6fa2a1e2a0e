// Stand-in for com.android.internal.telephony.ITelephony as older platforms had it (not served by any registry reachable here; android-all 15's copy lacks silenceRinger/endCall): a compile-time stand-in.
// It shadows android-all's class of the same name while compiling; on a device the platform's own class is the one loaded.
package com.android.internal.telephony;

public interface ITelephony {
    void silenceRinger();

    boolean endCall();
}
