/*
 * Reads widget property rows from the vc_all_widgets_properties table of a Room database and turns
 * each row into a VCWidgetProperties object. Each of the three queries follows the same path. It
 * acquires a RoomSQLiteQuery from Room's pool, binds the vc id arguments starting at index 1, and
 * opens a cursor with DBUtil.query. It then resolves the twelve column indexes by name once,
 * copies every row column by column with a null check, and finally closes the cursor and releases
 * the statement. getModuleVcsProperties and getVcProperties read on the calling thread, while
 * getVcPropertiesAwait hands the same read to CoroutinesRoom.execute for a suspending caller, and
 * the only state shared between calls is the database reference.
 */
package com.i2c.mobile.base.repository.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.i2c.mobile.base.repository.database.entity.VCWidgetProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The type Vc widget properties dao impl.
 */
public final class VCWidgetPropertiesDao_Impl implements VCWidgetPropertiesDao {
  /**
   * Database used by every query here, both for direct blocking reads and as the target that
   * CoroutinesRoom.execute runs the suspending read against.
   */
  private final RoomDatabase db;

  /**
   * Instantiates a new Vc widget properties dao impl.
   *
   * @param __db the db
   */
  public VCWidgetPropertiesDao_Impl(RoomDatabase __db) {
    this.db = __db;
  }

  /**
   * Reports an empty list because no type converters are involved: every column is read directly
   * as an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns every property row whose vc_id is in vcIds, grouped by vc_id and, within one vc,
   * ordered by widget_identifier read as a number. The number of ids is only known at call time,
   * so the SQL text is assembled here rather than held as a constant, and one placeholder is bound
   * per list element in list order. Duplicate ids only add repeated placeholders, and IN still
   * returns each matching row once.
   */
  @Override
  public List<VCWidgetProperties> getModuleVcsProperties(List<String> vcIds) {
    // Example: for vcIds = ["7", "12"] the builder ends as SELECT ... WHERE vc_id IN (?,?) order
    // by ..., and _inputSize is 2; an empty list appends zero placeholders.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM vc_all_widgets_properties WHERE vc_id IN (");
    final int _inputSize = vcIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Casting widget_identifier to REAL sorts the text values numerically, so identifiers "2" and
    // "10" come out as 2 then 10, whereas a plain text sort would put "10" first. Ordering by
    // vc_id first keeps each vc's rows together.
    _stringBuilder.append(") order by vc_id, cast(widget_identifier as REAL) asc");
    final String _sql = _stringBuilder.toString();
    // The query has no fixed parameters, hence the leading 0, plus one bound argument per list
    // element. This count must equal the number of placeholders appended above, since the
    // statement's argument slots are sized by it.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind positions start at 1, so the first id fills the first ? and each later id the
    // next one.
    int _argIndex = 1;
    for (String _item : vcIds) {
      // A null element is bound as SQL NULL. Because NULL never compares equal inside an IN list,
      // it matches no row rather than selecting rows whose vc_id is null.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Room's guard against running this blocking read on a thread that is inside a coroutine-based
    // transaction: it throws instead of running the query there.
    db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory, and null means no
    // cancellation signal. Rows are therefore read straight from the live cursor, which stays open
    // until the finally block.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so each row read is a plain
      // index access. getColumnIndexOrThrow throws if a column is absent, so a table lacking any
      // of these twelve columns fails here before any object is built.
      final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
      final int _cursorIndexOfWidgetIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_identifier");
      final int _cursorIndexOfVcId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_id");
      final int _cursorIndexOfVcWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_widget_id");
      final int _cursorIndexOfWidgetTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_type_id");
      final int _cursorIndexOfWidgetSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_sequence");
      final int _cursorIndexOfIsDynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dynamic");
      final int _cursorIndexOfDynamicWdgtOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamic_wdgt_order");
      final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "property_id");
      final int _cursorIndexOfPropertyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "property_value");
      final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "value_type");
      final int _cursorIndexOfWidgetPlaceholder = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_placeholder");
      // The list is presized to the cursor's row count so it does not grow while rows are added.
      // With no matching rows the loop never runs and an empty list is returned.
      final List<VCWidgetProperties> _result = new ArrayList<VCWidgetProperties>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VCWidgetProperties _item_1;
        // Every column is checked with isNull before it is read, because Android leaves getInt and
        // getString on a NULL value implementation-defined. Checking first keeps a database NULL
        // as a Java null; for example, a missing db_sr_no stays null instead of possibly becoming
        // 0.
        final Integer _tmpDb_sr_no;
        if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
          _tmpDb_sr_no = null;
        } else {
          _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
        }
        final String _tmpWidget_identifier;
        if (_cursor.isNull(_cursorIndexOfWidgetIdentifier)) {
          _tmpWidget_identifier = null;
        } else {
          _tmpWidget_identifier = _cursor.getString(_cursorIndexOfWidgetIdentifier);
        }
        final String _tmpVc_id;
        if (_cursor.isNull(_cursorIndexOfVcId)) {
          _tmpVc_id = null;
        } else {
          _tmpVc_id = _cursor.getString(_cursorIndexOfVcId);
        }
        final String _tmpVc_widget_id;
        if (_cursor.isNull(_cursorIndexOfVcWidgetId)) {
          _tmpVc_widget_id = null;
        } else {
          _tmpVc_widget_id = _cursor.getString(_cursorIndexOfVcWidgetId);
        }
        final String _tmpWidget_type_id;
        if (_cursor.isNull(_cursorIndexOfWidgetTypeId)) {
          _tmpWidget_type_id = null;
        } else {
          _tmpWidget_type_id = _cursor.getString(_cursorIndexOfWidgetTypeId);
        }
        final String _tmpWidget_sequence;
        if (_cursor.isNull(_cursorIndexOfWidgetSequence)) {
          _tmpWidget_sequence = null;
        } else {
          _tmpWidget_sequence = _cursor.getString(_cursorIndexOfWidgetSequence);
        }
        final Integer _tmpIs_dynamic;
        if (_cursor.isNull(_cursorIndexOfIsDynamic)) {
          _tmpIs_dynamic = null;
        } else {
          _tmpIs_dynamic = _cursor.getInt(_cursorIndexOfIsDynamic);
        }
        final String _tmpDynamic_wdgt_order;
        if (_cursor.isNull(_cursorIndexOfDynamicWdgtOrder)) {
          _tmpDynamic_wdgt_order = null;
        } else {
          _tmpDynamic_wdgt_order = _cursor.getString(_cursorIndexOfDynamicWdgtOrder);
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
        final String _tmpWidget_placeholder;
        if (_cursor.isNull(_cursorIndexOfWidgetPlaceholder)) {
          _tmpWidget_placeholder = null;
        } else {
          _tmpWidget_placeholder = _cursor.getString(_cursorIndexOfWidgetPlaceholder);
        }
        // Arguments are passed by position, so their order must match the VCWidgetProperties
        // constructor. Swapping two of the String columns here would still compile and silently
        // mix up fields.
        _item_1 = new VCWidgetProperties(_tmpDb_sr_no,_tmpWidget_identifier,_tmpVc_id,_tmpVc_widget_id,_tmpWidget_type_id,_tmpWidget_sequence,_tmpIs_dynamic,_tmpDynamic_wdgt_order,_tmpProperty_id,_tmpProperty_value,_tmpValue_type,_tmpWidget_placeholder);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // This runs whether the loop returns or throws: the cursor is closed and the statement goes
      // back to Room's pool, after which _statement must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-vc variant of the same read, returning the rows for one vcId sorted only by the numeric
   * value of widget_identifier. A null vcId is bound as NULL, and since vc_id = NULL is never true
   * in SQL, the result is then an empty list.
   */
  @Override
  public List<VCWidgetProperties> getVcProperties(String vcId) {
    // Fixed SQL with a single placeholder, so the statement is acquired with exactly one argument
    // slot.
    final String _sql = "SELECT * FROM vc_all_widgets_properties where vc_id = ? order by cast(widget_identifier as REAL) asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vcId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vcId);
    }
    // Same blocking-call guard as in getModuleVcsProperties, since this method also reads on the
    // caller's thread.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
      final int _cursorIndexOfWidgetIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_identifier");
      final int _cursorIndexOfVcId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_id");
      final int _cursorIndexOfVcWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_widget_id");
      final int _cursorIndexOfWidgetTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_type_id");
      final int _cursorIndexOfWidgetSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_sequence");
      final int _cursorIndexOfIsDynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dynamic");
      final int _cursorIndexOfDynamicWdgtOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamic_wdgt_order");
      final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "property_id");
      final int _cursorIndexOfPropertyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "property_value");
      final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "value_type");
      final int _cursorIndexOfWidgetPlaceholder = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_placeholder");
      final List<VCWidgetProperties> _result = new ArrayList<VCWidgetProperties>(_cursor.getCount());
      // Each pass builds one VCWidgetProperties from the current row, using the same
      // null-preserving reads as the IN query.
      while (_cursor.moveToNext()) {
        final VCWidgetProperties _item;
        final Integer _tmpDb_sr_no;
        if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
          _tmpDb_sr_no = null;
        } else {
          _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
        }
        final String _tmpWidget_identifier;
        if (_cursor.isNull(_cursorIndexOfWidgetIdentifier)) {
          _tmpWidget_identifier = null;
        } else {
          _tmpWidget_identifier = _cursor.getString(_cursorIndexOfWidgetIdentifier);
        }
        final String _tmpVc_id;
        if (_cursor.isNull(_cursorIndexOfVcId)) {
          _tmpVc_id = null;
        } else {
          _tmpVc_id = _cursor.getString(_cursorIndexOfVcId);
        }
        final String _tmpVc_widget_id;
        if (_cursor.isNull(_cursorIndexOfVcWidgetId)) {
          _tmpVc_widget_id = null;
        } else {
          _tmpVc_widget_id = _cursor.getString(_cursorIndexOfVcWidgetId);
        }
        final String _tmpWidget_type_id;
        if (_cursor.isNull(_cursorIndexOfWidgetTypeId)) {
          _tmpWidget_type_id = null;
        } else {
          _tmpWidget_type_id = _cursor.getString(_cursorIndexOfWidgetTypeId);
        }
        final String _tmpWidget_sequence;
        if (_cursor.isNull(_cursorIndexOfWidgetSequence)) {
          _tmpWidget_sequence = null;
        } else {
          _tmpWidget_sequence = _cursor.getString(_cursorIndexOfWidgetSequence);
        }
        final Integer _tmpIs_dynamic;
        if (_cursor.isNull(_cursorIndexOfIsDynamic)) {
          _tmpIs_dynamic = null;
        } else {
          _tmpIs_dynamic = _cursor.getInt(_cursorIndexOfIsDynamic);
        }
        final String _tmpDynamic_wdgt_order;
        if (_cursor.isNull(_cursorIndexOfDynamicWdgtOrder)) {
          _tmpDynamic_wdgt_order = null;
        } else {
          _tmpDynamic_wdgt_order = _cursor.getString(_cursorIndexOfDynamicWdgtOrder);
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
        final String _tmpWidget_placeholder;
        if (_cursor.isNull(_cursorIndexOfWidgetPlaceholder)) {
          _tmpWidget_placeholder = null;
        } else {
          _tmpWidget_placeholder = _cursor.getString(_cursorIndexOfWidgetPlaceholder);
        }
        _item = new VCWidgetProperties(_tmpDb_sr_no,_tmpWidget_identifier,_tmpVc_id,_tmpVc_widget_id,_tmpWidget_type_id,_tmpWidget_sequence,_tmpIs_dynamic,_tmpDynamic_wdgt_order,_tmpProperty_id,_tmpProperty_value,_tmpValue_type,_tmpWidget_placeholder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup sits in finally, so a failure while reading a row still frees the cursor and the
      // pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspending form of getVcProperties with the same SQL, binding and row mapping. The returned
   * Object follows Kotlin's convention for suspend functions seen from Java: it is either the
   * finished list or the suspension marker, in which case the list is later delivered through
   * continuation.
   */
  @Override
  public Object getVcPropertiesAwait(final String vcId, Continuation<? super List<VCWidgetProperties>> continuation) {
    final String _sql = "SELECT * FROM vc_all_widgets_properties where vc_id = ? order by cast(widget_identifier as REAL) asc";
    // The statement is acquired and bound on the calling thread, before the work is handed off.
    // From then on the Callable below owns it and is responsible for releasing it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vcId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vcId);
    }
    // Created per call and passed to CoroutinesRoom.execute together with the Callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument keeps the read outside a transaction. CoroutinesRoom.execute runs call()
    // for the suspending caller and resumes continuation with its result or exception.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<VCWidgetProperties>>() {
      @Override
      public List<VCWidgetProperties> call() throws Exception {
        // The cursor is opened inside call(), so the query runs wherever CoroutinesRoom.execute
        // invokes it; unlike the blocking methods, there is no assertNotSuspendingTransaction step
        // here.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
          final int _cursorIndexOfWidgetIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_identifier");
          final int _cursorIndexOfVcId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_id");
          final int _cursorIndexOfVcWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "vc_widget_id");
          final int _cursorIndexOfWidgetTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_type_id");
          final int _cursorIndexOfWidgetSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_sequence");
          final int _cursorIndexOfIsDynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dynamic");
          final int _cursorIndexOfDynamicWdgtOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamic_wdgt_order");
          final int _cursorIndexOfPropertyId = CursorUtil.getColumnIndexOrThrow(_cursor, "property_id");
          final int _cursorIndexOfPropertyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "property_value");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "value_type");
          final int _cursorIndexOfWidgetPlaceholder = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_placeholder");
          final List<VCWidgetProperties> _result = new ArrayList<VCWidgetProperties>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VCWidgetProperties _item;
            final Integer _tmpDb_sr_no;
            if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
              _tmpDb_sr_no = null;
            } else {
              _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
            }
            final String _tmpWidget_identifier;
            if (_cursor.isNull(_cursorIndexOfWidgetIdentifier)) {
              _tmpWidget_identifier = null;
            } else {
              _tmpWidget_identifier = _cursor.getString(_cursorIndexOfWidgetIdentifier);
            }
            final String _tmpVc_id;
            if (_cursor.isNull(_cursorIndexOfVcId)) {
              _tmpVc_id = null;
            } else {
              _tmpVc_id = _cursor.getString(_cursorIndexOfVcId);
            }
            final String _tmpVc_widget_id;
            if (_cursor.isNull(_cursorIndexOfVcWidgetId)) {
              _tmpVc_widget_id = null;
            } else {
              _tmpVc_widget_id = _cursor.getString(_cursorIndexOfVcWidgetId);
            }
            final String _tmpWidget_type_id;
            if (_cursor.isNull(_cursorIndexOfWidgetTypeId)) {
              _tmpWidget_type_id = null;
            } else {
              _tmpWidget_type_id = _cursor.getString(_cursorIndexOfWidgetTypeId);
            }
            final String _tmpWidget_sequence;
            if (_cursor.isNull(_cursorIndexOfWidgetSequence)) {
              _tmpWidget_sequence = null;
            } else {
              _tmpWidget_sequence = _cursor.getString(_cursorIndexOfWidgetSequence);
            }
            final Integer _tmpIs_dynamic;
            if (_cursor.isNull(_cursorIndexOfIsDynamic)) {
              _tmpIs_dynamic = null;
            } else {
              _tmpIs_dynamic = _cursor.getInt(_cursorIndexOfIsDynamic);
            }
            final String _tmpDynamic_wdgt_order;
            if (_cursor.isNull(_cursorIndexOfDynamicWdgtOrder)) {
              _tmpDynamic_wdgt_order = null;
            } else {
              _tmpDynamic_wdgt_order = _cursor.getString(_cursorIndexOfDynamicWdgtOrder);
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
            final String _tmpWidget_placeholder;
            if (_cursor.isNull(_cursorIndexOfWidgetPlaceholder)) {
              _tmpWidget_placeholder = null;
            } else {
              _tmpWidget_placeholder = _cursor.getString(_cursorIndexOfWidgetPlaceholder);
            }
            // Same positional constructor mapping as in the blocking queries.
            _item = new VCWidgetProperties(_tmpDb_sr_no,_tmpWidget_identifier,_tmpVc_id,_tmpVc_widget_id,_tmpWidget_type_id,_tmpWidget_sequence,_tmpIs_dynamic,_tmpDynamic_wdgt_order,_tmpProperty_id,_tmpProperty_value,_tmpValue_type,_tmpWidget_placeholder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor and statement are released inside call(), so the statement stays bound
          // until the query has actually run. Releasing it outside the Callable would hand a
          // pooled statement back while it was still pending.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
