/*
 * Defines the Room table "view_controller_properties", where each row stores one property (id,
 * value and value type) of a view controller, tagged with a task id. The table and column names
 * all come from SchemaKeys, so queries that use those constants stay aligned with the schema.
 */
package com.i2c.mobile.base.repository.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ViewControllerProperties.SchemaKeys.tableName)
data class ViewControllerProperties (
    @PrimaryKey
    @ColumnInfo(name = ViewControllerProperties.SchemaKeys.dbSrNo)
    val dbSrNo: Int?,
    @ColumnInfo(name = ViewControllerProperties.SchemaKeys.srNo)
    val srNo: String?,
    @ColumnInfo(name = ViewControllerProperties.SchemaKeys.vcId)
    val vcId: String?,
    @ColumnInfo(name = ViewControllerProperties.SchemaKeys.taskId)
    val taskId: String?,
    @ColumnInfo(name = ViewControllerProperties.SchemaKeys.propertyId)
    val propertyId: String?,
    @ColumnInfo(name = ViewControllerProperties.SchemaKeys.propertyValue)
    val propertyValue: String?,
    @ColumnInfo(name = ViewControllerProperties.SchemaKeys.valueType)
    val valueType: String?
) {
    object SchemaKeys {
        const val dbSrNo = "db_sr_no"
        const val srNo = "sr_no"
        const val vcId = "vc_id"
        const val taskId = "task_id"
        const val propertyId = "property_id"
        const val propertyValue = "property_value"
        const val valueType = "value_type"
        const val tableName = "view_controller_properties"
    }
}
