/*
 * Kotlin holder of one nullable id string, null until the response sets it.
 */
package com.i2c.mcpcc.forgotpassword.response

/**
 * One verification channel of the forgot-password answer; an id of "E" (any case) is email,
 * anything else SMS.
 */
class ChannelList {
    var id: String? = null
}
