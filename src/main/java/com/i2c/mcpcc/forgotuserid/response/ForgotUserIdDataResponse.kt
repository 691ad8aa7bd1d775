/*
 * Data model holding one optional channelInfo string.
 */
package com.i2c.mcpcc.forgotuserid.response

import com.i2c.mcpcc.base.BaseModel

class ForgotUserIdDataResponse : BaseModel() {
    var channelInfo: String? = null
}
