/*
 * Holds one mini-statement transaction as a BaseModel in which every value is nullable and most
 * values are strings; only the amount, description, date, currency and icon values can be read
 * elsewhere in the module.
 */
package com.i2c.mcpcc.mycardsv3.dao

import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.IconURLObj
import com.i2c.mcpcc.mycard.dao.DeviceType

/**
 * All nineteen constructor properties, private ones included, feed the generated equals, hashCode
 * and copy, so two records are equal only when every value matches.
 */
data class MiniStatementDao(
    private val ARN: String?,
    private val MCC: String?,
    private val acceptorNameAndLocation: String?,
    private val accountNumber: String?,
    private val additional: String?,
    internal val amount: String?,
    private val businessDate: String?,
    private val cardAcceptorId: String?,
    internal val description: String?,
    private val deviceId: String?,
    private val deviceType: DeviceType?,
    private val merchantName: String?,
    private val messageTypeIdentifier: String?,
    internal val transDate: String?,
    private val transId: String?,
    internal val currencyCode: String?,
    internal val currencySymbol: String?,
    internal val iconURLObj: IconURLObj?,
    private val transTypeId: String?,
) : BaseModel()
