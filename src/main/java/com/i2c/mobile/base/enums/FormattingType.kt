package com.i2c.mobile.base.enums

import com.i2c.mobile.base.fetchPreLoginResponse.FetchPreLoginResponse
import com.i2c.mobile.base.manager.AppManager

enum class FormattingType(var value: String) {
    NONE("0"), //no mobile number formatting
    WITH_SIGN("1"), //mobile number formatting with sign
    WITHOUT_SIGN("2"); //mobile number formatting without sign

    companion object {

        //if mobile num needs to add (+) before number
        fun addSign(): Boolean {
            // The match ignores case; a null setting or no cached prelogin response gives false,
            // so no sign is added.
            return WITH_SIGN.value.equals(
                AppManager.getCacheManager().preloginInfoResponse?.shwCtryCrncyDialSlc,
                true
            )
        }

        //return true if SwitchCountry has formatted country codes
        fun doFormatting(): Boolean {
            val preloginInfoResponse: FetchPreLoginResponse? = AppManager.getCacheManager().preloginInfoResponse
            // Formatting is on for either "1" or "2"; "0", any other value, or a missing response
            // turns it off.
            return WITH_SIGN.value.equals(
                preloginInfoResponse?.shwCtryCrncyDialSlc,
                true
            ) || WITHOUT_SIGN.value.equals(
                preloginInfoResponse?.shwCtryCrncyDialSlc,
                true
            )
        }

        fun getAllowedCharacters(): String {
            // Only when the sign is allowed does '+' join the digits, e.g. "+0123456789" versus
            // "0123456789".
            return if (addSign()) "+0123456789" else "0123456789"
        }
    }
}
