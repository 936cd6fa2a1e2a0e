package com.galdedex.essentialsplus.entity.callblocker;

import io.realm.RealmObject;

/**
 * A blocked phone number. Two entries are equal when their numbers are, so a list of them can be
 * searched with a new BlockedList(number).
 */
public class BlockedList extends RealmObject {

    private String id;
    private String name;
    private String phoneNumber;

    public BlockedList() {
    }

    public BlockedList(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BlockedList)) return false;
        String other = ((BlockedList) o).phoneNumber;
        return phoneNumber != null ? phoneNumber.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        return phoneNumber != null ? phoneNumber.hashCode() : 0;
    }
}
