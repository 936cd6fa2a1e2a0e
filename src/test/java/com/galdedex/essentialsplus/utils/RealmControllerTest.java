package com.galdedex.essentialsplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galdedex.essentialsplus.entity.callblocker.BlockedList;
import com.galdedex.essentialsplus.entity.protection.SIMInfoContainer;
import com.galdedex.essentialsplus.model.devicelocker.DeviceLockerModel;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeRealm() {
        RealmController controller = RealmController.getInstance();
        if (controller != null) {
            controller.getRealm().close();
        }
    }

    @Test
    public void numberStoredWithCountryCodeIsFoundByItsLastTenDigits() {
        RealmController.with(app).addToBlockedList(blocked("919876543210"));

        assertEquals("919876543210", RealmController.with(app).ifContactContains("9876543210").getPhoneNumber());
        assertNull(RealmController.with(app).ifContactContains("9876543211"));
        assertNull(RealmController.with(app).ifContactContains(""));
    }

    @Test
    public void trustedSimIsAddedAndDeleted() {
        RealmController.with(app).insertSIMEntryIntoDatabase(sim("8991000900000000001", "Work"));
        assertFalse(RealmController.with(app).isSIMSTorageEmpty());
        SIMInfoContainer stored = RealmController.with(app).ifSIMAlreadyExistINDatabase("8991000900000000001");
        assertEquals("Work", stored.getSIMOperator());

        RealmController.with(app).deleteSIMEntry("Work", stored);

        assertTrue(RealmController.with(app).isSIMSTorageEmpty());
        assertNull(RealmController.with(app).ifSIMAlreadyExistINDatabase("8991000900000000001"));
    }

    @Test
    public void overlappingDeviceLockWindowIsRefused() {
        Realm realm = RealmController.with(app).getRealm();
        DeviceLockerModel evening = new DeviceLockerModel();
        evening.setID("1");
        evening.setStartTime("09:00 PM");
        evening.setEndTime("11:00 PM");
        realm.beginTransaction();
        realm.copyToRealm(evening);
        realm.commitTransaction();

        assertTrue(RealmController.with(app).isTimeExist("10:30 PM", "11:30 PM"));
        assertTrue(RealmController.with(app).isTimeExist("08:00 PM", "12:30 AM"));
        assertFalse(RealmController.with(app).isTimeExist("11:00 PM", "06:00 AM"));
    }

    @Test
    public void savedEntriesAreReadBackAfterTheRealmIsClosedAndOpenedAgain() {
        RealmController first = RealmController.with(app);
        first.addToBlockedList(blocked("9876543210"));
        first.insertSIMEntryIntoDatabase(sim("8991000900000000002", "Home"));
        BlockedList before = first.getBlockedPhoneNoList().get(0);

        first.getRealm().close();
        RealmController reopened = RealmController.with(app);

        assertNotSame(first, reopened);
        BlockedList after = reopened.ifContactAlreadyBlocked("9876543210");
        assertNotNull(after);
        assertNotSame(before, after);
        assertEquals("Sam", after.getName());
        assertEquals("Home", reopened.ifSIMAlreadyExistINDatabase("8991000900000000002").getSIMOperator());
    }

    private static BlockedList blocked(String number) {
        BlockedList entry = new BlockedList();
        entry.setId(number);
        entry.setName("Sam");
        entry.setPhoneNumber(number);
        return entry;
    }

    private static SIMInfoContainer sim(String serial, String name) {
        SIMInfoContainer sim = new SIMInfoContainer();
        sim.setSIMId("id-" + serial);
        sim.setSIMSerialNo(serial);
        sim.setSIMOperator(name);
        return sim;
    }
}
