/*
 * Lists the URL scheme prefixes accepted as redirect targets, and checks a URL against all of them
 * by prefix.
 */
package com.i2c.mobile.base.enums

enum class RedirectSchemesEnum(val scheme: String) {

    LOAD_FROM_BANK("com.mcp.loadfrombank"),
    LOAD_WALLET("com.mcp.loadwallet"),
    KYC("com.mcp.kyc"),
    PAY_HIVE("com.mcp.payhive"),
    PAY_HIVE_TOKEN("com.mcp.payhivetoken"),
    LOAD_PURSE("com.mcp.loadpurse"),
    Q_PAY("com.mcp.qpay"),
    CYBER_SOURCE("com.mcp.cybersource");

    companion object {
        @JvmStatic
        fun isValidScheme(url: String): Boolean {
            // A prefix match is enough, so "com.mcp.kyc/done" passes through KYC; the result is
            // false when no scheme matches.
            values().forEach {
                if (url.startsWith(it.scheme)) {
                    return true
                }
            }
            return false
        }
    }

}
