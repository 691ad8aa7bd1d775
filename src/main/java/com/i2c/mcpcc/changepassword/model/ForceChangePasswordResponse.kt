/*
 * Forced-change reply payload; loginRequired carries the flag that decides logout.
 */
package com.i2c.mcpcc.changepassword.model

import com.i2c.mcpcc.base.BaseModel

class ForceChangePasswordResponse: BaseModel() {
    var loginRequired:String?=null
}
