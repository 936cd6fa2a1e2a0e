// Stand-in for io.realm.BaseRealm of Realm 0.87: what a Realm instance shares with the objects,
// lists and proxies it manages.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.lang.reflect.Constructor;

public abstract class BaseRealm {

    final RealmConfiguration configuration;
    final RealmStore store;
    final RealmSchema schema;
    int referenceCount;
    boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        this.schema = store.schema;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        synchronized (RealmStore.LOCK) {
            return closed;
        }
    }

    /**
     * Throws IllegalStateException once this instance is closed.
     */
    protected void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkIfInTransaction() {
        checkIfValid();
        if (!store.isInTransaction(this)) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    boolean isManaged(RealmObject object) {
        return store.contains(object);
    }

    void remove(RealmObject object) {
        checkIfInTransaction();
        store.remove(object);
    }

    /**
     * Adds an object to this Realm unless it is already managed by it: used by managed lists.
     */
    abstract <E extends RealmObject> E copyToRealmIfNeeded(E object);

    /**
     * Builds the generated proxy of a class over one row of its table.
     */
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        try {
            Constructor<?> constructor = schema.proxyClass(clazz).getDeclaredConstructor(ColumnInfo.class);
            constructor.setAccessible(true);
            E object = clazz.cast(constructor.newInstance(schema.getColumnInfo(clazz)));
            object.realm = this;
            object.row = schema.getTable(clazz).getUncheckedRow(rowIndex);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build a proxy of " + clazz.getName(), e);
        }
    }
}
