/*
 * Maps one row of app_messages_ml, the per-language form of app_messages. A row is found by the
 * pair of message_id and language_id through AppMessageMLDao.getMessage, so the same message id
 * can appear once for each language.
 */
package com.i2c.mobile.base.repository.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * db_sr_no is the only primary key, so nothing here stops two rows from having the same message_id
 * and language_id.
 */
@Entity(tableName = AppMessageML.SchemaKeys.tableName)
data class AppMessageML(

    @PrimaryKey
    @ColumnInfo(name = AppMessageML.SchemaKeys.dbSrNo)
    val dbSrNo: Int?,

    @ColumnInfo(name = AppMessageML.SchemaKeys.messageId)
    val messageId: String?,

    @ColumnInfo(name = AppMessageML.SchemaKeys.languageId)
    val languageId: String?,

    @ColumnInfo(name = AppMessageML.SchemaKeys.messageText)
    val messageText: String?,

    @ColumnInfo(name = AppMessageML.SchemaKeys.messageType)
    val messageType: String?
) {
    /**
     * Its values are the column names that the AppMessageMLDao queries use as literals.
     */
    object SchemaKeys {
        const val tableName = "app_messages_ml"

        const val dbSrNo = "db_sr_no"

        const val messageId = "message_id"

        const val languageId = "language_id"

        const val messageText = "message_text"

        const val messageType = "message_type"
    }
}
