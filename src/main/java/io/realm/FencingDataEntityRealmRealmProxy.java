/*
 * Binds the FencingDataEntityRealm model to the Realm table "class_FencingDataEntityRealm", which
 * has four string columns: id_ is a non-nullable, indexed primary key, and l, lo and ra are
 * nullable. initTable creates that table, and validateTable checks that an existing file matches
 * it and builds the column info whose indices every getter and setter uses on the bound row.
 * Static helpers fill managed objects from a JSONObject or a JsonReader. Others copy an unmanaged
 * object into a Realm, reusing the row with the same id_ when asked to update, or make unmanaged
 * detached copies. equals and hashCode identify a proxy by Realm path, table name and row index,
 * not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentialsplus.entity.childcontrol.FencingDataEntityRealm;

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

public class FencingDataEntityRealmRealmProxy extends FencingDataEntityRealm
    implements RealmObjectProxy {

    /**
     * Holds the numeric column index of each field, looked up by name against the given table
     * once, so accessors never search by name; the same name-to-index pairs are also handed to
     * setIndicesMap.
     */
    static final class FencingDataEntityRealmColumnInfo extends ColumnInfo {

        public final long id_Index;
        public final long lIndex;
        public final long loIndex;
        public final long raIndex;

        FencingDataEntityRealmColumnInfo(String path, Table table) {
            // The capacity of 4 matches the four columns registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.id_Index = getValidColumnIndex(path, table, "FencingDataEntityRealm", "id_");
            indicesMap.put("id_", this.id_Index);
            this.lIndex = getValidColumnIndex(path, table, "FencingDataEntityRealm", "l");
            indicesMap.put("l", this.lIndex);
            this.loIndex = getValidColumnIndex(path, table, "FencingDataEntityRealm", "lo");
            indicesMap.put("lo", this.loIndex);
            this.raIndex = getValidColumnIndex(path, table, "FencingDataEntityRealm", "ra");
            indicesMap.put("ra", this.raIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared with the accessors below; each getter and setter reads its column index from here
     * instead of resolving the field name on every call.
     */
    private final FencingDataEntityRealmColumnInfo columnInfo;

    /**
     * Lists the same names in the same order as the columns added by initTable.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id_");
        fieldNames.add("l");
        fieldNames.add("lo");
        fieldNames.add("ra");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast requires that the ColumnInfo passed in is a FencingDataEntityRealmColumnInfo; any
     * other subclass fails here with a ClassCastException.
     */
    FencingDataEntityRealmRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (FencingDataEntityRealmColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getId_() {
        // Every accessor runs realm.checkIfValid() before touching row, so both realm and row must
        // already be set, as the factory methods below do right after construction.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.id_Index);
    }

    @Override
    public void setId_(String value) {
        realm.checkIfValid();
        // Null is not allowed for primary key field id_
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field id_ to null.");
        }
        row.setString(columnInfo.id_Index, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getL() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.lIndex);
    }

    @Override
    public void setL(String value) {
        realm.checkIfValid();
        // A null value is written with setNull rather than passed to setString; this is allowed
        // only because l, lo and ra are created as nullable columns.
        if (value == null) {
            row.setNull(columnInfo.lIndex);
            return;
        }
        row.setString(columnInfo.lIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getLo() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.loIndex);
    }

    @Override
    public void setLo(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.loIndex);
            return;
        }
        row.setString(columnInfo.loIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getRa() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.raIndex);
    }

    @Override
    public void setRa(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.raIndex);
            return;
        }
        row.setString(columnInfo.raIndex, value);
    }

    /**
     * Builds the table only when it is absent; an existing table is returned unchanged and
     * unchecked, because checking its shape is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FencingDataEntityRealm")) {
            Table table = transaction.getTable("class_FencingDataEntityRealm");
            // The nullable flags set here (false for id_, true for the other three) are exactly
            // what validateTable later demands of an existing file.
            table.addColumn(RealmFieldType.STRING, "id_", false);
            table.addColumn(RealmFieldType.STRING, "l", true);
            table.addColumn(RealmFieldType.STRING, "lo", true);
            table.addColumn(RealmFieldType.STRING, "ra", true);
            // id_ gets both a search index and the primary key; validateTable rejects a file that
            // lacks either one.
            table.addSearchIndex(table.getColumnIndex("id_"));
            table.setPrimaryKey("id_");
            return table;
        }
        return transaction.getTable("class_FencingDataEntityRealm");
    }

    /**
     * Checks run in a fixed order, and the first failure throws RealmMigrationNeededException with
     * the file path: the table exists, it has exactly 4 columns, and each field is present, is
     * STRING and has the right nullability, with id_ also needing the primary key and a search
     * index. For example, a file with a fifth column fails at the count check even when all four
     * named fields are correct.
     */
    public static FencingDataEntityRealmColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FencingDataEntityRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "The FencingDataEntityRealm class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_FencingDataEntityRealm");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        // Reading only columns 0 to 3 is enough because the count check above has already required
        // exactly 4 columns.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks because the nullability tests below
        // look columns up through its indices.
        final FencingDataEntityRealmColumnInfo columnInfo = new FencingDataEntityRealmColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id_")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'id_' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id_") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'id_' in existing Realm file.");
        }
        // id_ must not be nullable, while l, lo and ra must be; the tests for the other three
        // fields below are the opposite of this one.
        if (table.isColumnNullable(columnInfo.id_Index)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'id_' does support null values in the existing Realm file. "
                + "Remove @Required or @PrimaryKey from field 'id_' "
                + "or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("id_")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Primary key not defined for field 'id_' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id_"))) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Index not defined for field 'id_' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("l")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'l' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("l") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'l' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'l' is required. Either set @Required to field 'l' "
                + "or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("lo")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'lo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'lo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.loIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'lo' is required. Either set @Required to field 'lo' "
                + "or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("ra")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'ra' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ra") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'ra' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.raIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'ra' is required. Either set @Required to field 'ra' "
                + "or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list built in the static block, so callers cannot change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set and a non-null id_ in the JSON, the first row whose primary key equals that
     * id_ is bound to a new proxy; otherwise a new object is created. Every key that is present
     * then overwrites its field, an explicit JSON null writes null, and absent keys leave the
     * field as it was. Example: {"id_":"a","l":null} with update true and an existing row "a" sets
     * l to null and keeps lo and ra.
     */
    @SuppressWarnings("cast")
    public static FencingDataEntityRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        FencingDataEntityRealm obj = null;
        if (update) {
            Table table = realm.getTable(FencingDataEntityRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 means no matching row
            long rowIndex = -1L;
            // JSONObject.isNull is also true when the key is missing, so a JSON object without id_
            // leaves rowIndex at -1 and falls through to creation.
            if (!json.isNull("id_")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id_"));
            }
            if (rowIndex != -1L) {
                final ColumnInfo columnInfo = realm.schema.getColumnInfo(FencingDataEntityRealm.class);
                obj = new FencingDataEntityRealmRealmProxy(columnInfo);
                obj.realm = realm;
                obj.row = table.getUncheckedRow(rowIndex);
            }
        }
        // Reached when update is false or when no row matched the id_.
        if (obj == null) {
            if (json.has("id_")) {
                if (json.isNull("id_")) {
                    obj = (FencingDataEntityRealm) realm.createObject(FencingDataEntityRealm.class, null);
                } else {
                    obj = (FencingDataEntityRealm) realm.createObject(FencingDataEntityRealm.class, json.getString("id_"));
                }
            } else {
                obj = (FencingDataEntityRealm) realm.createObject(FencingDataEntityRealm.class);
            }
        }
        // id_ is written again even for a matched row; the value equals the key that was just used
        // to find it.
        if (json.has("id_")) {
            if (json.isNull("id_")) {
                obj.setId_(null);
            } else {
                obj.setId_((String) json.getString("id_"));
            }
        }
        if (json.has("l")) {
            if (json.isNull("l")) {
                obj.setL(null);
            } else {
                obj.setL((String) json.getString("l"));
            }
        }
        if (json.has("lo")) {
            if (json.isNull("lo")) {
                obj.setLo(null);
            } else {
                obj.setLo((String) json.getString("lo"));
            }
        }
        if (json.has("ra")) {
            if (json.isNull("ra")) {
                obj.setRa(null);
            } else {
                obj.setRa((String) json.getString("ra"));
            }
        }
        return obj;
    }

    /**
     * The object is created before any input is read, and fields are set in whatever order the
     * names arrive. A null token is consumed with skipValue before its setter runs, and unknown
     * names have their values skipped so the reader stays in step. The reader must be positioned
     * at the start of an object, and endObject consumes the closing brace.
     */
    @SuppressWarnings("cast")
    public static FencingDataEntityRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        FencingDataEntityRealm obj = realm.createObject(FencingDataEntityRealm.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id_")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setId_(null);
                } else {
                    obj.setId_((String) reader.nextString());
                }
            } else if (name.equals("l")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setL(null);
                } else {
                    obj.setL((String) reader.nextString());
                }
            } else if (name.equals("lo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLo(null);
                } else {
                    obj.setLo((String) reader.nextString());
                }
            } else if (name.equals("ra")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRa(null);
                } else {
                    obj.setRa((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already belonging to a Realm with the same path is returned as is, with nothing
     * copied. With update set, id_ must be non-null; a row with that key is bound, cached and then
     * refreshed through update, and if no row matches, the method falls back to copy.
     */
    public static FencingDataEntityRealm copyOrUpdate(Realm realm, FencingDataEntityRealm object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        FencingDataEntityRealm realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(FencingDataEntityRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getId_() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getId_());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                final ColumnInfo columnInfo = realm.schema.getColumnInfo(FencingDataEntityRealm.class);
                realmObject = new FencingDataEntityRealmRealmProxy(columnInfo);
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache maps the source object to its managed counterpart, so the same source
                // met again resolves to the same row.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        return canUpdate ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row with newObject's id_ as its primary key and registers it in the cache before
     * the fields are set, then copies all four fields.
     */
    public static FencingDataEntityRealm copy(Realm realm, FencingDataEntityRealm newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        FencingDataEntityRealm realmObject = realm.createObject(FencingDataEntityRealm.class, newObject.getId_());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId_(newObject.getId_());
        realmObject.setL(newObject.getL());
        realmObject.setLo(newObject.getLo());
        realmObject.setRa(newObject.getRa());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for a null input. The cache maps each managed object to its
     * unmanaged copy and the smallest depth at which it was reached. A revisit at the same or a
     * greater depth returns that copy as is, while a shallower revisit lowers minDepth and refills
     * the same instance. Example: cached at minDepth 2, a visit at depth 3 returns it unchanged,
     * and a visit at depth 1 refills it and sets minDepth to 1.
     */
    public static FencingDataEntityRealm createDetachedCopy(FencingDataEntityRealm realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = (CacheData) cache.get(realmObject);
        FencingDataEntityRealm unmanagedObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (FencingDataEntityRealm)cachedObject.object;
            }
            unmanagedObject = (FencingDataEntityRealm)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new FencingDataEntityRealm();
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        unmanagedObject.setId_(realmObject.getId_());
        unmanagedObject.setL(realmObject.getL());
        unmanagedObject.setLo(realmObject.getLo());
        unmanagedObject.setRa(realmObject.getRa());
        return unmanagedObject;
    }

    /**
     * Copies only l, lo and ra; id_ is left alone because the row was found by that key in
     * copyOrUpdate.
     */
    static FencingDataEntityRealm update(Realm realm, FencingDataEntityRealm realmObject, FencingDataEntityRealm newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setL(newObject.getL());
        realmObject.setLo(newObject.getLo());
        realmObject.setRa(newObject.getRa());
        return realmObject;
    }

    /**
     * An invalid object prints only "Invalid object". Otherwise, with id_ "a" and all else null,
     * the result is "FencingDataEntityRealm = [{id_:a},{l:null},{lo:null},{ra:null}]".
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("FencingDataEntityRealm = [");
        stringBuilder.append("{id_:");
        stringBuilder.append(getId_() != null ? getId_() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{l:");
        stringBuilder.append(getL() != null ? getL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lo:");
        stringBuilder.append(getLo() != null ? getLo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ra:");
        stringBuilder.append(getRa() != null ? getRa() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the same three values that equals compares (Realm path, table name and row
     * index), so two proxies for the same row in the same file hash alike whatever their field
     * values.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; an index of 5
        // contributes 5, since its high half is zero.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equality means the same row location, not equal content: two proxies with identical values
     * in different rows are unequal, and the getClass check means a plain unmanaged
     * FencingDataEntityRealm never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FencingDataEntityRealmRealmProxy aFencingDataEntityRealm = (FencingDataEntityRealmRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aFencingDataEntityRealm.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aFencingDataEntityRealm.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        if (row.getIndex() != aFencingDataEntityRealm.row.getIndex()) return false;

        return true;
    }

    /**
     * Matches the table name used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_FencingDataEntityRealm";
    }
}
