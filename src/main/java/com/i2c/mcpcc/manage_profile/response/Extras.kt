/*
 * Carries a single nullable fixRate string on top of BaseModel.
 */
package com.i2c.mcpcc.manage_profile.response

import com.i2c.mcpcc.base.BaseModel

class Extras : BaseModel() {
    var fixRate : String? = null
}
