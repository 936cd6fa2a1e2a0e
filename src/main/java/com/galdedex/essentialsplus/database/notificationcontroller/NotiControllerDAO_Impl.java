/*
 * Implements NotiControllerDAO against a RoomDatabase for the HiddenNotificationApp and
 * NotificationInfoEntity tables. The constructor prepares one Room adapter per write operation,
 * each pairing a SQL statement with a bind method that copies entity fields into its ? slots, and
 * each write method runs its adapter inside a transaction. Reads build RoomSQLiteQuery statements
 * and map cursor rows back into entities, either once on the calling thread or, for the LiveData
 * methods, on the query executor again each time the HiddenNotificationApp table changes. Every
 * method goes through the single __db handle passed in.
 */
package com.galdedex.essentialsplus.database.notificationcontroller;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galdedex.essentialsplus.entity.notificationcontroller.HiddenNotificationApp;
import com.galdedex.essentialsplus.entity.notificationcontroller.NotificationInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NotiControllerDAO_Impl implements NotiControllerDAO {
  /**
   * Database handle used for transactions, queries and the invalidation tracker; every adapter
   * below is bound to it too.
   */
  private final RoomDatabase __db;

  /**
   * Each adapter owns one write statement built from its createQuery string, and the constructor
   * sets all five before any method can use them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHiddenNotificationApp;

  private final EntityInsertionAdapter __insertionAdapterOfNotificationInfoEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHiddenNotificationApp;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationInfoEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHiddenNotificationApp;

  public NotiControllerDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHiddenNotificationApp = new EntityInsertionAdapter<HiddenNotificationApp>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL rather than 0, while any other id is stored as
        // given. OR ABORT makes a conflicting row, such as a duplicate id, fail the statement with
        // an exception.
        return "INSERT OR ABORT INTO `HiddenNotificationApp`(`id`,`appName`,`packageName`,`isHidden`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HiddenNotificationApp value) {
        // The id is bound as a plain long so that 0 reaches the nullif above, and the slots follow
        // the column order in the query.
        stmt.bindLong(1, value.getId());
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        // The nullable Boolean maps to three SQL states: null binds NULL, true binds 1, false
        // binds 0.
        final Integer _tmp;
        if (value.getHidden() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHidden() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfNotificationInfoEntity = new EntityInsertionAdapter<NotificationInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Same nullif and OR ABORT handling as the HiddenNotificationApp insert, here over ten
        // columns in this exact slot order.
        return "INSERT OR ABORT INTO `NotificationInfoEntity`(`id`,`notiId`,`notiTitle`,`notiText`,`notiTicker`,`notiSmallIcon`,`isSelected`,`notiTime`,`notiPackage`,`notiLargIcon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationInfoEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getNotiId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotiId());
        }
        if (value.getNotiTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotiTitle());
        }
        if (value.getNotiText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotiText());
        }
        if (value.getNotiTicker() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotiTicker());
        }
        if (value.getNotiSmallIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotiSmallIcon());
        }
        // isSelected is a primitive boolean, so slot 7 is always 1 or 0 and never NULL; notiTime
        // is likewise always bound.
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getNotiTime());
        if (value.getNotiPackage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNotiPackage());
        }
        // The large icon is stored as raw bytes in slot 10, and a null array becomes NULL.
        if (value.getNotiLargIcon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindBlob(10, value.getNotiLargIcon());
        }
      }
    };
    // Deletes match on id alone, so the other fields of the passed entity are ignored, and an id
    // with no row deletes nothing without error.
    this.__deletionAdapterOfHiddenNotificationApp = new EntityDeletionOrUpdateAdapter<HiddenNotificationApp>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HiddenNotificationApp` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HiddenNotificationApp value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfNotificationInfoEntity = new EntityDeletionOrUpdateAdapter<NotificationInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NotificationInfoEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationInfoEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The id is bound twice, to SET and to WHERE, so the key stays the same: for id 5 the
    // statement rewrites row 5's other columns and leaves its id at 5. A missing row updates
    // nothing.
    this.__updateAdapterOfHiddenNotificationApp = new EntityDeletionOrUpdateAdapter<HiddenNotificationApp>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `HiddenNotificationApp` SET `id` = ?,`appName` = ?,`packageName` = ?,`isHidden` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HiddenNotificationApp value) {
        stmt.bindLong(1, value.getId());
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        final Integer _tmp;
        if (value.getHidden() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHidden() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.getId());
      }
    };
  }

  /**
   * Each write runs in its own transaction: if the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction in finally rolls the write back. insertAndReturnId returns the new
   * row's rowid.
   */
  @Override
  public Long insertTask(HiddenNotificationApp hiddenNotificationApp) {
    __db.beginTransaction();
    try {
      Long _result = __insertionAdapterOfHiddenNotificationApp.insertAndReturnId(hiddenNotificationApp);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a NotificationInfoEntity row with the same transaction and rollback pattern as
   * insertTask and returns its rowid.
   */
  @Override
  public Long hideNotification(NotificationInfoEntity hiddenNotificationApp) {
    __db.beginTransaction();
    try {
      Long _result = __insertionAdapterOfNotificationInfoEntity.insertAndReturnId(hiddenNotificationApp);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTask(HiddenNotificationApp hiddenNotificationApp) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is dropped here, so callers cannot tell
      // whether a row matched.
      __deletionAdapterOfHiddenNotificationApp.handle(hiddenNotificationApp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletehiddenNotification(NotificationInfoEntity notificationInfoEntity) {
    __db.beginTransaction();
    try {
      // Same id-only delete and rollback-on-throw pattern as deleteTask, applied to the
      // NotificationInfoEntity table.
      __deletionAdapterOfNotificationInfoEntity.handle(notificationInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTask(HiddenNotificationApp task) {
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so updating an entity whose id has no row changes
      // nothing and reports nothing.
      __updateAdapterOfHiddenNotificationApp.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<HiddenNotificationApp>> fetchAllTasks() {
    // Sorted by appName in reverse order; SQLite sorts NULL below every value, so rows with no
    // name come last.
    final String _sql = "SELECT * FROM HiddenNotificationApp ORDER BY appName desc";
    // Acquired once with zero arguments and reused by every recomputation; it is released only in
    // finalize below, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the query executor when the LiveData becomes active and
    // again after each invalidate, posting every new list to observers.
    return new ComputableLiveData<List<HiddenNotificationApp>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<HiddenNotificationApp> compute() {
        // The observer is created and registered on the first compute only, so later
        // recomputations add no duplicates. The tracker holds it weakly, and this field is what
        // keeps it alive as long as the LiveData.
        if (_observer == null) {
          _observer = new Observer("HiddenNotificationApp") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any committed change to HiddenNotificationApp marks the data stale, which
              // schedules compute to run again and emit a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
          // schema mismatch fails here instead of reading the wrong data.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          final int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("isHidden");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<HiddenNotificationApp> _result = new ArrayList<HiddenNotificationApp>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HiddenNotificationApp _item;
            _item = new HiddenNotificationApp();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            _item.setAppName(_tmpAppName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.setPackageName(_tmpPackageName);
            final Boolean _tmpHidden;
            final Integer _tmp;
            // isHidden comes back in the same three states it was written with: NULL gives null, 0
            // gives false, and any other number gives true, so a stored 2 reads as true.
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _item.setHidden(_tmpHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; keeping _statement unreleased is what lets the next
          // compute reuse the same query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to Room's shared pool once this source object is
        // garbage-collected, so the timing depends on the collector.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<HiddenNotificationApp> fetchAllAppsList() {
    // Runs synchronously on the calling thread, unlike fetchAllTasks, and has no ORDER BY, so rows
    // come back in whatever order SQLite returns.
    final String _sql = "SELECT * FROM HiddenNotificationApp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("isHidden");
      final List<HiddenNotificationApp> _result = new ArrayList<HiddenNotificationApp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HiddenNotificationApp _item;
        _item = new HiddenNotificationApp();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final Boolean _tmpHidden;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfHidden)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHidden);
        }
        if (_tmp == null) {
          _tmpHidden = null;
        } else {
          _tmpHidden = _tmp != 0;
        }
        _item.setHidden(_tmpHidden);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanups run even if mapping throws: the cursor is closed, then the statement goes
      // back to the pool because nothing reuses it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<HiddenNotificationApp> getTask(int taskId) {
    // taskId is bound into the single placeholder once, so every recompute of this LiveData
    // queries that same id.
    final String _sql = "SELECT * FROM HiddenNotificationApp WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    return new ComputableLiveData<HiddenNotificationApp>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected HiddenNotificationApp compute() {
        if (_observer == null) {
          _observer = new Observer("HiddenNotificationApp") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          final int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("isHidden");
          final HiddenNotificationApp _result;
          // Only the first row is mapped; when no row has this id the LiveData emits null, so
          // observers must expect a missing task.
          if (_cursor.moveToFirst()) {
            _result = new HiddenNotificationApp();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            _result.setAppName(_tmpAppName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _result.setPackageName(_tmpPackageName);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _result.setHidden(_tmpHidden);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<NotificationInfoEntity> fetchAllHiddenNotifications() {
    // Runs synchronously on the calling thread like fetchAllAppsList, reading every notification
    // row with no ordering.
    final String _sql = "SELECT * FROM NotificationInfoEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNotiId = _cursor.getColumnIndexOrThrow("notiId");
      final int _cursorIndexOfNotiTitle = _cursor.getColumnIndexOrThrow("notiTitle");
      final int _cursorIndexOfNotiText = _cursor.getColumnIndexOrThrow("notiText");
      final int _cursorIndexOfNotiTicker = _cursor.getColumnIndexOrThrow("notiTicker");
      final int _cursorIndexOfNotiSmallIcon = _cursor.getColumnIndexOrThrow("notiSmallIcon");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfNotiTime = _cursor.getColumnIndexOrThrow("notiTime");
      final int _cursorIndexOfNotiPackage = _cursor.getColumnIndexOrThrow("notiPackage");
      final int _cursorIndexOfNotiLargIcon = _cursor.getColumnIndexOrThrow("notiLargIcon");
      final List<NotificationInfoEntity> _result = new ArrayList<NotificationInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationInfoEntity _item;
        final String _tmpNotiId;
        _tmpNotiId = _cursor.getString(_cursorIndexOfNotiId);
        final String _tmpNotiTitle;
        _tmpNotiTitle = _cursor.getString(_cursorIndexOfNotiTitle);
        final String _tmpNotiText;
        _tmpNotiText = _cursor.getString(_cursorIndexOfNotiText);
        final String _tmpNotiTicker;
        _tmpNotiTicker = _cursor.getString(_cursorIndexOfNotiTicker);
        final String _tmpNotiSmallIcon;
        _tmpNotiSmallIcon = _cursor.getString(_cursorIndexOfNotiSmallIcon);
        final boolean _tmpSelected;
        final int _tmp;
        // isSelected is read as an int and turned into a boolean: 0 gives false and any other
        // number gives true.
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        final long _tmpNotiTime;
        _tmpNotiTime = _cursor.getLong(_cursorIndexOfNotiTime);
        final String _tmpNotiPackage;
        _tmpNotiPackage = _cursor.getString(_cursorIndexOfNotiPackage);
        final byte[] _tmpNotiLargIcon;
        // getBlob returns the stored icon bytes, or null when the column holds NULL.
        _tmpNotiLargIcon = _cursor.getBlob(_cursorIndexOfNotiLargIcon);
        // The entity is built through its constructor from every column except id, and the id is
        // set afterwards.
        _item = new NotificationInfoEntity(_tmpNotiId,_tmpNotiTitle,_tmpNotiText,_tmpNotiTicker,_tmpNotiSmallIcon,_tmpSelected,_tmpNotiTime,_tmpNotiPackage,_tmpNotiLargIcon);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Same cleanup order as fetchAllAppsList, run even when a column lookup or mapping throws.
      _statement.release();
    }
  }
}
