/*
 * Holds the filter texts together with the fragment that owns them, and compares instances by all
 * five properties.
 */
package com.i2c.mcpcc.filter.model;

import com.i2c.mobile.base.fragment.BaseFragment;

data class FilterSharedData(var filterMsgs: String, var filterVCs: String, var filterPlaceholders: String, var filterSources: String?,
                            val baseFragment: BaseFragment) {

    /**
     * Check if filters are same
     *
     * @param other FilterSharedData
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterSharedData) return false

        if (filterMsgs != other.filterMsgs) return false
        if (filterVCs != other.filterVCs) return false
        if (filterPlaceholders != other.filterPlaceholders) return false
        if (filterSources != other.filterSources) return false
        return baseFragment == other.baseFragment
    }

    override fun hashCode(): Int {
        // hashCode mixes the same five properties that equals compares, so equal instances hash
        // equally. Since they are var, changing one after storing the object in a hash set or map
        // strands it.
        var result = filterMsgs.hashCode()
        result = 31 * result + filterVCs.hashCode()
        result = 31 * result + filterPlaceholders.hashCode()
        // filterSources is nullable, and Kotlin's hashCode on a null String gives 0.
        result = 31 * result + filterSources.hashCode()
        result = 31 * result + baseFragment.hashCode()
        return result
    }

}
