/*
 * Nullable string fields, plus verCodeLength, a plain Int that reads 0 until it is set.
 */
package com.i2c.mcpcc.forgotpassword.response

import com.i2c.mcpcc.base.BaseModel

class GenerateVerificationCodeResponse : BaseModel() {
    var externalCodeId: String? = null
    var maskedEmailId: String? = null
    var maskedMobileNo: String? = null
    var verCodeLength = 0
    var expiryInMins: String? = null
}
