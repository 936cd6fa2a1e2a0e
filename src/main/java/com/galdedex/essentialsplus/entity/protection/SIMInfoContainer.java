/*
 * Stores a SIM's id, serial number and operator name as strings in a Realm-backed object. No field
 * is marked as a primary key, so Realm does not reject two entries with the same SIMId.
 */
package com.galdedex.essentialsplus.entity.protection;

import io.realm.RealmObject;

public class SIMInfoContainer extends RealmObject {

    private String SIMId;
    private String SIMSerialNo;
    private String SIMOperator;

    public String getSIMId() {
        return SIMId;
    }

    public void setSIMId(String SIMId) {
        this.SIMId = SIMId;
    }

    public String getSIMSerialNo() {
        return SIMSerialNo;
    }

    public void setSIMSerialNo(String SIMSerialNo) {
        this.SIMSerialNo = SIMSerialNo;
    }

    public String getSIMOperator() {
        return SIMOperator;
    }

    public void setSIMOperator(String SIMOperator) {
        this.SIMOperator = SIMOperator;
    }
}
