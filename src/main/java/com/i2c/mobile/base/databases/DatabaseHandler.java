package com.i2c.mobile.base.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.databases.WidgetProperties.WidgetInfo;
import com.i2c.mobile.base.databases.WidgetProperties.WidgetPropertyInfo;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is the Class that is used to maintain the Database
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String APP_MESSAGES_ML = "app_messages_ml";
    private static final String APP_MESSAGES = "app_messages";
    private static final String APP_PROPERTIES = "app_properties";
    private static final String VC_ALL_WGTS_PROPS = "vc_all_widgets_properties";
    private static final String VIEW_CONTROLLER_PROPS = "view_controller_properties";

    // All Static variables
    private static final int DATABASE_VERSION = 1;
    private static final String VC_ID = "vc_id";
    private static final String PROPERTY_ID = "property_id";
    private static final String PROPERTY_VALUE = "property_value";
    private static final String COUNT = "Count(*)";
    private static final String SELECT_COUNT_FROM = "Select Count(*) from ";
    private static final String VALUE_TYPE = "value_type";


    public static final String VALUE_TYPE_MESSAGE = "msg_id";
    public static final String VALUE_TYPE_VALUE = "value";
    public static final String VALUE_TYPE_APP_PROPERTY = "app_property";

    // Database Name
    private static final String DATABASE_NAME = IConfigurationManager
            .getDatabaseFileName();

    // Sqlite database instance.
    private SQLiteDatabase db;

    /**
     * Defines DatabaseHandler for DataBase manipulation
     *
     * @param context Application Context
     */
    public DatabaseHandler(Context context) {
        // Schema version stays at 1 and onUpgrade is empty, so a change to this number runs no
        // migration on this helper's database.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }


    /**
     * This selects data from table to get relevant language messages against widgets
     *
     * @param messageCode message key, can be a widget ID
     * @return message value, can be a widget value
     */
    private String getMessages(final String messageCode) {

        Cursor cursor = null;
        String value = "";
        /*
         * Getting app default language for application from cache
         */
        String default_language = AppManager.getCacheManager()
                .getAppDefaultLanguage();
        // A null code skips the database entirely and yields an empty string.
        if (messageCode != null) {
            /*
             * Database and cursor is opened to read the data from database
             */

            try {
                // The db field is shared by every method, and each one closes it in its finally
                // block. This check reopens it on the next call.
                if (db == null || !db.isOpen()) {
                    db = this.getReadableDatabase();
                }
                /*
                 * Extracted the values against key pair
                 */

                String query = "Select " + "message_text from "
                        + APP_MESSAGES_ML + " where " + "message_id" + " = ? and "
                        + "language_id" + " = ?";
                cursor = db.rawQuery(query, new String[]{messageCode,
                        default_language});
                /*
                 * count is necessary the cursor to iterate over records or not
                 */
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Every matching row overwrites value, so the last row returned wins.
                    do {
                        value = cursor.getString(0);
                    } while (cursor.moveToNext());

                } else {
                    // Falls back to the message without a language
                    query = "Select " + "message_text from " + APP_MESSAGES
                            + " where " + "message_id" + " = ?";
                    // Reached only when no row exists for the default language. The unlocalised
                    // table is then used.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = db.rawQuery(query, new String[]{messageCode});
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            value = cursor.getString(0);
                        } while (cursor.moveToNext());
                    }

                }
            } catch (Exception e) {
                String error = "getMessages " + e.getLocalizedMessage();
            } finally {
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // An empty string means no message was found in either table, or the lookup threw.
        return value;
    }

    @Override
    public synchronized void close() {
        // Setting db to null makes the next query open a fresh database through
        // getReadableDatabase.
        if (db != null) {
            db.close();
            db = null;
        }
        super.close();
    }

    /**
     * No tables are created here. The tables are expected to exist in the database file named by
     * the configuration.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }

    /**
     * This method checks whether the entry counts of the tables match the counts saved in the cache.
     *
     * @return boolean value by checking entries matched or not.
     */
    public Boolean verifyDbHealth() {
        Cursor messages = null;
        Cursor languages = null;
        Cursor propertiesCount = null;
        Cursor vcWidgetsProps = null;
        Cursor vcProps = null;

        Boolean countsMatch;
        int messageCount = 0;
        int languageCount = 0;
        int appPropertiesCount = 0;
        int widgetsCount = 0;
        int vcCount = 0;
        try {
            if (db == null || !db.isOpen()) {
                db = this.getReadableDatabase();
            }

            String query = SELECT_COUNT_FROM + APP_MESSAGES;
            messages = db.rawQuery(query, null);

            if (messages != null && messages.getCount() > 0) {
                messages.moveToNext();
                // The column is looked up by its literal name "Count(*)", so the spelling in
                // SELECT_COUNT_FROM and COUNT must agree. A count query always yields one row, so
                // the getCount guard only matters if rawQuery returns null.
                messageCount = Integer.parseInt(messages.getString(messages
                        .getColumnIndex(COUNT)));
            }


            query = SELECT_COUNT_FROM + APP_MESSAGES_ML;
            languages = db.rawQuery(query, null);
            if (languages != null && languages.getCount() > 0) {
                languages.moveToNext();
                languageCount = Integer.parseInt(languages.getString(languages
                        .getColumnIndex(COUNT)));
            }

            query = SELECT_COUNT_FROM + APP_PROPERTIES;
            propertiesCount = db.rawQuery(query, null);
            if (propertiesCount != null && propertiesCount.getCount() > 0) {
                propertiesCount.moveToNext();
                appPropertiesCount = Integer.parseInt(propertiesCount.getString(propertiesCount
                        .getColumnIndex(COUNT)));
            }

            query = SELECT_COUNT_FROM + VC_ALL_WGTS_PROPS;
            vcWidgetsProps = db.rawQuery(query, null);
            if (vcWidgetsProps != null && vcWidgetsProps.getCount() > 0) {
                vcWidgetsProps.moveToNext();
                widgetsCount = Integer.parseInt(vcWidgetsProps.getString(vcWidgetsProps
                        .getColumnIndex(COUNT)));
            }


            query = SELECT_COUNT_FROM + VIEW_CONTROLLER_PROPS;

            vcProps = db.rawQuery(query, null);
            if (vcProps != null && vcProps.getCount() > 0) {
                vcProps.moveToNext();
                vcCount = Integer.parseInt(vcProps.getString(vcProps
                        .getColumnIndex(COUNT)));
            }

            // The keys and their meaning must stay identical to those in saveDbCount, or
            // verifyDbHealth can never report a match.
            Map<String, Integer> dbCount = new ConcurrentHashMap<String, Integer>();
            dbCount.put(APP_MESSAGES, messageCount);
            dbCount.put(APP_MESSAGES_ML, languageCount);
            dbCount.put(APP_PROPERTIES, appPropertiesCount);
            dbCount.put(VC_ALL_WGTS_PROPS, widgetsCount);
            dbCount.put(VIEW_CONTROLLER_PROPS, vcCount);
            /*
             * Checking if both the db are same by comparing the database map
             * saved in the cache manager, boolean value is being returned
             */
            Map<String, Integer> appCounts = AppManager.getCacheManager()
                    .getDBCountMap();

            // countsMatch ends up true when the counts match the cached map and false
            // otherwise. Map.equals compares all keys and values, so the cached map must hold
            // exactly these five table names.
            countsMatch = appCounts.equals(dbCount);

        } catch (NumberFormatException exp) {
            countsMatch = false;
            String errorMessage = "verifyDbHealth " + exp.getLocalizedMessage();
        } catch (Exception e) {
            countsMatch = false;
            String errorMessage = "verifyDbHealth" + e.getLocalizedMessage();
        } finally {
            if (messages != null) {
                messages.close();
            }
            if (languages != null) {
                languages.close();
            }
            if (propertiesCount != null) {
                propertiesCount.close();
            }
            if (vcWidgetsProps != null) {
                vcWidgetsProps.close();
            }
            if (vcProps != null) {
                vcProps.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return countsMatch;
    }

    /**
     * This method saves the entry counts of the tables in the cache.
     */
    public void saveDbCount() {

        Cursor messages = null;
        Cursor languages = null;
        Cursor propertiesCount = null;
        Cursor vcWidgetsProps = null;
        Cursor vcProps = null;
        int messageCount = 0;
        int languageCount = 0;
        int appPropertiesCount = 0;
        int widgetsCount = 0;
        int vcCount = 0;
        try {
            if (db == null || !db.isOpen()) {
                db = this.getReadableDatabase();
            }

            String query = SELECT_COUNT_FROM + APP_MESSAGES;

            messages = db.rawQuery(query, null);

            if (messages != null && messages.getCount() > 0) {
                messages.moveToNext();
                messageCount = Integer.parseInt(messages.getString(messages
                        .getColumnIndex(COUNT)));
            }


            query = SELECT_COUNT_FROM + APP_MESSAGES_ML;
            languages = db.rawQuery(query, null);
            if (languages != null && languages.getCount() > 0) {
                languages.moveToNext();
                languageCount = Integer.parseInt(languages.getString(languages
                        .getColumnIndex(COUNT)));
            }

            query = SELECT_COUNT_FROM + APP_PROPERTIES;
            propertiesCount = db.rawQuery(query, null);
            if (propertiesCount != null && propertiesCount.getCount() > 0) {
                propertiesCount.moveToNext();
                appPropertiesCount = Integer.parseInt(propertiesCount.getString(propertiesCount
                        .getColumnIndex(COUNT)));
            }

            query = SELECT_COUNT_FROM + VC_ALL_WGTS_PROPS;
            vcWidgetsProps = db.rawQuery(query, null);
            if (vcWidgetsProps != null && vcWidgetsProps.getCount() > 0) {
                vcWidgetsProps.moveToNext();
                widgetsCount = Integer.parseInt(vcWidgetsProps.getString(vcWidgetsProps
                        .getColumnIndex(COUNT)));
            }


            query = SELECT_COUNT_FROM + VIEW_CONTROLLER_PROPS;

            vcProps = db.rawQuery(query, null);
            if (vcProps != null && vcProps.getCount() > 0) {
                vcProps.moveToNext();
                vcCount = Integer.parseInt(vcProps.getString(vcProps
                        .getColumnIndex(COUNT)));
            }


            Map<String, Integer> dbCount = new ConcurrentHashMap<String, Integer>();
            dbCount.put(APP_MESSAGES, messageCount);
            dbCount.put(APP_MESSAGES_ML, languageCount);
            dbCount.put(APP_PROPERTIES, appPropertiesCount);
            dbCount.put(VC_ALL_WGTS_PROPS, widgetsCount);
            dbCount.put(VIEW_CONTROLLER_PROPS, vcCount);

            // These counts are the baseline that verifyDbHealth later compares against. Any
            // exception before this line leaves the cached baseline unchanged.
            AppManager.getCacheManager().saveDBCount(dbCount);


        } catch (NumberFormatException exp) {
            String errorMessage = "saveDbCount " + exp.getLocalizedMessage();
        } catch (Exception ea) {
            String errorMessage = "saveDbCount" + ea.getLocalizedMessage();
        } finally {
            if (messages != null) {
                messages.close();
            }
            if (languages != null) {
                languages.close();
            }
            if (propertiesCount != null) {
                propertiesCount.close();
            }
            if (vcWidgetsProps != null) {
                vcWidgetsProps.close();
            }
            if (vcProps != null) {
                vcProps.close();
            }

            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * This method gets all the app properties
     *
     * @return A map of property ids to property values
     */
    public Map<String, String> getAppProperties() {
        Cursor cursor = null;
        /* This is the map which is being returned to calling method */
        Map<String, String> widgetValues = new ConcurrentHashMap<String, String>();
        try {
            /*
             * Database and cursor is opened to read the data from database
             */
            if (db == null || !db.isOpen()) {
                db = this.getReadableDatabase();
            }

            /*
             * Making query with all the required fields in the table and getting
             * it in cursor to work on it
             */
            String selectQuery = "select " + PROPERTY_ID
                    + ", " + PROPERTY_VALUE + " from " + APP_PROPERTIES;
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Null ids or values are skipped because ConcurrentHashMap throws on null.
                    if (cursor.getString(0) != null && cursor.getString(1) != null) {
                        widgetValues.put(cursor.getString(0), cursor.getString(1));
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String error = "getAppProperties " + e.getLocalizedMessage();
        } finally {
            /*
             * cursors need to be closed, so that performance issue may not
             * occur
             */
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        /*
         * Hash Map is returned
         */
        return widgetValues;
    }

    /**
     * method to get a single app property value
     *
     * @param propertyId id of the app property
     * @return property value, or null if not found
     */
    public String getAppProperty(String propertyId) {
        Cursor cursor = null;
        String value = null;
        if (propertyId != null) {
            try {
                if (db == null || !db.isOpen()) {
                    db = this.getReadableDatabase();
                }

                String query = "Select * from " + APP_PROPERTIES + " where " + PROPERTY_ID + " = ?";
                cursor = db.rawQuery(query, new String[]{propertyId});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Only the first matching row is read. Null is returned when there is none or
                    // on an exception.
                    value = cursor.getString(cursor.getColumnIndex(PROPERTY_VALUE));
                }
            } catch (Exception e) {
                String error = "getAppProperty " + e.getLocalizedMessage();
            } finally {
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return value;
    }

    /**
     * method to get widget properties of a module
     *
     * @param viewControllerId  matched against the vc widget id of the view controller widget properties
     * @param widgetId          used as task id
     * @param widgetPlaceHolder used as view controller id
     * @param isDynamic         used as widget id
     * @param dynamicSequence   used as widget type id
     * @return map of property ids to property values, message values are resolved
     */
    public Map<String, String> getPopertyValue(String viewControllerId, String widgetId, String widgetPlaceHolder, String isDynamic, String dynamicSequence) {
        Cursor cursor = null;
        /* This is the cache Which is being returned to calling method */
        Map<String, String> widgetValues = new ConcurrentHashMap<String, String>();

        // Only widgetId and widgetPlaceHolder are checked. The other arguments may be null and
        // then bind as SQL NULL, which matches no row in an equality test.
        if (widgetId != null && widgetPlaceHolder != null) {
            try {
            /*
             * Database and cursor is opened to read the data from database
             */
                if (db == null || !db.isOpen()) {
                    db = this.getReadableDatabase();
                }

                // Each property falls back in three levels: a vc_widget_properties row wins, then
                // widget_type_default_prop_set, then widget_properties. For example, if
                // vc_widget_properties has no row but the default set has "12", the result is "12"
                // even when widget_properties holds "8". value_type uses the same order on its
                // own, so a value and its type can come from different tables.
                String query = "select wdgtprop.property_id as property_id, " +
                        "CASE WHEN widget.property_value IS NULL THEN CASE WHEN def.property_value IS NULL THEN wdgtprop.property_value " +
                        "ELSE def.property_value END ELSE widget.property_value END as property_value, CASE WHEN widget.value_type IS NULL " +
                        "THEN CASE WHEN def.value_type IS NULL THEN wdgtprop.value_type " +
                        "ELSE def.value_type END ELSE widget.value_type END as value_type " +
                        "FROM " +
                        "(select ? as task_id, ? as vc_id, ? as widget_type_id, property_id, property_value, value_type FROM widget_properties where widget_id = ?) wdgtprop " +
                        "LEFT OUTER JOIN " +
                        "(select ? as task_id, ? as vc_id, ? as widget_id, property_id, property_value, widget_type_id, value_type FROM widget_type_default_prop_set) def " +
                        "ON " +
                        "wdgtprop.widget_type_id = def.widget_type_id AND def.property_id = wdgtprop.property_id " +
                        "LEFT OUTER JOIN vc_widget_properties widget " +
                        "ON " +
                        "def.widget_type_id = widget.widget_type_id AND " +
                        "def.property_id = widget.property_id " +
                        "and widget.vc_widget_id = ? and widget.task_id = def.task_id and widget.vc_id = def.vc_id " +
                        "WHERE  " +
                        "wdgtprop.task_id = ? AND wdgtprop.vc_id = ?";
                // The ten arguments bind to the '?' marks in the order they appear in the query.
                // They go to task_id, vc_id, widget_type_id and widget_id of wdgtprop, then
                // task_id, vc_id and widget_id of def, then widget.vc_widget_id, then the outer
                // task_id and vc_id. Adding or moving a '?' in the query means reordering this
                // array to match.
                cursor = db.rawQuery(query, new String[]{widgetId, widgetPlaceHolder, dynamicSequence, isDynamic, widgetId, widgetPlaceHolder, isDynamic, viewControllerId, widgetId, widgetPlaceHolder});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {

                        // Only a value_type equal to "value" in any case is stored as it stands.
                        // Any other type, including null, is treated as a message id and resolved
                        // through getMessages. An id with no message maps to an empty string, not
                        // to a missing key.
                        if (VALUE_TYPE_VALUE.equalsIgnoreCase(cursor.getString(2))) {
                            // ConcurrentHashMap rejects null keys and values, so rows with a null
                            // id or value are skipped rather than allowed to throw.
                            if ((cursor.getString(0) != null) && (cursor.getString(1) != null)) {
                                widgetValues.put(cursor.getString(0), cursor.getString(1));
                            }
                        } else {
                            String messagePropertyValue = getMessages(cursor
                                    .getString(1));
                            // getMessages never returns null, so this check only guards the key.
                            if (messagePropertyValue != null && cursor.getString(0) != null) {
                                widgetValues.put(cursor.getString(0), messagePropertyValue);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                String error = "getPopertyValue " + e.getLocalizedMessage();
            } finally {
            /*
             * cursors need to be closed, so that performance issue may not
             * occur
             */
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        /* Hash Map is returned */
        return widgetValues;
    }

    /**
     * method to get view controller details for view controller ID
     *
     * @param viewControllerId fetch view controller properties related to this id
     * @return map of view controller details keyed by property id
     */
    public ConcurrentHashMap<String, ViewControllerDao> getViewControllerProperties(String viewControllerId) {
        Cursor cursor = null;
        /* This is the cache Which is being returned to calling method */
        ConcurrentHashMap<String, ViewControllerDao> viewControllerDaoConcurrentHashMap = new ConcurrentHashMap<String, ViewControllerDao>();
        if (viewControllerId != null) {
            try {
            /*
             * Database and cursor is opened to read the data from database
             */
                if (db == null || !db.isOpen()) {
                    db = this.getReadableDatabase();
                }

            /*
             * Making query with all the required fields in the table and getting
             * it in cursor to work on it
             */
                String selectQuery = "Select * from " + VIEW_CONTROLLER_PROPS + " where " + VC_ID + " = ?";
                cursor = db.rawQuery(selectQuery, new String[]{viewControllerId});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ViewControllerDao viewControllerDao = new ViewControllerDao();
                        viewControllerDao.setSrNo(cursor.getString(cursor.getColumnIndex("sr_no")));
                        viewControllerDao.setVcId(cursor.getString(cursor.getColumnIndex(VC_ID)));
                        viewControllerDao.setTaskId(cursor.getString(cursor.getColumnIndex("task_id")));
                        viewControllerDao.setPropertyId(cursor.getString(cursor.getColumnIndex(PROPERTY_ID)));
                        viewControllerDao.setPropertyValue(cursor.getString(cursor.getColumnIndex(PROPERTY_VALUE)));
                        viewControllerDao.setValueType(cursor.getString(cursor.getColumnIndex(VALUE_TYPE)));
                        // The map is keyed by property id, so a later row with the same id
                        // replaces an earlier one. A null property id makes put throw, and the
                        // catch then returns the rows gathered so far.
                        viewControllerDaoConcurrentHashMap.put(viewControllerDao.getPropertyId(), viewControllerDao);
                    } while (cursor.moveToNext());
                }
                //returns hashmap with viewcontroller details mapped to property id as key
            } catch (Exception e) {
                String error = "getViewControllerProperties " + e.getLocalizedMessage();
            } finally {
            /*
             * cursors need to be closed, so that performance issue may not
             * occur
             */
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return viewControllerDaoConcurrentHashMap;
    }

    /**
     * method to get input widget style from app properties
     *
     * @return the first non-empty property value, or an empty string
     */
    public String get_input_widget_style(String property_id) {
        Cursor cursor = null;
        String value = "";
        if (property_id != null) {
            try {
                if (db == null || !db.isOpen()) {
                    db = this.getReadableDatabase();
                }

                String query = "Select property_value from app_properties where property_id = ?";
                cursor = db.rawQuery(query, new String[]{property_id});
                if (cursor != null) {

                    // With no matching row, moveToFirst fails and getString throws. The catch then
                    // returns an empty string. Across several rows, the first non-empty value is
                    // kept.
                    cursor.moveToFirst();
                    do {
                        if (BaseMethods.isNullOrEmptyString(value)) {
                            value = cursor.getString(0);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                String error = "get_input_widget_style " + e.getLocalizedMessage();
                value = "";
            } finally {
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return value;
    }

    /**
     * method to get vc details for task id
     *
     * @param taskId task whose view controller details are fetched
     * @return list of view controller details ordered by view controller id
     */
    public List<ViewControllerDao> getVcDetailsForTaskId(String taskId) {
        Cursor cursor = null;
        List<ViewControllerDao> viewControllerDaoList = new ArrayList<>();
        if (taskId != null) {
            try {
                if (db == null || !db.isOpen()) {
                    db = this.getReadableDatabase();
                }

                String query = "select * from " + VIEW_CONTROLLER_PROPS + " where " + "task_id" + " = ? order by " + VC_ID;
                cursor = db.rawQuery(query, new String[]{taskId});
                if (cursor != null && (cursor.getCount() > 0)) {

                    cursor.moveToFirst();
                    do {
                        ViewControllerDao viewControllerDao = new ViewControllerDao();
                        viewControllerDao.setSrNo(cursor.getString(cursor.getColumnIndex("sr_no")));
                        viewControllerDao.setVcId(cursor.getString(cursor.getColumnIndex(VC_ID)));
                        viewControllerDao.setTaskId(cursor.getString(cursor.getColumnIndex("task_id")));
                        viewControllerDao.setPropertyId(cursor.getString(cursor.getColumnIndex(PROPERTY_ID)));
                        viewControllerDao.setPropertyValue(cursor.getString(cursor.getColumnIndex(PROPERTY_VALUE)));
                        viewControllerDao.setValueType(cursor.getString(cursor.getColumnIndex(VALUE_TYPE)));
                        // Rows keep the vc_id order of the query, and duplicates are kept because
                        // this is a list.
                        viewControllerDaoList.add(viewControllerDao);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                String error = "ViewControllersProperties " + e.getLocalizedMessage();
            } finally {
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return viewControllerDaoList;
    }

    /**
     * method to get source properties from vc_all_widgets_properties table
     *
     * @param viewControllerId view controller whose source properties are fetched
     * @return list of source property values
     */
    public List<String> getSourceProperties(String viewControllerId) {
        Cursor cursor = null;
        List<String> sourcePropertiesList = new ArrayList<>();
        try {
            if (db == null || !db.isOpen()) {
                db = this.getReadableDatabase();
            }

            String query = "Select property_value from " + VC_ALL_WGTS_PROPS + " where " + VC_ID + " = ? and " + PROPERTY_ID + " = ? ";
            cursor = db.rawQuery(query, new String[]{viewControllerId, "source"});

            //moving cursor to first
            if (cursor != null) {
                // With no matching row, getString throws, and the catch leaves the list empty.
                // Null values are added as they stand, since ArrayList accepts them.
                cursor.moveToFirst();
                do {
                    String messageText = cursor.getString(0);
                    sourcePropertiesList.add(messageText);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String error = "getMessages " + e.getLocalizedMessage();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return sourcePropertiesList;
    }

    /**
     * method to get bottom bar properties
     *
     * @param viewControllerId view controller whose tab bar widgets are fetched
     * @return list of widget info ordered by widget identifier
     */
    public List<WidgetInfo> getBottomBarProperties(String viewControllerId) {
        Cursor cursor = null;
        List<WidgetInfo> widgetInfoList = new ArrayList<>();
        try {
            // This opens unconditionally. getReadableDatabase hands back the already open instance
            // when there is one.
            db = this.getReadableDatabase();

            // Casting to REAL orders identifiers numerically, so "10" sorts after "9" instead of
            // between "1" and "2".
            String query = "Select * from " + VC_ALL_WGTS_PROPS + " where " + VC_ID + " =  ? and " + "vc_widget_id" + " = ? order by cast(" + "widget_identifier" + " as REAL) asc";
            cursor = db.rawQuery(query, new String[]{viewControllerId, "customTabBar"});
            if (cursor != null && (cursor.getCount() > 0)) {

                cursor.moveToFirst();
                do {
                    WidgetInfo widgetInfo = new WidgetInfo();
                    widgetInfo.set_widget_identifier(cursor.getString(cursor.getColumnIndex("widget_identifier")));
                    widgetInfo.set_vc_id(cursor.getString(cursor.getColumnIndex(VC_ID)));
                    widgetInfo.set_vc_widget_id(cursor.getString(cursor.getColumnIndex("vc_widget_id")));
                    widgetInfo.set_widget_type_id(cursor.getString(cursor.getColumnIndex("widget_type_id")));
                    widgetInfo.set_widget_sequence(cursor.getString(cursor.getColumnIndex("widget_sequence")));
                    widgetInfo.set_is_dynamic(cursor.getString(cursor.getColumnIndex("is_dynamic")));
                    widgetInfo.set_dynamic_wdgt_order(cursor.getString(cursor.getColumnIndex("dynamic_wdgt_order")));

                    WidgetPropertyInfo widgetPropertyInfo = new WidgetPropertyInfo();
                    widgetPropertyInfo.set_property_id(cursor.getString(cursor.getColumnIndex(PROPERTY_ID)));
                    widgetPropertyInfo.set_property_value(cursor.getString(cursor.getColumnIndex(PROPERTY_VALUE)));
                    widgetPropertyInfo.set_value_type(cursor.getString(cursor.getColumnIndex(VALUE_TYPE)));

                    widgetInfo.setWidgetProperties(widgetPropertyInfo);
                    widgetInfo.set_widget_placeholder(cursor.getString(cursor.getColumnIndex("widget_placeholder")));

                    widgetInfoList.add(widgetInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String error = "getBottomBarProperties " + e.getLocalizedMessage();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return widgetInfoList;
    }

    /**
     * method to get module properties
     *
     * @param viewControllerId view controller whose widgets are fetched
     * @return list of widget info ordered by widget identifier
     */
    public List<WidgetInfo> getModuleProperties(String viewControllerId) {
        Cursor cursor = null;
        List<WidgetInfo> widgetInfoList = new ArrayList<>();
        try {
            if (db == null || !db.isOpen()) {
                db = this.getReadableDatabase();
            }

            // The same numeric ordering as getBottomBarProperties. Here every widget of the view
            // controller is included, one WidgetInfo per property row.
            String query = "Select * from " + VC_ALL_WGTS_PROPS + " where " + VC_ID + " =  ? order by cast(" + "widget_identifier" + " as REAL) asc";
            cursor = db.rawQuery(query, new String[]{viewControllerId});
            if (cursor != null && (cursor.getCount() > 0)) {

                cursor.moveToFirst();
                do {
                    WidgetInfo widgetInfo = new WidgetInfo();
                    widgetInfo.set_widget_identifier(cursor.getString(cursor.getColumnIndex("widget_identifier")));
                    widgetInfo.set_vc_id(cursor.getString(cursor.getColumnIndex(VC_ID)));
                    widgetInfo.set_vc_widget_id(cursor.getString(cursor.getColumnIndex("vc_widget_id")));
                    widgetInfo.set_widget_type_id(cursor.getString(cursor.getColumnIndex("widget_type_id")));
                    widgetInfo.set_widget_sequence(cursor.getString(cursor.getColumnIndex("widget_sequence")));
                    widgetInfo.set_is_dynamic(cursor.getString(cursor.getColumnIndex("is_dynamic")));
                    widgetInfo.set_dynamic_wdgt_order(cursor.getString(cursor.getColumnIndex("dynamic_wdgt_order")));

                    WidgetPropertyInfo widgetPropertyInfo = new WidgetPropertyInfo();
                    widgetPropertyInfo.set_property_id(cursor.getString(cursor.getColumnIndex(PROPERTY_ID)));
                    widgetPropertyInfo.set_property_value(cursor.getString(cursor.getColumnIndex(PROPERTY_VALUE)));
                    widgetPropertyInfo.set_value_type(cursor.getString(cursor.getColumnIndex(VALUE_TYPE)));

                    widgetInfo.setWidgetProperties(widgetPropertyInfo);
                    widgetInfo.set_widget_placeholder(cursor.getString(cursor.getColumnIndex("widget_placeholder")));

                    widgetInfoList.add(widgetInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String error = "getModuleProperties " + e.getLocalizedMessage();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return widgetInfoList;
    }

    /**
     * method to get property value from vc_all_widgets_properties
     *
     * @param widgetIdentifier widget identifier
     * @param vcId             view controller id
     * @param vcWidgetId       view controller widget id
     * @param widgetTypeId     widget type id
     * @return map of property ids to property values
     */
    public Map<String, String> getPropertyValue(String widgetIdentifier, String vcId, String vcWidgetId, String widgetTypeId) {
        Cursor cursor = null;
        Map<String, String> map = new ConcurrentHashMap<>();
        // All four filters must be non-null, otherwise an empty map is returned without touching
        // the database.
        if (vcWidgetId != null && vcId != null && widgetIdentifier != null && widgetTypeId != null) {
            try {
                if (db == null || !db.isOpen()) {
                    db = this.getReadableDatabase();
                }

                String query = "select property_id, property_value from " +
                        VC_ALL_WGTS_PROPS + " where widget_identifier = ? and vc_id = ? " +
                        "and vc_widget_id = ? and widget_type_id = ?";
                cursor = db.rawQuery(query, new String[]{widgetIdentifier, vcId, vcWidgetId, widgetTypeId});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // Null ids or values are skipped because ConcurrentHashMap throws on null.
                        // A repeated property id keeps the last value.
                        if ((cursor.getString(0) != null) && (cursor.getString(1) != null)) {
                            map.put(cursor.getString(0), cursor.getString(1));
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                String error = "getPropertyValue " + e.getLocalizedMessage();
            } finally {
            /*
             * cursors need to be closed, so that performance issue may not
             * occur
             */
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return map;
    }

    /**
     * method to get public message
     *
     * @param messageCode message key
     * @return message value
     */
    public String publicGetMessages(String messageCode) {
        // This exposes the private lookup unchanged, including its empty-string result for null or
        // unknown codes.
        return getMessages(messageCode);
    }

    /**
     * method to check whether the given database contains the required tables
     *
     * @param database database to check, opened readable if null or closed
     * @return true if the query returned a row, false otherwise
     */
    public Boolean verifyDownloadedDb(SQLiteDatabase database) {
        Cursor cursor = null;
        boolean exists;
        try {
            // When the argument is null or closed, the helper's own database is checked and then
            // closed instead of the caller's.
            if (database == null || !database.isOpen()) {
                database = this.getReadableDatabase();
            }

            // The five tables are cross joined, and the query fails if any table is missing.
            // SELECT EXISTS always returns exactly one row, so once the query runs the result is
            // true. False comes only from an exception, such as a missing table.
            String query = "SELECT EXISTS(Select * from " + APP_MESSAGES + "," + APP_MESSAGES_ML + ","
                    + APP_PROPERTIES + "," + VC_ALL_WGTS_PROPS + "," + VIEW_CONTROLLER_PROPS + ")";
            cursor = database.rawQuery(query, null);
            exists = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            String error = "verifyDownloadedDb " + e.getLocalizedMessage();
            // Returning from the catch still runs the finally block, so the cursor and the
            // database are closed on this path too.
            return Boolean.FALSE;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return exists;
    }

}
