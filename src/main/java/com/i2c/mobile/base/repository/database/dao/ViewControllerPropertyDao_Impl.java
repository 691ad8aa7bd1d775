/*
 * Reads rows of the view_controller_properties table through a Room database and turns each into a
 * ViewControllerProperties object with seven fields. Rows are selected either by task_id, ordered
 * by vc_id, or by vc_id with no ordering, and the task query comes in both a blocking and a
 * suspending form. Every query acquires a pooled RoomSQLiteQuery, binds its single argument at
 * index 1, opens a cursor with DBUtil.query, resolves the column indexes by name once, and copies
 * each row with null checks. It then closes the cursor and releases the statement in a finally
 * block, and in the suspending forms that read runs inside a Callable given to
 * CoroutinesRoom.execute.
 */
package com.i2c.mobile.base.repository.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The type View controller property dao impl.
 */
public final class ViewControllerPropertyDao_Impl implements ViewControllerPropertyDao {
  /**
   * Database used by all three queries, both for direct reads and as the target of
   * CoroutinesRoom.execute.
   */
  private final RoomDatabase db;

  /**
   * Instantiates a new View controller property dao impl.
   *
   * @param __db the db
   */
  public ViewControllerPropertyDao_Impl(RoomDatabase __db) {
    this.db = __db;
  }

  /**
   * Reports an empty list because no type converters are involved: every column is read as a plain
   * int or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Blocking read of all property rows for one task, sorted by vc_id so that rows of the same view
   * controller sit next to each other. A null taskId is bound as NULL, which task_id = ? never
   * matches, so the result is then an empty list.
   */
  @Override
  public List<ViewControllerProperties> getVcDetailsForTaskId(String taskId) {
    // vc_id is sorted as stored, with no numeric cast, unlike the widget_identifier ordering used
    // for vc_all_widgets_properties.
    final String _sql = "select * from view_controller_properties where task_id = ? order by vc_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    // Throws instead of running this blocking read inside a coroutine-based transaction on the
    // current thread.
    db.assertNotSuspendingTransaction();
    // Reads straight from the live cursor, with no in-memory copy (false) and no cancellation
    // signal (null).
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Indexes for the seven columns are resolved once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
      final int _cursorIndexOfSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sr_no");
      final int _cursorIndexOfVcId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "property_id");
      final int _cursorIndexOfPropertyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "property_value");
      final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "value_type");
      final List<ViewControllerProperties> _result = new ArrayList<ViewControllerProperties>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ViewControllerProperties _item;
        // Each column is tested with isNull first so that a database NULL stays null in the
        // object. That is why db_sr_no is kept as a boxed Integer, while sr_no is read as text.
        final Integer _tmpDb_sr_no;
        if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
          _tmpDb_sr_no = null;
        } else {
          _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
        }
        final String _tmpSr_no;
        if (_cursor.isNull(_cursorIndexOfSrNo)) {
          _tmpSr_no = null;
        } else {
          _tmpSr_no = _cursor.getString(_cursorIndexOfSrNo);
        }
        final String _tmpVc_id;
        if (_cursor.isNull(_cursorIndexOfVcId)) {
          _tmpVc_id = null;
        } else {
          _tmpVc_id = _cursor.getString(_cursorIndexOfVcId);
        }
        final String _tmpTask_id;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTask_id = null;
        } else {
          _tmpTask_id = _cursor.getString(_cursorIndexOfTaskId);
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
        // Positional constructor call: the argument order must match ViewControllerProperties,
        // because several adjacent String fields would accept each other's values without a
        // compile error.
        _item = new ViewControllerProperties(_tmpDb_sr_no,_tmpSr_no,_tmpVc_id,_tmpTask_id,_tmpProperty_id,_tmpProperty_value,_tmpValue_type);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This always runs, so the cursor is closed and the statement returned to Room's pool even
      // if a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspending twin of getVcDetailsForTaskId with identical SQL, binding and mapping. The returned
   * Object is either the list or Kotlin's suspension marker; in the second case the list arrives
   * through continuation.
   */
  @Override
  public Object getVcDetailsForTaskIdAwait(final String taskId,
      Continuation<? super List<ViewControllerProperties>> continuation) {
    final String _sql = "select * from view_controller_properties where task_id = ? order by vc_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    // Created per call and handed to CoroutinesRoom.execute along with the Callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps the read outside a transaction. execute runs call() for the coroutine and
    // resumes continuation with its list or exception.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<ViewControllerProperties>>() {
      @Override
      public List<ViewControllerProperties> call() throws Exception {
        // The query opens inside call(), so it runs wherever CoroutinesRoom.execute invokes it
        // rather than at the point where the statement was bound.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
          final int _cursorIndexOfSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sr_no");
          final int _cursorIndexOfVcId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_id");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "property_id");
          final int _cursorIndexOfPropertyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "property_value");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "value_type");
          final List<ViewControllerProperties> _result = new ArrayList<ViewControllerProperties>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ViewControllerProperties _item;
            final Integer _tmpDb_sr_no;
            if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
              _tmpDb_sr_no = null;
            } else {
              _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
            }
            final String _tmpSr_no;
            if (_cursor.isNull(_cursorIndexOfSrNo)) {
              _tmpSr_no = null;
            } else {
              _tmpSr_no = _cursor.getString(_cursorIndexOfSrNo);
            }
            final String _tmpVc_id;
            if (_cursor.isNull(_cursorIndexOfVcId)) {
              _tmpVc_id = null;
            } else {
              _tmpVc_id = _cursor.getString(_cursorIndexOfVcId);
            }
            final String _tmpTask_id;
            if (_cursor.isNull(_cursorIndexOfTaskId)) {
              _tmpTask_id = null;
            } else {
              _tmpTask_id = _cursor.getString(_cursorIndexOfTaskId);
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
            // Same mapping as in the blocking query.
            _item = new ViewControllerProperties(_tmpDb_sr_no,_tmpSr_no,_tmpVc_id,_tmpTask_id,_tmpProperty_id,_tmpProperty_value,_tmpValue_type);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Freed inside the Callable so that the bound statement survives the hand-off until the
          // query has run.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspending read of every property row for one view controller. The SQL has no ORDER BY, so the
   * list follows whatever order SQLite returns and callers cannot rely on it. A null vcId matches
   * no row and yields an empty list.
   */
  @Override
  public Object getViewControllerPropertiesAwait(final String vcId,
      Continuation<? super List<ViewControllerProperties>> continuation) {
    // Single placeholder bound to vcId at index 1, so the statement is sized for one argument.
    final String _sql = "SELECT * FROM view_controller_properties where vc_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vcId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vcId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Dispatched the same way as getVcDetailsForTaskIdAwait, outside a transaction.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<ViewControllerProperties>>() {
      @Override
      public List<ViewControllerProperties> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
          final int _cursorIndexOfSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sr_no");
          final int _cursorIndexOfVcId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_id");
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "property_id");
          final int _cursorIndexOfPropertyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "property_value");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "value_type");
          final List<ViewControllerProperties> _result = new ArrayList<ViewControllerProperties>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ViewControllerProperties _item;
            final Integer _tmpDb_sr_no;
            if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
              _tmpDb_sr_no = null;
            } else {
              _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
            }
            final String _tmpSr_no;
            if (_cursor.isNull(_cursorIndexOfSrNo)) {
              _tmpSr_no = null;
            } else {
              _tmpSr_no = _cursor.getString(_cursorIndexOfSrNo);
            }
            final String _tmpVc_id;
            if (_cursor.isNull(_cursorIndexOfVcId)) {
              _tmpVc_id = null;
            } else {
              _tmpVc_id = _cursor.getString(_cursorIndexOfVcId);
            }
            final String _tmpTask_id;
            if (_cursor.isNull(_cursorIndexOfTaskId)) {
              _tmpTask_id = null;
            } else {
              _tmpTask_id = _cursor.getString(_cursorIndexOfTaskId);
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
            _item = new ViewControllerProperties(_tmpDb_sr_no,_tmpSr_no,_tmpVc_id,_tmpTask_id,_tmpProperty_id,_tmpProperty_value,_tmpValue_type);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and returns the statement to the pool whether the mapping finishes
          // or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
