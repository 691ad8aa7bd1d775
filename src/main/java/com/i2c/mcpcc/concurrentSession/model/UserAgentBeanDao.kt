/*
 * Carries the client's login IP, OS version and browser user-agent as nullable strings,
 * serializable along with the session record that nests it.
 */
package com.i2c.mcpcc.concurrentSession.model

import com.i2c.mcpcc.base.BaseModel

import java.io.Serializable

class UserAgentBeanDao : BaseModel(), Serializable {
    companion object {
        private const val serialVersionUID = -6955828602834350166
    }

    var loginIp: String? = null
    var osVersion: String? = null
    var browserUserAgent: String? = null

}
