/*
 * Builds, opens and checks the local SQLite schema behind a Room database of five tables
 * (messages, multilingual messages, app properties, view-controller properties and widget
 * properties) and hands out one DAO per table. createOpenHelper wires a RoomOpenHelper delegate
 * whose callbacks create, drop, open and validate the schema at version 39, and Room calls these
 * as the database is opened or migrated. The same five table names recur in the create, drop,
 * validate, invalidation-tracker and clear steps, so a table change has to be made in every one of
 * them. Each DAO is created lazily, once per database instance, and works through this database.
 */
package com.i2c.mobile.base.repository.database;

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

import com.i2c.mobile.base.repository.database.dao.AppMessageDao;
import com.i2c.mobile.base.repository.database.dao.AppMessageDao_Impl;
import com.i2c.mobile.base.repository.database.dao.AppMessageMLDao;
import com.i2c.mobile.base.repository.database.dao.AppMessageMLDao_Impl;
import com.i2c.mobile.base.repository.database.dao.AppPropertyDao;
import com.i2c.mobile.base.repository.database.dao.AppPropertyDao_Impl;
import com.i2c.mobile.base.repository.database.dao.VCWidgetPropertiesDao;
import com.i2c.mobile.base.repository.database.dao.VCWidgetPropertiesDao_Impl;
import com.i2c.mobile.base.repository.database.dao.ViewControllerPropertyDao;
import com.i2c.mobile.base.repository.database.dao.ViewControllerPropertyDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MCPLocalDBConfig_Impl extends MCPLocalDBConfig {
  /**
   * The DAO fields start null and are filled on first use by their accessors below; volatile lets
   * a thread that reads a non-null reference outside the lock see a fully constructed DAO.
   */
  private volatile AppMessageDao _appMessageDao;

  private volatile AppMessageMLDao _appMessageMLDao;

  private volatile AppPropertyDao _appPropertyDao;

  private volatile VCWidgetPropertiesDao _vCWidgetPropertiesDao;

  private volatile ViewControllerPropertyDao _viewControllerPropertyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 39, and the two strings passed after it are the identity
    // and legacy hashes that RoomOpenHelper compares with the row stored in room_master_table when
    // the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(39) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table keys on a nullable INTEGER db_sr_no as its sole primary key, and all other
        // columns are nullable; onValidateSchema expects exactly these definitions, so an edit
        // here needs the matching edit there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_messages` (`db_sr_no` INTEGER, `message_id` TEXT, `message_text` TEXT, `message_type` TEXT, PRIMARY KEY(`db_sr_no`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_messages_ml` (`db_sr_no` INTEGER, `message_id` TEXT, `language_id` TEXT, `message_text` TEXT, `message_type` TEXT, PRIMARY KEY(`db_sr_no`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_properties` (`db_sr_no` INTEGER, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, PRIMARY KEY(`db_sr_no`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vc_all_widgets_properties` (`db_sr_no` INTEGER, `widget_identifier` TEXT, `vc_id` TEXT, `vc_widget_id` TEXT, `widget_type_id` TEXT, `widget_sequence` TEXT, `is_dynamic` INTEGER, `dynamic_wdgt_order` TEXT, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, `widget_placeholder` TEXT, PRIMARY KEY(`db_sr_no`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `view_controller_properties` (`db_sr_no` INTEGER, `sr_no` TEXT, `vc_id` TEXT, `task_id` TEXT, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, PRIMARY KEY(`db_sr_no`))");
        // room_master_table records the schema identity; INSERT OR REPLACE keeps one row, so
        // running creation again overwrites the stored hash instead of adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to RoomOpenHelper below, or the
        // next open reports a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d5690cebe05b2fe94bbc98494dff4cb')");
      }

      // Drops only the five data tables, leaving room_master_table in place; Room runs this during
      // a destructive migration and then calls createAllTables, which overwrites the stored hash.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `app_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `app_messages_ml`");
        _db.execSQL("DROP TABLE IF EXISTS `app_properties`");
        _db.execSQL("DROP TABLE IF EXISTS `vc_all_widgets_properties`");
        _db.execSQL("DROP TABLE IF EXISTS `view_controller_properties`");
        // Registered callbacks learn about the destructive migration only after all five drops
        // have run, so they see the tables already gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new database; it only forwards the event to each
      // registered callback in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised so the tracker works on
        // the database that was just opened; callbacks run last, once both are ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations run, so a migration does not trip over
        // triggers tied to tables it changes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Rebuilds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file; tables are checked in creation order and the first mismatch returns a
      // failed result whose message shows both the expected and the found definitions.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAppMessages = new HashMap<String, TableInfo.Column>(4);
        // The Column arguments are name, type, not-null flag, primary-key position, default value
        // and origin; db_sr_no gets position 1 as the first and only key column, and every other
        // column gets 0, meaning it is outside the key.
        _columnsAppMessages.put("db_sr_no", new TableInfo.Column("db_sr_no", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppMessages.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppMessages.put("message_text", new TableInfo.Column("message_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppMessages.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the existing table must also have none; an added
        // index in the file would make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppMessages = new TableInfo("app_messages", _columnsAppMessages, _foreignKeysAppMessages, _indicesAppMessages);
        final TableInfo _existingAppMessages = TableInfo.read(_db, "app_messages");
        // A failed result makes Room refuse to open the database, so a table altered outside this
        // schema stops start-up instead of being used silently.
        if (! _infoAppMessages.equals(_existingAppMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "app_messages(com.i2c.mobile.base.repository.database.entity.AppMessage).\n"
                  + " Expected:\n" + _infoAppMessages + "\n"
                  + " Found:\n" + _existingAppMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsAppMessagesMl = new HashMap<String, TableInfo.Column>(5);
        _columnsAppMessagesMl.put("db_sr_no", new TableInfo.Column("db_sr_no", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppMessagesMl.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppMessagesMl.put("language_id", new TableInfo.Column("language_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppMessagesMl.put("message_text", new TableInfo.Column("message_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppMessagesMl.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppMessagesMl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppMessagesMl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppMessagesMl = new TableInfo("app_messages_ml", _columnsAppMessagesMl, _foreignKeysAppMessagesMl, _indicesAppMessagesMl);
        final TableInfo _existingAppMessagesMl = TableInfo.read(_db, "app_messages_ml");
        if (! _infoAppMessagesMl.equals(_existingAppMessagesMl)) {
          return new RoomOpenHelper.ValidationResult(false, "app_messages_ml(com.i2c.mobile.base.repository.database.entity.AppMessageML).\n"
                  + " Expected:\n" + _infoAppMessagesMl + "\n"
                  + " Found:\n" + _existingAppMessagesMl);
        }
        final HashMap<String, TableInfo.Column> _columnsAppProperties = new HashMap<String, TableInfo.Column>(4);
        _columnsAppProperties.put("db_sr_no", new TableInfo.Column("db_sr_no", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppProperties.put("property_id", new TableInfo.Column("property_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppProperties.put("property_value", new TableInfo.Column("property_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppProperties.put("value_type", new TableInfo.Column("value_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppProperties = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppProperties = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppProperties = new TableInfo("app_properties", _columnsAppProperties, _foreignKeysAppProperties, _indicesAppProperties);
        final TableInfo _existingAppProperties = TableInfo.read(_db, "app_properties");
        if (! _infoAppProperties.equals(_existingAppProperties)) {
          return new RoomOpenHelper.ValidationResult(false, "app_properties(com.i2c.mobile.base.repository.database.entity.AppProperty).\n"
                  + " Expected:\n" + _infoAppProperties + "\n"
                  + " Found:\n" + _existingAppProperties);
        }
        // Twelve columns; is_dynamic is the only INTEGER column in this table besides db_sr_no,
        // matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsVcAllWidgetsProperties = new HashMap<String, TableInfo.Column>(12);
        _columnsVcAllWidgetsProperties.put("db_sr_no", new TableInfo.Column("db_sr_no", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("widget_identifier", new TableInfo.Column("widget_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("vc_id", new TableInfo.Column("vc_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("vc_widget_id", new TableInfo.Column("vc_widget_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("widget_type_id", new TableInfo.Column("widget_type_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("widget_sequence", new TableInfo.Column("widget_sequence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("is_dynamic", new TableInfo.Column("is_dynamic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("dynamic_wdgt_order", new TableInfo.Column("dynamic_wdgt_order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("property_id", new TableInfo.Column("property_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("property_value", new TableInfo.Column("property_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("value_type", new TableInfo.Column("value_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVcAllWidgetsProperties.put("widget_placeholder", new TableInfo.Column("widget_placeholder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVcAllWidgetsProperties = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVcAllWidgetsProperties = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVcAllWidgetsProperties = new TableInfo("vc_all_widgets_properties", _columnsVcAllWidgetsProperties, _foreignKeysVcAllWidgetsProperties, _indicesVcAllWidgetsProperties);
        final TableInfo _existingVcAllWidgetsProperties = TableInfo.read(_db, "vc_all_widgets_properties");
        if (! _infoVcAllWidgetsProperties.equals(_existingVcAllWidgetsProperties)) {
          return new RoomOpenHelper.ValidationResult(false, "vc_all_widgets_properties(com.i2c.mobile.base.repository.database.entity.VCWidgetProperties).\n"
                  + " Expected:\n" + _infoVcAllWidgetsProperties + "\n"
                  + " Found:\n" + _existingVcAllWidgetsProperties);
        }
        final HashMap<String, TableInfo.Column> _columnsViewControllerProperties = new HashMap<String, TableInfo.Column>(7);
        _columnsViewControllerProperties.put("db_sr_no", new TableInfo.Column("db_sr_no", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewControllerProperties.put("sr_no", new TableInfo.Column("sr_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewControllerProperties.put("vc_id", new TableInfo.Column("vc_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewControllerProperties.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewControllerProperties.put("property_id", new TableInfo.Column("property_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewControllerProperties.put("property_value", new TableInfo.Column("property_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewControllerProperties.put("value_type", new TableInfo.Column("value_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewControllerProperties = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewControllerProperties = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewControllerProperties = new TableInfo("view_controller_properties", _columnsViewControllerProperties, _foreignKeysViewControllerProperties, _indicesViewControllerProperties);
        final TableInfo _existingViewControllerProperties = TableInfo.read(_db, "view_controller_properties");
        if (! _infoViewControllerProperties.equals(_existingViewControllerProperties)) {
          return new RoomOpenHelper.ValidationResult(false, "view_controller_properties(com.i2c.mobile.base.repository.database.entity.ViewControllerProperties).\n"
                  + " Expected:\n" + _infoViewControllerProperties + "\n"
                  + " Found:\n" + _existingViewControllerProperties);
        }
        // Reached only when all five tables match their expected definitions exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7d5690cebe05b2fe94bbc98494dff4cb", "116925bb7fbc41d0579f62f532bf3254");
    // The helper configuration carries the database name from the Room configuration and the open
    // callback built above, so the schema steps run when the helper first opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The helper factory comes from the Room configuration, so a caller can supply another SQLite
    // implementation without this class changing.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; the table
    // names after them are the ones whose writes notify observers, and they must list every table
    // the DAOs query.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_messages","app_messages_ml","app_properties","vc_all_widgets_properties","view_controller_properties");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread, because deleting every row and vacuuming blocks
    // for as long as the file takes to rewrite.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so a failure part-way rolls them all back and no
      // table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_messages`");
      _db.execSQL("DELETE FROM `app_messages_ml`");
      _db.execSQL("DELETE FROM `app_properties`");
      _db.execSQL("DELETE FROM `vc_all_widgets_properties`");
      _db.execSQL("DELETE FROM `view_controller_properties`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally so it never stays open after an exception; the
      // checkpoint then moves write-ahead-log pages into the main file before the file is
      // compacted.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so any version change relies on migrations set in the
    // Room builder or on destructive fallback.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set, because there are no automatic migrations that need a spec object.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for, so Room can
    // check that every needed converter was supplied before any DAO is handed out.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppMessageDao.class, AppMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppMessageMLDao.class, AppMessageMLDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppPropertyDao.class, AppPropertyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VCWidgetPropertiesDao.class, VCWidgetPropertiesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ViewControllerPropertyDao.class, ViewControllerPropertyDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation: the unlocked read makes later calls cheap, and the second null
   * check inside the lock stops two threads that both saw null from each creating a DAO.
   */
  @Override
  public AppMessageDao appMessageDao() {
    if (_appMessageDao != null) {
      return _appMessageDao;
    } else {
      // Locking on this database means all five accessors share one lock, so creating one DAO
      // briefly blocks the first creation of another.
      synchronized(this) {
        if(_appMessageDao == null) {
          // The DAO receives this database and runs its queries and transactions through it.
          _appMessageDao = new AppMessageDao_Impl(this);
        }
        return _appMessageDao;
      }
    }
  }

  /**
   * Same lazy, once-per-instance creation as appMessageDao, for the multilingual message table.
   */
  @Override
  public AppMessageMLDao appMessageMlDao() {
    if (_appMessageMLDao != null) {
      return _appMessageMLDao;
    } else {
      synchronized(this) {
        if(_appMessageMLDao == null) {
          _appMessageMLDao = new AppMessageMLDao_Impl(this);
        }
        return _appMessageMLDao;
      }
    }
  }

  /**
   * Same lazy, once-per-instance creation as appMessageDao, for the app properties table.
   */
  @Override
  public AppPropertyDao appPropertyDao() {
    if (_appPropertyDao != null) {
      return _appPropertyDao;
    } else {
      synchronized(this) {
        if(_appPropertyDao == null) {
          _appPropertyDao = new AppPropertyDao_Impl(this);
        }
        return _appPropertyDao;
      }
    }
  }

  /**
   * Same lazy, once-per-instance creation as appMessageDao, for the widget properties table.
   */
  @Override
  public VCWidgetPropertiesDao vcWidgetPropertyDao() {
    if (_vCWidgetPropertiesDao != null) {
      return _vCWidgetPropertiesDao;
    } else {
      synchronized(this) {
        if(_vCWidgetPropertiesDao == null) {
          _vCWidgetPropertiesDao = new VCWidgetPropertiesDao_Impl(this);
        }
        return _vCWidgetPropertiesDao;
      }
    }
  }

  /**
   * Same lazy, once-per-instance creation as appMessageDao, for the view-controller properties
   * table.
   */
  @Override
  public ViewControllerPropertyDao viewControllerPropertyDao() {
    if (_viewControllerPropertyDao != null) {
      return _viewControllerPropertyDao;
    } else {
      synchronized(this) {
        if(_viewControllerPropertyDao == null) {
          _viewControllerPropertyDao = new ViewControllerPropertyDao_Impl(this);
        }
        return _viewControllerPropertyDao;
      }
    }
  }
}
