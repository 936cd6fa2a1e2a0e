package com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol;

import io.realm.RealmObject;

/**
 * The name of a child device added under parental control.
 */
public class ChildNamesEntity extends RealmObject {

    private String childName;

    public ChildNamesEntity() {
    }

    public ChildNamesEntity(String childName) {
        this.childName = childName;
    }

    public String getChildName() {
        return childName;
    }
}
