/*
 * Holds the schema version number that MCPLocalDBConfig passes to Room's @Database annotation.
 */
package com.i2c.mobile.base.repository.database

object DBRuntimeConfig {
    const val DATABASE_VERSION = 39
}
