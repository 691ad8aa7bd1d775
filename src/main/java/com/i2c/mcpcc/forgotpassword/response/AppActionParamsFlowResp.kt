/*
 * Plain data holder with two nullable string-keyed maps and two nullable strings, all null until
 * filled.
 */
package com.i2c.mcpcc.forgotpassword.response

import com.i2c.mcpcc.base.BaseModel

class AppActionParamsFlowResp : BaseModel() {
    var appActionParams: Map<String, Any>? = null
    var configMap: Map<String, Any>? = null
    var generationTimeStamp: String? = null
    var enrollUseAltrntIMEI: String? = null
}
