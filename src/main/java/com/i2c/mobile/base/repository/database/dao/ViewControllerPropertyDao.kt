/*
 * Room queries over view_controller_properties, keyed by task id or by view controller id.
 */
package com.i2c.mobile.base.repository.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties

@Dao
interface ViewControllerPropertyDao {
    /**
     * Returns every view controller row for the task, sorted by vc_id.
     */
    @Query("select * from view_controller_properties where task_id = :taskId order by vc_id")
    fun getVcDetailsForTaskId(taskId: String): List<ViewControllerProperties>

    /**
     * Suspending twin of getVcDetailsForTaskId.
     */
    @Query("select * from view_controller_properties where task_id = :taskId order by vc_id")
    suspend fun getVcDetailsForTaskIdAwait(taskId: String): List<ViewControllerProperties>

    /**
     * Returns a list because vc_id is not declared unique here.
     */
    @Query("SELECT * FROM view_controller_properties where vc_id = :vcId")
    suspend fun getViewControllerPropertiesAwait(vcId: String): List<ViewControllerProperties>

}
