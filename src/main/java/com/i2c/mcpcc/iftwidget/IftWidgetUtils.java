/*
 * Fills and configures beneficiary form widgets from server-supplied ProcOptFieldList entries and
 * from selector data sets held in the app cache. populateWidgets walks a view tree recursively and
 * looks up each input widget's value by its widget type id, decrypting the value when the field is
 * flagged encrypted. It then publishes that value to the container's shared data and seeds the
 * selectors. configureSelectorWidgets enables or disables the country, account type and bank code
 * selectors depending on whether their cached data sets have entries, then applies length, regex
 * and error-message rules to them. Other helpers build and publish help messages, join address
 * parts into shared data, and keep server values alongside selector choices, while the class
 * itself holds no state.
 */
package com.i2c.mcpcc.iftwidget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Helpers that fill and configure IFT beneficiary widgets from proc-opt fields.
 */
public final class IftWidgetUtils {
    /**
     * Copies min length, max length, Android regex and error message from every field whose proc
     * field id equals widgetFieldName, ignoring case. An empty value leaves that widget property
     * as it was, and when several fields match, the later one overwrites. The list must be
     * non-null. The widget is redrawn once after the loop, even when nothing matched.
     */
    private static void applyFieldRules(BaseWidgetView baseWidgetView, List<ProcOptFieldList> procOptFieldLists, String widgetFieldName) {
        for (ProcOptFieldList field : procOptFieldLists) {
            if (field.getProcFieldId().equalsIgnoreCase(widgetFieldName)) {
                if (!BaseMethods.isNullOrEmptyString(field.getFieldMinLength())) {
                    KeyValuePair keyValuePair = new KeyValuePair(PropertyId.MIN_LENGTH.getPropertyId(), field.getFieldMinLength());
                    baseWidgetView.updateWidgetProperties(keyValuePair.getKey(), keyValuePair.getValue());
                }
                if (!BaseMethods.isNullOrEmptyString(field.getFieldMaxLength())) {
                    KeyValuePair keyValuePair = new KeyValuePair(PropertyId.MAX_LENGTH.getPropertyId(), field.getFieldMaxLength());
                    baseWidgetView.updateWidgetProperties(keyValuePair.getKey(), keyValuePair.getValue());
                }

                if (!BaseMethods.isNullOrEmptyString(field.getFieldValidRegex())) {
                    KeyValuePair keyValuePair = new KeyValuePair(PropertyId.REGEX_ANDROID.getPropertyId(), field.getFieldValidRegex());
                    baseWidgetView.updateWidgetProperties(keyValuePair.getKey(), keyValuePair.getValue());
                }
                if (!BaseMethods.isNullOrEmptyString(field.getInvalidErrorMessage())) {
                    KeyValuePair keyValuePair = new KeyValuePair(PropertyId.ERROR_MSG.getPropertyId(), field.getInvalidErrorMessage());
                    baseWidgetView.updateWidgetProperties(keyValuePair.getKey(), keyValuePair.getValue());
                }
            }
        }
        baseWidgetView.redrawWidget();
    }

    /**
     * Stores the flag as a raw string under the "iftFlowEnable" widget-data key in the shared
     * CacheManager.
     */
    public static void setIftFlowEnabled(String iftEnable) {
        CacheManager.getInstance().addWidgetData("iftFlowEnable", iftEnable);
    }

    /**
     * Maps each proc field id to a pair of field name, used later as the title, and help message,
     * skipping fields with no help message. When a proc field id repeats, the last field wins.
     * ConcurrentHashMap rejects null keys, so any field with help text needs a non-null proc field
     * id.
     */
    public static ConcurrentHashMap<String, KeyValuePair> buildHelpMessageMap(List<ProcOptFieldList> procOptFieldLists) {
        ConcurrentHashMap<String, KeyValuePair> resultMap = new ConcurrentHashMap<>();

        for (ProcOptFieldList field : procOptFieldLists) {
            if (!BaseMethods.isNullOrEmptyString(field.getHelpMessage())) {
                if (!BaseMethods.isNullOrEmptyString(field.getHelpMessage())) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(field.getFieldName());
                    keyValuePair.setValue(field.getHelpMessage());
                    resultMap.put(field.getProcFieldId(), keyValuePair);
                }
            }
        }
        return resultMap;
    }

    /**
     * Reads the address parts by fixed keys and publishes the joined text as "fullAddress" in the
     * container's shared data. Country is not part of the emptiness test, so when only country is
     * present nothing is published.
     */
    public static void addFullAddressToSharedData(Map<String, String> fields, BaseModuleContainerCallback container) {
        String addressLine1 = fields.get("addressLine1");
        String addressLine2 = fields.get("addressLine2");
        String city = fields.get("city");
        String state = fields.get("province");
        String postalCode = fields.get("postcode");
        String country = fields.get("country");

        if (!(BaseMethods.isNullOrEmptyString(addressLine1) && BaseMethods.isNullOrEmptyString(addressLine2) && BaseMethods.isNullOrEmptyString(city) && BaseMethods.isNullOrEmptyString(state) && BaseMethods.isNullOrEmptyString(postalCode))) {
            // Present values are joined with ", " and missing parts are skipped. For example,
            // line 1 "1 Main", city "Town" and postcode "123" with the other parts missing give
            // "1 Main, Town, 123".
            String fullAddress = MCPMethods.joinNonEmpty(Arrays.asList(addressLine1, addressLine2, city, state, postalCode, country), ", ");

            // At least one part is present here, so this check never skips publishing.
            if (!BaseMethods.isNullOrEmptyString(fullAddress)) {
                container.addWidgetSharedData("fullAddress", fullAddress);
            }
        }
    }

    /**
     * Returns the first field whose alias or proc field id equals fieldName, ignoring case.
     * Returns null when nothing matches or the list is null.
     */
    @Nullable
    private static ProcOptFieldList findProcOptField(String fieldName, List<ProcOptFieldList> procOptFieldCompleteList) {
        if (procOptFieldCompleteList != null) {
            for (ProcOptFieldList optFieldList : procOptFieldCompleteList) {
                if (fieldName.equalsIgnoreCase(optFieldList.getProcFieldAlias()) || fieldName.equalsIgnoreCase(optFieldList.getProcFieldId())) {
                    return optFieldList;
                }
            }
        }
        return null;
    }

    /**
     * Picks the cached selector entry for a field. A data set with exactly one entry returns that
     * entry whatever the field value. Otherwise the field's trimmed value is matched against entry
     * keys, ignoring case: for example, entries ("US","United States") and ("CA","Canada") with
     * field value " ca " give ("CA","Canada"). Returns null when the data set is missing or no key
     * matches.
     */
    @Nullable
    private static KeyValuePair findSelectorValue(String dataSetName, String fieldName, List<ProcOptFieldList> procOptFieldCompleteList) {
        List<KeyValuePair> dataSet = AppManager.getCacheManager().getSelectorDataSet(dataSetName);
        ProcOptFieldList optFieldList = findProcOptField(fieldName, procOptFieldCompleteList);

        if (dataSet != null) {
            if (dataSet.size() == NumberUtils.INTEGER_ONE.intValue())
                return dataSet.get(0);
            else if (optFieldList != null && !BaseMethods.isNullOrEmptyString(optFieldList.getFieldValue())) {
                for (KeyValuePair keyValuePair : dataSet) {
                    if (optFieldList.getFieldValue().trim().equalsIgnoreCase(keyValuePair.getKey())) {
                        return keyValuePair;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a pair whose value is the field's value, decrypted with the session key when the
     * field is flagged encrypted, and whose key is never set. The pair itself is never null. When
     * the field is missing or empty, or decrypts to an empty string, its value stays unset, which
     * callers treat as nothing to populate.
     */
    private static KeyValuePair resolveFieldPair(String fieldName, List<ProcOptFieldList> procOptFieldCompleteList) {

        ProcOptFieldList procOptField = findProcOptField(fieldName, procOptFieldCompleteList);
        KeyValuePair field = new KeyValuePair();

        if (procOptField != null && !BaseMethods.isNullOrEmptyString(procOptField.getFieldValue())) {
            if (procOptField.isEncrypted()) {
                String decryptedValue = EncryptionUtils.getInstance().decryptFieldUsingSessionKey(procOptField.getFieldValue());
                if (!BaseMethods.isNullOrEmptyString(decryptedValue))
                    field.setValue(decryptedValue);
            } else {
                field.setValue(procOptField.getFieldValue());
            }
        }
        return field;
    }

    /**
     * Mapping proc opt fields with the keys associated with a widget,if any field is found .It is populated in its allocated widget
     *
     * @param base view group whose child widgets are walked recursively
     */
    public static void populateWidgets(ViewGroup base, BaseModuleContainerCallback container, List<ProcOptFieldList> procOptFieldCompleteList) {
        // Recursion only enters nested ViewGroups that are not themselves input widgets, so a
        // matched DefaultInputWgt or InputSelectorWgt is populated but its own children are not
        // walked. Plain Views that are not ViewGroups are skipped.
        if (base != null) {

            for (int i = 0; i < base.getChildCount(); ++i) {

                View nextChild = base.getChildAt(i);
                if (nextChild instanceof ViewGroup) {
                    if (nextChild instanceof BaseWidgetView && ("DefaultInputWgt".equalsIgnoreCase(((BaseWidgetView) nextChild).getWidgetId()) || "InputSelectorWgt".equalsIgnoreCase(((BaseWidgetView) nextChild).getWidgetId()))) {
                        BaseWidgetView baseWidgetView = (BaseWidgetView) nextChild;
                        // The widget type id is the lookup name, matched against each field's
                        // alias or proc field id.
                        KeyValuePair field = resolveFieldPair(baseWidgetView.getWidgetTypeId(), procOptFieldCompleteList);

                        // Widgets with no resolved value are left untouched and publish nothing.
                        if (!BaseMethods.isNullOrEmptyString(field.getValue())) {
                            // The shared-data key is the type id plus "Source"; for example, a
                            // widget with type id "city" and value "Town" stores "Town" under
                            // "citySource".
                            container.addWidgetSharedData(baseWidgetView.getWidgetTypeId() + "Source", field.getValue());

                            // Selectors receive the resolved pair, whose key is unset, and have
                            // its value selected. Default inputs instead reload their source and
                            // mask properties.
                            if (baseWidgetView.getWidgetView() instanceof SelectorInputWidget) {
                                ((SelectorInputWidget) baseWidgetView.getWidgetView()).initSelector(field);
                                ((SelectorInputWidget) baseWidgetView.getWidgetView()).setCustomDataSelected(field.getValue());
                            } else if (baseWidgetView.getWidgetView() instanceof DefaultInputWidget) {
                                ((DefaultInputWidget) baseWidgetView.getWidgetView()).loadSourceAndMaskProperty();
                            }

                            // For the three known selector fields this runs after the generic
                            // setup above, so a matching entry from the cached data set replaces
                            // the pair built from the raw field value. When no entry matches, the
                            // generic setup stays.
                            if ("InputSelectorWgt".equalsIgnoreCase(((BaseWidgetView) nextChild).getWidgetId())) {
                                if ("country".equalsIgnoreCase(((BaseWidgetView) nextChild).getWidgetTypeId())) {
                                    initSelectorWidget(baseWidgetView, "iftCountries", "country", procOptFieldCompleteList);
                                }

                                if ("accountType".equalsIgnoreCase(((BaseWidgetView) nextChild).getWidgetTypeId())) {
                                    initSelectorWidget(baseWidgetView, "iftAccountTypes", "accountType", procOptFieldCompleteList);
                                }

                                if ("bankCode".equalsIgnoreCase(((BaseWidgetView) nextChild).getWidgetTypeId())) {
                                    initSelectorWidget(baseWidgetView, "iftBankCode", "bankCode", procOptFieldCompleteList);
                                }
                            }
                        }

                    } else if (((ViewGroup) nextChild).getChildCount() > 0) {
                        populateWidgets((ViewGroup) nextChild, container, procOptFieldCompleteList);
                    }
                }
            }
        }
    }

    /**
     * For each non-empty entry whose key equals the widget type id (ignoring case), keeps the
     * incoming value under the key plus "serverValue". It then replaces the entry with the
     * selector's current choice when one exists. For example, {"country":"US"} with "CA" selected
     * becomes {"country":"CA","countryserverValue":"US"}, and with nothing selected both keys hold
     * "US". The widget view must be a SelectorInputWidget, and a null widget leaves the map
     * unchanged.
     */
    public static void applySelectorServerValues(Map<String, String> sharedData, BaseWidgetView baseWidgetView) {
        if (baseWidgetView != null) {
            for (Map.Entry<String, String> entry : sharedData.entrySet()) {
                if (!BaseMethods.isNullOrEmptyString(entry.getKey()) && !BaseMethods.isNullOrEmptyString(entry.getValue())) {
                    if (entry.getKey().equalsIgnoreCase(baseWidgetView.getWidgetTypeId())) {
                        SelectorInputWidget inputWidget = (SelectorInputWidget) baseWidgetView.getWidgetView();
                        sharedData.put(entry.getKey() + "serverValue", entry.getValue());
                        sharedData.put(entry.getKey(), BaseMethods.isNullOrEmptyString(inputWidget.getSelectedValue()) ? entry.getValue() : inputWidget.getSelectedValue());
                    }
                }
            }
        }
    }

    /**
     * Writes the help title and text for procFieldId into the cache under the BNF_INFO_TITLE and
     * BNF_INFO_DESCRIPTION keys. An empty id, or one absent from the map, writes nothing.
     */
    public static void publishBnfInfo(ConcurrentHashMap<String, KeyValuePair> procOptFieldHelpMessageMap, String procFieldId) {
        if (!BaseMethods.isNullOrEmptyString(procFieldId)) {
            KeyValuePair helpMessage = procOptFieldHelpMessageMap.get(procFieldId);

            if (helpMessage != null) {
                CacheManager.getInstance().addWidgetData(WidgetSource.BNF_INFO_TITLE.getValue(), helpMessage.getKey());
                CacheManager.getInstance().addWidgetData(WidgetSource.BNF_INFO_DESCRIPTION.getValue(), helpMessage.getValue());
            }
        }
    }

    /**
     * Treats the country, account type and bank code widgets, found by view tag, in the same way,
     * and skips any tag absent from the layout. Each view found must be a BaseWidgetView wrapping
     * a SelectorInputWidget.
     */
    public static void configureSelectorWidgets(ViewGroup baseLayout, List<ProcOptFieldList> procOptFieldCompleteList, BaseModuleContainerCallback container) {
        if (baseLayout.findViewWithTag("country") != null) {
            BaseWidgetView countryWidget = (BaseWidgetView) baseLayout.findViewWithTag("country");
            List<KeyValuePair> countryList = AppManager.getCacheManager().getSelectorDataSet("iftCountries");

            // A non-empty cached list leaves the selector enabled after calling
            // onDataSelected(null) on it. With no list, the selector is cleared, locked, and shows
            // the country from shared data as plain text if there is one.
            if (countryList != null && !countryList.isEmpty()) {
                ((SelectorInputWidget) countryWidget.getWidgetView()).onDataSelected(null);
                ((SelectorInputWidget) countryWidget.getWidgetView()).changeSelectableState(true);
            } else {
                ((SelectorInputWidget) countryWidget.getWidgetView()).clearSelection();
                ((SelectorInputWidget) countryWidget.getWidgetView()).changeSelectableState(false);

                if (!BaseMethods.isNullOrEmptyString(container.getWidgetSharedData("country"))) {
                    ((SelectorInputWidget) countryWidget.getWidgetView()).setText(container.getWidgetSharedData("country"));
                }
            }
            // Validation rules from the field with proc field id "country" are applied whichever
            // branch ran, so the list must be non-null here.
            applyFieldRules(countryWidget, procOptFieldCompleteList, "country");
        }

        if (baseLayout.findViewWithTag("accountType") != null) {
            BaseWidgetView accountTypeWidget = (BaseWidgetView) baseLayout.findViewWithTag("accountType");
            // Same handling as country, using the "iftAccountTypes" data set and the "accountType"
            // shared value.
            List<KeyValuePair> accountTypeList = AppManager.getCacheManager().getSelectorDataSet("iftAccountTypes");

            if (accountTypeList != null && !accountTypeList.isEmpty()) {
                ((SelectorInputWidget) accountTypeWidget.getWidgetView()).onDataSelected(null);
                ((SelectorInputWidget) accountTypeWidget.getWidgetView()).changeSelectableState(true);
            } else {
                ((SelectorInputWidget) accountTypeWidget.getWidgetView()).clearSelection();
                ((SelectorInputWidget) accountTypeWidget.getWidgetView()).changeSelectableState(false);

                if (!BaseMethods.isNullOrEmptyString(container.getWidgetSharedData("accountType"))) {
                    ((SelectorInputWidget) accountTypeWidget.getWidgetView()).setText(container.getWidgetSharedData("accountType"));
                }
            }
            applyFieldRules(accountTypeWidget, procOptFieldCompleteList, "accountType");
        }

        if (baseLayout.findViewWithTag("bankCode") != null) {
            BaseWidgetView bankCodeWidget = (BaseWidgetView) baseLayout.findViewWithTag("bankCode");
            // Same handling as country, using the "iftBankCode" data set and the "bankCode" shared
            // value.
            List<KeyValuePair> bankCodeList = AppManager.getCacheManager().getSelectorDataSet("iftBankCode");

            if (bankCodeList != null && !bankCodeList.isEmpty()) {
                ((SelectorInputWidget) bankCodeWidget.getWidgetView()).onDataSelected(null);
                ((SelectorInputWidget) bankCodeWidget.getWidgetView()).changeSelectableState(true);
            } else {
                ((SelectorInputWidget) bankCodeWidget.getWidgetView()).clearSelection();
                ((SelectorInputWidget) bankCodeWidget.getWidgetView()).changeSelectableState(false);

                if (!BaseMethods.isNullOrEmptyString(container.getWidgetSharedData("bankCode"))) {
                    ((SelectorInputWidget) bankCodeWidget.getWidgetView()).setText(container.getWidgetSharedData("bankCode"));
                }
            }
            applyFieldRules(bankCodeWidget, procOptFieldCompleteList, "bankCode");
        }
    }

    /**
     * Seeds a selector from its cached data set through findSelectorValue. It does nothing when
     * the widget is null or no entry is found, so any selection set earlier is kept.
     */
    private static void initSelectorWidget(BaseWidgetView baseWidgetView, String dataSetName, String fieldName, List<ProcOptFieldList> procOptFieldCompleteList) {
        KeyValuePair keyValuePair = findSelectorValue(dataSetName, fieldName, procOptFieldCompleteList);

        if (baseWidgetView != null && keyValuePair != null) {
            ((SelectorInputWidget) baseWidgetView.getWidgetView()).initSelector(keyValuePair);
            ((SelectorInputWidget) baseWidgetView.getWidgetView()).setCustomDataSelected(keyValuePair.getValue());
        }
    }

    /**
     * Screens of the ift module that the widgets need.
     */
    public enum IftScreen {
        /**
         * Each constant carries the screen name string that getValue returns.
         */
        IFT_ADD_BNF_COUNTRY("IftAddBnfCountry"),
        IFT_PERSONAL_DETAIL("IftPersonalDetail"),
        IFT_MANAGE_BENEFICIARY("IftManageBeneficiary"),
        IFT_DELETE_SUCCESS_BNF_DIALOG("IftDeleteSuccessBNFDialogue"),
        NO_PROC_OPT_CONFIGURED_DIALOG("NoProctOptConfiguredDialog"),
        IFT_EDIT_BNF_DIALOG("IFTEditBnfDialog"),
        IFT_MANAGE_PROFILE_DIALOG("IFTMngProfileDialog");

        private final String value;

        IftScreen(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
