/*
 * Holds one country's codes and a phone number, fills the 3-letter code from the cached country
 * details, and joins the dial code and number into one string.
 */
package com.i2c.mobile.base.model

import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.util.BaseMethods

class CountryDetailDao {
    var countryName: String? = null
    var country2DgtCode: String? = null
    var country3DgtCode: String? = null
    var dialUpCode: String? = null
    var number: String? = ""
    var currencyCode: String? = null
    var isValidNumber: Boolean = false

    fun fetch3DgtCountryCode() {
        if (!BaseMethods.isNullOrEmptyString(this.country2DgtCode)) {
            for (dao in CacheManager.getInstance().countryDetails) {
                // There is no break, so the last cached entry that matches the 2-letter code wins;
                // with no match, the field keeps its earlier value.
                if (this.country2DgtCode.equals(dao.country2DgtCode, ignoreCase = true)) {
                    this.country3DgtCode = dao.country3DgtCode
                }
            }
        }
    }

    fun getCompleteNumber(): String {
        // A dial code "+44" and number "7700" give "+44 7700".
        return this.dialUpCode + " " + this.number
    }
}
