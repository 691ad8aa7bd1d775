/*
 * Process-wide map from a source string to its selected filter, which is stored as either one
 * KeyValuePair or a list of them; a later add for the same source replaces the earlier value.
 */
package com.i2c.mobile.base.cache

import com.i2c.mobile.base.model.KeyValuePair
import java.util.concurrent.ConcurrentHashMap

object FilterCache {

    private var instance: FilterCache? = null

    @JvmStatic
    var filterCache: MutableMap<String, Any> = ConcurrentHashMap()


    fun addFilter(src: String, selectedFilterValue: KeyValuePair) {
        filterCache[src] = selectedFilterValue
    }

    fun addFilter(src: String, selectedFilterValue: List<KeyValuePair>) {
        filterCache[src] = selectedFilterValue
    }

    fun removeFilter(src: String?) {
        filterCache.remove(src)
    }

    /**
     * Returns Any?, so the caller must check which of the two stored shapes it got; a null key
     * throws while the map is the initial ConcurrentHashMap.
     */
    fun getFilterData(key: String?): Any? {
        return filterCache[key]
    }

    fun getFiltersCache(): Map<String, Any> {
        return filterCache
    }

    fun clearFilters() {
        filterCache.clear()
    }
}
