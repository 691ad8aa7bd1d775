/*
 * Singleton holding one public, one private and one app-level cache, created once when the object
 * initializes; its init override does nothing.
 */
package com.i2c.mobile.base.cache

import com.i2c.mobile.base.manager.BaseManager

object DataCacheManager : BaseManager() {
    val publicCache: PublicCache
    val privateCache: PrivateCache
    val appLevelCache: AppLevelCache

    init {
        publicCache = PublicCache()
        privateCache = PrivateCache()
        appLevelCache = AppLevelCache()
    }

    override fun init() {}
}
