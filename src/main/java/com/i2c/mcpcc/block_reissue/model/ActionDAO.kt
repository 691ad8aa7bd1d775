/*
 * Mutable model for one block or reissue option shown to the user. It holds the chosen reissue
 * reason, full and display card design lists, block cell texts, a fee, confirmation content and
 * shipping methods.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.ccart.Model.CardDesign
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao

class ActionDAO : BaseModel() {


    enum class ActionType {
        BLOCK, REISSUE
    }

    var reissueReason: ReissueReason? = null
    var cardDesignList: List<CardDesign>? = null
    var cardDesignsDisplayList: List<CardDesign>? = null
    var actionType: ActionType? = null
    var imageName: String? = null
    var blockCellTitle: String? = null
    var blockCellDesc: String? = null
    var blockCellInfo: String? = null
    var vcid: String? = null
    var blockCardFee: String? = null
    /**
     * The only field with a non-null default, so every option starts collapsed.
     */
    var isExpanded: Boolean = false
    var blockConfirmationBean: ConfirmationMsgBean? = null
    var shippingMethodsList: List<FetchPostageFeeDao>? = null

}
