/*
 * Maps the AppListWithTime entity onto a Realm table with three nullable string columns, and each
 * accessor reads or writes the current row through column indices held in
 * AppListWithTimeColumnInfo. The static helpers create the table, check an existing schema, build
 * managed objects from JSON or from other objects, and make detached copies. validateTable builds
 * the column info that the constructor takes, so schema checking has to happen before any proxy
 * can reach its columns. Equality and hashing use the row's location (Realm path, table name, row
 * index), not the field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentialsplus.entity.applocker.AppListWithTime;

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

public class AppListWithTimeRealmProxy extends AppListWithTime
    implements RealmObjectProxy {

    /**
     * Field names in column order, wrapped as unmodifiable so callers of getFieldNames cannot
     * change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("mAppName");
        fieldNames.add("mPackageName");
        fieldNames.add("mAppIcon");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    private final AppListWithTimeColumnInfo columnInfo;

    AppListWithTimeRealmProxy(ColumnInfo columnInfo) {
        // The cast throws ClassCastException unless the caller passes the info object built by
        // validateTable for this table.
        this.columnInfo = (AppListWithTimeColumnInfo) columnInfo;
    }

    @Override
    public String getmAppName() {
        // The inherited realm is checked before the inherited row is read, so a closed or invalid
        // Realm fails here rather than in the row access.
        realm.checkIfValid();
        return row.getString(columnInfo.mAppNameIndex);
    }

    @Override
    public void setmAppName(String value) {
        realm.checkIfValid();
        // A null value is stored as a null cell, which works because initTable creates every
        // column as nullable.
        if (value == null) {
            row.setNull(columnInfo.mAppNameIndex);
            return;
        }
        row.setString(columnInfo.mAppNameIndex, value);
    }

    @Override
    public String getmPackageName() {
        realm.checkIfValid();
        return row.getString(columnInfo.mPackageNameIndex);
    }

    @Override
    public void setmPackageName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.mPackageNameIndex);
            return;
        }
        row.setString(columnInfo.mPackageNameIndex, value);
    }

    @Override
    public String getmAppIcon() {
        realm.checkIfValid();
        return row.getString(columnInfo.mAppIconIndex);
    }

    @Override
    public void setmAppIcon(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.mAppIconIndex);
            return;
        }
        row.setString(columnInfo.mAppIconIndex, value);
    }

    /**
     * Creates the table and its three nullable string columns only on first use; after that it
     * returns the existing table unchanged, whatever its columns are.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AppListWithTime")) {
            Table table = transaction.getTable("class_AppListWithTime");
            table.addColumn(RealmFieldType.STRING, "mAppName", true);
            table.addColumn(RealmFieldType.STRING, "mPackageName", true);
            table.addColumn(RealmFieldType.STRING, "mAppIcon", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_AppListWithTime");
    }

    /**
     * Checks run in a fixed order: table present, exactly three columns, then for each field its
     * presence, its STRING type and its nullability. The first failure throws
     * RealmMigrationNeededException carrying the Realm path. For example, a table with four
     * columns fails at the count check with "expected 3 but was 4".
     */
    public static AppListWithTimeColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AppListWithTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The AppListWithTime class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AppListWithTime");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects each column name with its type so the field checks below can look columns up by
        // name rather than by position.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved by name here, so the nullability checks below use each
        // field's real position even if the columns are stored in a different order.
        final AppListWithTimeColumnInfo columnInfo = new AppListWithTimeColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("mAppName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mAppName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mAppName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mAppName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mAppNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mAppName' is required. Either set @Required to field 'mAppName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("mPackageName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mPackageName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mPackageName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mPackageName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mPackageNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mPackageName' is required. Either set @Required to field 'mPackageName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("mAppIcon")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mAppIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mAppIcon") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mAppIcon' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mAppIconIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mAppIcon' is required. Either set @Required to field 'mAppIcon' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_AppListWithTime";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * A new row is always created. A key that is absent leaves that column at its default, and a
     * key that is present with a JSON null writes null. For example, {"mAppName":"Maps"} sets only
     * mAppName and leaves the other two columns untouched.
     */
    public static AppListWithTime createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        AppListWithTime obj = realm.createObject(AppListWithTime.class);
        if (json.has("mAppName")) {
            if (json.isNull("mAppName")) {
                obj.setmAppName(null);
            } else {
                obj.setmAppName(json.getString("mAppName"));
            }
        }
        if (json.has("mPackageName")) {
            if (json.isNull("mPackageName")) {
                obj.setmPackageName(null);
            } else {
                obj.setmPackageName(json.getString("mPackageName"));
            }
        }
        if (json.has("mAppIcon")) {
            if (json.isNull("mAppIcon")) {
                obj.setmAppIcon(null);
            } else {
                obj.setmAppIcon(json.getString("mAppIcon"));
            }
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object from the stream. Values under unknown names are skipped so
     * that the reader stays aligned with the next name.
     */
    public static AppListWithTime createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        AppListWithTime obj = realm.createObject(AppListWithTime.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mAppName")) {
                // A null token still has to be consumed with skipValue; otherwise the next
                // nextName call would fail on the unread value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmAppName(null);
                } else {
                    obj.setmAppName(reader.nextString());
                }
            } else if (name.equals("mPackageName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmPackageName(null);
                } else {
                    obj.setmPackageName(reader.nextString());
                }
            } else if (name.equals("mAppIcon")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmAppIcon(null);
                } else {
                    obj.setmAppIcon(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for any caller that
        // reads further.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned as it is. A standalone
     * object, or one from a Realm at another path, is copied into a new row.
     */
    public static AppListWithTime copyOrUpdate(Realm realm, AppListWithTime object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * The source object is mapped to its new managed row before the fields are copied, so the
     * cache already knows this object while its fields are being filled.
     */
    public static AppListWithTime copy(Realm realm, AppListWithTime newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        AppListWithTime realmObject = realm.createObject(AppListWithTime.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setmAppName(newObject.getmAppName());
        realmObject.setmPackageName(newObject.getmPackageName());
        realmObject.setmAppIcon(newObject.getmAppIcon());
        return realmObject;
    }

    /**
     * Builds an unmanaged AppListWithTime that holds the row's current values. Depth and cache
     * rules control reuse: with maxDepth 0, a call at depth 1 returns null. A null source also
     * returns null.
     */
    public static AppListWithTime createDetachedCopy(AppListWithTime realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        AppListWithTime standaloneObject;
        // Suppose the object was cached at minDepth 2. Seen again at depth 3, the cached copy is
        // returned as it is. Seen at depth 1, the same instance is refilled and its minDepth drops
        // to 1.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AppListWithTime)cachedObject.object;
            } else {
                standaloneObject = (AppListWithTime)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new AppListWithTime();
            // New entries record the depth where the object was first seen; later visits compare
            // against that depth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // Fields are copied on both paths through the branch above: for a new instance, and for a
        // cached instance reached at a lower depth.
        standaloneObject.setmAppName(realmObject.getmAppName());
        standaloneObject.setmPackageName(realmObject.getmPackageName());
        standaloneObject.setmAppIcon(realmObject.getmAppIcon());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // A proxy whose row or Realm is no longer valid returns this placeholder, so the getters
        // below are not reached and cannot throw.
        if (!isValid()) {
            return "Invalid object";
        }
        // The output looks like AppListWithTime =
        // [{mAppName:Maps},{mPackageName:null},{mAppIcon:...}]. Null fields are written as the
        // text null.
        StringBuilder stringBuilder = new StringBuilder("AppListWithTime = [");
        stringBuilder.append("{mAppName:");
        stringBuilder.append(getmAppName() != null ? getmAppName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mPackageName:");
        stringBuilder.append(getmPackageName() != null ? getmPackageName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mAppIcon:");
        stringBuilder.append(getmAppIcon() != null ? getmAppIcon() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is based on where the row is stored, not on its field values, so two proxies
        // for the same row hash alike even when they come from separate queries.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into an int by XOR-ing its high half into its low half
        // before the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A plain AppListWithTime, or any other class, is never equal to a proxy, even if its
        // fields match.
        if (o == null || getClass() != o.getClass()) return false;

        AppListWithTimeRealmProxy aAppListWithTime = (AppListWithTimeRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aAppListWithTime.realm.getPath();
        // The comparison is null-safe: two null paths count as equal, and a null path never equals
        // a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAppListWithTime.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Matching path and table still point to different rows unless the row indices are also
        // equal. This is the same identity that hashCode uses.
        if (row.getIndex() != aAppListWithTime.row.getIndex()) return false;

        return true;
    }

    /**
     * Holds each field's column index in the table. They are looked up once per schema check, so
     * the accessors never search by column name.
     */
    static final class AppListWithTimeColumnInfo extends ColumnInfo {
        public final long mAppNameIndex;
        public final long mPackageNameIndex;
        public final long mAppIconIndex;

        AppListWithTimeColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            // Each index is assigned to its final field and also recorded by name in the map. The
            // map is handed to the ColumnInfo base class below.
            indicesMap.put("mAppName", mAppNameIndex = getValidColumnIndex(path, table, "AppListWithTime", "mAppName"));
            indicesMap.put("mPackageName", mPackageNameIndex = getValidColumnIndex(path, table, "AppListWithTime", "mPackageName"));
            indicesMap.put("mAppIcon", mAppIconIndex = getValidColumnIndex(path, table, "AppListWithTime", "mAppIcon"));

            setIndicesMap(indicesMap);
        }
    }
}
