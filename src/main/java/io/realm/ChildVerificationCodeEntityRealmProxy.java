/*
 * Maps the entity's four string fields onto rows of a Realm table, so reads and writes go straight
 * to the stored row instead of Java fields. The nested column-info class resolves each field's
 * column index by name. validateTable checks an existing table against the expected schema and
 * returns that info, while initTable creates the table when it is absent. Each accessor first
 * checks that the realm is still valid, then reads or writes the row through those indices. Static
 * helpers build or update managed objects from JSON or from unmanaged instances, keyed on mPin as
 * primary key, and createDetachedCopy turns a managed object back into a plain one.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildVerificationCodeEntity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class ChildVerificationCodeEntityRealmProxy extends ChildVerificationCodeEntity
    implements RealmObjectProxy {

    /**
     * Holds the column index of each field, looked up by name when constructed, so accessors keep
     * working whatever order the columns are stored in; setIndicesMap then registers the same
     * name-to-index pairs on the base ColumnInfo.
     */
    static final class ChildVerificationCodeEntityColumnInfo extends ColumnInfo {

        public final long mPinIndex;
        public final long mUserNameIndex;
        public final long mImeiIndex;
        public final long mPasswordIndex;

        ChildVerificationCodeEntityColumnInfo(String path, Table table) {
            // Capacity 4 matches the four fields; the map lets callers find an index by field name
            // rather than through the named fields.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.mPinIndex = getValidColumnIndex(path, table, "ChildVerificationCodeEntity", "mPin");
            indicesMap.put("mPin", mPinIndex);
            this.mUserNameIndex = getValidColumnIndex(path, table, "ChildVerificationCodeEntity", "mUserName");
            indicesMap.put("mUserName", mUserNameIndex);
            this.mImeiIndex = getValidColumnIndex(path, table, "ChildVerificationCodeEntity", "mImei");
            indicesMap.put("mImei", mImeiIndex);
            this.mPasswordIndex = getValidColumnIndex(path, table, "ChildVerificationCodeEntity", "mPassword");
            indicesMap.put("mPassword", mPasswordIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices passed in by the constructor; every getter and setter takes its index from
     * here, so a proxy only works against a table whose layout these indices describe.
     */
    private final ChildVerificationCodeEntityColumnInfo columnInfo;

    /**
     * Field names in schema order, wrapped unmodifiable so getFieldNames can hand out the same
     * list without callers altering it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("mPin");
        fieldNames.add("mUserName");
        fieldNames.add("mImei");
        fieldNames.add("mPassword");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The ColumnInfo must be a ChildVerificationCodeEntityColumnInfo or the cast throws
     * ClassCastException; realm and row are assigned afterwards by the caller, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do, before any accessor runs.
     */
    ChildVerificationCodeEntityRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ChildVerificationCodeEntityColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getmPin() {
        // Throws if the realm is no longer usable, before the native row is touched; every
        // accessor starts this way.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.mPinIndex);
    }

    @Override
    public void setmPin(String value) {
        realm.checkIfValid();
        // mPin is the primary key and its column is created non-nullable, so null is rejected
        // here, unlike the other three setters, which store a null cell.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field mPin to null.");
        }
        row.setString(columnInfo.mPinIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getmUserName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.mUserNameIndex);
    }

    @Override
    public void setmUserName(String value) {
        realm.checkIfValid();
        if (value == null) {
            // mUserName is nullable, so null clears the cell with setNull rather than being passed
            // to setString.
            row.setNull(columnInfo.mUserNameIndex);
            return;
        }
        row.setString(columnInfo.mUserNameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getmImei() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.mImeiIndex);
    }

    @Override
    public void setmImei(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.mImeiIndex);
            return;
        }
        row.setString(columnInfo.mImeiIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getmPassword() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.mPasswordIndex);
    }

    @Override
    public void setmPassword(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.mPasswordIndex);
            return;
        }
        row.setString(columnInfo.mPasswordIndex, value);
    }

    /**
     * Creates the table on first use with mPin as a non-null, indexed primary key and the other
     * three fields as nullable strings; an existing table is returned untouched without its
     * columns being checked, which is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ChildVerificationCodeEntity")) {
            Table table = transaction.getTable("class_ChildVerificationCodeEntity");
            table.addColumn(RealmFieldType.STRING, "mPin", false);
            table.addColumn(RealmFieldType.STRING, "mUserName", true);
            table.addColumn(RealmFieldType.STRING, "mImei", true);
            table.addColumn(RealmFieldType.STRING, "mPassword", true);
            // validateTable requires both the search index and the primary key on mPin, so
            // dropping either line would make a freshly created table fail validation.
            table.addSearchIndex(table.getColumnIndex("mPin"));
            table.setPrimaryKey("mPin");
            return table;
        }
        return transaction.getTable("class_ChildVerificationCodeEntity");
    }

    /**
     * Checks in order that the table exists, has exactly four columns, and that each field is
     * present with type STRING and the expected nullability, throwing
     * RealmMigrationNeededException with the file path at the first mismatch. For example, a file
     * holding a fifth column fails at the count check with "expected 4 but was 5" before any field
     * is looked at.
     */
    public static ChildVerificationCodeEntityColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ChildVerificationCodeEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ChildVerificationCodeEntity class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ChildVerificationCodeEntity");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks need the resolved
        // indices.
        final ChildVerificationCodeEntityColumnInfo columnInfo = new ChildVerificationCodeEntityColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("mPin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mPin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mPin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mPin' in existing Realm file.");
        }
        // mPin must be non-nullable, matching initTable; the other three fields get the opposite
        // check and must be nullable.
        if (table.isColumnNullable(columnInfo.mPinIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mPin' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'mPin' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares the table's primary-key column with mPin's index, so a primary key on any other
        // column, or none at all, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("mPin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'mPin' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("mPin"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'mPin' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("mUserName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mUserName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mUserName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mUserName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mUserNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mUserName' is required. Either set @Required to field 'mUserName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("mImei")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mImei' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mImei") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mImei' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mImeiIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mImei' is required. Either set @Required to field 'mImei' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("mPassword")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mPassword' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mPassword") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mPassword' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mPasswordIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mPassword' is required. Either set @Required to field 'mPassword' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_ChildVerificationCodeEntity";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, finds an existing row whose mPin equals the JSON value and wraps it in a
     * new proxy; otherwise, or when no row matches, creates a new object, passing mPin as the
     * primary key when the JSON has it. Every field present in the JSON is then written, so absent
     * keys keep their current value and explicit nulls go through each setter's null handling. For
     * example, {"mPin":"1234","mImei":null} with update true and an existing row 1234 clears only
     * mImei.
     */
    @SuppressWarnings("cast")
    public static ChildVerificationCodeEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ChildVerificationCodeEntity obj = null;
        if (update) {
            Table table = realm.getTable(ChildVerificationCodeEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull is true for both an absent and a null mPin, so either case skips
            // the lookup and falls through to creation below.
            if (!json.isNull(("mPin"))) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("mPin"));
                // -1 means no row with this primary key exists
                if (rowIndex != -1L) {
                    // Built from the schema's column info and then bound to the realm and the
                    // found row, the steps the package-private constructor relies on.
                    obj = new ChildVerificationCodeEntityRealmProxy(realm.schema.getColumnInfo(ChildVerificationCodeEntity.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("mPin")) {
                if (json.isNull("mPin")) {
                    obj = (ChildVerificationCodeEntity) realm.createObject(ChildVerificationCodeEntity.class, null);
                }
                else {
                    obj = (ChildVerificationCodeEntity) realm.createObject(ChildVerificationCodeEntity.class, json.getString("mPin"));
                }
            }
            else {
                obj = (ChildVerificationCodeEntity) realm.createObject(ChildVerificationCodeEntity.class);
            }
        }
        if (json.has("mPin")) {
            if (json.isNull("mPin")) {
                obj.setmPin(null);
            }
            else {
                obj.setmPin((String) json.getString("mPin"));
            }
        }
        if (json.has("mUserName")) {
            if (json.isNull("mUserName")) {
                obj.setmUserName(null);
            }
            else {
                obj.setmUserName((String) json.getString("mUserName"));
            }
        }
        if (json.has("mImei")) {
            if (json.isNull("mImei")) {
                obj.setmImei(null);
            }
            else {
                obj.setmImei((String) json.getString("mImei"));
            }
        }
        if (json.has("mPassword")) {
            if (json.isNull("mPassword")) {
                obj.setmPassword(null);
            }
            else {
                obj.setmPassword((String) json.getString("mPassword"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token, creating the object first without a primary-key value
     * and then setting each known field as its name appears; unknown names are consumed with
     * skipValue, nested values included. Unlike the JSONObject path, it never looks up an existing
     * row.
     */
    @SuppressWarnings("cast")
    public static ChildVerificationCodeEntity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ChildVerificationCodeEntity obj = realm.createObject(ChildVerificationCodeEntity.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mPin")) {
                // A JSON null has to be consumed with skipValue before the setter is called, or
                // the following nextName would fail because the value was never read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmPin(null);
                }
                else {
                    obj.setmPin((String) reader.nextString());
                }
            }
            else if (name.equals("mUserName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmUserName(null);
                }
                else {
                    obj.setmUserName((String) reader.nextString());
                }
            }
            else if (name.equals("mImei")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmImei(null);
                }
                else {
                    obj.setmImei((String) reader.nextString());
                }
            }
            else if (name.equals("mPassword")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmPassword(null);
                }
                else {
                    obj.setmPassword((String) reader.nextString());
                }
            }
            else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when it already belongs to a realm at the same path, so no copy is
     * made. With update true the primary key is required and matched against existing rows: a hit
     * caches the found proxy and overwrites its other fields through update, and a miss switches
     * to copy, which inserts a new row.
     */
    public static ChildVerificationCodeEntity copyOrUpdate(Realm realm, ChildVerificationCodeEntity object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        ChildVerificationCodeEntity realmObject = null;
        if (update) {
            Table table = realm.getTable(ChildVerificationCodeEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getmPin() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getmPin());
            // -1 means no row with this primary key exists
            if (rowIndex == -1L) {
                update = false;
            }
            else {
                realmObject = new ChildVerificationCodeEntityRealmProxy(realm.schema.getColumnInfo(ChildVerificationCodeEntity.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Maps the source to its managed counterpart so that a caller walking several
                // objects can reuse it instead of copying again.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        if (update) {
            return update(realm, realmObject, object, cache);
        }
        else {
            return copy(realm, object, update, cache);
        }
    }

    public static ChildVerificationCodeEntity copy(Realm realm, ChildVerificationCodeEntity newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with newObject's mPin as its primary key and cached before the fields
        // are set; realmObject is managed, so each setter writes straight to the row.
        ChildVerificationCodeEntity realmObject = (ChildVerificationCodeEntity) realm.createObject(ChildVerificationCodeEntity.class, newObject.getmPin());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setmPin(newObject.getmPin());
        realmObject.setmUserName(newObject.getmUserName());
        realmObject.setmImei(newObject.getmImei());
        realmObject.setmPassword(newObject.getmPassword());
        return realmObject;
    }

    /**
     * Builds a plain ChildVerificationCodeEntity holding the managed object's current values,
     * returning null past maxDepth or for null input. The cache keeps, per managed object, its
     * copy and the shallowest depth it was reached at: a later visit at that depth or deeper
     * returns the cached copy as it is, while a shallower visit refills it and lowers minDepth.
     * For example, a copy cached at depth 2 and reached again at depth 1 is refilled, and minDepth
     * becomes 1.
     */
    public static ChildVerificationCodeEntity createDetachedCopy(ChildVerificationCodeEntity realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        ChildVerificationCodeEntity unmanagedObject;
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ChildVerificationCodeEntity)cachedObject.object;
            } else {
                unmanagedObject = (ChildVerificationCodeEntity)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new ChildVerificationCodeEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        unmanagedObject.setmPin(realmObject.getmPin());
        unmanagedObject.setmUserName(realmObject.getmUserName());
        unmanagedObject.setmImei(realmObject.getmImei());
        unmanagedObject.setmPassword(realmObject.getmPassword());
        return unmanagedObject;
    }

    /**
     * mPin is not written because the target row was found by that same key; only the other three
     * fields are overwritten, nulls from newObject included.
     */
    static ChildVerificationCodeEntity update(Realm realm, ChildVerificationCodeEntity realmObject, ChildVerificationCodeEntity newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setmUserName(newObject.getmUserName());
        realmObject.setmImei(newObject.getmImei());
        realmObject.setmPassword(newObject.getmPassword());
        return realmObject;
    }

    @Override
    public String toString() {
        // Returns a placeholder for a deleted or closed object instead of reading a row that is no
        // longer available.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ChildVerificationCodeEntity = [");
        stringBuilder.append("{mPin:");
        stringBuilder.append(getmPin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mUserName:");
        stringBuilder.append(getmUserName() != null ? getmUserName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mImei:");
        stringBuilder.append(getmImei() != null ? getmImei() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mPassword:");
        stringBuilder.append(getmPassword() != null ? getmPassword() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the identity of the stored row (realm path, table name and row index) rather than
     * field values, so two proxies of one row hash alike, consistent with equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves; for index 5
        // the high half is 0, giving 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share a class and point at the same row index of the
     * same table in the same realm file; field values are never compared, so identical values in
     * different rows are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChildVerificationCodeEntityRealmProxy aChildVerificationCodeEntity = (ChildVerificationCodeEntityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aChildVerificationCodeEntity.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aChildVerificationCodeEntity.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aChildVerificationCodeEntity.row.getIndex()) {
            return false;
        }

        return true;
    }

}
