/*
 * Builds lists of key/value options for selectors from string-array resources, and hands them to
 * callers through a callback. getData records the activity, then answers from the cache manager's
 * selector data sets when the key is cached, and otherwise from fetchList. fetchList reads the
 * activity field, so getData or setActivity must run first, or resource access fails with a
 * NullPointerException.
 */
package com.i2c.mobile.base.selector;

import android.app.Activity;

import com.i2c.mobile.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SelectorDataController {


    private Activity activity;
    public static final String DATA_SOURCE_PERIOD_TYPE="data_source_type";
    public static final String DATA_SOURCE_DISPUTE = "DISPUTE";
    private static SelectorDataController dataController;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static SelectorDataController getInstance() {
        if (dataController == null) {
            dataController = new SelectorDataController();
        }
        return dataController;
    }

    /**
     * Matches dataSetName case-insensitively against four names and returns an empty list for any
     * other name. Each array entry is split on commas: the first part becomes the key, and the
     * second part is resolved through BaseMethods.getMessages into the value. An entry without a
     * comma makes get(1) throw IndexOutOfBoundsException.
     */
    public List<KeyValuePair> fetchList(String dataSetName) {

        List<KeyValuePair> dataList = new ArrayList<>();

        if("TransactionStatus".equalsIgnoreCase(dataSetName)){
            String[] transactionStatusArray = activity.getResources().getStringArray(R.array.transaction_statuses);
            for(String strStatus: transactionStatusArray){
                List<String> statusItem = Arrays.asList(strStatus.split(","));
                KeyValuePair kvp = new KeyValuePair();
                kvp.setKey(statusItem.get(0));
                kvp.setValue(BaseMethods.getMessages(activity,statusItem.get(1)));
                dataList.add(kvp);
            }
        }
        if("TransactionType".equalsIgnoreCase(dataSetName)) {

            String[] transactionTypeArray = activity.getResources().getStringArray(R.array.transaction_types);
            for (String strType : transactionTypeArray) {
                List<String> statusItem = Arrays.asList(strType.split(","));
                KeyValuePair kvp = new KeyValuePair();
                kvp.setKey(statusItem.get(0));
                kvp.setValue(BaseMethods.getMessages(activity, statusItem.get(1)));
                dataList.add(kvp);
            }
        }

        if("TransactionActivity".equalsIgnoreCase(dataSetName)) {

            String[] transactionActivityArray = activity.getResources().getStringArray(R.array.transaction_activity);
            for (String strActivity : transactionActivityArray) {
                List<String> statusItem = Arrays.asList(strActivity.split(","));
                KeyValuePair kvp = new KeyValuePair();
                kvp.setKey(statusItem.get(0));
                kvp.setValue(BaseMethods.getMessages(activity, statusItem.get(1)));
                dataList.add(kvp);

            }
        }

        if("TransactionPeriod".equalsIgnoreCase(dataSetName)) {

            String[] transactionPeriodArray = activity.getResources().getStringArray(R.array.transaction_period);


            // When the widget data lacks the source-type key, dataType stays null.
            // equalsIgnoreCase(null) returns false, so the default period array is kept.
            Map<String, ?> data = CacheManager.getInstance().getWidgetData();
            String dataType=null;
            if(data.containsKey(DATA_SOURCE_PERIOD_TYPE)) {
                dataType = (String) data.get(DATA_SOURCE_PERIOD_TYPE);
            }
            // Dispute widgets use their own set of periods
            if(DATA_SOURCE_DISPUTE.equalsIgnoreCase(dataType)){
                transactionPeriodArray = activity.getResources().getStringArray(R.array.transaction_period_dispute);
            }

            for (String strPeriod : transactionPeriodArray) {
                List<String> statusItem = Arrays.asList(strPeriod.split(","));
                KeyValuePair kvp = new KeyValuePair();
                kvp.setKey(statusItem.get(0));
                kvp.setValue(BaseMethods.getMessages(activity, statusItem.get(1)));
                dataList.add(kvp);
            }
        }
        return dataList;
    }

    /**
     * Does nothing when callback is null, and answers with an empty list when key is null or
     * empty. The callback is invoked synchronously, exactly once, on the caller's thread.
     */
    public void getData(Activity activity, String key, DataFetcherCallback callback){

        this.activity = activity;

        if (null!= callback) {
            if(BaseMethods.isNullOrEmptyString(key)) {
                callback.onDataFetched(new ArrayList<KeyValuePair>());
                return;
            }
            // Creates the data-set map on first use, so the containsKey and get calls below never
            // run on null.
            if(null == AppManager.getCacheManager().getSelectorDataSets()) {
                AppManager.getCacheManager().setSelectorDataSets(new ConcurrentHashMap<>());
            }

            // A list built by fetchList is not stored in the cache here, so an uncached key is
            // rebuilt from resources on every call.
            if(AppManager.getCacheManager().getSelectorDataSets().containsKey(key)) {
                callback.onDataFetched((List<KeyValuePair>) AppManager.getCacheManager().getSelectorDataSets().get(key));
            } else {
                callback.onDataFetched(fetchList(key));
            }
        }
    }

    /**
     * Lets fetchList be called directly, without going through getData first.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
