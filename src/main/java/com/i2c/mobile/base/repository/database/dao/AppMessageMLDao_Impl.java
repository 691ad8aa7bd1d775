/*
 * Reads the app_messages_ml table, which holds message text per language. getAllMessagesMl maps
 * every row to an AppMessageML, and getMessage returns the first row matching both a message id
 * and a language id. Each call acquires a pooled statement, binds its arguments, and checks that
 * no suspending transaction is open. It runs the query on the calling thread, maps columns by
 * name, and frees the cursor and statement in finally.
 */
package com.i2c.mobile.base.repository.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.i2c.mobile.base.repository.database.entity.AppMessageML;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The type App message ml dao impl.
 */
public final class AppMessageMLDao_Impl implements AppMessageMLDao {
  /**
   * The database every query runs against; it is set once in the constructor.
   */
  private final RoomDatabase db;

  /**
   * Instantiates a new App message ml dao impl.
   *
   * @param __db the db
   */
  public AppMessageMLDao_Impl(RoomDatabase __db) {
    this.db = __db;
  }

  /**
   * No type converters are needed, since every column is read as Integer or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<AppMessageML> getAllMessagesMl() {
    // All rows of every language come back unordered, with no ORDER BY.
    final String _sql = "SELECT * FROM app_messages_ml";
    // Zero placeholders, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when called from inside a suspending transaction, since this query blocks the caller.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // A missing column name throws at once, before any row is read.
      final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "language_id");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "message_text");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      // Sized to the cursor's row count, so adding rows never grows the list.
      final List<AppMessageML> _result = new ArrayList<AppMessageML>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppMessageML _item;
        final Integer _tmpDb_sr_no;
        // Each nullable column is tested with isNull first, so NULL values arrive as null and not
        // as defaults from getInt or getString.
        if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
          _tmpDb_sr_no = null;
        } else {
          _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
        }
        final String _tmpMessage_id;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessage_id = null;
        } else {
          _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
        }
        // language_id is read as text, so its values are compared exactly as stored.
        final String _tmpLanguage_id;
        if (_cursor.isNull(_cursorIndexOfLanguageId)) {
          _tmpLanguage_id = null;
        } else {
          _tmpLanguage_id = _cursor.getString(_cursorIndexOfLanguageId);
        }
        final String _tmpMessage_text;
        if (_cursor.isNull(_cursorIndexOfMessageText)) {
          _tmpMessage_text = null;
        } else {
          _tmpMessage_text = _cursor.getString(_cursorIndexOfMessageText);
        }
        final String _tmpMessage_type;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmpMessage_type = null;
        } else {
          _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
        }
        // Five values in the constructor's order, with language_id between the id and the text.
        _item = new AppMessageML(_tmpDb_sr_no,_tmpMessage_id,_tmpLanguage_id,_tmpMessage_text,_tmpMessage_type);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing run on every path, so the pooled statement is never held after the
      // call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppMessageML getMessage(String messageId, String languageId) {
    // Both conditions must hold, so a message stored in one language is not returned for another.
    final String _sql = "SELECT * FROM app_messages_ml where message_id = ? and language_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The first "?" is message_id at index 1; SQLite bind indexes start at 1, in the order the
    // marks appear.
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // The second placeholder, language_id, is bound at index 2.
    _argIndex = 2;
    // A null language binds NULL, which matches no row, so getMessage returns null even when the
    // message exists in other languages.
    if (languageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageId);
    }
    // The bindings are complete before the transaction check and the query run.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfDbSrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "db_sr_no");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "language_id");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "message_text");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final AppMessageML _result;
      // No row for that message and language gives null, which the nullable return type allows.
      if(_cursor.moveToFirst()) {
        final Integer _tmpDb_sr_no;
        if (_cursor.isNull(_cursorIndexOfDbSrNo)) {
          _tmpDb_sr_no = null;
        } else {
          _tmpDb_sr_no = _cursor.getInt(_cursorIndexOfDbSrNo);
        }
        final String _tmpMessage_id;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessage_id = null;
        } else {
          _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
        }
        final String _tmpLanguage_id;
        if (_cursor.isNull(_cursorIndexOfLanguageId)) {
          _tmpLanguage_id = null;
        } else {
          _tmpLanguage_id = _cursor.getString(_cursorIndexOfLanguageId);
        }
        final String _tmpMessage_text;
        if (_cursor.isNull(_cursorIndexOfMessageText)) {
          _tmpMessage_text = null;
        } else {
          _tmpMessage_text = _cursor.getString(_cursorIndexOfMessageText);
        }
        final String _tmpMessage_type;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmpMessage_type = null;
        } else {
          _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
        }
        _result = new AppMessageML(_tmpDb_sr_no,_tmpMessage_id,_tmpLanguage_id,_tmpMessage_text,_tmpMessage_type);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
