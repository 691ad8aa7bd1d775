/*
 * Carries an exchange quote: rates, amounts and quote ID as nullable text, each null by default,
 * with isInverse false unless set.
 */
package com.i2c.mcpcc.sharefunds.response

import com.i2c.mcpcc.base.BaseModel

data class ConvertCurrencyResponse(
    var eXCH_RATE: String? = null,

    var aMOUNT: String? = null,

    var tRNF_AMOUNT: String? = null,

    var iNV_EXCH_RATE: String? = null,

    var quoteId: String? = null,

    var isInverse: Boolean = false,

    var iNV_TRNF_AMOUNT: String? = null
) : BaseModel()
