/*
 * A mutable, serializable record of one bank account's details. It holds plain, masked and
 * confirmation account and routing numbers, verification test amounts and status, ACH timing and
 * return codes, the holder's address, and a signature image kept as a file, as bytes and as a file
 * name. Every property is nullable and defaults to null, so callers fill only the fields they
 * have, and no property is computed from another. Nearly all values, including amounts, flags and
 * timestamps, are stored as strings, so parsing them is left to the code that reads them.
 */
package com.i2c.mcpcc.autoreload.response

import com.i2c.mcpcc.base.BaseModel
import java.io.File
import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor
 * on the JVM, so an instance can be created empty and filled property by property. The generated
 * equals and hashCode compare the two ByteArray properties by reference, not by content, so two
 * instances holding equal bytes in separate arrays are not equal. copy() shares the same arrays
 * and File object rather than duplicating them.
 */
data class ReloadBankDAO(var accountNickName: String? = null,
                         var maskedAccountNo: String? = null,
                         var accountNo: String? = null,
                         var confirmAccountNo: String? = null,
                         var bankName: String? = null,
                         var accountType: String? = null,
                         var achType: String? = null,
                         var accountSerialNo: String? = null,
                         var accountTitle: String? = null,
                         var deleteAllowed: String? = null,
                         var editAllowed: String? = null,
                         var verificationAllowed: String? = null,
                         var status: String? = null,
                         var routingNo: String? = null,
                         var confirmRoutingNo: String? = null,
                         var maskedRoutingNo: String? = null,
                         var testAmount1: String? = null,
                         var testAmount2: String? = null,
                         var testAmount3: String? = null,
                         var testAmount4: String? = null,
                         var comments: String? = null,
                         var agreementURL: String? = null,
                         var b2cParam: String? = null,
                         var c2bParam: String? = null,
                         var availableBalance: String? = null,
                         var currentBalance: String? = null,
                         var stringachAcctSrNo: String? = null,
                         var achAcctNick: String? = null,
                         var createdAt: String? = null,
                         var expiredAt: String? = null,
                         var bankAddress: String? = null,
                         var verifyStatus: String? = null,
                         var nFailedTries: String? = null,
                         var achGenTime: String? = null,
                         var achRespDateTime: String? = null,
                         var achBatRetCode: String? = null,
                         var achNocCode: String? = null,
                         var nocCorrectedData: String? = null,
                         var ivrAchActNick: ByteArray? = null,
                         var verificationDateTime: String? = null,
                         var userId: String? = null,
                         var accountVerified: String? = null,

                         var achGenDtime: String? = null,
                         var achRespDtime: String? = null,
                         var achTran1: String? = null,
                         var achTran2: String? = null,
                         var achTransNo1: String? = null,
                         var achTransNo2: String? = null,
                         var chId: String? = null,
                         var city: String? = null,
                         var country: String? = null,
                         var createdOn: String? = null,
                         var emailAddress: String? = null,
                         var internalgetlFlag: String? = null,
                         var returnCode: String? = null,
                         var state: String? = null,
                         var streetAddress1: String? = null,
                         var streetAddress2: String? = null,
                         var subType: String? = null,
                         var verificationDtime: String? = null,
                         var zipCode: String? = null,
                         var encryptedAccountNo: String? = null,
                         var achProcessDays: String? = null,
                         var signatureSpecimenImageFileName: String? = null,
                         var signatureSpecimenImage: File? = null,
                         var signatureSpecimenImageByte: ByteArray? = null,
                         var signatureFileId: String? = null,
                         var branchName: String? = null,
                         var applicationId: String? = null,
                         var agreementData: String? = null


                              ) : BaseModel(), Serializable {
    companion object {
        /**
         * Java serialization compares this fixed value with the one stored in the stream. While it
         * stays the same, adding or removing properties still lets earlier serialized bytes be
         * read. Changing it makes reading those earlier bytes fail with InvalidClassException.
         */
        private const val serialVersionUID = -151L
    }
}
