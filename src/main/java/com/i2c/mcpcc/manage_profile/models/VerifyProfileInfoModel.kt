/*
 * Declares an empty subclass of BaseModel that adds no members.
 */
package com.i2c.mcpcc.manage_profile.models

import com.i2c.mcpcc.base.BaseModel

class VerifyProfileInfoModel : BaseModel()
