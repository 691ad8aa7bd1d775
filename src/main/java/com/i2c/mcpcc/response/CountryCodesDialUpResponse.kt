/*
 * A response model holding an optional list of country details.
 */
package com.i2c.mcpcc.response

import com.i2c.mcpcc.base.BaseModel
import com.i2c.mobile.base.model.CountryDetailDao

class CountryCodesDialUpResponse: BaseModel() {
    var countryCurrencyDialCodesList: List<CountryDetailDao>? = null
}
