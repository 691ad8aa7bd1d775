/*
 * Carries a large set of mutable, mostly nullable profile fields, plus lookup lists of
 * ListResponse and a map for properties with no matching field. Many fields are typed Any?, so
 * they hold whatever value is assigned, and callers must check the type before use. The
 * terms-agreement bytes are private and pass through copying accessors, so callers holding an
 * array share no state with the object.
 */
package com.i2c.mcpcc.manage_profile.response

import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.response.ListResponse
import java.util.concurrent.ConcurrentHashMap

class ProfileListData : BaseModel() {
    /**
     * Any? leaves each such field's type open, so reading code must check or cast before treating
     * it as text.
     */
    var mblFirstName: Any? = null
    var mblMiddleName: Any? = null
    var mblLastName: Any? = null
    var mblNickName: Any? = null
    var mblPreferredPhone: Any? = null
    var mblHomePhone: Any? = null
    var mblDdaNo: String? = null
    var mblRoutingNo: String? = null

    var mblEmail: Any? = null
    var mblAddress1: Any? = null
    var mblAddress2: Any? = null
    var mblAddress3: Any? = null
    var mblCity: Any? = null
    var mblState: Any? = null
    var mblCountry: Any? = null
    var mblZipCode: Any? = null

    var mblGender: Any? = null
    var mblNationality: Any? = null
    var mblDateOfBirth: Any? = null
    var mblPlaceOfBirth: Any? = null
    var mblSss: Any? = null
    var mblCurrentEmployer: Any? = null
    var mblNatureOfWork: Any? = null
    var mblNatureOfWorkOther: Any? = null
    var mblSourceOfFunds: Any? = null
    var mblSourceOfFundsOther: Any? = null

    var mblProfileAccess: String? = null
    var mblHomeIP: String? = null
    var mblOfficeIP: String? = null
    var mblOptOption: String? = null
    var mblOptList: List<ListResponse>? = null
    var mblSecretQuestionDesc: String? = null
    var mblSecretQuestion: String? = null
    var mblSecretAnswer: String? = null

    var mblMobileNo: Any? = null
    var mblOtherPhoneNo: Any? = null

    /**
     * These enablement flags are strings rather than booleans, so callers decide by comparing
     * text.
     */
    var isMblEAgreementEnabled: String? = null
    var mblEAgreement: String? = null

    var isMblTermsAgreementEnabled: String? = null
    var mblTncInstId: String? = null
    var mblTermsAgreement: String? = null
    private var mblTermsAgreementData: ByteArray? = null

    // Defensive copies keep the stored agreement bytes from being changed outside
    fun getMblTermsAgreementData(): ByteArray? = mblTermsAgreementData?.copyOf()

    /**
     * The parameter is non-null, so once set the bytes cannot be cleared back to null through this
     * setter.
     */
    fun setMblTermsAgreementData(mblTermsAgreementData: ByteArray) {
        this.mblTermsAgreementData = mblTermsAgreementData.copyOf()
    }
    var mblTermsAgreementFileExt: String? = null

    /**
     * Unlike the string flags above, this is a real Boolean that starts false.
     */
    var isMblShowSubscription = false

    var countriesList: List<ListResponse>? = null
    var genderList: List<ListResponse>? = null
    var natureOfWorkList: List<ListResponse>? = null
    /**
     * Typed Any? unlike the other lists, so its element type is not fixed here.
     */
    var preferredPhoneList: Any? = null
    var preferredLanguagesList: List<ListResponse>? = null
    var secretQuestionsList: List<ListResponse>? = null
    var sourceOfFundsList: List<ListResponse>? = null
    var statesList: List<ListResponse>? = null
    var foreignIdTypeList: List<ListResponse>? = null

    var mblBasicInfoPrivacy: String? = null
    var mblAdditionalInfoPrivacy: String? = null
    var mblAddressInfoPrivacy: String? = null
    var mblPhoneInfoPrivacy: String? = null
    var mblEmailInfoPrivacy: String? = null
    var mblProfilePicturePrivacy: String? = null

    var updateAllCards: Any? = null

    var mblBillAddress1: Any? = null
    var mblBillAddress2: Any? = null
    var mblBillCity: Any? = null
    var mblBillState: Any? = null
    var mblBillCountry: Any? = null
    var mblBillZipCode: Any? = null

    /**
     * ConcurrentHashMap rejects null keys and values, which the non-null setter parameters match;
     * a repeated name replaces the earlier value.
     */
    val additionalProperties: MutableMap<String, Any> = ConcurrentHashMap()
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties[name] = value
    }
}
