/*
 * Groups a confirmation title with its message lines, either of which may be null.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel

class ConfirmationMsgBean : BaseModel() {

    var confirmationTitle: String? = null
    var confirmationMsgList: List<String>? = null

}
