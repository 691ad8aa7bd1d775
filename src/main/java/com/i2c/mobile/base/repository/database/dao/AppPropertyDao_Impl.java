/*
 * Reads app_properties through suspend calls. Each method builds and binds its statement on the
 * caller's thread, then hands a Callable to CoroutinesRoom.execute, which runs it off the calling
 * thread and resumes the continuation with the row list. The Object return is either the coroutine
 * suspension marker or the finished result. Unlike the message lookups, the lookup by property_id
 * returns a list, which is empty when nothing matches.
 */
package com.i2c.mobile.base.repository.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.i2c.mobile.base.repository.database.entity.AppProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The type App property dao impl.
 */
public final class AppPropertyDao_Impl implements AppPropertyDao {
  /**
   * The database every query runs against; it is set once in the constructor.
   */
  private final RoomDatabase db;

  /**
   * Instantiates a new App property dao impl.
   *
   * @param __db the db
   */
  public AppPropertyDao_Impl(RoomDatabase __db) {
    this.db = __db;
  }

  /**
   * An empty list, since all columns map to Integer or String without converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAllAppProperties(
      Continuation<? super List<AppProperty>> continuation) {
    // There is no ORDER BY, so the order of properties is whatever SQLite returns.
    final String _sql = "SELECT * FROM app_properties";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom so that cancelling the coroutine can cancel the
    // query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the query runs outside a transaction. The Callable runs later on Room's
    // executor, so the statement stays acquired until it finishes.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<AppProperty>>() {
      @Override
      public List<AppProperty> call() throws Exception {
        // Runs inside the Callable, on Room's thread and not the caller's.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Missing columns throw here, which fails the suspend call with that exception.
          final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
          final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "property_id");
          final int _cursorIndexOfPropertyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "property_value");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "value_type");
          // Starts at the row count's capacity, so the list does not resize while filling.
          final List<AppProperty> _result = new ArrayList<AppProperty>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AppProperty _item;
            final Integer _tmpDb_sr_no;
            // A NULL db_sr_no becomes null instead of a number from getInt.
            if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
              _tmpDb_sr_no = null;
            } else {
              _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
            }
            final String _tmpProperty_id;
            if (_cursor.isNull(_cursorIndexOfPropertyId)) {
              _tmpProperty_id = null;
            } else {
              _tmpProperty_id = _cursor.getString(_cursorIndexOfPropertyId);
            }
            final String _tmpProperty_value;
            if (_cursor.isNull(_cursorIndexOfPropertyValue)) {
              _tmpProperty_value = null;
            } else {
              _tmpProperty_value = _cursor.getString(_cursorIndexOfPropertyValue);
            }
            final String _tmpValue_type;
            if (_cursor.isNull(_cursorIndexOfValueType)) {
              _tmpValue_type = null;
            } else {
              _tmpValue_type = _cursor.getString(_cursorIndexOfValueType);
            }
            // Values go in the constructor's order: serial number, id, value, type.
            _item = new AppProperty(_tmpDb_sr_no,_tmpProperty_id,_tmpProperty_value,_tmpValue_type);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Released inside the Callable, after the rows are read, because the query runs there
          // and not when the method returns.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAppProperty(final String appProperty,
      Continuation<? super List<AppProperty>> continuation) {
    // Every row with that property_id is returned, so duplicate ids yield several entries.
    final String _sql = "SELECT * FROM app_properties where property_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, which matches no row, so the list comes back empty.
    if (appProperty == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appProperty);
    }
    // A fresh signal is made on every call, so cancelling one lookup does not touch another.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Binding happened before this call, so the Callable only runs the prepared statement.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<AppProperty>>() {
      @Override
      public List<AppProperty> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
          final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "property_id");
          final int _cursorIndexOfPropertyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "property_value");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "value_type");
          // Sized to the row count; zero matches give an empty list, not null.
          final List<AppProperty> _result = new ArrayList<AppProperty>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AppProperty _item;
            final Integer _tmpDb_sr_no;
            if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
              _tmpDb_sr_no = null;
            } else {
              _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
            }
            final String _tmpProperty_id;
            if (_cursor.isNull(_cursorIndexOfPropertyId)) {
              _tmpProperty_id = null;
            } else {
              _tmpProperty_id = _cursor.getString(_cursorIndexOfPropertyId);
            }
            final String _tmpProperty_value;
            if (_cursor.isNull(_cursorIndexOfPropertyValue)) {
              _tmpProperty_value = null;
            } else {
              _tmpProperty_value = _cursor.getString(_cursorIndexOfPropertyValue);
            }
            final String _tmpValue_type;
            if (_cursor.isNull(_cursorIndexOfValueType)) {
              _tmpValue_type = null;
            } else {
              _tmpValue_type = _cursor.getString(_cursorIndexOfValueType);
            }
            // Each matching row becomes one AppProperty with its four column values.
            _item = new AppProperty(_tmpDb_sr_no,_tmpProperty_id,_tmpProperty_value,_tmpValue_type);
            _result.add(_item);
          }
          // The list resumes the waiting coroutine through the continuation.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
