package com.i2c.mcpcc.incomeinfo.response

import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.response.ProcGroup

/**
 * Model Class for IncomeInfo update API response
 */

data class FetchIncomeResponse(
    var listProcFieldsBean: List<ProcGroup>? = null
) : BaseModel()
