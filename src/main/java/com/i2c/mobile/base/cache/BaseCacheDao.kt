/*
 * Gives each instance two ConcurrentHashMaps, one for strings and one for any object, which
 * subclasses reach only through protected getters that return the live maps; these maps reject
 * null keys and values.
 */
package com.i2c.mobile.base.cache

import java.util.concurrent.ConcurrentHashMap

open class BaseCacheDao {

    private val sessionStringData: ConcurrentHashMap<String, String> =
        ConcurrentHashMap()

    private val sessionObjectData: ConcurrentHashMap<String, Any> =
        ConcurrentHashMap()


    protected fun getSessionObjectData(): ConcurrentHashMap<String, Any> {
        return sessionObjectData
    }

    protected fun getSessionStringData(): ConcurrentHashMap<String, String> {
        return sessionStringData
    }
}
