/*
 * Bundles a ProfileListData record with ProcGroup lists, suggested Address entries, two nullable
 * OTP strings and a same-billing-address flag that starts false.
 */
package com.i2c.mcpcc.manage_profile.models

import com.i2c.mcpcc.upgradecard.dao.Address
import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.manage_profile.response.ProfileListData
import com.i2c.mcpcc.response.ProcGroup

class UserProfileInfo : BaseModel() {

    var alwEmailOTP: String? = null
    var alwMobileNoOTP: String? = null

    var profileBean: ProfileListData? = null
    var listProcFieldsBean: List<ProcGroup>? = null
    var isSameBillingAddress = false
    var suggestedAddresses: List<Address>? = null
}
