/*
 * Holds the provisioning payload the server returns for a card: crypto data and a JWT that the
 * enrollment view model passes to the wallet SDK, plus cardholder billing and card details, all
 * nullable.
 */
package com.i2c.mcpcc.appprovisioning.model

import com.i2c.mcpcc.base.BaseModel

class Payload:BaseModel() {
    var networkPayLoadData: String? = null
    var paymentCryptoData: String? = null
    var networkId: String? = null
    var jwt:String? = null
    var networkActivationData: String? = null
    var cardholderName: String? = null
    var addressStreet1: String? = null
    var addressStreet2: String? = null
    var city: String? = null
    var stateCode: String? = null
    var zipCode: String? = null
    var billCountryCode: String? = null
    var cardType: String? = null
    var cardSuffix: String? = null
}
