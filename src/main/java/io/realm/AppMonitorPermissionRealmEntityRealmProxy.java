/*
 * Maps one Realm table row to the AppMonitorPermissionRealmEntity accessors: a non-null string
 * primary key plus a nullable Boolean flag. Static methods create or check the table schema, build
 * managed rows from a JSONObject or a streaming JsonReader, copy or update unmanaged objects into
 * a Realm, and produce detached copies. Every instance method reads or writes through the
 * inherited realm and row, so both must be set before use. The column indices each accessor uses
 * come from the column info that validateTable builds.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentialsplus.entity.appsmonitor.AppMonitorPermissionRealmEntity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each getter and setter is overridden so that values go to the backing row and not to the
 * superclass fields.
 */
public class AppMonitorPermissionRealmEntityRealmProxy extends com.galdedex.essentialsplus.entity.appsmonitor.AppMonitorPermissionRealmEntity
    implements RealmObjectProxy {

    /**
     * Holds the column positions of the two fields in one table, so that accessors don't look up
     * columns by name on each call.
     */
    static final class AppMonitorPermissionRealmEntityColumnInfo extends ColumnInfo {

        public final long appsMonitorPermissionListIndex;
        public final long checkBoxCheckedStatusIndex;

        /**
         * Each index is resolved by table and field name, and the name-to-index map is registered
         * so that code working by field name can reach the same columns.
         */
        AppMonitorPermissionRealmEntityColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.appsMonitorPermissionListIndex = getValidColumnIndex(path, table, "AppMonitorPermissionRealmEntity", "appsMonitorPermissionList");
            indicesMap.put("appsMonitorPermissionList", this.appsMonitorPermissionListIndex);
            this.checkBoxCheckedStatusIndex = getValidColumnIndex(path, table, "AppMonitorPermissionRealmEntity", "checkBoxCheckedStatus");
            indicesMap.put("checkBoxCheckedStatus", this.checkBoxCheckedStatusIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared per schema and passed in, so every proxy of this class in one Realm uses the same
     * indices.
     */
    private final AppMonitorPermissionRealmEntityColumnInfo columnInfo;

    /**
     * Holds names in column order and is wrapped as unmodifiable, so callers of getFieldNames
     * cannot change the list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("appsMonitorPermissionList");
        fieldNames.add("checkBoxCheckedStatus");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast is unchecked: any other ColumnInfo subtype fails here with ClassCastException.
     */
    AppMonitorPermissionRealmEntityRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AppMonitorPermissionRealmEntityColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getAppsMonitorPermissionList() {
        // Runs before every row access, so use of a closed or invalid Realm fails here rather than
        // reading stale data.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.appsMonitorPermissionListIndex);
    }

    @Override
    public void setAppsMonitorPermissionList(String value) {
        realm.checkIfValid();
        // The primary-key column is created non-nullable in initTable, so null is rejected before
        // the row is touched.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field appsMonitorPermissionList to null.");
        }
        row.setString(columnInfo.appsMonitorPermissionListIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean getCheckBoxCheckedStatus() {
        realm.checkIfValid();
        // Null is kept apart from false, so a stored null is returned as a null Boolean and never
        // unboxed.
        if (row.isNull(columnInfo.checkBoxCheckedStatusIndex)) {
            return null;
        }
        return (boolean) row.getBoolean(columnInfo.checkBoxCheckedStatusIndex);
    }

    @Override
    public void setCheckBoxCheckedStatus(Boolean value) {
        realm.checkIfValid();
        // Null is stored as a real null cell, which works only because the column was created
        // nullable.
        if (value == null) {
            row.setNull(columnInfo.checkBoxCheckedStatusIndex);
            return;
        }
        row.setBoolean(columnInfo.checkBoxCheckedStatusIndex, (boolean) value);
    }

    /**
     * Creates the table and its columns only when absent; an existing table is returned unchanged,
     * with no check of its shape.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AppMonitorPermissionRealmEntity")) {
            Table table = transaction.getTable("class_AppMonitorPermissionRealmEntity");
            table.addColumn(RealmFieldType.STRING, "appsMonitorPermissionList", false);
            table.addColumn(RealmFieldType.BOOLEAN, "checkBoxCheckedStatus", true);
            // The search index is added before the primary key is set, and validateTable later
            // requires both on this column.
            table.addSearchIndex(table.getColumnIndex("appsMonitorPermissionList"));
            table.setPrimaryKey("appsMonitorPermissionList");
            return table;
        }
        return transaction.getTable("class_AppMonitorPermissionRealmEntity");
    }

    /**
     * Checks an existing table against the expected schema and throws
     * RealmMigrationNeededException on the first mismatch, before any proxy uses the indices.
     */
    public static AppMonitorPermissionRealmEntityColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AppMonitorPermissionRealmEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The AppMonitorPermissionRealmEntity class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AppMonitorPermissionRealmEntity");
        // An exact count is needed: an extra column fails here even if both expected columns are
        // present and correct.
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map over the two columns, so the checks below don't depend on
        // column order.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved here, before the field checks, because the nullability checks below
        // need them.
        final AppMonitorPermissionRealmEntityColumnInfo columnInfo = new AppMonitorPermissionRealmEntityColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("appsMonitorPermissionList")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'appsMonitorPermissionList' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("appsMonitorPermissionList") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'appsMonitorPermissionList' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.appsMonitorPermissionListIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'appsMonitorPermissionList' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'appsMonitorPermissionList' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares column positions: the primary key must be exactly this column, not merely any
        // key.
        if (table.getPrimaryKey() != table.getColumnIndex("appsMonitorPermissionList")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'appsMonitorPermissionList' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("appsMonitorPermissionList"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'appsMonitorPermissionList' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("checkBoxCheckedStatus")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'checkBoxCheckedStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("checkBoxCheckedStatus") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'checkBoxCheckedStatus' in existing Realm file.");
        }
        // The Boolean column must accept nulls to match the nullable Boolean getter and setter.
        if (!table.isColumnNullable(columnInfo.checkBoxCheckedStatusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'checkBoxCheckedStatus' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'checkBoxCheckedStatus' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, an existing row whose key matches is reused; otherwise a new row is
     * created, and then only the keys present in the JSON are written.
     */
    public static AppMonitorPermissionRealmEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        AppMonitorPermissionRealmEntity obj = null;
        if (update) {
            Table table = realm.getTable(AppMonitorPermissionRealmEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            // An existing row is only looked up for a non-null primary key
            if (!json.isNull("appsMonitorPermissionList")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("appsMonitorPermissionList"));
                // A match wraps that row in a fresh proxy, so later setters write over the stored
                // values.
                if (rowIndex != TableOrView.NO_MATCH) {
                    obj = new AppMonitorPermissionRealmEntityRealmProxy(realm.schema.getColumnInfo(AppMonitorPermissionRealmEntity.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // Reached when update is false, when the key is null or when no row matched; the key from
        // the JSON is passed to createObject when present.
        if (obj == null) {
            if (json.has("appsMonitorPermissionList")) {
                obj = json.isNull("appsMonitorPermissionList") ? realm.createObject(AppMonitorPermissionRealmEntity.class, null) : realm.createObject(AppMonitorPermissionRealmEntity.class, json.getString("appsMonitorPermissionList"));
            } else {
                obj = realm.createObject(AppMonitorPermissionRealmEntity.class);
            }
        }
        // Keys missing from the JSON leave the column as it is, while an explicit JSON null goes
        // through the setter, and for the key that setter throws IllegalArgumentException.
        if (json.has("appsMonitorPermissionList")) {
            if (json.isNull("appsMonitorPermissionList")) {
                obj.setAppsMonitorPermissionList(null);
            } else {
                obj.setAppsMonitorPermissionList(json.getString("appsMonitorPermissionList"));
            }
        }
        // For example, {"checkBoxCheckedStatus": null} stores null, while leaving the key out
        // keeps the current value.
        if (json.has("checkBoxCheckedStatus")) {
            if (json.isNull("checkBoxCheckedStatus")) {
                obj.setCheckBoxCheckedStatus(null);
            } else {
                obj.setCheckBoxCheckedStatus((boolean) json.getBoolean("checkBoxCheckedStatus"));
            }
        }
        return obj;
    }

    /**
     * Always inserts a new row, with no lookup by key, then fills fields while it reads the stream
     * in order.
     */
    public static AppMonitorPermissionRealmEntity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The row is created before any field is read, so the key reaches it only through the
        // setter once its name comes up in the stream.
        AppMonitorPermissionRealmEntity obj = realm.createObject(AppMonitorPermissionRealmEntity.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("appsMonitorPermissionList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAppsMonitorPermissionList(null);
                } else {
                    obj.setAppsMonitorPermissionList((String) reader.nextString());
                }
            } else if (name.equals("checkBoxCheckedStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCheckBoxCheckedStatus(null);
                } else {
                    obj.setCheckBoxCheckedStatus((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names are skipped whole, including nested objects or arrays, so the
                // reader stays in step with the stream.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed object for the given one, either the same object, a match updated in
     * place, or a new copy; cache records the source-to-managed mapping.
     */
    public static AppMonitorPermissionRealmEntity copyOrUpdate(Realm realm, AppMonitorPermissionRealmEntity object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already managed by a Realm at the same path is returned as it is, with no copy
        // and no cache entry.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        AppMonitorPermissionRealmEntity realmObject = null;
        if (update) {
            Table table = realm.getTable(AppMonitorPermissionRealmEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = TableOrView.NO_MATCH;
            // The key is read through the object's getter, and a null key cannot be looked up, so
            // it is rejected at once.
            if (object.getAppsMonitorPermissionList() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            rowIndex = table.findFirstString(pkColumnIndex, object.getAppsMonitorPermissionList());
            if (rowIndex == TableOrView.NO_MATCH) {
                // No row with that key exists, so update is switched off and the object is
                // inserted by copy instead.
                update = false;
            } else {
                realmObject = new AppMonitorPermissionRealmEntityRealmProxy(realm.schema.getColumnInfo(AppMonitorPermissionRealmEntity.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The match is cached before update runs, so later lookups in this same pass reuse
                // it.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        return (update) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Inserts a new row keyed by the object's primary key and then copies both fields into it.
     */
    public static AppMonitorPermissionRealmEntity copy(Realm realm, AppMonitorPermissionRealmEntity newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        AppMonitorPermissionRealmEntity realmObject = realm.createObject(AppMonitorPermissionRealmEntity.class, newObject.getAppsMonitorPermissionList());
        // The entry is cached before the fields are copied, so the source maps to its managed copy
        // from then on.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setAppsMonitorPermissionList(newObject.getAppsMonitorPermissionList());
        realmObject.setCheckBoxCheckedStatus(newObject.getCheckBoxCheckedStatus());
        return realmObject;
    }

    /**
     * Builds an unmanaged copy down to maxDepth, with cache keyed by managed object so one row
     * yields one copy per pass.
     */
    public static AppMonitorPermissionRealmEntity createDetachedCopy(AppMonitorPermissionRealmEntity realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        // Returns null past maxDepth: with maxDepth 0, a call at depth 0 copies and a call at
        // depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        AppMonitorPermissionRealmEntity standaloneObject;
        // For example, a copy cached at minDepth 2 and met again at depth 1 is refilled and its
        // minDepth set to 1; met again at depth 3, it is returned as it is.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AppMonitorPermissionRealmEntity)cachedObject.object;
            } else {
                standaloneObject = (AppMonitorPermissionRealmEntity)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // New copies are cached with their depth before the fields are filled.
            standaloneObject = new AppMonitorPermissionRealmEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, standaloneObject));
        }
        standaloneObject.setAppsMonitorPermissionList(realmObject.getAppsMonitorPermissionList());
        standaloneObject.setCheckBoxCheckedStatus(realmObject.getCheckBoxCheckedStatus());
        return standaloneObject;
    }

    /**
     * Copies only the checkbox flag, because the row was found by a key already equal to
     * newObject's key.
     */
    static AppMonitorPermissionRealmEntity update(Realm realm, AppMonitorPermissionRealmEntity realmObject, AppMonitorPermissionRealmEntity newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setCheckBoxCheckedStatus(newObject.getCheckBoxCheckedStatus());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid proxy is never read, since its getters would throw.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AppMonitorPermissionRealmEntity = [");
        stringBuilder.append("{appsMonitorPermissionList:");
        stringBuilder.append(getAppsMonitorPermissionList());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{checkBoxCheckedStatus:");
        // Prints the word null for a missing flag rather than calling a method on a null Boolean.
        stringBuilder.append(getCheckBoxCheckedStatus() != null ? getCheckBoxCheckedStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes Realm path, table name and row index, so two proxies on the same row give the same
     * hash whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int, so row 5 gives 5 ^ 0 = 5, and high bits are mixed
        // with the low ones for large indices.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share Realm path, table and row index, the same inputs
     * the hash uses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs the exact same proxy class, so an unmanaged entity is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        AppMonitorPermissionRealmEntityRealmProxy otherEntity = (AppMonitorPermissionRealmEntityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = otherEntity.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = otherEntity.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row identity, not field content, decides equality: two rows with equal values but
        // different indices are not equal.
        if (row.getIndex() != otherEntity.row.getIndex()) return false;

        return true;
    }

    /**
     * Returns the same table name that initTable and validateTable use, with the class_ prefix.
     */
    public static String getTableName() {
        return "class_AppMonitorPermissionRealmEntity";
    }
}
