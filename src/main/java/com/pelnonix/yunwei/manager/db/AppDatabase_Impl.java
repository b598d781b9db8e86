/*
 * Opens, creates and checks the SQLite file that holds the fetalrecord table, and hands out its
 * DAO. createOpenHelper wraps a RoomOpenHelper delegate. That delegate creates the tables on first
 * open, forwards create, open and destructive-migration events to the registered callbacks, and
 * compares the table found on disk with the expected columns. The invalidation tracker watches
 * fetalrecord so observers learn of writes. clearAllTables empties the table and compacts the
 * file.
 */
package com.pelnonix.yunwei.manager.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase: creates and checks the fetalrecord table (schema version
 * DBConstants.DB_VERSION) and hands out the one FetalRecordDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Set on the first call to fetalRecordDao. Volatile, so the unlocked first check there sees a
  // fully built instance.
  private volatile FetalRecordDao _fetalRecordDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The first string after the delegate must equal the hash written in createAllTables.
    // RoomOpenHelper checks the stored hash against it on each open, so a changed schema needs new
    // values in both places.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes the statement harmless on a file that already has the table. Only id
        // is NOT NULL, and inHospital and hospitalReportTime are stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fetalrecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mobile` TEXT, `startTime` TEXT, `alyName` TEXT, `alyPath` TEXT, `hospitalName` TEXT, `inHospital` INTEGER, `hospitalReportTime` INTEGER, `dataRecord` TEXT)");
        // This table holds one row, which INSERT OR REPLACE overwrites whenever the tables are
        // created.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash is compared with the one below each time the database opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c14bdcf720ed457fc91ce60d65252fa')");
      }

      // Runs on a destructive migration. The table goes first, then each registered callback hears
      // of it.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `fetalrecord`");
        // mCallbacks is null when no callback was registered, hence the check before looping.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // mDatabase is set before the tracker and the callbacks run, so both see the open database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Before a migration runs, this removes FTS sync triggers. onPostMigrate below adds nothing
      // back.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected table from the entity and compares it with TableInfo.read. A mismatch
      // returns false with both descriptions, and Room then refuses to open the database.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The table read from the file must match the FetalRecord entity column for column.
        final HashMap<String, TableInfo.Column> _columnsFetalrecord = new HashMap<String, TableInfo.Column>(9);
        // The arguments are name, type, notNull and primary-key position. id is key column 1, and
        // every other column has position 0 and allows null.
        _columnsFetalrecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetalrecord.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetalrecord.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetalrecord.put("alyName", new TableInfo.Column("alyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetalrecord.put("alyPath", new TableInfo.Column("alyPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetalrecord.put("hospitalName", new TableInfo.Column("hospitalName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetalrecord.put("inHospital", new TableInfo.Column("inHospital", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetalrecord.put("hospitalReportTime", new TableInfo.Column("hospitalReportTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetalrecord.put("dataRecord", new TableInfo.Column("dataRecord", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected, so adding either to the entity requires
        // matching entries here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFetalrecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFetalrecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFetalrecord = new TableInfo("fetalrecord", _columnsFetalrecord, _foreignKeysFetalrecord, _indicesFetalrecord);
        final TableInfo _existingFetalrecord = TableInfo.read(db, "fetalrecord");
        if (!_infoFetalrecord.equals(_existingFetalrecord)) {
          return new RoomOpenHelper.ValidationResult(false, "fetalrecord(com.pelnonix.yunwei.manager.db.FetalRecord).\n"
                  + " Expected:\n" + _infoFetalrecord + "\n"
                  + " Found:\n" + _existingFetalrecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2c14bdcf720ed457fc91ce60d65252fa", "0ad9f9dcf54cfe67f498732f29b44850");
    // The file name comes from the builder's configuration, so the sqliteOpenHelperFactory decides
    // how the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Writes to fetalrecord notify its observers. The empty maps mean there are no shadow tables and
  // no views.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fetalrecord");
  }

  // assertNotMainThread throws when called on the main thread. DELETE keeps the AUTOINCREMENT
  // counter, so if the last id was 57, the next insert gets 58.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fetalrecord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The query is closed at once and is used only for its checkpoint. VACUUM then runs only
      // outside a transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // RecordConverters is named on the entity and built by the DAO itself, so none is provided.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FetalRecordDao is listed with an empty list, so the builder needs to supply no converter for
    // it.
    _typeConvertersMap.put(FetalRecordDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // There are no auto-migrations, so both of these methods return empty collections.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: every call returns the same FetalRecordDao_Impl, built at most once
  // even when threads race.
  @Override
  public FetalRecordDao fetalRecordDao() {
    if (_fetalRecordDao != null) {
      return _fetalRecordDao;
    } else {
      synchronized(this) {
        if(_fetalRecordDao == null) {
          _fetalRecordDao = new FetalRecordDao_Impl(this);
        }
        return _fetalRecordDao;
      }
    }
  }
}
