/*
 * Defines the Room table "vc_all_widgets_properties", where each row stores one property (id,
 * value and value type) of one widget in one view controller. Column names come from the string
 * constants in SchemaKeys, so the entity and any hand-written queries share the same names.
 * Widget-level fields such as sequence and placeholder repeat on every property row of the same
 * widget.
 */
package com.i2c.mobile.base.repository.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The table name is a literal here, not a SchemaKeys reference, so a rename must also update
 * SchemaKeys.vcWidgetProperties.
 */
@Entity(tableName = "vc_all_widgets_properties")
data class VCWidgetProperties (
    @PrimaryKey
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.dbSrNo)
    val dbSrNo: Int?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.widgetIdentifier)
    val widgetIdentifier: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.vcId)
    val vcId: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.vcWidgetId)
    val vcWidgetId: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.widgetTypeId)
    val widgetTypeId: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.widgetSequence)
    val widgetSequence: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.isDynamic)
    val isDynamic: Int?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.dynamicWidgetOrder)
    val dynamicWidgetOrder: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.propertyId)
    val propertyId: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.propertyValue)
    val propertyValue: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.valueType)
    val valueType: String?,
    @ColumnInfo(name = VCWidgetProperties.SchemaKeys.widgetPlaceHolder)
    val widgetPlaceHolder: String?
) {
    object SchemaKeys {
        const val dbSrNo = "db_sr_no"
        const val widgetIdentifier = "widget_identifier"
        const val vcId = "vc_id"
        const val vcWidgetId = "vc_widget_id"
        const val widgetTypeId = "widget_type_id"
        const val widgetSequence = "widget_sequence"
        const val isDynamic = "is_dynamic"
        /**
         * The column name is abbreviated and differs from the property name, so raw SQL must use
         * "dynamic_wdgt_order".
         */
        const val dynamicWidgetOrder = "dynamic_wdgt_order"
        const val propertyId = "property_id"
        const val propertyValue = "property_value"
        const val valueType = "value_type"
        const val vcWidgetProperties = "vc_all_widgets_properties"
        const val widgetPlaceHolder = "widget_placeholder"
    }
}
