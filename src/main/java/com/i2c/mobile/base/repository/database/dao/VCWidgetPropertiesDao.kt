/*
 * Room queries that read the widget rows of one or more view controllers from
 * vc_all_widgets_properties, in widget order.
 */
package com.i2c.mobile.base.repository.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.i2c.mobile.base.repository.database.entity.VCWidgetProperties

@Dao
interface VCWidgetPropertiesDao {

    /**
     * The cast sorts widget_identifier numerically, so "2" comes before "10"; a plain text sort
     * would put "10" first.
     */
    @Query("SELECT * FROM vc_all_widgets_properties where vc_id = :vcId order by cast(widget_identifier as REAL) asc")
    fun getVcProperties(vcId: String): List<VCWidgetProperties>

    /**
     * Rows come grouped by vc_id, and within each group they are in numeric widget order.
     */
    @Query("SELECT * FROM vc_all_widgets_properties WHERE vc_id IN (:vcIds) order by vc_id, cast(widget_identifier as REAL) asc")
    fun getModuleVcsProperties(vcIds: List<String>): List<VCWidgetProperties>

    /**
     * Same query as getVcProperties, but suspending.
     */
    @Query("SELECT * FROM vc_all_widgets_properties where vc_id = :vcId order by cast(widget_identifier as REAL) asc")
    suspend fun getVcPropertiesAwait(vcId: String):  List<VCWidgetProperties>
}
