// Stand-in for io.realm.Realm of Realm 0.87 (the library is not served and its native core cannot
// load on the JVM or under Robolectric). A Realm is one thread's view of a file kept by a
// RealmStore: queries return the stored objects themselves, changes are made inside transactions,
// and each commit writes the file. The app sets the file of getDefaultInstance() at start with
// Realm.setDefaultConfiguration(new RealmConfiguration.Builder(context).build()); getInstance(Context)
// opens that same default file of the context.
package io.realm;

import android.content.Context;

import io.realm.internal.Table;

import java.util.IdentityHashMap;

public class Realm extends BaseRealm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static volatile RealmConfiguration defaultConfiguration;

    Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
        // The application sets this once as its process starts. Under Robolectric each test starts a
        // new Application in the same JVM: stores an earlier start left open are read again from disk.
        RealmStore.forgetOpenStores();
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return RealmStore.open(configuration);
    }

    public static Realm getInstance(Context context) {
        return RealmStore.open(new RealmConfiguration.Builder(context).build());
    }

    public void beginTransaction() {
        checkIfValid();
        store.beginTransaction(this);
    }

    public void commitTransaction() {
        checkIfValid();
        store.commitTransaction(this);
    }

    /**
     * Ends the transaction and puts back the objects and values it started with.
     */
    public void cancelTransaction() {
        checkIfValid();
        store.cancelTransaction(this);
    }

    /**
     * Runs the transaction and commits it, or cancels it and rethrows if it throws.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (store.isInTransaction(this)) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    /**
     * Every instance of a file shares its store, so each one already sees the latest data.
     */
    public void refresh() {
        checkIfValid();
    }

    /**
     * Closes this thread's instance once it has been closed as often as it was opened.
     */
    public void close() {
        store.close(this);
    }

    public void clear(Class<? extends RealmObject> clazz) {
        checkIfInTransaction();
        store.clear(clazz);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfInTransaction();
        return store.createObject(clazz, this);
    }

    <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfInTransaction();
        return store.createObject(clazz, primaryKeyValue, this);
    }

    /**
     * Stores a copy of an unmanaged object (and of the objects its lists hold) and returns it. An
     * object this Realm already manages is returned as it is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfInTransaction();
        return store.copyToRealm(object, false, this, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /**
     * Like copyToRealm, but a stored object with the same primary key is overwritten instead. A
     * class without a primary key is simply added.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfInTransaction();
        return store.copyToRealm(object, true, this, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /**
     * An unmanaged copy of a stored object, its lists copied too.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (realmObject == null || !realmObject.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return store.copyFromRealm(realmObject, new IdentityHashMap<RealmObject, RealmObject>());
    }

    @Override
    <E extends RealmObject> E copyToRealmIfNeeded(E object) {
        return copyToRealm(object);
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        return schema.getTable(clazz);
    }
}
