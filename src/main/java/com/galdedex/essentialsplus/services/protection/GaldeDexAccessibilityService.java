/*
 * Watches accessibility events from the settings app and from this app. When the first child of an
 * event's source shows text matching either of two string resources, it sets lock flags and opens
 * UninstallProtectionLockScreen in a new task. onServiceConnected limits which events and packages
 * the service receives. At connect time it also reopens that screen when stored preferences show
 * that a lock was already shown with the uninstall switch on, or that a SIM security lock was
 * shown. Because showUninstallProtectionLock itself sets LOCK_SHOWN_STATUS, a lock shown once
 * comes back after the service reconnects for as long as UNINSTALL_SWITCH_STATUS stays true.
 */
package com.galdedex.essentialsplus.services.protection;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.protection.LockScreenView;
import com.galdedex.essentialsplus.view.protection.SIMCardSecurityLockView;
import com.galdedex.essentialsplus.view.protection.UninstallProtectionLockScreen;
import com.galdedex.essentialsplus.view.protection.UninstallProtectionView;

public class GaldeDexAccessibilityService extends AccessibilityService implements LockScreenView {

    private static final String TAG = GaldeDexAccessibilityService.class.getSimpleName();
    /**
     * Minimum text length checked before comparing with the resource strings; a shorter text such
     * as "Done" (4 characters) is ignored.
     */
    private static final int GALDEDEX_SPELL_COUNT = 5;
    private UninstallProtectionView uninstallProtectionView;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        Log.d(TAG, "onAccessibilityEvent: ");
        // Each nested check guards the next access: the source, its first child, then that child's
        // text, any of which may be null.
        AccessibilityNodeInfo fieldInfo = event.getSource();
        if (fieldInfo != null) {
            Log.d(TAG, "onAccessibilityEvent: !=null");
            if (fieldInfo.getChildCount() > 0 && fieldInfo.getChild(0) != null) {
                Log.d(TAG, "onAccessibilityEvent: >0");
                if (fieldInfo.getChild(0).getText() != null) {
                    Log.d(TAG, "onAccessibilityEvent: text not null");
                    if (!(fieldInfo.getChild(0).getText().toString().equals("")) &&
                            fieldInfo.getChild(0).getText().toString().length() >= GALDEDEX_SPELL_COUNT) {
                        // Only written and read inside this method; its value from an earlier
                        // event has no effect on later ones.
                        mCurrentWindowName = fieldInfo.getChild(0).getText().toString();
                        Log.d(TAG, "onAccessibilityEvent: called" + mCurrentWindowName);
                        // A match is an exact match with the first resource, or a string
                        // containing the second; the case-insensitive test adds only whole-string
                        // matches that differ in letter case.
                        if (mCurrentWindowName.equals(getString(R.string.Galdedex_title_string)) ||
                                mCurrentWindowName.contains(getString(R.string.accessibility_service_config_xml)) ||
                                mCurrentWindowName.equalsIgnoreCase(getString(R.string.accessibility_service_config_xml))
                        ) {
                            Log.d(TAG, "onAccessibilityEvent: call lock");
                            // Failures while starting the activity are logged and not rethrown, so
                            // the service keeps handling later events.
                            try {

                                showUninstallProtectionLock(getApplicationContext());

                            } catch (Exception e) {
                                Log.d(TAG, "onAccessibilityEvent: exception="+e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    private String mCurrentWindowName = "";

    @Override
    public void onInterrupt() {

    }

    @Override
    public void showUninstallProtectionLock(Context context) {
        Log.d(TAG, "showUninstallProtectionLock: reached");
        // Both flags are written before the activity starts, so they are already stored if the
        // service reconnects while the lock is up.
        SharedPrefsUtils.setBooleanPreference(GaldeDexAccessibilityService.this, SharedPrefsUtils.LOCK_SHOWN_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(GaldeDexAccessibilityService.this, SharedPrefsUtils.ADMIN_REMOVED, true);
        Intent intent = new Intent(context, UninstallProtectionLockScreen.class);
        Log.d(TAG, "showUninstallProtectionLock: called");
        // Needed because callers pass the application context, not an Activity, and starting an
        // activity from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        Log.d(TAG, "onServiceConnected: called");

        // Taken together, the branches reopen the screen when LOCK_SHOWN_STATUS and
        // UNINSTALL_SWITCH_STATUS are both true, whatever ADMIN_REMOVED holds, or when
        // SIM_SECURITY_LOCK_SHOWN is true; every flag counts as false when unset.
        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.ADMIN_REMOVED, false) &&
                SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.LOCK_SHOWN_STATUS, false) &&
                SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false)) {
            Log.d(TAG, "onServiceConnected: if");
            showUninstallProtectionLock(getApplicationContext());
        } else if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.LOCK_SHOWN_STATUS, false) &&
                SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false)) {
            Log.d(TAG, "onServiceConnected: else");
            showUninstallProtectionLock(getApplicationContext());
        }else if(SharedPrefsUtils.getBooleanPreference(getApplicationContext(),SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN,false)){
            Log.d(TAG, "onServiceConnected: sim lock added uninsstall new impl");
            showUninstallProtectionLock(getApplicationContext());
        }
        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(),
                "lostnoticevisibilty", false)) {
            SharedPrefsUtils.getStringPreference(getApplicationContext(), SharedPrefsUtils.LOST_NOTICE);
            Log.d(TAG, "onServiceConnected: lost notice");
        }
        Log.i(TAG, "TIME LOCK SERVICE on RESTART: ");
        AccessibilityServiceInfo accessibilityServiceInfo = new AccessibilityServiceInfo();
        // Restricts delivery to clicks and focus changes in the two listed packages;
        // notificationTimeout of 100 ms is the minimum gap between delivered events of the same
        // type.
        accessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPE_VIEW_CLICKED | AccessibilityEvent.TYPE_VIEW_FOCUSED;
        Log.i("accService", "Connected");
        accessibilityServiceInfo.packageNames = new String[]{"com.android.settings","com.galdedex.essentialsplus"};
        accessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        accessibilityServiceInfo.notificationTimeout = 100;
        this.setServiceInfo(accessibilityServiceInfo);
    }


    private void showSIMLockScreen(Context context) {
        // The flag is stored before the screen starts; it is the same flag that onServiceConnected
        // checks when deciding whether to reopen the uninstall lock.
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, true);
        Log.d("SimChangedReceiver", "SIM operator ----inside lockscreen");

        Intent intent = new Intent(context, SIMCardSecurityLockView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        context.startActivity(intent);
    }
}
