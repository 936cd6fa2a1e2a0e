// Stand-in for io.realm.RealmSchema of Realm 0.87: the tables and column indexes of the models
// that have a generated proxy (io.realm.<Model>RealmProxy), built by the proxies' own initTable
// and validateTable in an in-memory ImplicitTransaction.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final ImplicitTransaction transaction;
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<Class<?>, ColumnInfo>();

    RealmSchema(String path) {
        this.transaction = new ImplicitTransaction(path);
    }

    /**
     * The generated proxy class of a model, or null when the model has none.
     */
    Class<?> proxyClass(Class<?> clazz) {
        try {
            return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", true, RealmSchema.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        synchronized (RealmStore.LOCK) {
            return (Table) invokeProxy(clazz, "initTable");
        }
    }

    ColumnInfo getColumnInfo(Class<? extends RealmObject> clazz) {
        synchronized (RealmStore.LOCK) {
            ColumnInfo columnInfo = columnInfos.get(clazz);
            if (columnInfo == null) {
                getTable(clazz);
                columnInfo = (ColumnInfo) invokeProxy(clazz, "validateTable");
                columnInfos.put(clazz, columnInfo);
            }
            return columnInfo;
        }
    }

    /**
     * The primary key a proxy sets on its table ("" or none gives null), or null without a proxy.
     */
    String getPrimaryKey(Class<? extends RealmObject> clazz) {
        if (proxyClass(clazz) == null) {
            return null;
        }
        Table table = getTable(clazz);
        long index = table.getPrimaryKey();
        return index < 0 ? null : table.getColumnName(index);
    }

    private Object invokeProxy(Class<? extends RealmObject> clazz, String method) {
        Class<?> proxy = proxyClass(clazz);
        if (proxy == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no generated proxy, so it has no table.");
        }
        try {
            return proxy.getMethod(method, ImplicitTransaction.class).invoke(null, transaction);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + proxy.getName() + "." + method, e);
        }
    }
}
