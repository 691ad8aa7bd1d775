/*
 * Holds a response for reissue setup: reissue reasons, card designs, shipping methods, transfer
 * frequency and duration options, and bill payment settings. Some values stay raw strings rather
 * than parsed lists.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.ccart.Model.CardDesign
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao
import com.i2c.mobile.base.model.KeyValuePair

class CardDesignResponse : BaseModel() {
    /**
     * A plain string like binaryFileList, not a typed list; nothing here parses it.
     */
    var banksList: String? = null

    var reissueShippingMethodlist: List<FetchPostageFeeDao>? = null

    var cardDesignList: List<CardDesign>? = null

    var binaryFileList: String? = null

    var reissueReasonsList: List<ReissueReason>? = null
    var showZeroSrvFeeAmnt: String? = null
    /**
     * Kept separate from reissueShippingMethodlist, though both hold the same element type.
     */
    var shippingMethodsList: List<FetchPostageFeeDao>? = null
    var frequenciesListB2C: List<KeyValuePair>? = null
    var transferDurationList: List<KeyValuePair>? = null


    var billPaymentFrequencyList: String? = null
    var billPaymentDurationCriteria: String? = null
    var billPaymentContinuity: String? = null
}
