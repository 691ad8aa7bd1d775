/*
 * Data model of nullable strings for a verification code, a password pair, an email pair, name,
 * user ID and phone, plus a list of ChannelList entries.
 */
package com.i2c.mcpcc.forgotpassword.response

import com.i2c.mcpcc.base.BaseModel

class ForgotPswdCreditResponse : BaseModel() {
    var verificationCode: String? = null
    var newPassword: String? = null
    var confirmPassword: String? = null
    var confirmEmailAddress: String? = null
    var emailAddress: String? = null
    var lastName: String? = null
    var firsName: String? = null
    var userId: String? = null
    var mobilePhone: String? = null
    var chId: String? = null
    var selectedChannel: String? = null
    /**
     * ChannelList has no import, so it resolves from this same package.
     */
    var channelsList: List<ChannelList>? = null
    var hideContactInfo: String? = null
    var showPublicForgotPasswordKaptcha: String? = null
    var categoryRef: String? = null
}
