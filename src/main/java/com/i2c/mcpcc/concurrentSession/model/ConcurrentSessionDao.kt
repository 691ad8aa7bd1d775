/*
 * Holds one session record as a mutable bean whose every property starts null; login and logout
 * moments, the logged-in and forced-logout flags and the identifiers are all kept as strings, and
 * client details nest in a UserAgentBeanDao.
 */
package com.i2c.mcpcc.concurrentSession.model

import com.i2c.mcpcc.base.BaseModel

import java.io.Serializable

class ConcurrentSessionDao : BaseModel(), Serializable {
    companion object {
        /**
         * Java serialization checks this value when reading, so changing it makes instances
         * written under the old value fail to deserialize.
         */
        private const val serialVersionUID = 1L
    }

    var action: String? = null
    var actionMenuVisible: Boolean? = null
    var appId: String? = null
    var imeiNo: String? = null
    var isForcedloggedOut: String? = null
    var isloggedIn: String? = null
    var loginDate: String? = null
    var loginSerialNo: String? = null
    var loginTime: String? = null
    var logoutDate: String? = null
    var logoutTime: String? = null
    var mobileAppId: String? = null
    var nodeIP: String? = null
    var sessionId: String? = null
    var sessionSerialNo: String? = null
    var userId: String? = null
    var uuId: String? = null
    var userAgentBean: UserAgentBeanDao? = null
}
