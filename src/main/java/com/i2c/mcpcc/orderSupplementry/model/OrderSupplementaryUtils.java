/*
 * Turns server list responses into KeyValuePair selector data, stores those lists in the app cache
 * manager under fixed keys, and reads them back to preselect selector widgets from a field's
 * stored value. The cache methods fill data sets such as relationship, cardProgram, countries and
 * mblGender, and getSelectedItemObj and the two initSelector methods look them up, so the cache
 * must be filled before widgets are initialised or nothing gets selected. getFieldList resolves a
 * field by alias or id, and buildCountryList also passes a per-country state map to the active
 * container as shared data. Smaller helpers pick a card link message, jump to the next screen,
 * copy a map into widget shared data and read a stream into bytes.
 */
package com.i2c.mcpcc.orderSupplementry.model;

import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardLinkType;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OrderSupplementaryUtils {

    /**
     * Keeps only items whose key and value are both non-empty; a null source gives an empty list,
     * but a null element inside the list throws on getKey.
     */
    public static List<KeyValuePair> toNonEmptyPairs(List<ListResponse> source) {
        List<KeyValuePair> result = new ArrayList<>();
        if (source == null) return result;
        for (ListResponse item : source) {
            KeyValuePair pair = new KeyValuePair();
            if (!BaseMethods.isNullOrEmptyString(item.getKey())
                    && !BaseMethods.isNullOrEmptyString(item.getValue())) {
                pair.setKey(item.getKey());
                pair.setValue(item.getValue());
                result.add(pair);
            }
        }
        return result;
    }

    // Builds the sorted country list and shares the sorted states of each country as "StatesMap".
    private static List<KeyValuePair> buildCountryList(List<ListResponse> countries, ModuleContainer2 active) {
        // Sorts the caller's list in place by display value, ignoring case, so the response list
        // itself is reordered; a null list or a null country value throws here, before the null
        // checks below.
        Collections.sort(countries,
                (o1, o2) -> o1.getValue().compareToIgnoreCase(o2.getValue()));

        List<KeyValuePair> result = new ArrayList<>();
        Map<String, List<KeyValuePair>> statesMap = new ConcurrentHashMap<>();

        if (!countries.isEmpty()) {
            for (ListResponse country : countries) {
                // Countries missing a key or value are left out of both the returned list and the
                // state map.
                if (country != null && country.getKey() != null && country.getValue() != null) {
                    result.add(new KeyValuePair(country.getKey(), country.getValue()));
                    if (country.getExtrasList() != null
                            && country.getExtrasList().getStateList() != null
                            && country.getExtrasList().getStateList().size() > 0) {
                        // States keep their show-other flag and are sorted the same way as
                        // countries; a country with no states gets no entry in the map.
                        List<KeyValuePair> stateList =
                                toPairsWithOtherOption(country.getExtrasList().getStateList());
                        Collections.sort(stateList,
                                (o1, o2) -> o1.getValue().compareToIgnoreCase(o2.getValue()));
                        statesMap.put(country.getKey(), stateList);
                    }
                }
            }
        }
        // The map is passed even when empty, and each of the three calls from cacheMiscSelectors
        // passes a fresh map under the same name.
        active.addSharedDataObj("StatesMap", statesMap);

        return result;
    }

    /**
     * The three checks are independent, so if several codes matched the link id the last one would
     * win; an id matching none of them returns null.
     */
    public static String getCardLinkMessage(CardLinkType cardLinkType, OrderSuppCardLinkType active) {
        String message = null;
        if (SupplementaryCardType.SHARED_BALANCE.getCode().equalsIgnoreCase(cardLinkType.getLinkId())) {
            message = BaseMethods.getMessages(active.getActivity(), "12125");
        }
        if (SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType.getLinkId())) {
            message = BaseMethods.getMessages(active.getActivity(), "12124");
        }
        if (SupplementaryCardType.STANDARD_SUPPLEMENTRY.getCode().equalsIgnoreCase(cardLinkType.getLinkId())) {
            message = BaseMethods.getMessages(active.getActivity(), "12126");
        }
        return message;
    }

    private static List<KeyValuePair> getGenderList() {
        return AppManager.getCacheManager().getSelectorDataSet("GendersList");
    }

    /**
     * Unlike toNonEmptyPairs, keeps every item, including empty keys or values, and copies each
     * item's show-other flag onto the pair.
     */
    private static List<KeyValuePair> toPairsWithOtherOption(List<ListResponse> source) {
        List<KeyValuePair> result = new ArrayList<>();
        if (source == null) return result;
        for (ListResponse item : source) {
            KeyValuePair pair = new KeyValuePair(item.getKey(), item.getValue());
            pair.setShowOtherOption(item.isShowOtherOption());
            result.add(pair);
        }
        return result;
    }

    /**
     * Compares the alias first and then the id, both ignoring case, and returns the first field
     * that matches either; a null list or no match gives null, and fieldName must not be null.
     */
    public static ProcOptFieldList getFieldList(String fieldName, List<ProcOptFieldList> optFields) {
        if (optFields != null) {
            for (ProcOptFieldList field : optFields) {
                String key = field.getProcFieldAlias();
                if (fieldName.equalsIgnoreCase(key) || fieldName.equalsIgnoreCase(field.getProcFieldId())) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * For mblDateOfBirth the field must exist, or getFieldValue throws; the pair carries only a
     * value, decrypted with the session key when the field is flagged encrypted. For other fields
     * a one-item cached list is chosen whatever the stored value; otherwise the first item whose
     * key equals the value, ignoring case, is returned, and null if there is no list or no match.
     */
    public static KeyValuePair getSelectedItemObj(String key, String fieldName, List<ProcOptFieldList> fieldList) {
        if (fieldName.equalsIgnoreCase("mblDateOfBirth")) {
            ProcOptFieldList field = getFieldList(fieldName, fieldList);
            KeyValuePair item = new KeyValuePair();
            if (!BaseMethods.isNullOrEmptyString(field.getFieldValue())) {
                if (field.isEncrypted()) {
                    String decDob = EncryptionUtils.getInstance().decryptFieldUsingSessionKey(field.getFieldValue());
                    // An empty decryption result leaves the value unset rather than storing an
                    // empty string.
                    if (!BaseMethods.isNullOrEmptyString(decDob)) {
                        item.setValue(decDob);
                    }
                } else {
                    item.setValue(field.getFieldValue());
                }
            }
            return item;
        }

        List<KeyValuePair> list = AppManager.getCacheManager().getSelectorDataSet(key);
        ProcOptFieldList field = getFieldList(fieldName, fieldList);
        KeyValuePair obj = null;
        if (list != null) {
            // A single option is picked outright, e.g. a list holding only one entry is selected
            // even when the stored value is empty.
            if (list.size() == 1) {
                obj = list.get(0);
            } else {
                if (field != null && !BaseMethods.isNullOrEmptyString(field.getFieldValue())) {
                    for (KeyValuePair item : list) {
                        if (field.getFieldValue().equalsIgnoreCase(item.getKey())) {
                            obj = item;
                            break;
                        }
                    }
                }
            }
        }
        return obj;
    }

    /**
     * Returns the first country with a matching key and a state list, converted with
     * toNonEmptyPairs and left unsorted; otherwise an empty list, and countryKey must not be null.
     */
    public static List<KeyValuePair> getStatesForKey(List<ListResponse> countries, String countryKey) {
        if (countries != null && !countries.isEmpty()) {
            for (ListResponse country : countries) {
                if (countryKey.equalsIgnoreCase(country.getKey())
                        && country.getExtrasList() != null
                        && country.getExtrasList().getStateList() != null) {
                    return toNonEmptyPairs(country.getExtrasList().getStateList());
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * The screen after screenName is looked up in appScreens, and the container jumps only when a
     * non-empty name comes back.
     */
    public static void jumpToScreen(String screenName, List<ScreenInfoBeanList> appScreens,
                                    ModuleContainer2 activeContainer) {
        if (appScreens == null) return;
        String nextScreenName = MCPMethods.getNextScreenName(appScreens, screenName);
        if (!BaseMethods.isNullOrEmptyString(nextScreenName)) {
            activeContainer.jumpTo(nextScreenName);
        }
    }

    /**
     * Reads chunks of at most 8192 bytes until read returns -1, so 20000 bytes could arrive as
     * 8192, 8192 and 3616 and are joined in order.
     */
    public static byte[] readStream(InputStream is) throws IOException {
        byte[] buffer = new byte[8192];
        int count = is.read(buffer);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        while (count != -1) {
            os.write(buffer, 0, count);
            count = is.read(buffer);
        }
        return os.toByteArray();
    }

    // Moves the gender key to "orderSuppCardInfo.gender" and stores the selector's value under the original key.
    public static void syncGenderSelection(Map<String, String> map, BaseWidgetView active) {
        // A new key is added while iterating; the caller passes the ConcurrentHashMap from
        // getParametersValues, whose iterator allows that. The widget must be a
        // SelectorInputWidget or the cast throws.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Example: an entry orderSuppCardInfo.mblGender=F1 adds orderSuppCardInfo.gender=F1
            // and then sets mblGender to the selector's selected value.
            if (!BaseMethods.isNullOrEmptyString(entry.getKey())
                    && !BaseMethods.isNullOrEmptyString(entry.getValue())
                    && "orderSuppCardInfo.mblGender".equalsIgnoreCase(entry.getKey())) {
                SelectorInputWidget genderSelector = (SelectorInputWidget) active.getWidgetView();
                map.put("orderSuppCardInfo.gender", entry.getValue());
                map.put(entry.getKey(), genderSelector.getSelectedValue());
            }
        }
    }

    /**
     * Every entry, including null or empty ones, is copied under its own key.
     */
    public static void addSharedWidgetData(Map<String, String> map, BaseModuleContainerCallback active) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            active.addWidgetSharedData(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Null relationships leave the cache untouched; otherwise the list, possibly empty, is stored
     * after skipping null items and items with an empty key or value.
     */
    public static void cacheRelationships(OrderSuppScreenResponse active) {
        if (active.getRelationships() == null) return;
        List<KeyValuePair> list = new ArrayList<>();
        if (active.getRelationships().size() > 0) {
            for (Relationship item : active.getRelationships()) {
                if (item != null && !BaseMethods.isNullOrEmptyString(item.getKey())
                        && !BaseMethods.isNullOrEmptyString(item.getValue())) {
                    list.add(new KeyValuePair(item.getKey(), item.getValue()));
                }
            }
        }
        AppManager.getCacheManager().addSelectorDataSets("relationship", list);
    }

    /**
     * getCountryStateList must be non-null because buildCountryList sorts it. The country list is
     * built three times from the same response, and each build re-sorts it and passes a new
     * StatesMap to the container.
     */
    public static void cacheMiscSelectors(MiscListOfDataResponse active, ModuleContainer2 activeContainer) {
        AppManager.getCacheManager().addSelectorDataSets(
                "mblForeignIdType",
                toPairsWithOtherOption(active.getForeignIdTypeList()));
        AppManager.getCacheManager().addSelectorDataSets(
                "mblForeignIdCountry",
                toPairsWithOtherOption(active.getForeignIdCountryList()));
        AppManager.getCacheManager().addSelectorDataSets(
                "mblGender",
                getGenderList());
        AppManager.getCacheManager().addSelectorDataSets(
                "countries",
                buildCountryList(active.getCountryStateList(), activeContainer));
        AppManager.getCacheManager().addSelectorDataSets(
                "mblShipCountry",
                buildCountryList(active.getCountryStateList(), activeContainer));
        AppManager.getCacheManager().addSelectorDataSets(
                "mblPlaceOfBirth",
                buildCountryList(active.getCountryStateList(), activeContainer));
    }

    /**
     * getCardPrograms must be non-null because isEmpty is called on it; entries without an id or
     * name are skipped, and the id becomes the key while the name becomes the value.
     */
    public static void cacheCardPrograms(OrderSuppScreenResponse active) {
        List<CardProgram> cardPrograms = active.getCardPrograms();
        List<KeyValuePair> list = new ArrayList<>();
        if (!cardPrograms.isEmpty()) {
            for (CardProgram item : cardPrograms) {
                if (item != null && item.getCardProgId() != null && item.getCardProgName() != null) {
                    list.add(new KeyValuePair(item.getCardProgId(), item.getCardProgName()));
                }
            }
        }
        AppManager.getCacheManager().addSelectorDataSets(
                "cardProgram", list);
    }

    /**
     * Preselects from the field's stored value through getSelectedItemObj; nothing changes when
     * the field is null or no item matches, and the wrapped widget must be a SelectorInputWidget
     * or the cast throws.
     */
    public static void initSelectorWidget(BaseWidgetView field, String cacheKey, String fieldName,
                                          List<ProcOptFieldList> fieldList) {
        KeyValuePair selected = getSelectedItemObj(cacheKey, fieldName, fieldList);
        if (field != null && selected != null) {
            ((SelectorInputWidget) field.getWidgetView()).initSelector(selected);
            ((SelectorInputWidget) field.getWidgetView()).setCustomDataSelected(selected.getValue());
        }
    }

    /**
     * Works like getSelectedItemObj but matches valueKey directly. A one-item list is chosen even
     * when its key differs. Because the loop has no break, the last matching item wins, and
     * valueKey must not be null when the list has several items.
     */
    public static void initSelectorByKey(BaseWidgetView field, String cacheKey, String fieldName,
                                         String valueKey) {
        List<KeyValuePair> list = AppManager.getCacheManager().getSelectorDataSet(cacheKey);
        KeyValuePair selected = null;
        if (list != null) {
            if (list.size() == 1) {
                selected = list.get(0);
            } else {
                for (KeyValuePair item : list) {
                    if (valueKey.equalsIgnoreCase(item.getKey())) {
                        selected = item;
                    }
                }
            }
        }
        if (field != null && selected != null) {
            ((SelectorInputWidget) field.getWidgetView()).initSelector(selected);
            ((SelectorInputWidget) field.getWidgetView()).setCustomDataSelected(selected.getValue());
        }
    }
}
