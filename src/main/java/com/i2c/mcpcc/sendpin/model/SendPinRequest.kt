/*
 * Model extending BaseModel with one nullable card reference number, null until set.
 */
package com.i2c.mcpcc.sendpin.model

import com.i2c.mcpcc.base.BaseModel

class SendPinRequest : BaseModel() {
    var cardReferenceNo: String? = null
}
