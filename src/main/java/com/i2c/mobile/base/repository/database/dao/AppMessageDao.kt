package com.i2c.mobile.base.repository.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.i2c.mobile.base.repository.database.entity.AppMessage

@Dao
interface AppMessageDao {
    /**
     * Loads the whole table into memory at once; returns an empty list when the table is empty.
     */
    @Query("SELECT * FROM app_messages")
    fun getAllMessages(): List<AppMessage>

    /**
     * Nullable result: null when no row has this message_id.
     */
    @Query("SELECT * FROM app_messages where message_id = :messageId")
    fun getMessage(messageId: String): AppMessage?
}
