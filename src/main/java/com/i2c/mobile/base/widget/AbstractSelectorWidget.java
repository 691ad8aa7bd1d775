/*
 * Base for selector widgets that keep a list of KeyValuePair items and a current selection, and
 * hand both to a subclass through setAdapter. Items come from comma-separated configured
 * properties during applyProperties, or from a cached data set named by the DATA_SOURCE property
 * once the parent is attached. Each setDataList overload stores the list and selection, wires
 * callbacks, and then calls setAdapter, so subclasses render from dataList and selectedData as
 * they stand at that moment. Callbacks come from the parent fragment when it implements the
 * callback interfaces, or are passed in explicitly.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.callback.MultiDataSelectorCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class AbstractSelectorWidget extends AbstractWidget {

    public static final String DATE_FORMAT_SMALL = "dateformate_small";

    /**
     * Only stored and returned here; nothing in this class reads it to change behavior.
     */
    private boolean cardSelector;

    public List<KeyValuePair> dataList;

    public KeyValuePair selectedData;

    protected DataSelectorCallback dataSelectorCallback;

    protected MultiDataSelectorCallback multiDataSelectorCallback;

    public AbstractSelectorWidget(Context context, Map<String, String> propertiesMap,
                                  BaseFragment parent) {
        super(context, propertiesMap, parent);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        // Each configured property is split on commas, so a value of "a,b,c" yields three entries.
        List<String> checkDataList = null;
        if (isPropertyConfigured(PropertyId.CHECKED_SELECTOR_MESSAGES.getPropertyId())) {
            checkDataList = Arrays
                    .asList(getPropertyValue(PropertyId.CHECKED_SELECTOR_MESSAGES.getPropertyId())
                            .split(","));
        }

        List<String> checkImgList = null;
        if (isPropertyConfigured(PropertyId.CHECKED_SELECTOR_IMAGES.getPropertyId())) {
            checkImgList = Arrays
                    .asList(getPropertyValue(PropertyId.CHECKED_SELECTOR_IMAGES.getPropertyId())
                            .split(","));
        }

        List<String> checkKeyList = null;
        if (isPropertyConfigured(PropertyId.CHECKED_SELECTOR_KEYS.getPropertyId())) {
            checkKeyList = Arrays
                    .asList(getPropertyValue(PropertyId.CHECKED_SELECTOR_KEYS.getPropertyId())
                            .split(","));
        }

        // The message list sets the item count. Image and key lists are read by the same index, so
        // each must hold at least as many entries as the messages, or get(i) throws
        // IndexOutOfBoundsException.
        if (checkDataList != null) {
            dataList = new ArrayList<>();
            for (int i = 0; i < checkDataList.size(); i++) {
                KeyValuePair kp = new KeyValuePair();
                // The item value is the message text looked up by the id from the list, not the id
                // itself.
                kp.setValue(AppManager.getConfigManager()
                        .getMessages(context, checkDataList.get(i)));
                if (checkImgList != null) {
                    kp.setImgVisibility(true);
                    kp.setImg(checkImgList.get(i));
                }
                if (checkKeyList != null) {
                    kp.setKey(checkKeyList.get(i));
                }
                dataList.add(kp);
            }
            // Passes the current selectedData, so an existing selection is kept, and it stays null
            // if nothing was selected before.
            setDataList(dataList, selectedData);
        }
    }

    /**
     * Will Clear the current selected value
     */
    public void clearSelection() {
        // Only drops the reference; setAdapter is not called, so the subclass view is not
        // refreshed here.
        selectedData = null;
    }

    /**
     * @return the data list of this selector.
     */
    public List<KeyValuePair> getDataList() {
        return dataList;
    }

    /**
     * @return full data list attached with the referenced selector.
     */
    public List<KeyValuePair> getDataSet() {
        // Returns the same list object as getDataList.
        return dataList;
    }

    public KeyValuePair getSelectedData() {
        return selectedData;
    }

    /**
     * where to initialize the Data list. feel free to override it .
     */
    public void initializeDataList(){
        // dataList is replaced and the adapter reset only when the cached set is non-empty;
        // otherwise the list built in applyProperties, if any, stays in place.
        if (isPropertyConfigured(PropertyId.DATA_SOURCE.getPropertyId())) {
            List<KeyValuePair> list = AppManager.getCacheManager()
                    .getSelectorDataSet(getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()));
            List<KeyValuePair> additionalDataList = AppManager.getCacheManager()
                    .getSelectorDataSet("AdditionalVC");
            if (list != null && !list.isEmpty()) {
                dataList = list;
                if (additionalDataList != null && !additionalDataList.isEmpty()) {
                    // The callback is the base fragment of the first "AdditionalVC" entry; the
                    // cast throws ClassCastException if that fragment is not a
                    // DataSelectorCallback.
                    dataSelectorCallback =
                            (DataSelectorCallback) additionalDataList.get(0).getBaseFragment();
                }
                setAdapter();
            }
        }
    }

    /**
     * @return <b>true</b>it is card selector <b>false</b> it is data list selector
     */
    public boolean isCardSelector() {
        return cardSelector;
    }

    @Override
    public void onParentAttached() {
        super.onParentAttached();
        // Runs after the parent is attached, so a non-empty cached data set overrides any list
        // built from properties.
        initializeDataList();
    }

    public void setCardSelector(boolean cardSelector) {
        this.cardSelector = cardSelector;
    }

    /**
     * Set up the data list and selection item as selected.
     *
     * @param dataList     data list to be set for the Selector
     * @param selectedData data item to preselect for the selector
     */
    public void setDataList(List<KeyValuePair> dataList, KeyValuePair selectedData) {
        this.dataList = dataList;
        this.selectedData = selectedData;
        // The two checks are independent, so a fragment implementing both interfaces fills both
        // callbacks; a callback that does not match is left as it was.
        if (parentFragment instanceof DataSelectorCallback)
            setParentFragmentContext((DataSelectorCallback) parentFragment);
        if (parentFragment instanceof MultiDataSelectorCallback)
            multiDataSelectorCallback = (MultiDataSelectorCallback) parentFragment;
        setAdapter();
    }

    public void setMultiDataSelectorCallback(MultiDataSelectorCallback multiDataSelectorCallback) {
        this.multiDataSelectorCallback = multiDataSelectorCallback;
    }

    public void setParentFragmentContext(DataSelectorCallback dataSelectorCallback) {
        this.dataSelectorCallback = dataSelectorCallback;
    }

    /**
     * Subclasses use this to apply the selection to their view.
     */
    public abstract void setSelectedValue();

    /**
     * Called at the end of every setDataList overload and by initializeDataList, after dataList
     * and selectedData are set.
     */
    public abstract void setAdapter();

    /**
     * Only delegates; it adds no checks of its own.
     */
    @Override
    protected void validateProperties() {
        super.validateProperties();
    }

    public void setDataList(DataSelectorCallback dataSelectorCallback,
                            List<KeyValuePair> dataList, KeyValuePair selectedData) {
        this.dataList = dataList;
        this.selectedData = selectedData;
        // A null callback leaves the previously set callback in place rather than clearing it.
        if (dataSelectorCallback != null)
            setParentFragmentContext(dataSelectorCallback);
        setAdapter();
    }

    public void setDataList(DataSelectorCallback dataSelectorCallback,
                            MultiDataSelectorCallback multiDataSelectorCallback,
                            List<KeyValuePair> dataList, KeyValuePair selectedData) {
        this.dataList = dataList;
        this.selectedData = selectedData;
        if (dataSelectorCallback != null)
            setParentFragmentContext(dataSelectorCallback);
        // As with the single callback, null keeps the existing multi-selection callback.
        if (multiDataSelectorCallback != null)
            setMultiDataSelectorCallback(multiDataSelectorCallback);
        setAdapter();
    }
}
