/*
 * Defines the Room database over five tables and hands out one cached instance of it. Both factory
 * methods fill and return the same INSTANCE field, so whichever runs first decides the source: a
 * bundled asset opened under the name MCPLocalDB, or an external file opened under the name
 * MCPCreditConfig. Later calls return that instance and ignore their own source. Callers then
 * reach the tables through the DAO accessors on the returned instance.
 */
package com.i2c.mobile.base.repository.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.i2c.mobile.base.application.BaseApplication
import com.i2c.mobile.base.repository.database.dao.AppMessageDao
import com.i2c.mobile.base.repository.database.dao.AppMessageMLDao
import com.i2c.mobile.base.repository.database.dao.AppPropertyDao
import com.i2c.mobile.base.repository.database.dao.VCWidgetPropertiesDao
import com.i2c.mobile.base.repository.database.dao.ViewControllerPropertyDao
import com.i2c.mobile.base.repository.database.entity.AppMessage
import com.i2c.mobile.base.repository.database.entity.AppMessageML
import com.i2c.mobile.base.repository.database.entity.AppProperty
import com.i2c.mobile.base.repository.database.entity.VCWidgetProperties
import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties

import java.io.File

/**
 * The builders below use fallbackToDestructiveMigration, so raising DATABASE_VERSION without a
 * Migration makes Room drop and rebuild the tables instead of failing.
 */
@Database(
    entities = [AppMessage::class, AppMessageML::class, AppProperty::class, VCWidgetProperties::class, ViewControllerProperties::class],
    version = DBRuntimeConfig.DATABASE_VERSION
)
abstract class MCPLocalDBConfig : RoomDatabase() {

    abstract fun appMessageDao(): AppMessageDao
    abstract fun appMessageMlDao(): AppMessageMLDao

    abstract fun appPropertyDao(): AppPropertyDao

    abstract fun vcWidgetPropertyDao(): VCWidgetPropertiesDao

    abstract fun viewControllerPropertyDao(): ViewControllerPropertyDao


    companion object {
        /**
         * Shared by both factory methods.
         */
        private var INSTANCE: MCPLocalDBConfig? = null

        /**
         * Both methods lock the same companion object, so concurrent first calls build only one
         * database.
         */
        @Synchronized
        fun getDataBaseInstanceFromContext(): MCPLocalDBConfig {
            if (INSTANCE == null) {
                INSTANCE =
                    Room.databaseBuilder(
                        BaseApplication.getContext(),
                        MCPLocalDBConfig::class.java,
                        "MCPLocalDB"
                    )
                        .createFromAsset("MCPCreditConfig")
                        .fallbackToDestructiveMigration()
                        .build()
            }
            // Safe to force here because the field was either already set or was just assigned
            // under the lock.
            return INSTANCE!!
        }

        /**
         * The file path is used only when no instance exists yet; a call after
         * getDataBaseInstanceFromContext returns the asset-based database unchanged.
         */
        @Synchronized
        fun getDataBaseInstanceFromFile(file: String): MCPLocalDBConfig {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(
                    BaseApplication.getContext(),
                    MCPLocalDBConfig::class.java,
                    "MCPCreditConfig"
                )
                    .createFromFile(File(file))
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return INSTANCE!!
        }

    }


}
