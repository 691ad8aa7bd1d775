/*
 * Models one key/value list entry whose toString returns value, with extra properties kept in a
 * concurrent map.
 */
package com.i2c.mcpcc.manage_profile.response

import com.i2c.mcpcc.base.BaseModel
import java.util.concurrent.ConcurrentHashMap

class StatesList : BaseModel() {
    var key: String? = null
    var showOtherOption: Boolean? = null
    var value: String? = null
    val additionalProperties: MutableMap<String, Any> = ConcurrentHashMap()
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties[name] = value
    }

    override fun toString(): String {
        // Value must be set before printing, since a null value makes this throw.
        return this.value!!
    }
}
