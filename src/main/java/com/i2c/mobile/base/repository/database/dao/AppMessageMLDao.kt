/*
 * Room queries over app_messages_ml that look up message text by message id and language id.
 */
package com.i2c.mobile.base.repository.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.i2c.mobile.base.repository.database.entity.AppMessageML

@Dao
interface AppMessageMLDao {

    @Query("SELECT * FROM app_messages_ml")
    fun getAllMessagesMl(): List<AppMessageML>

    /**
     * Returns null when no row matches both ids.
     */
    @Query("SELECT * FROM app_messages_ml where message_id = :messageId and language_id = :languageId")
    fun getMessage(messageId: String, languageId: String): AppMessageML?
}
