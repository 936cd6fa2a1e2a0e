// Part of the stand-in for Realm 0.87 (the library is not served and its native core cannot load
// on the JVM); Realm itself has no such class. It keeps the plain model objects of one Realm file
// in memory, class by class, and writes them to that file as JSON on every commit. Fields are
// found by reflection: String, primitives and their boxes, Date, and RealmList of other models
// (stored as positions in the target class's list). Every Realm instance of a file shares one
// store; a thread reuses its own instance until it has closed it as often as it opened it, and the
// store is dropped once every instance is closed, so the next open reads the file again.
package io.realm;

import io.realm.internal.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RealmStore {

    /** Guards every store, instance and transaction. */
    static final Object LOCK = new Object();

    private static final Map<String, RealmStore> OPEN_STORES = new HashMap<String, RealmStore>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<Class<?>, List<Field>>();

    final RealmSchema schema;
    private final File file;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<Class<?>, List<RealmObject>>();
    private final Set<RealmObject> members = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
    private final Map<Thread, Realm> instances = new HashMap<Thread, Realm>();
    private final Map<Class<?>, Field> primaryKeys = new HashMap<Class<?>, Field>();
    private boolean open = true;
    private Realm writer;
    private Snapshot snapshot;

    private RealmStore(RealmConfiguration configuration) {
        this.file = configuration.getRealmFile();
        this.schema = new RealmSchema(configuration.getPath());
    }

    static Realm open(RealmConfiguration configuration) {
        synchronized (LOCK) {
            RealmStore store = OPEN_STORES.get(configuration.getPath());
            boolean fresh = store == null;
            if (fresh) {
                store = new RealmStore(configuration);
            }
            Realm realm = store.instances.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm(configuration, store);
                store.instances.put(Thread.currentThread(), realm);
            }
            if (fresh) {
                store.load(realm);
                OPEN_STORES.put(configuration.getPath(), store);
            }
            realm.referenceCount++;
            return realm;
        }
    }

    /** Closes every open store and its instances, as the end of a process would. */
    static void forgetOpenStores() {
        synchronized (LOCK) {
            for (RealmStore store : OPEN_STORES.values()) {
                for (Realm realm : store.instances.values()) {
                    realm.closed = true;
                }
                store.instances.clear();
                store.open = false;
            }
            OPEN_STORES.clear();
        }
    }

    void close(Realm realm) {
        synchronized (LOCK) {
            if (realm.closed) {
                return;
            }
            realm.referenceCount--;
            if (realm.referenceCount > 0) {
                return;
            }
            if (writer == realm) {
                rollback();
            }
            realm.closed = true;
            instances.values().remove(realm);
            if (instances.isEmpty()) {
                open = false;
                OPEN_STORES.remove(realm.getPath());
            }
        }
    }

    // ---- transactions ----

    void beginTransaction(Realm realm) {
        synchronized (LOCK) {
            while (writer != null) {
                if (writer == realm) {
                    throw new IllegalStateException("A transaction is already in progress on this Realm.");
                }
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for another thread's transaction.", e);
                }
            }
            writer = realm;
            snapshot = new Snapshot();
        }
    }

    void commitTransaction(Realm realm) {
        synchronized (LOCK) {
            checkWriter(realm);
            try {
                write(realm);
            } finally {
                writer = null;
                snapshot = null;
                LOCK.notifyAll();
            }
        }
    }

    void cancelTransaction(Realm realm) {
        synchronized (LOCK) {
            checkWriter(realm);
            rollback();
        }
    }

    boolean isInTransaction(BaseRealm realm) {
        synchronized (LOCK) {
            return writer == realm;
        }
    }

    private void checkWriter(Realm realm) {
        if (writer != realm) {
            throw new IllegalStateException("Not inside a transaction.");
        }
    }

    private void rollback() {
        snapshot.restore();
        writer = null;
        snapshot = null;
        LOCK.notifyAll();
    }

    // ---- objects ----

    boolean contains(RealmObject object) {
        synchronized (LOCK) {
            return open && members.contains(object);
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> findAll(Class<E> clazz) {
        synchronized (LOCK) {
            List<RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) table);
        }
    }

    <E extends RealmObject> E createObject(Class<E> clazz, BaseRealm realm) {
        synchronized (LOCK) {
            E object = newInstance(clazz);
            for (Field field : fields(clazz)) {
                if (isList(field)) {
                    set(field, object, new RealmList<RealmObject>(realm));
                }
            }
            add(object, realm);
            return object;
        }
    }

    <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue, BaseRealm realm) {
        synchronized (LOCK) {
            Field primaryKey = primaryKey(clazz);
            if (primaryKey == null) {
                throw new IllegalStateException(clazz.getSimpleName() + " has no primary key.");
            }
            if (primaryKeyValue != null && find(clazz, primaryKey, primaryKeyValue) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
            E object = createObject(clazz, realm);
            set(primaryKey, object, primaryKeyValue);
            return object;
        }
    }

    /**
     * Copies an unmanaged object, and the objects its lists hold, into the store. With update, an
     * object whose primary key is already stored is overwritten instead of added.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copyToRealm(E object, boolean update, BaseRealm realm, Map<RealmObject, RealmObject> copies) {
        synchronized (LOCK) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            if (contains(object)) {
                return object;
            }
            E target = (E) copies.get(object);
            if (target != null) {
                return target;
            }
            Class<E> clazz = (Class<E>) object.getClass();
            Field primaryKey = update ? primaryKey(clazz) : null;
            if (primaryKey != null) {
                target = find(clazz, primaryKey, get(primaryKey, object));
            }
            if (target == null) {
                target = newInstance(clazz);
                add(target, realm);
            }
            copies.put(object, target);
            for (Field field : fields(clazz)) {
                Object value = get(field, object);
                if (isList(field)) {
                    RealmList<RealmObject> links = (RealmList<RealmObject>) get(field, target);
                    if (links == null || links.realm == null) {
                        links = new RealmList<RealmObject>(realm);
                        set(field, target, links);
                    }
                    List<RealmObject> items = value == null
                            ? Collections.<RealmObject>emptyList()
                            : new ArrayList<RealmObject>((RealmList<RealmObject>) value);
                    links.items().clear();
                    for (RealmObject item : items) {
                        links.items().add(copyToRealm(item, update, realm, copies));
                    }
                } else {
                    set(field, target, value);
                }
            }
            return target;
        }
    }

    /**
     * An unmanaged deep copy of a stored object.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copyFromRealm(E object, Map<RealmObject, RealmObject> copies) {
        synchronized (LOCK) {
            E copy = (E) copies.get(object);
            if (copy != null) {
                return copy;
            }
            copy = newInstance((Class<E>) object.getClass());
            copies.put(object, copy);
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                if (isList(field) && value != null) {
                    RealmList<RealmObject> links = new RealmList<RealmObject>();
                    for (RealmObject item : (RealmList<RealmObject>) value) {
                        links.items().add(copyFromRealm(item, copies));
                    }
                    value = links;
                }
                set(field, copy, value);
            }
            return copy;
        }
    }

    void remove(RealmObject object) {
        synchronized (LOCK) {
            if (!contains(object)) {
                throw new IllegalStateException("Object is not valid: it was removed or never added.");
            }
            members.remove(object);
            removeIdentical(tables.get(object.getClass()), object);
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject holder : table) {
                    for (Field field : fields(holder.getClass())) {
                        RealmList<?> links = isList(field) ? (RealmList<?>) get(field, holder) : null;
                        if (links != null) {
                            while (removeIdentical(links.items(), object)) {
                                // every link to the removed object goes
                            }
                        }
                    }
                }
            }
        }
    }

    void clear(Class<? extends RealmObject> clazz) {
        synchronized (LOCK) {
            for (RealmObject object : findAll(clazz)) {
                remove(object);
            }
        }
    }

    private void add(RealmObject object, BaseRealm realm) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<RealmObject>();
            tables.put(object.getClass(), table);
        }
        table.add(object);
        members.add(object);
        object.realm = realm;
    }

    private <E extends RealmObject> E find(Class<E> clazz, Field field, Object value) {
        if (value == null) {
            return null;
        }
        for (E candidate : findAll(clazz)) {
            if (value.equals(get(field, candidate))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The field the class's generated proxy makes its primary key; for a class without a proxy, a
     * field named "ID" or "id"; else none.
     */
    private Field primaryKey(Class<? extends RealmObject> clazz) {
        if (!primaryKeys.containsKey(clazz)) {
            String name;
            if (schema.proxyClass(clazz) != null) {
                name = schema.getPrimaryKey(clazz);
            } else {
                name = hasField(clazz, "ID") ? "ID" : hasField(clazz, "id") ? "id" : null;
            }
            primaryKeys.put(clazz, name == null ? null : field(clazz, name));
        }
        return primaryKeys.get(clazz);
    }

    private static boolean removeIdentical(List<?> list, Object object) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- the file ----

    private void write(BaseRealm realm) {
        adoptLinkedObjects(realm);
        Map<RealmObject, Integer> positions = new IdentityHashMap<RealmObject, Integer>();
        for (List<RealmObject> table : tables.values()) {
            for (int i = 0; i < table.size(); i++) {
                positions.put(table.get(i), i);
            }
        }
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject object : table.getValue()) {
                    JSONObject row = new JSONObject();
                    for (Field field : fields(table.getKey())) {
                        row.put(field.getName(), toJson(field, get(field, object), positions));
                    }
                    rows.put(row);
                }
                root.put(table.getKey().getName(), rows);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new java.io.IOException("Cannot create " + parent);
            }
            File temporary = new File(file.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(temporary);
            try {
                out.write(root.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            if (!temporary.renameTo(file)) {
                throw new java.io.IOException("Cannot replace " + file);
            }
        } catch (JSONException | java.io.IOException e) {
            throw new IOException("Could not write the Realm file " + file + ": " + e.getMessage());
        }
    }

    /**
     * Objects put into a stored object's list by a plain setter, not through the managed list,
     * are stored too, so that the list can be written as positions.
     */
    @SuppressWarnings("unchecked")
    private void adoptLinkedObjects(BaseRealm realm) {
        boolean adopted = true;
        while (adopted) {
            adopted = false;
            for (List<RealmObject> table : new ArrayList<List<RealmObject>>(tables.values())) {
                for (RealmObject object : new ArrayList<RealmObject>(table)) {
                    for (Field field : fields(object.getClass())) {
                        if (!isList(field)) {
                            continue;
                        }
                        RealmList<RealmObject> links = (RealmList<RealmObject>) get(field, object);
                        if (links == null) {
                            set(field, object, new RealmList<RealmObject>(realm));
                            continue;
                        }
                        links.realm = realm;
                        links.items().removeAll(Collections.singleton(null));
                        for (RealmObject item : links.items()) {
                            if (!members.contains(item)) {
                                add(item, realm);
                                adopted = true;
                            }
                        }
                    }
                }
            }
        }
    }

    private static Object toJson(Field field, Object value, Map<RealmObject, Integer> positions) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof RealmList) {
            JSONArray links = new JSONArray();
            for (Object item : ((RealmList<?>) value).items()) {
                links.put(positions.get(item));
            }
            return links;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        throw new IllegalStateException("Field type not supported: " + field);
    }

    private void load(Realm realm) {
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(read(file));
            Map<Class<?>, JSONArray> rowsByClass = new LinkedHashMap<Class<?>, JSONArray>();
            Iterator<String> names = root.keys();
            while (names.hasNext()) {
                String name = names.next();
                Class<?> clazz;
                try {
                    clazz = Class.forName(name, true, RealmStore.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (!RealmObject.class.isAssignableFrom(clazz)) {
                    continue;
                }
                JSONArray rows = root.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    add((RealmObject) newInstance(clazz), realm);
                }
                rowsByClass.put(clazz, rows);
            }
            for (Map.Entry<Class<?>, JSONArray> entry : rowsByClass.entrySet()) {
                List<RealmObject> table = tables.get(entry.getKey());
                for (int i = 0; i < entry.getValue().length(); i++) {
                    fill(table.get(i), entry.getValue().getJSONObject(i), realm);
                }
            }
        } catch (JSONException | java.io.IOException e) {
            throw new IOException("Could not read the Realm file " + file + ": " + e.getMessage());
        }
    }

    private void fill(RealmObject object, JSONObject row, BaseRealm realm) throws JSONException {
        for (Field field : fields(object.getClass())) {
            String name = field.getName();
            Class<?> type = field.getType();
            if (isList(field)) {
                RealmList<RealmObject> links = new RealmList<RealmObject>(realm);
                set(field, object, links);
                JSONArray positions = row.optJSONArray(name);
                List<RealmObject> targets = tables.get(elementClass(field));
                for (int i = 0; positions != null && targets != null && i < positions.length(); i++) {
                    int position = positions.getInt(i);
                    if (position >= 0 && position < targets.size()) {
                        links.items().add(targets.get(position));
                    }
                }
            } else if (!row.has(name)) {
                continue;
            } else if (row.isNull(name)) {
                if (!type.isPrimitive()) {
                    set(field, object, null);
                }
            } else if (type == String.class) {
                set(field, object, row.getString(name));
            } else if (type == boolean.class || type == Boolean.class) {
                set(field, object, row.getBoolean(name));
            } else if (type == int.class || type == Integer.class) {
                set(field, object, row.getInt(name));
            } else if (type == long.class || type == Long.class) {
                set(field, object, row.getLong(name));
            } else if (type == double.class || type == Double.class) {
                set(field, object, row.getDouble(name));
            } else if (type == float.class || type == Float.class) {
                set(field, object, (float) row.getDouble(name));
            } else if (type == short.class || type == Short.class) {
                set(field, object, (short) row.getInt(name));
            } else if (type == byte.class || type == Byte.class) {
                set(field, object, (byte) row.getInt(name));
            } else if (type == char.class || type == Character.class) {
                set(field, object, row.getString(name).charAt(0));
            } else if (type == Date.class) {
                set(field, object, new Date(row.getLong(name)));
            } else {
                throw new IllegalStateException("Field type not supported: " + field);
            }
        }
    }

    private static String read(File file) throws java.io.IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // ---- reflection ----

    /**
     * The persisted fields of a model: its own and its superclasses' up to RealmObject, except
     * static and transient ones.
     */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<Field>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    List<Field> own = new ArrayList<Field>();
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            own.add(field);
                        }
                    }
                    fields.addAll(0, own);
                }
                fields = Collections.unmodifiableList(fields);
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    private static boolean hasField(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isList(Field field) {
        return RealmList.class.isAssignableFrom(field.getType());
    }

    private static Class<?> elementClass(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor.", e);
        }
    }

    /**
     * The stored objects and their field values when a transaction began, put back on cancel.
     */
    private final class Snapshot {

        private final Map<Class<?>, List<RealmObject>> savedTables = new LinkedHashMap<Class<?>, List<RealmObject>>();
        private final Map<RealmObject, Object[]> savedValues = new IdentityHashMap<RealmObject, Object[]>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<RealmObject>(table.getValue()));
                for (RealmObject object : table.getValue()) {
                    List<Field> fields = fields(object.getClass());
                    Object[] values = new Object[fields.size() + 1];
                    for (int i = 0; i < fields.size(); i++) {
                        Object value = get(fields.get(i), object);
                        if (value instanceof RealmList) {
                            value = new SavedList((RealmList<?>) value);
                        }
                        values[i] = value;
                    }
                    values[fields.size()] = object.realm;
                    savedValues.put(object, values);
                }
            }
        }

        void restore() {
            for (RealmObject object : members) {
                if (!savedValues.containsKey(object)) {
                    object.realm = null;
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            members.clear();
            members.addAll(savedValues.keySet());
            for (Map.Entry<RealmObject, Object[]> entry : savedValues.entrySet()) {
                RealmObject object = entry.getKey();
                List<Field> fields = fields(object.getClass());
                Object[] values = entry.getValue();
                for (int i = 0; i < fields.size(); i++) {
                    Object value = values[i];
                    if (value instanceof SavedList) {
                        value = ((SavedList) value).restore();
                    }
                    set(fields.get(i), object, value);
                }
                object.realm = (BaseRealm) values[fields.size()];
            }
        }
    }

    private static final class SavedList {
        private final RealmList<?> list;
        private final List<Object> items;

        SavedList(RealmList<?> list) {
            this.list = list;
            this.items = new ArrayList<Object>(list.items());
        }

        @SuppressWarnings("unchecked")
        RealmList<?> restore() {
            List<Object> current = (List<Object>) list.items();
            current.clear();
            current.addAll(items);
            return list;
        }
    }
}
