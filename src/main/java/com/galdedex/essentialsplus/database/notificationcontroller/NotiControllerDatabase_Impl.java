/*
 * Room's implementation of NotiControllerDatabase: it builds a SQLite open helper whose
 * RoomOpenHelper delegate creates, drops and checks the HiddenNotificationApp and
 * NotificationInfoEntity tables at schema version 1. On open, the delegate stores the database
 * handle and starts the invalidation tracker for those same two tables, then passes the event on
 * to any registered callbacks. clearAllTables empties both tables in one transaction off the main
 * thread. daoAccess lazily creates a single DAO bound to this database and reuses it.
 */
package com.galdedex.essentialsplus.database.notificationcontroller;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class NotiControllerDatabase_Impl extends NotiControllerDatabase {
  /**
   * Volatile so that the double-checked locking in daoAccess gives other threads a fully
   * constructed DAO.
   */
  private volatile NotiControllerDAO _notiControllerDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The two trailing strings are the identity hash, which Room
    // compares with the one stored in room_master_table when the database opens, and the legacy
    // hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL in this table, so a null isHidden can be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HiddenNotificationApp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `packageName` TEXT, `isHidden` INTEGER)");
        // isSelected and notiTime are NOT NULL, so inserts must always supply them; notiLargIcon
        // holds raw bytes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationInfoEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notiId` TEXT, `notiTitle` TEXT, `notiText` TEXT, `notiTicker` TEXT, `notiSmallIcon` TEXT, `isSelected` INTEGER NOT NULL, `notiTime` INTEGER NOT NULL, `notiPackage` TEXT, `notiLargIcon` BLOB)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 keeps the single identity-hash row; INSERT OR REPLACE overwrites it instead of
        // adding a duplicate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e0ecf4f93f790e1267552302a42ac48c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables and leaves room_master_table; on a destructive migration
        // Room calls this and then createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `HiddenNotificationApp`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationInfoEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker and user callbacks run, so they work against the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column is name, type affinity, not-null flag and primary-key position (1 for id, 0
        // otherwise). The expected schema is built in memory and compared with what TableInfo.read
        // finds on disk.
        final HashMap<String, TableInfo.Column> _columnsHiddenNotificationApp = new HashMap<String, TableInfo.Column>(4);
        _columnsHiddenNotificationApp.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHiddenNotificationApp.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        _columnsHiddenNotificationApp.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsHiddenNotificationApp.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHiddenNotificationApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHiddenNotificationApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHiddenNotificationApp = new TableInfo("HiddenNotificationApp", _columnsHiddenNotificationApp, _foreignKeysHiddenNotificationApp, _indicesHiddenNotificationApp);
        final TableInfo _existingHiddenNotificationApp = TableInfo.read(_db, "HiddenNotificationApp");
        // Any difference in columns, keys or indices throws, so the open fails instead of running
        // against the wrong schema.
        if (! _infoHiddenNotificationApp.equals(_existingHiddenNotificationApp)) {
          throw new IllegalStateException("Migration didn't properly handle HiddenNotificationApp(com.galdedex.essentialsplus.entity.notificationcontroller.HiddenNotificationApp).\n"
                  + " Expected:\n" + _infoHiddenNotificationApp + "\n"
                  + " Found:\n" + _existingHiddenNotificationApp);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationInfoEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsNotificationInfoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotificationInfoEntity.put("notiId", new TableInfo.Column("notiId", "TEXT", false, 0));
        _columnsNotificationInfoEntity.put("notiTitle", new TableInfo.Column("notiTitle", "TEXT", false, 0));
        _columnsNotificationInfoEntity.put("notiText", new TableInfo.Column("notiText", "TEXT", false, 0));
        _columnsNotificationInfoEntity.put("notiTicker", new TableInfo.Column("notiTicker", "TEXT", false, 0));
        _columnsNotificationInfoEntity.put("notiSmallIcon", new TableInfo.Column("notiSmallIcon", "TEXT", false, 0));
        // Not-null flag true here and for notiTime, matching the NOT NULL columns in the CREATE
        // statement.
        _columnsNotificationInfoEntity.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsNotificationInfoEntity.put("notiTime", new TableInfo.Column("notiTime", "INTEGER", true, 0));
        _columnsNotificationInfoEntity.put("notiPackage", new TableInfo.Column("notiPackage", "TEXT", false, 0));
        _columnsNotificationInfoEntity.put("notiLargIcon", new TableInfo.Column("notiLargIcon", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationInfoEntity = new TableInfo("NotificationInfoEntity", _columnsNotificationInfoEntity, _foreignKeysNotificationInfoEntity, _indicesNotificationInfoEntity);
        final TableInfo _existingNotificationInfoEntity = TableInfo.read(_db, "NotificationInfoEntity");
        if (! _infoNotificationInfoEntity.equals(_existingNotificationInfoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationInfoEntity(com.galdedex.essentialsplus.entity.notificationcontroller.NotificationInfoEntity).\n"
                  + " Expected:\n" + _infoNotificationInfoEntity + "\n"
                  + " Found:\n" + _existingNotificationInfoEntity);
        }
      }
    }, "e0ecf4f93f790e1267552302a42ac48c", "8ef7928f44209d9e1f4b722638741ec3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables, or LiveData queries on them would not refresh
    // after writes.
    return new InvalidationTracker(this, "HiddenNotificationApp","NotificationInfoEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if the first or second fails, neither is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HiddenNotificationApp`");
      _db.execSQL("DELETE FROM `NotificationInfoEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is closed even when a delete throws. The full WAL
      // checkpoint flushes pending pages, which lets VACUUM reclaim the freed space.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotiControllerDAO daoAccess() {
    // Fast path with no lock once the DAO exists.
    if (_notiControllerDAO != null) {
      return _notiControllerDAO;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null still create only one
        // DAO.
        if(_notiControllerDAO == null) {
          _notiControllerDAO = new NotiControllerDAO_Impl(this);
        }
        return _notiControllerDAO;
      }
    }
  }
}
