/*
 * Maps the SetPeriodForLock model onto a row of the Realm table class_SetPeriodForLock. Each
 * accessor reads or writes one column of the bound row through column indexes held in
 * SetPeriodForLockColumnInfo, and apps is a link list into the AppListWithTime table. The static
 * methods do four jobs: create the table (initTable), check an existing file against the six
 * expected columns (validateTable, whose result feeds the constructor), fill rows from a
 * JSONObject or a JsonReader, and copy between unmanaged and managed objects in both directions.
 * Accessors need the inherited realm and row fields to be set first. Identity in equals and
 * hashCode comes from Realm path, table name and row index, not from field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.galdedex.essentialsplus.entity.applocker.AppListWithTime;
import com.galdedex.essentialsplus.entity.applocker.SetPeriodForLock;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overridden accessors send every field to the database row rather than to the superclass's
 * own fields, so a proxy without realm and row assigned cannot be read or written.
 */
public class SetPeriodForLockRealmProxy extends SetPeriodForLock
        implements RealmObjectProxy {

    /**
     * Looks up each of the six fields' column index by name once, so the accessors can address
     * columns by a stored long instead of searching names on every call.
     */
    static final class SetPeriodForLockColumnInfo extends ColumnInfo {

        public final long IDIndex;
        public final long mStartTimeIndex;
        public final long mEndTimeIndex;
        public final long appsIndex;
        public final long isCheckedIndex;
        public final long deviceLockedStatusIndex;

        /**
         * Each index is fetched by field name from the given table and also recorded under that
         * name in indicesMap, which is passed to the base class through setIndicesMap.
         */
        SetPeriodForLockColumnInfo(String path, Table table) {
            // The initial capacity matches the six entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            this.IDIndex = getValidColumnIndex(path, table, "SetPeriodForLock", "ID");
            indicesMap.put("ID", this.IDIndex);
            this.mStartTimeIndex = getValidColumnIndex(path, table, "SetPeriodForLock", "mStartTime");
            indicesMap.put("mStartTime", this.mStartTimeIndex);
            this.mEndTimeIndex = getValidColumnIndex(path, table, "SetPeriodForLock", "mEndTime");
            indicesMap.put("mEndTime", this.mEndTimeIndex);
            this.appsIndex = getValidColumnIndex(path, table, "SetPeriodForLock", "apps");
            indicesMap.put("apps", this.appsIndex);
            this.isCheckedIndex = getValidColumnIndex(path, table, "SetPeriodForLock", "isChecked");
            indicesMap.put("isChecked", this.isCheckedIndex);
            this.deviceLockedStatusIndex = getValidColumnIndex(path, table, "SetPeriodForLock", "deviceLockedStatus");
            indicesMap.put("deviceLockedStatus", this.deviceLockedStatusIndex);

            setIndicesMap(indicesMap);
        }

    }

    /**
     * Column indexes this proxy reads through. The constructor narrows the generic ColumnInfo to
     * this type.
     */
    private final SetPeriodForLockColumnInfo columnInfo;
    /**
     * Caches the wrapper built by the first getApps call, so later calls return the same RealmList
     * instance.
     */
    private RealmList<AppListWithTime> appsRealmList;
    /**
     * Field names in the same order as the columns added by initTable. getFieldNames exposes them
     * read-only.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("ID");
        fieldNames.add("mStartTime");
        fieldNames.add("mEndTime");
        fieldNames.add("apps");
        fieldNames.add("isChecked");
        fieldNames.add("deviceLockedStatus");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException if the ColumnInfo belongs to another model. The realm and
     * row fields are still unset after construction and must be assigned by the caller before any
     * accessor runs.
     */
    SetPeriodForLockRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (SetPeriodForLockColumnInfo) columnInfo;
    }

    @Override
    public String getID() {
        // Every accessor runs the Realm's validity check before it touches the row.
        realm.checkIfValid();
        return row.getString(columnInfo.IDIndex);
    }

    @Override
    public void setID(String value) {
        realm.checkIfValid();
        // ID is the primary key and its column is created non-nullable, so null is rejected here.
        // The other string setters write a database null instead.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field ID to null.");
        }
        row.setString(columnInfo.IDIndex, value);
    }

    @Override
    public String getmStartTime() {
        realm.checkIfValid();
        return row.getString(columnInfo.mStartTimeIndex);
    }

    @Override
    public void setmStartTime(String value) {
        realm.checkIfValid();
        // Null is stored as a database null. initTable creates this column as nullable, and
        // validateTable requires it to stay nullable.
        if (value == null) {
            row.setNull(columnInfo.mStartTimeIndex);
            return;
        }
        row.setString(columnInfo.mStartTimeIndex, value);
    }

    @Override
    public String getmEndTime() {
        realm.checkIfValid();
        return row.getString(columnInfo.mEndTimeIndex);
    }

    @Override
    public void setmEndTime(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.mEndTimeIndex);
            return;
        }
        row.setString(columnInfo.mEndTimeIndex, value);
    }

    @Override
    public RealmList<AppListWithTime> getApps() {
        realm.checkIfValid();
        // use the cached value if available
        if (appsRealmList != null) {
            return appsRealmList;
        } else {
            // The LinkView is the stored list of row links in the apps column. Wrapping it means
            // that add and clear on the returned list change the links held in the table.
            LinkView linkView = row.getLinkList(columnInfo.appsIndex);
            appsRealmList = new RealmList<AppListWithTime>(AppListWithTime.class, linkView, realm);
            return appsRealmList;
        }
    }

    @Override
    public void setApps(RealmList<AppListWithTime> value) {
        realm.checkIfValid();
        // The links are cleared before value is checked, so passing null leaves an empty list
        // rather than a null field.
        LinkView links = row.getLinkList(columnInfo.appsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Only each element's row index is stored. An unmanaged element, or one from another
        // Realm, throws IllegalArgumentException. If that happens partway, the links added before
        // that element stay and the old links are already gone.
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public String getIsChecked() {
        realm.checkIfValid();
        return row.getString(columnInfo.isCheckedIndex);
    }

    @Override
    public void setIsChecked(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.isCheckedIndex);
            return;
        }
        row.setString(columnInfo.isCheckedIndex, value);
    }

    @Override
    public String getDeviceLockedStatus() {
        realm.checkIfValid();
        return row.getString(columnInfo.deviceLockedStatusIndex);
    }

    @Override
    public void setDeviceLockedStatus(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.deviceLockedStatusIndex);
            return;
        }
        row.setString(columnInfo.deviceLockedStatusIndex, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only when the table does not exist yet. Otherwise the existing table
        // is returned unchanged, with no check of its layout.
        if (!transaction.hasTable("class_SetPeriodForLock")) {
            Table table = transaction.getTable("class_SetPeriodForLock");
            // The order of columns added here matches FIELD_NAMES, and their count matches the six
            // that validateTable expects.
            table.addColumn(RealmFieldType.STRING, "ID", false);
            table.addColumn(RealmFieldType.STRING, "mStartTime", true);
            table.addColumn(RealmFieldType.STRING, "mEndTime", true);
            // A link column needs its target table, so AppListWithTime is created first when it is
            // missing.
            if (!transaction.hasTable("class_AppListWithTime")) {
                AppListWithTimeRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "apps", transaction.getTable("class_AppListWithTime"));
            table.addColumn(RealmFieldType.STRING, "isChecked", true);
            table.addColumn(RealmFieldType.STRING, "deviceLockedStatus", true);
            // ID gets a search index and becomes the primary key. The findFirstString lookups in
            // createOrUpdateUsingJsonObject and copyOrUpdate search this key, and validateTable
            // requires both settings.
            table.addSearchIndex(table.getColumnIndex("ID"));
            table.setPrimaryKey("ID");
            return table;
        }
        return transaction.getTable("class_SetPeriodForLock");
    }

    /**
     * Compares an existing file with this model and returns the column indexes the proxies will
     * use. Any mismatch throws RealmMigrationNeededException with the file path. The checks run in
     * this order: the table exists, it has exactly six columns, and then for each field its
     * presence, type and nullability. ID must also be the primary key and have a search index, and
     * apps must link to a table with the AppListWithTime layout.
     */
    public static SetPeriodForLockColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SetPeriodForLock")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The SetPeriodForLock class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_SetPeriodForLock");
        if (table.getColumnCount() != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The count check above guarantees that indexes 0 through 5 exist. A column renamed in the
        // file shows up below as a missing key.
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks. Its indexes come from name lookups, so they stay
        // correct even if the file stores the columns in a different order.
        final SetPeriodForLockColumnInfo columnInfo = new SetPeriodForLockColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("ID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'ID' in existing Realm file.");
        }
        // ID must be non-nullable, the reverse of the rule for the other string fields, which must
        // be nullable.
        if (table.isColumnNullable(columnInfo.IDIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'ID' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'ID' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // getPrimaryKey returns a column index, and it must equal the index of the ID column.
        if (table.getPrimaryKey() != table.getColumnIndex("ID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'ID' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("ID"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'ID' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
         if (!columnTypes.containsKey("mStartTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mStartTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mStartTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mStartTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mStartTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mStartTime' is required. Either set @Required to field 'mStartTime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("mEndTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mEndTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mEndTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mEndTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mEndTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mEndTime' is required. Either set @Required to field 'mEndTime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("apps")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'apps'");
        }
        if (columnTypes.get("apps") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'AppListWithTime' for field 'apps'");
        }
        if (!transaction.hasTable("class_AppListWithTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_AppListWithTime' for field 'apps'");
        }
        Table table_5 = transaction.getTable("class_AppListWithTime");
        // Compares the layout of the table the apps column actually links to with the current
        // AppListWithTime table, so a link to a table with a different schema is rejected.
        if (!table.getLinkTarget(columnInfo.appsIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'apps': '" + table.getLinkTarget(columnInfo.appsIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("isChecked")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isChecked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isChecked") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'isChecked' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.isCheckedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isChecked' is required. Either set @Required to field 'isChecked' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("deviceLockedStatus")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'deviceLockedStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deviceLockedStatus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'deviceLockedStatus' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.deviceLockedStatusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'deviceLockedStatus' is required. Either set @Required to field 'deviceLockedStatus' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot reorder or extend it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static SetPeriodForLock createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        SetPeriodForLock obj = null;
        if (update) {
            Table table = realm.getTable(SetPeriodForLock.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("ID")) {
                // findFirstString returns -1 when no row holds this key. obj then stays null, and
                // a new object is created below.
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("ID"));
                if (rowIndex != -1L) {
                    // The proxy is built by hand around the found row with this table's
                    // ColumnInfo, and realm and row are assigned directly.
                    obj = new SetPeriodForLockRealmProxy(realm.schema.getColumnInfo(SetPeriodForLock.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("ID")) {
                if (json.isNull("ID")) {
                    // An explicit JSON null ID is passed on as a null key. The setID(null) step
                    // further down rejects it with IllegalArgumentException if it is reached.
                    obj = (SetPeriodForLock) realm.createObject(SetPeriodForLock.class, null);
                } else {
                    obj = (SetPeriodForLock) realm.createObject(SetPeriodForLock.class, json.getString("ID"));
                }
            } else {
                // With no ID key in the JSON, the object is created without a key value.
                obj = (SetPeriodForLock) realm.createObject(SetPeriodForLock.class);
            }
        }
        // For a found row this writes back the same value it was found by. For a created row it
        // sets the key field.
        if (json.has("ID")) {
            if (json.isNull("ID")) {
                obj.setID(null);
            } else {
                obj.setID((String) json.getString("ID"));
            }
        }
        if (json.has("mStartTime")) {
            if (json.isNull("mStartTime")) {
                obj.setmStartTime(null);
            } else {
                obj.setmStartTime((String) json.getString("mStartTime"));
            }
        }
        if (json.has("mEndTime")) {
            if (json.isNull("mEndTime")) {
                obj.setmEndTime(null);
            } else {
                obj.setmEndTime((String) json.getString("mEndTime"));
            }
        }
        if (json.has("apps")) {
            if (json.isNull("apps")) {
                obj.setApps(null);
            } else {
                // A non-null array replaces the list. It is cleared, then each element is created
                // or updated with the same update flag and appended in array order. An empty array
                // leaves the list empty.
                obj.getApps().clear();
                JSONArray array = json.getJSONArray("apps");
                for (int i = 0; i < array.length(); i++) {
                    AppListWithTime item = AppListWithTimeRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getApps().add(item);
                }
            }
        }
        if (json.has("isChecked")) {
            if (json.isNull("isChecked")) {
                obj.setIsChecked(null);
            } else {
                obj.setIsChecked((String) json.getString("isChecked"));
            }
        }
        if (json.has("deviceLockedStatus")) {
            if (json.isNull("deviceLockedStatus")) {
                obj.setDeviceLockedStatus(null);
            } else {
                obj.setDeviceLockedStatus((String) json.getString("deviceLockedStatus"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token into a newly created object. Unlike the JSONObject
     * path, it never looks up an existing row, and the object is created before any ID is read.
     * Keys are handled in the order they arrive, and unknown keys are passed over with skipValue
     * so the reader stays on the next name.
     */
    public static SetPeriodForLock createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        SetPeriodForLock obj = realm.createObject(SetPeriodForLock.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("ID")) {
                // A null token must be consumed with skipValue before the setter runs, otherwise
                // the next nextName call would land on the null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setID(null);
                } else {
                    obj.setID((String) reader.nextString());
                }
            } else if (name.equals("mStartTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmStartTime(null);
                } else {
                    obj.setmStartTime((String) reader.nextString());
                }
            } else if (name.equals("mEndTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setmEndTime(null);
                } else {
                    obj.setmEndTime((String) reader.nextString());
                }
            } else if (name.equals("apps")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setApps(null);
                } else {
                    // Each array element is read from the same reader by
                    // AppListWithTimeRealmProxy, which must leave the reader just past that
                    // element for the hasNext loop to go on. Elements are appended after any links
                    // already in the list.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        AppListWithTime item = AppListWithTimeRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getApps().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("isChecked")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setIsChecked(null);
                } else {
                    obj.setIsChecked((String) reader.nextString());
                }
            } else if (name.equals("deviceLockedStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDeviceLockedStatus(null);
                } else {
                    obj.setDeviceLockedStatus((String) reader.nextString());
                }
            } else {
                // Skipping the value keeps the reader in step when the JSON has keys this model
                // lacks.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned as is, with no copy.
     * With update true the ID is looked up first: a found row has its fields overwritten by
     * update, and a missing one switches canUpdate to false so copy makes a new row. A null ID
     * with update true throws before any lookup. The cache maps each source object to its managed
     * counterpart, so a source reached more than once during one copy is linked rather than
     * duplicated.
     */
    public static SetPeriodForLock copyOrUpdate(Realm realm, SetPeriodForLock object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        SetPeriodForLock realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(SetPeriodForLock.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getID() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getID());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                realmObject = new SetPeriodForLockRealmProxy(realm.schema.getColumnInfo(SetPeriodForLock.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Registered before update runs, so any later lookup of this same source object
                // during the copy reuses this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a row keyed by the source ID and registers it in the cache before any fields are
     * copied. Each apps element is taken from the cache if it was already copied, otherwise it
     * goes through copyOrUpdate with the same update flag. Elements are appended in source order,
     * and a null source list leaves the new list empty.
     */
    public static SetPeriodForLock copy(Realm realm, SetPeriodForLock newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        SetPeriodForLock realmObject = realm.createObject(SetPeriodForLock.class, newObject.getID());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setID(newObject.getID());
        realmObject.setmStartTime(newObject.getmStartTime());
        realmObject.setmEndTime(newObject.getmEndTime());
        RealmList<AppListWithTime> appsList = newObject.getApps();
        if (appsList != null) {
            RealmList<AppListWithTime> appsRealmList = realmObject.getApps();
            for (int i_1 = 0; i_1 < appsList.size(); i_1++) {
                AppListWithTime _appsItem = appsList.get(i_1);
                AppListWithTime cacheappsList = (AppListWithTime) cache.get(_appsItem);
                if (cacheappsList != null) {
                    appsRealmList.add(cacheappsList);
                } else {
                    appsRealmList.add(AppListWithTimeRealmProxy.copyOrUpdate(realm, _appsItem, update, cache));
                }
            }
        }
        realmObject.setIsChecked(newObject.getIsChecked());
        realmObject.setDeviceLockedStatus(newObject.getDeviceLockedStatus());
        return realmObject;
    }

    /**
     * Builds an unmanaged copy that follows links down to maxDepth levels, and returns null for a
     * null input or past that depth. The cache holds one unmanaged copy per managed object,
     * together with the smallest depth at which it was filled. A cached copy reached at the same
     * or a deeper level is returned as is. Reached at a shallower level, it is refilled from there
     * so its links go deeper. For example, with maxDepth 1, an object first copied at depth 1 has
     * null apps; meeting it again at depth 0 refills it with a list of depth-1 copies.
     */
    public static SetPeriodForLock createDetachedCopy(SetPeriodForLock realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        SetPeriodForLock unmanagedObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (SetPeriodForLock) cachedObject.object;
            } else {
                unmanagedObject = (SetPeriodForLock) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new SetPeriodForLock();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        unmanagedObject.setID(realmObject.getID());
        unmanagedObject.setmStartTime(realmObject.getmStartTime());
        unmanagedObject.setmEndTime(realmObject.getmEndTime());
        // At the depth limit apps is set to null, so a list that was cut off reads as null while a
        // followed but empty list reads as an empty list.
        if (currentDepth == maxDepth) {
            unmanagedObject.setApps(null);
        } else {
            RealmList<AppListWithTime> managedappsList = realmObject.getApps();
            // The new list is attached before it is filled, and each element is copied one level
            // deeper and added as returned.
            RealmList<AppListWithTime> unmanagedappsList = new RealmList<AppListWithTime>();
            unmanagedObject.setApps(unmanagedappsList);
            int nextDepth = currentDepth + 1;
            int size = managedappsList.size();
            for (int i = 0; i < size; i++) {
                AppListWithTime item = AppListWithTimeRealmProxy.createDetachedCopy(managedappsList.get(i), nextDepth, maxDepth, cache);
                unmanagedappsList.add(item);
            }
        }
        unmanagedObject.setIsChecked(realmObject.getIsChecked());
        unmanagedObject.setDeviceLockedStatus(realmObject.getDeviceLockedStatus());
        return unmanagedObject;
    }

    /**
     * Overwrites every field of an existing row except ID, the key it was found by. The apps list
     * is always cleared first, so a null source list empties it. Each element comes from the cache
     * or goes through copyOrUpdate with update forced to true.
     */
    static SetPeriodForLock update(Realm realm, SetPeriodForLock realmObject, SetPeriodForLock newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setmStartTime(newObject.getmStartTime());
        realmObject.setmEndTime(newObject.getmEndTime());
        RealmList<AppListWithTime> appsList = newObject.getApps();
        RealmList<AppListWithTime> appsRealmList = realmObject.getApps();
        appsRealmList.clear();
        if (appsList != null) {
            for (int i = 0; i < appsList.size(); i++) {
                AppListWithTime appsItem = appsList.get(i);
                AppListWithTime cacheappsList = (AppListWithTime) cache.get(appsItem);
                if (cacheappsList != null) {
                    appsRealmList.add(cacheappsList);
                } else {
                    appsRealmList.add(AppListWithTimeRealmProxy.copyOrUpdate(realm, appsList.get(i), true, cache));
                }
            }
        }
        realmObject.setIsChecked(newObject.getIsChecked());
        realmObject.setDeviceLockedStatus(newObject.getDeviceLockedStatus());
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy whose object is no longer valid returns a fixed text instead of reading columns.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SetPeriodForLock = [");
        stringBuilder.append("{ID:");
        stringBuilder.append(getID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mStartTime:");
        stringBuilder.append(getmStartTime() != null ? getmStartTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mEndTime:");
        stringBuilder.append(getmEndTime() != null ? getmEndTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{apps:");
        // Only the size of apps is printed, not its elements.
        stringBuilder.append("RealmList<AppListWithTime>[").append(getApps().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isChecked:");
        stringBuilder.append(getIsChecked() != null ? getIsChecked() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceLockedStatus:");
        stringBuilder.append(getDeviceLockedStatus() != null ? getDeviceLockedStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values equals compares, so equal proxies always get equal hashes.
        // Because the row index is part of it, the hash follows row position and not field values.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // Each step multiplies the running result by 31 and adds the next part's hash, starting
        // from 17. A null path or name adds 0.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long into an int by XORing its high and low 32 bits. For example, row index 5
        // gives 5 ^ 0 = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring the exact same class means a plain SetPeriodForLock is never equal to a proxy,
        // even if their values match.
        if (o == null || getClass() != o.getClass()) return false;
        SetPeriodForLockRealmProxy aSetPeriodForLock = (SetPeriodForLockRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aSetPeriodForLock.realm.getPath();
        // A null-safe comparison: two null paths count as equal, and null against non-null does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aSetPeriodForLock.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Field contents are never compared, so two proxies on the same row are equal even if one
        // was read before a write.
        if (row.getIndex() != aSetPeriodForLock.row.getIndex()) return false;

        return true;
    }

    public static String getTableName() {
        // The same table name that initTable, validateTable and the getTable lookups use.
        return "class_SetPeriodForLock";
    }

}
