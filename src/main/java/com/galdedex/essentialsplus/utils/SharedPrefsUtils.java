/*
 * Stores and reads app state as key/value pairs in the application's default SharedPreferences,
 * keyed by the String constants declared here. Every getter and setter fetches the default
 * preferences from the given Context on each call, so they all share one store, and a value
 * written under a key can be read back by any caller that uses the same key and the same type.
 * Setters write with commit(), which blocks until the write finishes and reports whether it
 * succeeded. Getters fall back to the caller's default, or to null for strings, when the key is
 * absent or no preferences object is obtained. The class keeps no state of its own and cannot be
 * instantiated.
 */
package com.galdedex.essentialsplus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * <p>
 * To store the state of any object in shared preferences.
 * <p>
 *
 */
public final class SharedPrefsUtils {

    /**
     * These are plain int values, 1 and 2, not key names, and the helpers below take String keys.
     * They can be stored with setIntegerPreference and compared with what getIntegerPreference
     * returns.
     */
    public static final int APP_LOCK_PAT_SELECTED=1;
    public static final int APP_LOCK_NUMB_SELECTED=2;
    /**
     * These key fields are not final, so assigning one at runtime changes which entry every later
     * caller reads and writes. Data already stored under the old name stays in the file but is no
     * longer reached through this field.
     */
    public static String IS_FINGERPRINT_AUTH_ENABLED= "finger_print_enabled";
    public static String APP_LOCKER_STATUS = "app_locker_status";
    public static String APP_LOCKER_SELECTION="app_lock_selection";
    public static String APP_LOCK_PATTERN = "app_lock_pattern";
    public static String APP_LOCK_NUMB_COMBINATION="numbeComb";
    /**
     * Unlike its neighbours this key is final, so its name cannot be reassigned at runtime.
     */
    public static final String APP_LOCK_ISCHECKED = "app_lock_is_checked";




    private static final String TAG = SharedPrefsUtils.class.getSimpleName();
    /**
     * Non-final keys again: each field's current string is the only thing the getters and setters
     * see, so callers must not reassign them between a write and the matching read.
     */
    public static String IS_FIRST_TIME_ENTRY = "firstEntry";
    public static String LOCATION_TRACKING_STATUS = "locationtrackingstatus";
    public static String IS_LOGGED_IN = "loggedIn";
    public static String UNI_FB_ID = "unifb";
    public static String USER_IMEI = "imei";
    public static String USER_NAME = "username";
    public static String USER_EMAIL = "useremail";
    public static String USER_PASSWORD = "userpass";
    public static String USER_LICENCE = "licence";
    public static String USER_SERIAL = "userserial";
    public static String USER_PHONE = "phone";
    public static String ACCESSIBILITY_STATUS = "accessibility";
    public static String ADMIN_REMOVED = "adminRemoved";
    public static String UNINSTALL_SWITCH_STATUS = "switchStatus";
    public static String LOCK_SHOWN_STATUS = "lockVisible";
    public static String THREAT_DB_VERSION = "threatDBVersion";
    public static String THREAT_DB_DATE = "threatDBDate";
    public static String REAL_TIME_PROTECTION_SWITCH = "realTimeProtectionSwitch";
    public static String BATTERY_LOW_SWITCH_STATUS = "batteryLowSwitchStatus";
    public static String ONGOINGNOTIFICATION = "onGoingNotification";
    public static String SIM_CARD_SECURITY_STATUS = "simcard_security_status";
    public static String SIM_SECURITY_LOCK_SHOWN = "sim_security_lock_shown";
    public static String PURCHASE_VIA_LICENSE_KEY = "purchase_via_license_key";
    public static String DEVICE_ADMIN_CREDENTIALS = "device_admin_credentials";
    public static String SWITCH_NOTIFICATION_MANAGER = "switch_notification_manager";
    public static String SIM_CHANGED_STATUS = "sim_changed_status";
    public static String LICENSE_AGREED = "license_agreed";
    public static String WHICH_KEY = "whichkey";
    /**
     * The key here is the literal text "true". It is only a lookup name and says nothing about the
     * stored value; while the entry is absent, the getter's default decides what callers see.
     */
    public static String PURCHASE_STATUS = "true";
    public static String DAYS_LEFT = "daysleft";
    public static String LICENCE_ENTERED = "licenceEntered";
    public static String LOST_NOTICE = "noticeentered";

    /**
     * Lookups match the exact string, including trailing characters such as the final underscore
     * here, so a key typed with any small difference addresses a separate entry.
     */
    public static String ANTI_THEFT_STATUS = "ic_anti_theft_";
    public static String POCKET_THEFT = "ic_pocket_theft1";
    public static String INTERNET_STATUS = "internet_status";



    //----------------All shared prefs-----------------------------------------------------------------------------------------------------------------------------------------------------

    public static final String APP_USAGE_PERM="app_usage_permission_ask";
    /**
     * From here on the keys are static final String literals, so the Java compiler inlines them
     * into calling classes and they cannot be reassigned.
     */
    public static final String DND_ASK="dnd_permission_ask";
    public static final String OVERLAY_PERMISSION_ASK="overlay_permission_ask";
    public static final String DEVICE_LOCKER="ic_device_locker";
    public static final String FIRST_LAUNCH="first_launch";
    public static final String PERMISSION_APP_USAGE_SET="app_usage_permission_set";
    public static final String PERMISSION_DEVICE_ADMIN_SET="device_admin_permission_set";
    public static final String PERMISSION_OVERLAY_SET="overlay_permission_set";
    /**
     * Both this constant and DEVICE_LOCK_FEATURE_ISCHECKED hold the string
     * "device_lock_is_checked". They address the same stored entry, so a write through either one
     * changes what the other reads.
     */
    public static final String DEVICE_LOCK_ISCHECKED="device_lock_is_checked";
    public static final String DEVICE_LOCK_FEATURE_ISCHECKED="device_lock_is_checked";
    public static final String PERMISSION_FIRST_SET="contact_call_location_permission";
    /**
     * Keys may contain spaces. A read must repeat the string exactly, spaces included, or it gets
     * the default value instead.
     */
    public static final String DEVICE_CONTROLLER_FACTORY_RESET="remote factory reset";
    public static final String PERIODIC_APP_LOCKER="periodic_app_lock";
    public  static final String REMOVED_OVER_LOCKSCREEN="removed_over_lockscreen";
    public  static final String LOCATION_UPDATE_STATUS="location_update_status";
    public  static final String BATTERY_TEMP_VALUE="battery_temp_percentage";
    public static final String BLUETOOTH_VULNERABILITY_FOUND = "bluetooth_vulnerability_found";
    /**
     * No key fixes a value type. A read must use the same typed getter as the earlier write,
     * because SharedPreferences throws ClassCastException when a key holds a different type, for
     * example reading with getLongPreference a value stored with setFloatPreference.
     */
    public static final String USER_LATITUDE = "user_latitude";
    public static final String USER_LONGITUDE = "user_longitude";
    public static final String TRACKING_LOCATION_HISTORY = "tracking_location_history";
    public static final String PERMISSION_MONTOR = "permission_monitor";
    public static final String DEVICE_LOCK_CONDITION_CHECK = "device_lock_condition_check";
    //Wifi sms
    public static final String CHECK_WIFI_NAME = "check_wifi_name";
    public static final String CHECK_WIFI_IP = "check_wifi_ip";
    public static final String CHECK_WIFI_ENCRYPTION = "check_wifi_encryption";
    public static final String WIFI_SIGNAL = "check_wifi_signal";
    public static final String ENABLE_WIFI_STATE = "enable_wifi";
    public static final String MOVEMENT_ALERT_SWITCH = "movement_alert_switch";
    public static final String UNPLUGGED_CHARGER_ALERT = "unplugged_charger_alert";
    public static final String USB_ALERT_SWITCH = "usb_alert_switch";
    public static final String MOVEMENT_STARTED_FROM_NOTIFICATION = "movement_started_from_notification";
    public static final String DEVICE_LOCK_SHOWN_STATUS = "device_lock_shown_status";
    public static final String ALTERNATE_NUMBER_ASKED = "alternate_number_option";
    /**
     * This is a separate entry from FIRST_LAUNCH because the key strings differ ("isFirstLaunch"
     * and "first_launch"), so the two flags are stored and read independently.
     */
    public static final String INITIAL_INSTALL_APP_LAUNCH = "isFirstLaunch";
    public static final String ALTERNAME_NUMBER_SMS_COMMAND = "alternate_number_sms_command";
    public static final String SMS_ALERT_NUMBER = "user_mobile_number";
    public static final String UNLOCK_SMS_ALERT_STATUS = "unlock_sms_alert_status";
    public static final String SIM_LOCK_IS_UNLOCKED = "simlockisunlocked";
    public static final String SIM_POPUP_SHOWN = "sim_popup_shown";

    public static final String TOKEN_SENT_STATUS = "token_sent_status";
    public static final String RENEW_NOW = "renew_now";
    //notifier text
    public static final String SAVE_SEARCHVIEW_CHANGED_TEXT = "save_searchview_changed_text";
    public static final String HIDE_APP_NOTIFICATIONS = "hide_application_notifications";
    //verify code
    public static final String VERIFY_CODE_USERNAME = "verify_code_username";
    public static final String VERIFY_CODE_PASSWORD = "verify_code_password";
    public static final String VERIFY_CODE_URL = "verify_code_url";
    public static final String SAVE_APP_NOTIFICATIONS = "save_app_notifications";
    public static final String NOTIFIER_REMOVE_NOTIFICATION = "notifier_hidden_notification";
    public static final String BLOCKED_NUMBER = "blocked_number";
    //anti-theft setting count attempts
    public static final String CUSTOM_ANTITHEFT_SETTING_ATTEMPTS = "custom_antitheft_num_attempts";
    public static final String CUSTOM_ANTITHEFT_PLAY_SOUND = "custom_antitheft_play_sound";
    public static final String CUSTOM_ANTITHEFT_TAKE_PICTURE = "custom_antitheft_take_picture";
    public static final String CUSTOM_ANTITHEFT_TAKE_DEVICE_LOCATION = "custom_antitheft_take_device_location";

    public static final String WEBSITE_VIEW_STATE = "website_view_state";
    public static final String SAVE_URL_LAST_VISITED = "save_last_visited_url";
    public static final String KEYGURARD_SETTINGS_ASKED = "keyguard_settings_asked";
    public static final String KEYGUARD_SECURITY = "keyguard_security";
    public static final String LOST_NOTICE_VISIBILITY_STATUS = "lostnoticevisibilty";
    public static final String LOST_NOTICE_LOCK_SHOWN = "lostnoticelockshown";
    public static final String LOST_NOTICE_PP = "lost_notice_pp";

    public static final String IS_SCAN_CANCELLED = "is_scan_cancelled";
    public static final String SCAN_RUNNING = "scanning_service";
    public static final String VULNERABILITY_FOUND = "vulnerability_found";
    public static final String VULNERABILITY_ROOT_STATE = "vulnerability_scanning_root_state";
    public static final String VULNERABILITY_ACTIVE_ADMIN = "vulnerability_scanning_active_admin";
    public static final String VULNERABILITY_DEVELOPER_MODE = "vulnerability_scanning_developer_mode";
    public static final String VULNERABILITY_BLUETOOTH_STATE = "vulnerability_scanning_bluetooth_state";
    public static final String VULNERABILITY_WIFI_STATE = "vulnerability_scanning_wifi_state";
    public static final String VULNERABILITY_MEMORY_SPACE = "vulnerability_scanning_memory_space";
    public static final String VULNERABILITY_INSTALL_UNKNOWN_SOURCES = "vulnerability_scanning_install_unknown_sources";
    public static final String SCREEN_SHOT_BLOCKER = "screen_shot_blocker";
    public static final String VULNERABILITY_BATTERY_TEMP_STATE = "vulnerability_battery_temp_state";
    public static final String NOTIFICATION_SEND_TIME_VUL = "notification_send_time";
    public static final String LANGUAGE = "language";
    public static final String FRONT_CAMERA_PIC = "front_cam_pic";
    public static final String SHORT_CUT_CREATED_STATE = "short_cut_created";

    public static final String FACTORY_RESET = "ic_factory_reset";
    public static final String SETTINGS_HIDE_APP = "hide_app";
    public static final String APPS_MONITOR = "ic_apps_monitor";
    public static final String XIOMILOLIPOP_DIALOGUE_ASKED = "xiomi_lolipop_dialogue_asked";
    public static final String AUTOSTART_FRAGMENT = "Autostart_permission_ask";
    public static final String BATTERY_OPTI_PERM_ASk = "Battery_optimization_perm_ask";
    public static final String PERMISSION_ASKED = "permissionasked";
    public static final String FREEZE_PERMISSION_ASKED = "freeze_permission";
    public static final String AUTOSTART_PERMISSION_ASKED = "autostartpermissionasked";
    /**
     * Another key with spaces in it; the same exact-match rule applies here and to the other
     * spaced keys further down.
     */
    public static final String ADMIN_FRAGMENT = "ic_admin perm fragment";
    public static final String ADMIN_PERMITTED = "admin_permitted";
    public static final String APPS_ANALYSER_LIST_SORT_BY_NAME = "app_list_sort_by_appname";
    public static final String APPS_ANALYSER_LIST_SORT_BY_SIZE = "app_list_sort_by_size";
    public static final String CONTENT_BLOCKER_URL = "content_blocker_url";
    public static final String CONTENT_BLOCKER_STATE = "content_blocker_state";
    public static final String WEBSITE_BLOCKER_STATE = "website_blocker_state";
    public static final String AD_BLOCKER_STATE = "ad_blocker_state";
    public static final String USER_DATA_USAGE_AGGREEMENT = "user_data_usage_agreement";
    public static final String REFERRAL_CODE_ENTERED = "referral_code_entered";
    public static final String DEALER_CODE_ENTERED = "dealer_code_entered";
    public static final String GOOGLE_LOGIN_LICENCE_ENTERED = "google_user_serial_number";
    /**
     * Only the string is used for lookup, and here it ends in "_empty" whatever the constant's
     * name says; the same holds for DEALER_KEY_NON_EMPTY below.
     */
    public static final String REFERAL_KEY_NON_EMPTY = "referal_key_empty";
    public static final String DEALER_KEY_NON_EMPTY = "dealer_key_empty";
    public static final String CLIPBOARD_SCAN_STATUS = "clipboard_scanning_status";
    public static final String MALICOUS_ACTIVITY_FOUND = "malicious_activity_found";
    public static final String PASSWORD_PROMPT_STATUS = "password_prompt_status";
    public static final String PASSWORD_SET = "password_set";
    public static final String SAVE_CLIP_BOARD_DATA = "save_clip_board_data";
    public static final String GOOGLE_LOGIN_USER_EMAIL = "google_user_email";
    public static final String GOOGLE_LOGIN_USER_NAME = "google_user_name";
    public static final String GOOGLE_USER_LICENCE = "google_user_licence";
    public static final String GOOGLE_USER_DEVICE_ID = "google_user_device_id";
    public static final String GOOGLE_USER_DAYS_LEFT = "google_user_days_left";
    public static final String GOOGLE_USER_PASSWORD = "google_user_password";
    public static final String GOOGLE_USER_USER_IMEI = "google_user_imei";
    public static final String GOOGLE_USER_PHONE = "google_user_phone";
    public static final String PRIVATE_BROWSER_SHORTCUT = "private browswer shortcut";
    public static final String DIRECT_UNINSTALL = "direct_uninstall";
    public static final String REMOTE_CONTACT_BACKUP = "contact_remote_backup";
    public static final String REMOTE_CONTACT_RESTORE = "contact_remote_restore";
    public static final String PASSWORD_PROMPT_SHOW = "password_prompt_show";
    public static final String FIRST_PASSWORD_PROMPT = "first_password_prompt";
    public static final String HOME_FRAG_CLIPBOARD_TEXT = "home_frag_clipboard_text";
    public static final String CURRENT_SCAN_TIME_FRAG = "home_frag_current_date";
    public static final String CURRENT_DATABASE_SCAN_TIME_FRAG = "home_frag_current_database_scan";
    public static final String LAST_SCAN_TIME = "last_scan_time";
    public static final String IS_LANGUAGE_SELECTED="language_selected";
    public static final String LANGUAGE_EN= "english_language";
    public static final String IS_CHILD_ADDED="child_is_added";
    public static final String PARENTAL_CONTROL_ROLL="parental_control_roll";
    /**
     * Keys in this block are not prefixed as one group, so some related keys ("remote_...",
     * "ic_erase_data", "erase_contacts") do not share a prefix. Search by the constant name rather
     * than by prefix when looking for every key a feature uses.
     */
    public static final String ANTI_THEFT_STATE = "remote_anti_theft";
    public static final String ERASE_DATA = "ic_erase_data";
    public static final String DEVICE_CONTROLLER_LOST_NOTICE = "remote_lost_notice";
    public static final String ERASE_CONTACTS = "erase_contacts";
    public static final String DEVICE_CONTROLLER_DELETE_CONTACTS = "remote_your_contacts";
    public static final String DEVICE_CONTROLLER_CAPTURE_IMAGE_STATE = "remote_capture_image";
    public static final String DEVICE_CONTROLLER_TRACK_DEVICE = "remote_track_device";
    public static final String DEVICE_CONTROLLER_RING_DEVICE = "remote_ring_device";
    public static final String DEVICE_CONTROLLER_ERASE_DATA = "remote_erase_data";
    public static final String SCOPED_STORAGE_MAIN_PATH = "scoped_storage_main_path";
    public static final String SCOPED_STORAGE_DOWNLOAD_PATH = "scoped_storage_download_path";
    public static final String SCOPED_STORAGE_ENCRYPTION_FOLDER = "scoped_storage_encryption_folder";
    public static final String SCOPED_STORAGE_DECRYPTION_FOLDER = "scoped_storage_decryption_folder";
    public static final String SCOPED_STORAGE_DUPLICATES_FINDER_PATH = "scoped_storage_duplicates_finder_path";

    public static final String WIFI_SUCCESS_CONNECTED = "wifi_connected_success";
    public static final String ENCRYPTION_FIRST_LAUNCH = "encryption_first_launch";
    public static final String CHECKBOX_GALDEDEX_PASSWORD = "checkbox_galdedex_password";
    public static final String GALDEDEX_WRONG_PASSWORD = "galdedex_wrong_password";


    public static final String OTP_WARNING_MESSAGE = "otp_warning_message";
    /**
     * The stored key is "screen_alarm_status". Any code that reads the raw preferences file must
     * look for that string, not one spelled like the constant.
     */
    public static final String SCREAM_ALARM_STATUS = "screen_alarm_status";
    public static final String WRONG_PASSWORD_ATTEMPTS = "wrong_password_attempts";
    public static final String WRONG_PASSWORD_ATTEMPTS_OFFLINE = "wrong_password_attempts_offline";
    public static final String CAPTURE_FROM_SERVER = "capture_from_server";
    public static final String SHORTCUT_CREATED = "shortcut_created";
    public static final String DUPLICATE_FINDER_SERVICE_STOP = "duplicate finder stop";
    public static final String DUPLICATE_PICTURES_CHECKBOX = "duplicate_pictures_checkbox";
    public static final String DUPLICATE_VIDEO_CHECKBOX = "duplicate_video_checkbox";
    public static final String DUPLICATE_AUDIO_CHECKBOX = "duplicate_audio_checkbox";
    public static final String DUPLICATE_OTHERS_CHECKBOX = "duplicate_others_checkbox";

    // For retruning String value
    public static String getStringPreference(Context context, String key) {
        // Returns the String stored under key, or null when the key was never written or has been
        // removed. If the key holds a non-String value, getString throws ClassCastException, so
        // each key must be written only through setStringPreference.
        String value;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            value = settings.getString(key, null);
            return value;
        }
        // This path is reached only when no preferences object is obtained; callers get the same
        // null as for an absent key and cannot tell the two apart.
        return null;
    }

    // To set String value
    public static boolean setStringPreference(Context context, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // This is the only setter that rejects a null or empty key, using TextUtils.isEmpty. It
        // returns false without writing, whereas the numeric and boolean setters pass any key
        // straight to the editor.
        if (settings != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = settings.edit();
            // Putting a null value removes the key, so a later getStringPreference returns null
            // again, the same result as for a key that was never set.
            editor.putString(key, value);
            // commit() writes on the calling thread and returns whether the new values reached
            // storage. A call made from the main thread blocks it until the write completes.
            return editor.commit();
        }
        return false;
    }

    /**
     * Returns defValue both when the key is absent and when no preferences object is obtained. A
     * stored value equal to defValue therefore cannot be told apart from an unset key: with
     * defValue 0f, a stored 0f and a missing key both give 0f.
     */
    public static float getFloatPreference(Context context, String key, float defValue){
        float value;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            value = settings.getFloat(key, defValue);
            return value;
        }
        return defValue;
    }

    /**
     * There is no key check here. The float is committed synchronously, and the result is true
     * only when the write succeeded.
     */
    public static boolean setFloatPreference(Context context, String key, float value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putFloat(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * With defValue -1L, a key that was never written yields -1, so a negative sentinel lets
     * callers detect "not set yet" when real values are never negative.
     */
    public static long getLongPreference(Context context, String key,long defValue) {
        long value;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            value = settings.getLong(key, defValue);
            return  value;
        }
        return defValue;
    }

    /**
     * A long written here must be read back with getLongPreference. Reading it with
     * getIntegerPreference throws ClassCastException instead of narrowing the value.
     */
    public static boolean setLongPreference(Context context, String key, long value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
        return false;

    }

    // For retruning int value
    public static int getIntegerPreference(Context context, String key,int defaultValue) {
        // Example: after setIntegerPreference(ctx, key, APP_LOCK_NUMB_SELECTED), this returns 2.
        // For an absent key it returns defaultValue, so passing 0 keeps "unset" distinct from both
        // codes 1 and 2.
        int value;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            value = settings.getInt(key, defaultValue);
            return value;
        }
        return defaultValue;
    }

    // To set int value
    public static boolean setIntegerPreference(Context context, String key, int value) {
        // Values are stored as 32-bit ints. Storing a count here and later reading it as a long or
        // float throws, so every reader of a key must agree on int.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    // For Boolean value
    public static boolean getBooleanPreference(Context context, String key,boolean defaultValue) {
        // defaultValue decides what an unset flag means. Reading a never-written key with true
        // gives true until setBooleanPreference(ctx, key, false) commits, and after that it gives
        // false.
        boolean value;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            value = settings.getBoolean(key, defaultValue);
            return value;
        }
        return defaultValue;
    }

    // To set Boolean value
    public static boolean setBooleanPreference(Context context, String key, boolean value) {
        // The flag is committed synchronously. When this returns false, the store keeps its
        // previous value and the next read still sees the old flag or the default.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * The private constructor, together with the final class, stops both instantiation and
     * subclassing, so all use goes through the static members.
     */
    private SharedPrefsUtils() {
        //do not instantiate an object of this class
    }
}
