/*
 * Turns view-controller and widget property rows from the Room database into lookup structures.
 * distinctVcIds reduces screen rows to their distinct vc ids in first-seen order.
 * buildWidgetPropertyMap groups widget rows by widget identifier into one string map per widget,
 * holding its identity fields plus each row's property id and value. Both are reached through the
 * static Companion instance and keep no state between calls; message-type values are resolved to
 * text through RoomDataBaseUtil.
 */
package com.i2c.mcpcc.viewcontroller.props;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.repository.database.entity.VCWidgetProperties;
import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * This class will provide functionality to handle view properties related to screen/widget
 * */
public final class ViewPropertyMapper {

    /**
     * Holder for the mapping functions; the constructor taking the marker argument only delegates
     * to the private one.
     */
    public static final ViewPropertyMapper.Companion Companion = new ViewPropertyMapper.Companion((DefaultConstructorMarker)null);

    public static final class Companion {

        /**
         * Returns vc ids in order of first appearance with duplicates dropped; for example, rows
         * with ids A, B, A yield [A, B]. An empty input yields an empty list.
         */
        public final List<String> distinctVcIds(List<ViewControllerProperties> vcAllWidgetProps) {
            Intrinsics.checkNotNullParameter(vcAllWidgetProps,"vcAllWidgetProps");
            ArrayList vcIds = new ArrayList();
            HashSet uniqueElements = new HashSet();
            ArrayList listWithoutDuplicates = new ArrayList();
            Iterator iterator = vcAllWidgetProps.iterator();
            // The outer loop body runs only once, because both passes finish and the method
            // returns on its first iteration.
            while(true) {
                Object it;
                Object element;
                while(iterator.hasNext()) {
                    element = iterator.next();
                    it = ((ViewControllerProperties) element).getVcId();
                    // HashSet.add returns false for an id already seen, so that row is nulled and
                    // skipped; a null id is kept once like any other value.
                    if (!uniqueElements.add(it)) {
                        element = null;
                    }

                    if (element != null) {
                        listWithoutDuplicates.add(element);
                    }
                }
                // Second pass copies the vc id of each surviving row, keeping first-seen order.
                iterator = listWithoutDuplicates.iterator();

                while(iterator.hasNext()) {
                    element = iterator.next();
                    it = ((ViewControllerProperties) element).getVcId();
                    // A row whose vc id is null survives deduplication once but makes this check
                    // throw a NullPointerException.
                    Intrinsics.checkNotNull(it);
                    vcIds.add(it);
                }

                return vcIds;
            }
        }

        /**
         * Builds a map from widget identifier to that widget's property map. For example, rows
         * (W1, textColor=red) and (W1, label=hello) give one entry W1 whose map holds the vc id,
         * widget id, type id, dynamic flag, vc widget id, textColor and label.
         */
        public final Map<String, Map<String, String>> buildWidgetPropertyMap(List<VCWidgetProperties> vcAllWidgetProps) {
            Intrinsics.checkNotNullParameter(vcAllWidgetProps,"vcAllWidgetProps");
            Map widgetPropertiesMap = (Map)(new HashMap());
            HashSet uniqueElements = new HashSet();
            ArrayList listWithoutDuplicates = new ArrayList();
            Iterator iterator = vcAllWidgetProps.iterator();

            Object element;
            while(iterator.hasNext()) {
                element = iterator.next();
                Object it = ((VCWidgetProperties) element).getWidgetIdentifier();
                // The first row seen for each widget identifier is its representative and fixes
                // where that widget's key is created.
                if (!uniqueElements.add(it)) {
                    element = null;
                }

                if (element != null) {
                    listWithoutDuplicates.add(element);
                }
            }

            Iterator uniqueIterator = listWithoutDuplicates.iterator();

            // As in distinctVcIds, this outer loop body runs once and returns.
            while(true) {
                VCWidgetProperties uniqueProp;
                String key;
                VCWidgetProperties candidate;
                while(uniqueIterator.hasNext()) {
                    element = uniqueIterator.next();
                    uniqueProp = (VCWidgetProperties)element;
                    Map wisgetData = (Map)(new HashMap());
                    ArrayList matchingProps = new ArrayList();
                    // The whole input is scanned again for every unique widget, so the cost grows
                    // with unique widgets times rows.
                    Iterator allIterator = vcAllWidgetProps.iterator();

                    // collect every property row that belongs to the same widget
                    while(allIterator.hasNext()) {
                        candidate = (VCWidgetProperties)allIterator.next();
                        if (Intrinsics.areEqual(candidate.getWidgetIdentifier(), uniqueProp.getWidgetIdentifier())) {
                            matchingProps.add(candidate);
                        }
                    }

                    Iterator matchingIterator = matchingProps.iterator();

                    // Identity fields are rewritten from every matching row, so if rows disagree
                    // the last row's vc id, type id, dynamic flag and vc widget id win.
                    while(matchingIterator.hasNext()) {
                        VCWidgetProperties widgetProp = (VCWidgetProperties)matchingIterator.next();
                        key = PropertyId.VC_ID.getPropertyId();
                        Intrinsics.checkNotNullExpressionValue(key,"VC_ID.propertyId");
                        String value = widgetProp.getVcId();
                        Intrinsics.checkNotNull(value);
                        wisgetData.put(key, value);
                        key = PropertyId.WIDGET_ID.getPropertyId();
                        Intrinsics.checkNotNullExpressionValue(key,"WIDGET_ID.propertyId");
                        value = widgetProp.getWidgetIdentifier();
                        Intrinsics.checkNotNull(value);
                        wisgetData.put(key, value);
                        key = PropertyId.WIDGET_TYPE_ID.getPropertyId();
                        Intrinsics.checkNotNullExpressionValue(key,"WIDGET_TYPE_ID.propertyId");
                        value = widgetProp.getWidgetTypeId();
                        Intrinsics.checkNotNull(value);
                        wisgetData.put(key, value);
                        // The placeholder is copied only when it is non-null and non-empty;
                        // otherwise any placeholder set by an earlier row of the same widget
                        // remains.
                        CharSequence text = (CharSequence)widgetProp.getWidgetPlaceHolder();
                        boolean defaultEmpty = false;
                        boolean isEmpty;
                        if (text != null) {
                            if (text.length() == 0) {
                                isEmpty = true;
                            } else {
                                isEmpty = false;
                            }

                            if (!isEmpty) {
                                key = PropertyId.WIDGET_PLACEHOLDER.getPropertyId();
                                Intrinsics.checkNotNullExpressionValue(key,"WIDGET_PLACEHOLDER.propertyId");
                                value = widgetProp.getWidgetPlaceHolder();
                                Intrinsics.checkNotNull(value);
                                wisgetData.put(key, value);
                            }
                        }

                        // Dynamic widget order follows the same rule: it is written only when
                        // non-empty, so an empty later row never erases it.
                        text = (CharSequence)widgetProp.getDynamicWidgetOrder();
                        if (text != null && text.length() != 0) {
                            isEmpty = false;
                        } else {
                            isEmpty = true;
                        }

                        if (!isEmpty) {
                            key = PropertyId.DYNAMIC_WIDGET_ORDER.getPropertyId();
                            Intrinsics.checkNotNullExpressionValue(key,"DYNAMIC_WIDGET_ORDER.propertyId");
                            value = widgetProp.getDynamicWidgetOrder();
                            Intrinsics.checkNotNull(value);
                            wisgetData.put(key,value);
                        }

                        key = PropertyId.IS_DYNAMIC.getPropertyId();
                        Intrinsics.checkNotNullExpressionValue(key,"IS_DYNAMIC.propertyId");
                        // The dynamic flag is stored as the text true or false.
                        wisgetData.put(key,String.valueOf(widgetProp.isDynamic()));
                        key = PropertyId.VC_WIDGET_ID.getPropertyId();
                        Intrinsics.checkNotNullExpressionValue(key,"VC_WIDGET_ID.propertyId");
                        value = widgetProp.getVcWidgetId();
                        Intrinsics.checkNotNull(value);
                        wisgetData.put(key,value);
                        // A row with a null or empty property value adds no property entry but has
                        // still refreshed the identity fields above.
                        text = (CharSequence)widgetProp.getPropertyValue();
                        if (text != null && text.length() != 0) {
                            isEmpty = defaultEmpty;
                        } else {
                            isEmpty = true;
                        }

                        if (!isEmpty) {
                            // For a msg_id value type, matched case-sensitively, the value is a
                            // message key and the stored value is the text RoomDataBaseUtil
                            // resolves for it.
                            if (Intrinsics.areEqual("msg_id",widgetProp.getValueType())) {
                                key = widgetProp.getPropertyId();
                                Intrinsics.checkNotNull(key);
                                RoomDataBaseUtil.Companion roomDbUtil = RoomDataBaseUtil.Companion;
                                value = widgetProp.getPropertyValue();
                                Intrinsics.checkNotNull(value);
                                wisgetData.put(key,roomDbUtil.getMessageText(value));
                            } else if (StringsKt.equals("parent_map",widgetProp.getValueType(),true)) {
                                key = widgetProp.getPropertyId() + "," + widgetProp.getValueType();
                                value = widgetProp.getValueType();
                                Intrinsics.checkNotNull(value);
                                wisgetData.put(key,value);
                                key = widgetProp.getPropertyId();
                                Intrinsics.checkNotNull(key);
                                value = widgetProp.getPropertyValue();
                                Intrinsics.checkNotNull(value);
                                wisgetData.put(key,value);
                            } else {
                                key = widgetProp.getPropertyId();
                                Intrinsics.checkNotNull(key);
                                value = widgetProp.getPropertyValue();
                                Intrinsics.checkNotNull(value);
                                wisgetData.put(key,value);
                            }
                        }
                    }

                    // Identifiers are unique at this point, so each widget's map goes in under its
                    // own key; a null identifier fails the check below.
                    key = uniqueProp.getWidgetIdentifier();
                    Intrinsics.checkNotNull(key);
                    widgetPropertiesMap.put(key,wisgetData);
                }

                return widgetPropertiesMap;
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
