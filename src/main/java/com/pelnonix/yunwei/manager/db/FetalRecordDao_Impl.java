/*
 * Stores and loads FetalRecord rows in the fetalrecord table through one RoomDatabase. The
 * constructor builds three statement adapters once: insert-or-replace, delete by id and update by
 * id. The write methods run these adapters inside a transaction. The read methods run SELECT
 * queries and turn each cursor row into a FetalRecord, using RecordConverters to change the
 * MonitorRecord between object and string form. Every public method first calls
 * assertNotSuspendingTransaction, and each query closes its cursor and releases its statement in a
 * finally block.
 */
package com.pelnonix.yunwei.manager.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecord;

import java.util.ArrayList;
import java.util.List;

public final class FetalRecordDao_Impl implements FetalRecordDao {
  /**
   * Shared by all three adapters and every query; all transactions and cursors in this class go
   * through it.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by insert and insertAll.
   */
  private final EntityInsertionAdapter<FetalRecord> __insertionAdapterOfFetalRecord;

  /**
   * Used both when writing column 9 and when reading dataRecord back, so the two conversions must
   * undo each other for a record to survive a round trip.
   */
  private final RecordConverters __recordConverters = new RecordConverters();

  private final EntityDeletionOrUpdateAdapter<FetalRecord> __deletionAdapterOfFetalRecord;

  private final EntityDeletionOrUpdateAdapter<FetalRecord> __updateAdapterOfFetalRecord;

  public FetalRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFetalRecord = new EntityInsertionAdapter<FetalRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so the database chooses the key for a record
        // that has not been saved yet. OR REPLACE means a row that clashes on a unique key is
        // replaced rather than rejected.
        return "INSERT OR REPLACE INTO `fetalrecord` (`id`,`mobile`,`startTime`,`alyName`,`alyPath`,`hospitalName`,`inHospital`,`hospitalReportTime`,`dataRecord`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FetalRecord value) {
        // Placeholders 1 to 9 follow the column list above in order. The id is always bound as a
        // number, while each nullable field is bound as NULL when it is null.
        stmt.bindLong(1, value.getId());
        if (value.getMobile() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMobile());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartTime());
        }
        if (value.getAlyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlyName());
        }
        if (value.getAlyPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlyPath());
        }
        if (value.getHospitalName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHospitalName());
        }
        // inHospital is an Integer; the null check binds NULL instead of unboxing null, which
        // would throw.
        if (value.getInHospital() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getInHospital());
        }
        if (value.getHospitalReportTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getHospitalReportTime());
        }
        // The converted MonitorRecord string goes into column 9, or NULL when the converter
        // returns null.
        final String _tmp;
        _tmp = __recordConverters.objectToString(value.getDataRecord());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
      }
    };
    this.__deletionAdapterOfFetalRecord = new EntityDeletionOrUpdateAdapter<FetalRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the id of the given record is used; if no row has that id, nothing is deleted and
        // no error is raised.
        return "DELETE FROM `fetalrecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FetalRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFetalRecord = new EntityDeletionOrUpdateAdapter<FetalRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement and throw. If no row has the
        // given id, the update changes nothing and does not fail.
        return "UPDATE OR ABORT `fetalrecord` SET `id` = ?,`mobile` = ?,`startTime` = ?,`alyName` = ?,`alyPath` = ?,`hospitalName` = ?,`inHospital` = ?,`hospitalReportTime` = ?,`dataRecord` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FetalRecord value) {
        stmt.bindLong(1, value.getId());
        if (value.getMobile() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMobile());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartTime());
        }
        if (value.getAlyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlyName());
        }
        if (value.getAlyPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlyPath());
        }
        if (value.getHospitalName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHospitalName());
        }
        if (value.getInHospital() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getInHospital());
        }
        if (value.getHospitalReportTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getHospitalReportTime());
        }
        final String _tmp;
        _tmp = __recordConverters.objectToString(value.getDataRecord());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        // The tenth placeholder is the WHERE id. It is the same value as the SET id, so an update
        // never moves a row to another key.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public void insert(final FetalRecord fetalRecord) {
    // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction in the finally
    // block rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFetalRecord.insert(fetalRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final FetalRecord... fetalRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records go into one transaction: if one insert fails, every insert from this call is
      // rolled back. An empty array commits nothing.
      __insertionAdapterOfFetalRecord.insert(fetalRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FetalRecord fetalRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFetalRecord.handle(fetalRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FetalRecord fetalRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFetalRecord.handle(fetalRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FetalRecord> getAll() {
    final String _sql = "SELECT * FROM fetalrecord";
    // Takes a pooled query with no arguments; the finally block returns it to the pool with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up each column by name fails fast with an exception if the table has lost a
      // column, instead of reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfAlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "alyName");
      final int _cursorIndexOfAlyPath = CursorUtil.getColumnIndexOrThrow(_cursor, "alyPath");
      final int _cursorIndexOfHospitalName = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalName");
      final int _cursorIndexOfInHospital = CursorUtil.getColumnIndexOrThrow(_cursor, "inHospital");
      final int _cursorIndexOfHospitalReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalReportTime");
      final int _cursorIndexOfDataRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "dataRecord");
      // The row count is used only as the starting capacity of the list; an empty table gives an
      // empty list, not null.
      final List<FetalRecord> _result = new ArrayList<FetalRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FetalRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final String _tmpAlyName;
        _tmpAlyName = _cursor.getString(_cursorIndexOfAlyName);
        final String _tmpAlyPath;
        _tmpAlyPath = _cursor.getString(_cursorIndexOfAlyPath);
        final String _tmpHospitalName;
        _tmpHospitalName = _cursor.getString(_cursorIndexOfHospitalName);
        final Integer _tmpInHospital;
        // getInt would turn a NULL into 0, so the isNull check keeps a missing inHospital value as
        // null.
        if (_cursor.isNull(_cursorIndexOfInHospital)) {
          _tmpInHospital = null;
        } else {
          _tmpInHospital = _cursor.getInt(_cursorIndexOfInHospital);
        }
        final Integer _tmpHospitalReportTime;
        // Same null handling for hospitalReportTime, which is also read as an int.
        if (_cursor.isNull(_cursorIndexOfHospitalReportTime)) {
          _tmpHospitalReportTime = null;
        } else {
          _tmpHospitalReportTime = _cursor.getInt(_cursorIndexOfHospitalReportTime);
        }
        final MonitorRecord _tmpDataRecord;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDataRecord);
        // The stored string is turned back into a MonitorRecord by the same converter used in
        // bind.
        _tmpDataRecord = __recordConverters.stringToObject(_tmp);
        _item = new FetalRecord(_tmpId,_tmpMobile,_tmpStartTime,_tmpAlyName,_tmpAlyPath,_tmpHospitalName,_tmpInHospital,_tmpHospitalReportTime,_tmpDataRecord);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed even when building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FetalRecord> loadAllByMobiles(final String mobiles) {
    // IN with a single placeholder compares the whole argument as one value, so it works like
    // equality: "a,b" matches only a row whose mobile is exactly "a,b". A null argument matches no
    // row and gives an empty list.
    final String _sql = "SELECT * FROM fetalrecord WHERE mobile IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mobiles == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mobiles);
    }
    __db.assertNotSuspendingTransaction();
    // Each row is then mapped to a FetalRecord field by field, in the same way as getAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfAlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "alyName");
      final int _cursorIndexOfAlyPath = CursorUtil.getColumnIndexOrThrow(_cursor, "alyPath");
      final int _cursorIndexOfHospitalName = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalName");
      final int _cursorIndexOfInHospital = CursorUtil.getColumnIndexOrThrow(_cursor, "inHospital");
      final int _cursorIndexOfHospitalReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalReportTime");
      final int _cursorIndexOfDataRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "dataRecord");
      final List<FetalRecord> _result = new ArrayList<FetalRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FetalRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final String _tmpAlyName;
        _tmpAlyName = _cursor.getString(_cursorIndexOfAlyName);
        final String _tmpAlyPath;
        _tmpAlyPath = _cursor.getString(_cursorIndexOfAlyPath);
        final String _tmpHospitalName;
        _tmpHospitalName = _cursor.getString(_cursorIndexOfHospitalName);
        final Integer _tmpInHospital;
        if (_cursor.isNull(_cursorIndexOfInHospital)) {
          _tmpInHospital = null;
        } else {
          _tmpInHospital = _cursor.getInt(_cursorIndexOfInHospital);
        }
        final Integer _tmpHospitalReportTime;
        if (_cursor.isNull(_cursorIndexOfHospitalReportTime)) {
          _tmpHospitalReportTime = null;
        } else {
          _tmpHospitalReportTime = _cursor.getInt(_cursorIndexOfHospitalReportTime);
        }
        final MonitorRecord _tmpDataRecord;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDataRecord);
        _tmpDataRecord = __recordConverters.stringToObject(_tmp);
        _item = new FetalRecord(_tmpId,_tmpMobile,_tmpStartTime,_tmpAlyName,_tmpAlyPath,_tmpHospitalName,_tmpInHospital,_tmpHospitalReportTime,_tmpDataRecord);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FetalRecord getUserByStartTime(final String startTime) {
    // Only the first matching row is returned. If there is no match, the result is null. A null
    // startTime compares with = NULL, which is never true, so it also returns null.
    final String _sql = "SELECT * FROM fetalrecord WHERE startTime= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfAlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "alyName");
      final int _cursorIndexOfAlyPath = CursorUtil.getColumnIndexOrThrow(_cursor, "alyPath");
      final int _cursorIndexOfHospitalName = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalName");
      final int _cursorIndexOfInHospital = CursorUtil.getColumnIndexOrThrow(_cursor, "inHospital");
      final int _cursorIndexOfHospitalReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalReportTime");
      final int _cursorIndexOfDataRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "dataRecord");
      final FetalRecord _result;
      // moveToFirst is false on an empty result, which leads to the null return below instead of
      // an exception.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        final String _tmpAlyName;
        _tmpAlyName = _cursor.getString(_cursorIndexOfAlyName);
        final String _tmpAlyPath;
        _tmpAlyPath = _cursor.getString(_cursorIndexOfAlyPath);
        final String _tmpHospitalName;
        _tmpHospitalName = _cursor.getString(_cursorIndexOfHospitalName);
        final Integer _tmpInHospital;
        if (_cursor.isNull(_cursorIndexOfInHospital)) {
          _tmpInHospital = null;
        } else {
          _tmpInHospital = _cursor.getInt(_cursorIndexOfInHospital);
        }
        final Integer _tmpHospitalReportTime;
        if (_cursor.isNull(_cursorIndexOfHospitalReportTime)) {
          _tmpHospitalReportTime = null;
        } else {
          _tmpHospitalReportTime = _cursor.getInt(_cursorIndexOfHospitalReportTime);
        }
        final MonitorRecord _tmpDataRecord;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDataRecord);
        _tmpDataRecord = __recordConverters.stringToObject(_tmp);
        _result = new FetalRecord(_tmpId,_tmpMobile,_tmpStartTime,_tmpAlyName,_tmpAlyPath,_tmpHospitalName,_tmpInHospital,_tmpHospitalReportTime,_tmpDataRecord);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Resources are freed in the same way whether a record was found or not.
      _cursor.close();
      _statement.release();
    }
  }
}
