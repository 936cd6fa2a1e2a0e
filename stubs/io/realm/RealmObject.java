// Stand-in for io.realm.RealmObject of Realm 0.87: the base class of the models. A plain object
// becomes managed when the store keeps it; generated proxies instead read and write a table row.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    /** The Realm that manages this object, or null while it is unmanaged. */
    protected transient BaseRealm realm;

    /** Only set on generated proxies, which keep their values in a table row. */
    protected transient Row row;

    /**
     * True while the object is managed by an open Realm and has not been removed from it.
     */
    public boolean isValid() {
        if (realm == null) {
            return false;
        }
        if (row != null) {
            return !realm.isClosed();
        }
        return realm.isManaged(this);
    }

    /**
     * Deletes this object from its Realm. Must be called inside a transaction.
     */
    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.checkIfValid();
        realm.remove(this);
    }
}
