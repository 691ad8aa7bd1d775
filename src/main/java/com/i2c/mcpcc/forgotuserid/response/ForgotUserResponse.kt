/*
 * Data model holding an optional question id and its description.
 */
package com.i2c.mcpcc.forgotuserid.response

import com.i2c.mcpcc.base.BaseModel

class ForgotUserResponse : BaseModel() {
    var questionDesc: String? = null
    var questionId: String? = null
}
