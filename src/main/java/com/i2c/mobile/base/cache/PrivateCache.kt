/*
 * Member-less BaseCacheDao subclass; DataCacheManager.privateCache holds one instance.
 */
package com.i2c.mobile.base.cache

class PrivateCache : BaseCacheDao()
