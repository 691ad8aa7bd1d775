/*
 * Wraps a card holder's payee list as a BaseModel response, alongside balance, fee and payee
 * option fields that start out null.
 */
package com.i2c.mcpcc.mycardsv3.dao

import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.billpayment.response.CardHolderPayee

data class FetchCardPayeesResponse(
    internal val cardHolderPayees: List<CardHolderPayee>?
) : BaseModel() {
    /**
     * Unlike cardHolderPayees, fields declared in the body take no part in the generated equals,
     * hashCode, toString or copy.
     */
    private var cardBalance: String? = null
    private var feeAmount: String? = null
    private var payeesList: Any? = null
    private var newPayeeSnoList: Any? = null
    private var shwAddPayeOptnInBPay: String? = null
    private var alwdCardCat4CustomPayee: String? = null
    private var billInqryReqd: String? = null
    private var noOfRecords: Int? = null
    private var payeeMap: Any? = null
}
