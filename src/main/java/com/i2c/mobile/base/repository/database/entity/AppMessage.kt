/*
 * Maps one row of the app_messages table, which holds message text keyed by message id;
 * AppMessageDao reads it.
 */
package com.i2c.mobile.base.repository.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The annotations take their table and column names from SchemaKeys, but the DAO queries spell the
 * same names as literals, so renaming a constant also means editing those queries.
 */
@Entity(tableName = AppMessage.SchemaKeys.tableName)
data class AppMessage(
    @PrimaryKey
    @ColumnInfo(name = AppMessage.SchemaKeys.dbSrNo)
    val dbSrNo: Int?,

    @ColumnInfo(name = AppMessage.SchemaKeys.messageId)
    val messageId: String?,

    @ColumnInfo(name = AppMessage.SchemaKeys.messageText)
    val messageText: String?,

    @ColumnInfo(name = AppMessage.SchemaKeys.messageType)
    val messageType: String?
) {
    /**
     * Its values must match the column names in the prepackaged database, or Room fails to open
     * it.
     */
    object SchemaKeys {
        const val tableName = "app_messages"

        const val dbSrNo = "db_sr_no"

        const val messageId = "message_id"

        const val messageText = "message_text"

        const val messageType = "message_type"
    }
}
