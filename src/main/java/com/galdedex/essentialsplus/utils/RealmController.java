package com.galdedex.essentialsplus.utils;

import android.content.Context;

import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;
import com.galdedex.essentialsplus.entity.callblocker.BlockedList;
import com.galdedex.essentialsplus.entity.protection.SIMInfoContainer;
import com.galdedex.essentialsplus.model.devicelocker.DeviceLockerModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One Realm shared by the screens and receivers: blocked numbers, trusted SIMs and the time
 * windows of the device and app lockers.
 */
public class RealmController {

    private static final int MINUTES_PER_DAY = 24 * 60;
    /** "09:05 PM" as the time pickers write it; a 24-hour "21:05" is read too. */
    private static final Pattern TIME = Pattern.compile("\\s*(\\d{1,2}):(\\d{1,2})\\s*([AaPp][Mm])?\\s*");

    private static RealmController instance;

    private final Realm realm;

    public RealmController(Context context) {
        realm = Realm.getInstance(context);
    }

    /**
     * The shared controller, opened again when its Realm was closed.
     */
    public static synchronized RealmController with(Context context) {
        if (instance == null || instance.realm.isClosed()) {
            instance = new RealmController(context);
        }
        return instance;
    }

    public static synchronized RealmController getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    // ---- call blocker ----

    public RealmResults<BlockedList> getBlockedPhoneNoList() {
        return realm.where(BlockedList.class).findAll();
    }

    /**
     * The entry blocking this number, matched on its digits: equal, or, for numbers of at least
     * 10 digits, equal in the last 10 so that a number stored with its country code is found from
     * the 10 digits an incoming call gives. Null when none, or when the number has no digits.
     */
    public BlockedList ifContactContains(String number) {
        String digits = digits(number);
        if (digits.isEmpty()) {
            return null;
        }
        for (BlockedList blocked : getBlockedPhoneNoList()) {
            String stored = digits(blocked.getPhoneNumber());
            if (stored.equals(digits)
                    || (stored.length() >= 10 && digits.length() >= 10 && lastTen(stored).equals(lastTen(digits)))) {
                return blocked;
            }
        }
        return null;
    }

    /**
     * The entry stored with exactly this number, or null.
     */
    public BlockedList ifContactAlreadyBlocked(String number) {
        return realm.where(BlockedList.class).equalTo("phoneNumber", number).findFirst();
    }

    public void addToBlockedList(BlockedList blockedList) {
        realm.beginTransaction();
        realm.copyToRealm(blockedList);
        realm.commitTransaction();
    }

    /**
     * Removes every blocked number.
     */
    public void deleteAll() {
        realm.beginTransaction();
        realm.clear(BlockedList.class);
        realm.commitTransaction();
    }

    /**
     * Removes the entries with this entry's number.
     */
    public void deleteBlockedNumberFromBlockList(BlockedList blockedList) {
        realm.beginTransaction();
        for (BlockedList stored : realm.where(BlockedList.class).equalTo("phoneNumber", blockedList.getPhoneNumber()).findAll()) {
            stored.removeFromRealm();
        }
        realm.commitTransaction();
    }

    // ---- trusted SIMs ----

    public boolean isSIMSTorageEmpty() {
        return getTrustedSIMList().isEmpty();
    }

    public RealmResults<SIMInfoContainer> getTrustedSIMList() {
        return realm.where(SIMInfoContainer.class).findAll();
    }

    /**
     * The trusted SIM with this serial number, or null.
     */
    public SIMInfoContainer ifSIMAlreadyExistINDatabase(String simSerialNo) {
        return realm.where(SIMInfoContainer.class).equalTo("SIMSerialNo", simSerialNo).findFirst();
    }

    public void insertSIMEntryIntoDatabase(SIMInfoContainer simInfoContainer) {
        realm.beginTransaction();
        realm.copyToRealm(simInfoContainer);
        realm.commitTransaction();
    }

    /**
     * Removes the stored SIM with the id of the given one; without an object, the SIMs stored
     * under this name.
     */
    public void deleteSIMEntry(String simName, SIMInfoContainer simInfoContainer) {
        realm.beginTransaction();
        RealmResults<SIMInfoContainer> stored = simInfoContainer != null
                ? realm.where(SIMInfoContainer.class).equalTo("SIMId", simInfoContainer.getSIMId()).findAll()
                : realm.where(SIMInfoContainer.class).equalTo("SIMOperator", simName).findAll();
        for (SIMInfoContainer sim : stored) {
            sim.removeFromRealm();
        }
        realm.commitTransaction();
    }

    // ---- lock time windows ----

    /**
     * True when the window from start to end overlaps a stored device-lock window.
     */
    public boolean isTimeExist(String startTime, String endTime) {
        for (DeviceLockerModel model : realm.where(DeviceLockerModel.class).findAll()) {
            if (overlaps(startTime, endTime, model.getStartTime(), model.getEndTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the window from start to end overlaps a stored app-lock window.
     */
    public boolean isTimeExistAppLocker(String startTime, String endTime) {
        for (SetPeriodForLock period : getAppLockWithTime()) {
            if (overlaps(startTime, endTime, period.getmStartTime(), period.getmEndTime())) {
                return true;
            }
        }
        return false;
    }

    public RealmResults<SetPeriodForLock> getAppLockWithTime() {
        return realm.where(SetPeriodForLock.class).findAll();
    }

    /**
     * Windows are [start, end) in minutes of the day; one whose end is before its start runs past
     * midnight, and one whose end equals its start covers that minute. Windows that cannot be read
     * never overlap.
     */
    private static boolean overlaps(String start1, String end1, String start2, String end2) {
        int[][] first = segments(minutes(start1), minutes(end1));
        int[][] second = segments(minutes(start2), minutes(end2));
        for (int[] a : first) {
            for (int[] b : second) {
                if (a[0] < b[1] && b[0] < a[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int[][] segments(int start, int end) {
        if (start < 0 || end < 0) {
            return new int[0][];
        }
        if (start < end) {
            return new int[][]{{start, end}};
        }
        if (start > end) {
            return new int[][]{{start, MINUTES_PER_DAY}, {0, end}};
        }
        return new int[][]{{start, start + 1}};
    }

    /**
     * Minutes after midnight of "hh:mm AM/PM" or "HH:mm", or -1.
     */
    private static int minutes(String time) {
        if (time == null) {
            return -1;
        }
        Matcher matcher = TIME.matcher(time);
        if (!matcher.matches()) {
            return -1;
        }
        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        String amPm = matcher.group(3);
        if (amPm != null) {
            if (hour < 1 || hour > 12) {
                return -1;
            }
            hour = hour % 12 + (amPm.equalsIgnoreCase("PM") ? 12 : 0);
        }
        if (hour > 23 || minute > 59) {
            return -1;
        }
        return hour * 60 + minute;
    }

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("\\D", "");
    }

    private static String lastTen(String digits) {
        return digits.substring(digits.length() - 10);
    }
}
