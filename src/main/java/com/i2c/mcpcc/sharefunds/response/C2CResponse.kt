/*
 * Holds a funds transfer's balances, fee, status and identifiers as nullable text, each null until
 * set.
 */
package com.i2c.mcpcc.sharefunds.response

import com.i2c.mcpcc.base.BaseModel

/**
 * As a data class, equals, hashCode and copy cover all eleven constructor properties.
 */
data class C2CResponse(
    var balance: String? = null,

    var fee: String? = null,

    var fromCardBalance: String? = null,

    var isApprovalPending: String? = null,

    var lastDepositAmount: String? = null,

    var lastDepositDate: String? = null,

    var referenceID: String? = null,

    var status: String? = null,

    var toCardBalance: String? = null,

    var transId: String? = null,

    var transferId: String? = null
) : BaseModel()
