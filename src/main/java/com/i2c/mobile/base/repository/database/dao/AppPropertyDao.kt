/*
 * Suspend queries over app_properties, so they must be called from a coroutine.
 */
package com.i2c.mobile.base.repository.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.i2c.mobile.base.repository.database.entity.AppProperty

@Dao
interface AppPropertyDao {
    @Query("SELECT * FROM app_properties")
    suspend fun getAllAppProperties(): List<AppProperty>

    /**
     * property_id is not the primary key, so this returns every matching row, and an empty list
     * when there is none.
     */
    @Query("SELECT * FROM app_properties where property_id = :appProperty")
    suspend fun getAppProperty(appProperty: String): List<AppProperty>
}
