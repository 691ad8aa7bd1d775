/*
 * Carries the result of a card reissue: the new card's reference, serial number, masked number and
 * expiry.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel
import java.io.Serializable

class ReissueResponseDAO : BaseModel(), Serializable {

    var expiryDate: String? = null
    var newCardRefNo: String? = null
    var cardSrNo: String? = null
    var newExpiry: String? = null
    var newMaskedCardNumber: String? = null

    companion object {

        /**
         * Fixes the serialization identity so stored or passed instances keep matching this class.
         */
        private const val serialVersionUID = -4282925584360662681L
    }

}
