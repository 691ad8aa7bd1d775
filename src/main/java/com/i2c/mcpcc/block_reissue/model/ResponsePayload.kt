/*
 * Holds confirmation content both as a title-and-lines bean and as one plain message string.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel

class ResponsePayload : BaseModel() {
    var confirmationMsgBean: ConfirmationMsgBean? = null
    var confirmationMsg: String? = null
}
