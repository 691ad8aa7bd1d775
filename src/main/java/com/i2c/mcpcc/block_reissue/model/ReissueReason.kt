/*
 * Describes one reissue reason offered to the user: its ids, fee, helper and detail texts, and a
 * shipping method setting.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel

class ReissueReason : BaseModel() {

    var reissueOptionId: String? = null
    var reissueReasonId: String? = null
    var reasonDescription: String? = null
    var serviceFee: String? = null
    var disclaimerMessage: String? = null
    var helperInfo: String? = null
    /**
     * A string, not a Boolean; its accepted values are not checked here.
     */
    var showShippingMethod: String? = null
    var detailDescription: String? = null
    var detailTilte: String? = null
    var subtitle: String? = null

}
