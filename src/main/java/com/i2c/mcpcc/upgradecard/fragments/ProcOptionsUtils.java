/*
 * Static helpers that turn server option lists into KeyValuePair lists, find processing-option
 * fields by alias or id, and pick the preselected value for a selector widget. The main path is
 * initSelectorWidget: it calls getSelectedKeyValuePair, which calls findProcOptField and reads the
 * selector data set from the app cache, then pushes the chosen pair into a SelectorInputWidget.
 * getStateListByKey reuses convertToKeyValuePairs to build a country's state list. The class keeps
 * no fields, so all state comes from the arguments, the cache manager, the encryption helper and
 * the module callback.
 */
package com.i2c.mcpcc.upgradecard.fragments;

import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.upgradecard.dao.ProcOptsGroupDao;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProcOptionsUtils {
    /**
     * Convert to key value pair list.
     *
     * @param list the list
     * @return the list
     */
    public static List<KeyValuePair> convertToKeyValuePairs(List<ListResponse> list) {
        // Entries with a null or empty key or value are dropped, so the result can be shorter than
        // the input; a null input list gives an empty list rather than null.
        List<KeyValuePair> pairList = new ArrayList<>();
        if (list != null)
            for (ListResponse obj : list) {
                if (!BaseMethods.isNullOrEmptyString(obj.getKey()) && !BaseMethods.isNullOrEmptyString(obj.getValue())) {
                    pairList.add(new KeyValuePair(obj.getKey(), obj.getValue()));
                }
            }
        return pairList;
    }

    /**
     * Find {@link ProcOptFieldList} by fieldId or Field alias.
     */
    public static ProcOptFieldList findProcOptField(String fieldName, List<ProcOptFieldList> procOptFieldLst) {
        ProcOptFieldList procField = null;
        if (procOptFieldLst != null) {
            for (ProcOptFieldList fld : procOptFieldLst) {
                // The match ignores case and checks the alias before the id; the first matching
                // entry wins, so a later duplicate is never returned. The result is null when
                // nothing matches or the list is null, and fieldName must not be null.
                if (fieldName.equalsIgnoreCase(fld.getProcFieldAlias()) || fieldName.equalsIgnoreCase(fld.getProcFieldId())) {
                    procField = fld;
                    break;
                }
            }
        }
        return procField;
    }

    /**
     * Method to get the selected state/city/country by either procOpt save value or
     * the only element of the list.
     *
     * @return The selected {@link KeyValuePair}
     */
    public static KeyValuePair getSelectedKeyValuePair(String key, String fieldId, List<ProcOptFieldList> procOptFieldList) {
        // Date of birth skips the cached data set and takes its value straight from the proc
        // option field; the returned pair has only its value set and no key.
        if (fieldId.equalsIgnoreCase("mblDateOfBirth")) {
            String dob;
            ProcOptFieldList procField = findProcOptField(fieldId, procOptFieldList);
            KeyValuePair selectedKeyValuePair = new KeyValuePair();
            // An empty stored value yields an empty pair rather than null.
            if (!BaseMethods.isNullOrEmptyString(procField.getFieldValue())) {
                if (procField.isEncrypted()) {
                    // Encrypted values are decrypted with the session key; if decryption gives an
                    // empty string the pair's value stays unset.
                    dob = EncryptionUtils.getInstance().decryptFieldUsingSessionKey(procField.getFieldValue());
                    if (!BaseMethods.isNullOrEmptyString(dob))
                        selectedKeyValuePair.setValue(dob);
                } else {
                    selectedKeyValuePair.setValue(procField.getFieldValue());
                }
            }
            return selectedKeyValuePair;
        } else {
            //Get the Data set added to the Cache for this field.
            List<KeyValuePair> keyValuePairList = AppManager.getCacheManager().getSelectorDataSet(key);
            KeyValuePair selectedKeyValuePair = null;
            ProcOptFieldList procField = findProcOptField(fieldId, procOptFieldList);
            // if their is a single item, select it
            if (keyValuePairList != null) {
                // A single-entry data set is chosen even when the saved field value differs or is
                // absent.
                if (keyValuePairList.size() == 1) {
                    selectedKeyValuePair = keyValuePairList.get(0);
                } else {
                    if (procField != null && !BaseMethods.isNullOrEmptyString(procField.getFieldValue())) {
                        for (KeyValuePair val : keyValuePairList) {
                            // The saved value is compared with each pair's key, ignoring case, so
                            // a saved "ab" selects the pair keyed "AB". The result stays null when
                            // there is no cached list, no matching field, no saved value or no
                            // equal key.
                            if (procField.getFieldValue().equalsIgnoreCase(val.getKey())) {
                                selectedKeyValuePair = val;
                                break;
                            }
                        }
                    }
                }
            }
            return selectedKeyValuePair;
        }
    }

    /**
     * Method to get state list by selected Country ID.
     */
    public static List<KeyValuePair> getStateListByKey(List<ListResponse> countryList, String selectedCountryId) {
        if (countryList != null && !countryList.isEmpty())
            for (ListResponse country : countryList) {
                // A country matches by key, ignoring case; if it has no extras or no state list,
                // the loop goes on to later countries, and an empty list is returned when none
                // supply states.
                if (selectedCountryId.equalsIgnoreCase(country.getKey())) {
                    if (country.getExtrasList() != null && country.getExtrasList().getStateList() != null)
                        return convertToKeyValuePairs(country.getExtrasList().getStateList());
                }
            }
        return new ArrayList<>();
    }

    /**
     * Get the list of {@link ProcOptFieldList} by optional field group.
     */
    public static List<ProcOptFieldList> getProcOptFieldListByGroupId(List<ProcOptsGroupDao> optGroupData, String fieldGroup) {
        List<ProcOptFieldList> procOptFieldList = new ArrayList<>();
        // Group ids are compared exactly, with case, and the first match returns that group's own
        // list object; with no match a new empty list is returned. optGroupData must not be null.
        for (ProcOptsGroupDao optGroupObj : optGroupData) {
            if (optGroupObj.getProcGroupId().equals(fieldGroup)) {
                return optGroupObj.getProcOptFieldList();
            }
        }
        return procOptFieldList;
    }

    /**
     * Method to add each entry as WidgetSharedData.
     */
    public static void addWidgetSharedData(Map<String, String> widgetSharedData, BaseModuleContainerCallback moduleContainerCallback) {
        // Adding the shared data that is required by the init Widgets.
        for (Map.Entry<String, String> sharedItem : widgetSharedData.entrySet()) {
            // Each entry is passed to the callback one at a time, in the map's iteration order.
            moduleContainerCallback.addWidgetSharedData(sharedItem.getKey(), sharedItem.getValue());
        }
    }

    /**
     * Method to set the selected value for the Select Widget.
     */
    public static void initSelectorWidget(BaseWidgetView baseWidgetView, String selectorDataSetName, String fieldName, List<ProcOptFieldList> procOptFieldList) {
        // Nothing is set when the view is null or no pair was selected. The widget view must be a
        // SelectorInputWidget, and initSelector runs before the custom selected value is set to
        // the pair's value.
        KeyValuePair selecteedKeyVal = getSelectedKeyValuePair(selectorDataSetName, fieldName, procOptFieldList);
        if (baseWidgetView != null && selecteedKeyVal != null) {
            ((SelectorInputWidget) baseWidgetView.getWidgetView()).initSelector(selecteedKeyVal);
            ((SelectorInputWidget) baseWidgetView.getWidgetView()).setCustomDataSelected(selecteedKeyVal.getValue());
        }
    }
}
