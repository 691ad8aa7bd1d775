/*
 * Maps one row of app_properties, a table of settings that are stored as text together with a
 * value_type column; AppPropertyDao reads it.
 */
package com.i2c.mobile.base.repository.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * propertyValue is always a String, so any conversion to another type happens in the caller.
 */
@Entity(tableName = AppProperty.SchemaKeys.tableName)
data class AppProperty(
    @PrimaryKey
    @ColumnInfo(name = AppProperty.SchemaKeys.dbSrNo)
    val dbSrNo: Int?,

    @ColumnInfo(name = AppProperty.SchemaKeys.propertyId)
    val propertyId: String?,

    @ColumnInfo(name = AppProperty.SchemaKeys.propertyValue)
    val propertyValue: String?,

    @ColumnInfo(name = AppProperty.SchemaKeys.valueType)
    val valueType: String?
) {
    /**
     * Its values are the column names that the AppPropertyDao queries use as literals.
     */
    object SchemaKeys {
        const val tableName = "app_properties"

        const val dbSrNo = "db_sr_no"

        const val propertyId = "property_id"

        const val propertyValue = "property_value"

        const val valueType = "value_type"
    }
}
