/*
 * Holds one card's result in a block or unblock response: masked card, reference number, response
 * code and text, and expiry.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel
import java.io.Serializable

class BlockUnblockDAO : BaseModel(), Serializable {

    var maskCard: String? = null
    var cardReferenceNo: String? = null
    var responseCode: String? = null
    var responseDesc: String? = null
    var expiryDate: String? = null


    companion object {

        /**
         * Fixes the serialization identity instead of letting Java compute it from the class
         * shape.
         */
        private const val serialVersionUID = -3339820887139007239L
    }

}
