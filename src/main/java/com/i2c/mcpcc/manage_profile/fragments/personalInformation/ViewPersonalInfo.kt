/*
 * Shows a cardholder's personal profile for one card and prepares the shared data that the edit
 * screens use. On activity creation it picks the card: from shared data in the edit flow with the
 * picker shown, otherwise the session's current card. It then reaches fetchUserProfileInfo, either
 * directly or through the card callbacks. A successful load passes the field groups to setUI,
 * where addDataToShareCache copies values into the widget and module caches and raises the flags
 * that decide which rows, contact widgets and address or direct deposit views appear. The first
 * successful load is followed by a single country and state list fetch, which in the edit flow
 * hands over to the edit screens. The profile picture is fetched separately and shown in the
 * circular avatar, and setMenuVisibility rebuilds the screen from the cached personal groups when
 * refreshUI is Y.
 */
package com.i2c.mcpcc.manage_profile.fragments.personalInformation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.intrfndsransfer.fragments.ProfileInfoGuidelines
import com.i2c.mcpcc.billpayment.network.MiscDataApi
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.profile.api2.ProfileApi
import com.i2c.mcpcc.response.ProcGroup
import com.i2c.mcpcc.response.ProcOptFieldList
import com.i2c.mcpcc.response.RefreshCardListResponse
import com.i2c.mcpcc.session.SessionCacheManager
import com.i2c.mcpcc.vcwidget.CardVCUtil
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods.debugLogE
import com.i2c.mobile.base.util.BaseMethods.getStringAfterCheckNullValue
import com.i2c.mobile.base.util.BaseMethods.heightAdjustment
import com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString
import com.i2c.mobile.base.util.EncryptionUtils
import com.i2c.mobile.base.util.WidgetVCUtil
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ContactWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

class ViewPersonalInfo : MCPBaseFragment() {
    /**
     * Whether the card picker is shown; when false, the profile is loaded once for the chosen card
     * and onCardLoad does nothing.
     */
    private var showCardPicker = false
    /**
     * Card whose profile is shown; replaced by updateCardUI and by a matching card from a card
     * list refresh, and its reference number is passed to the edit screens.
     */
    private var selectedCard: CardDao? = null
    /**
     * Makes the country and state fetch run only after the first successful profile load of this
     * fragment instance.
     */
    private var countriesFetched = false
    private var llEdit: LinearLayout? = null
    private var llDOB: LinearLayout? = null
    private var llNickName: LinearLayout? = null
    private var tvName: LabelWidget? = null
    private var tvEmailAddress: LabelWidget? = null
    private var tvCardNickName: LabelWidget? = null
    private var tvDOB: LabelWidget? = null
    private var bwvAvatar: ImageWidget? = null
    private var cwLandLineNumber: BaseWidgetView? = null
    private var cwMobileNumber: BaseWidgetView? = null
    /**
     * True when the module data isForEditFlow equals Y; the screen then moves on to the edit
     * screens as soon as the country lists arrive.
     */
    private var isForEditFlow = false
    /**
     * The visibility flags here and below are only set to true by addDataToShareCache and never
     * back to false in this class, so their values carry over across repeated setUI runs.
     */
    private var cwLandLineNumberVisibility = false
    private var cwMobileNumberVisibility = false
    private var mailingAddressVisibility = false
    private var directDepositinfoView = false
    /**
     * Set when any field's type is not C; decides whether the edit button is shown.
     */
    private var showEditProfileBtn = false
    private var billingAddressVisibility = false
    /**
     * Starts true and becomes false once any non-C field of the group with id 9988502 is seen; if
     * it is still true after setUI, the module gets shouldShowMailingBillingScreens set to Y.
     */
    private var isAllFieldsConstantForMailingScreen = true

    /**
     * Walks every field once. It publishes values to both the widget shared data and the module
     * container, fills requestParams with the editable ones and raises the visibility flags.
     * Fields without a procFieldId skip the caching but can still affect showEditProfileBtn and
     * the mailing flag.
     */
    private fun addDataToShareCache(
        procOptFieldList: List<ProcOptFieldList>,
        requestParams: MutableMap<String, String>
    ) {
        for (procOptField in procOptFieldList) {
            var fieldValue: String?

            if (!"C"
                    .equals(procOptField.fieldType, ignoreCase = true)
            ) // i.e. fields with edit ability
                showEditProfileBtn = true

            if (!isNullOrEmptyString(procOptField.procFieldId)) {
                if (!isNullOrEmptyString(procOptField.fieldValue)) {
                    baseModuleCallBack.addWidgetSharedData(
                        procOptField.procFieldId, procOptField.fieldValue
                    )
                    moduleContainerCallback.addData(
                        procOptField.procFieldId, procOptField.fieldValue
                    )
                    // Unlike the button check above, a null or empty type keeps a field out of
                    // requestParams. For example, an editable mblMobileNo with value X becomes the
                    // entry profileBean.mblMobileNo = X.
                    if (!isNullOrEmptyString(procOptField.fieldType)
                        && !procOptField.fieldType
                            .equals("C", ignoreCase = true)
                    ) { // i.e. fields with edit ability
                        requestParams["profileBean." + procOptField.procFieldId] =
                            procOptField.fieldValue
                    }
                } else { // remove other fields value from shared cache if there is no value assigned
                    baseModuleCallBack.removeWidgetSharedData(procOptField.procFieldId)
                    moduleContainerCallback.removeData(procOptField.procFieldId)
                }
            }

            if (procOptField.procGroupId.equals(
                    "9988502",
                    ignoreCase = true
                ) && !"C"
                    .equals(procOptField.fieldType, ignoreCase = true)
            ) {
                if (isAllFieldsConstantForMailingScreen) {
                    isAllFieldsConstantForMailingScreen = false
                }
            }

            // Each check below raises its flag when the field id is present, whatever the value,
            // so a row can be shown with an empty value.
            if (!isNullOrEmptyString(procOptField.procFieldId)
                && procOptField.procFieldId.equals("mblHomePhone", ignoreCase = true)
            ) {
                cwLandLineNumberVisibility = true
            }

            if (!isNullOrEmptyString(procOptField.procFieldId)
                && procOptField.procFieldId.equals("mblMobileNo", ignoreCase = true)
            ) {
                cwMobileNumberVisibility = true
            }

            if (!isNullOrEmptyString(procOptField.procFieldId)
                && procOptField.procFieldId.equals(
                    "mblFullMailingAddress",
                    ignoreCase = true
                )
            ) {
                mailingAddressVisibility = true
            }

            if (!isNullOrEmptyString(procOptField.procFieldId)
                && procOptField.procFieldId.equals(
                    "mblFullBillingAddress",
                    ignoreCase = true
                )
            ) {
                billingAddressVisibility = true
            }

            if (!isNullOrEmptyString(procOptField.procFieldId)
                && (procOptField.procFieldId.equals(
                    "mblRoutingNo",
                    ignoreCase = true
                )
                        || procOptField.procFieldId.equals(
                    "mblDdaNo",
                    ignoreCase = true
                ))
            ) {
                directDepositinfoView = true
            }

            // The routing number is written to widget shared data even when empty, after the
            // removal done above for empty values, so an empty routing number ends up stored. Its
            // display label is stored under mblRoutingNoLabel.
            if (!isNullOrEmptyString(procOptField.procFieldId)
                && procOptField.procFieldId.equals("mblRoutingNo", ignoreCase = true)
            ) {
                fieldValue = procOptField.fieldValue
                baseModuleCallBack.addWidgetSharedData(procOptField.procFieldId, fieldValue)
                if (!isNullOrEmptyString(procOptField.fieldName)) {
                    baseModuleCallBack.addWidgetSharedData(
                        "mblRoutingNoLabel",
                        procOptField.fieldName
                    )
                }
            }

            if (!isNullOrEmptyString(procOptField.procFieldId)
                && procOptField.procFieldId.equals("mblDdaNo", ignoreCase = true)
            ) {
                fieldValue = procOptField.fieldValue
                if (!isNullOrEmptyString(procOptField.fieldName)) {
                    baseModuleCallBack.addWidgetSharedData(
                        "mblDdaNoLabel",
                        procOptField.fieldName
                    )
                }
                // A non-empty encrypted account number is decrypted with the session key and
                // overwrites the widget value stored earlier in this iteration; the module
                // container keeps the value as received.
                if (!isNullOrEmptyString(fieldValue) && procOptField.isEncrypted) {
                    baseModuleCallBack.addWidgetSharedData(
                        procOptField.procFieldId,
                        EncryptionUtils.getInstance().decryptFieldUsingSessionKey(fieldValue)
                    )
                } else {
                    baseModuleCallBack.addWidgetSharedData(procOptField.procFieldId, fieldValue)
                }
            }
        }
    }
    /**
     * Inflates the layout without attaching it and keeps it in contentView, which every later view
     * lookup goes through.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(
        R.layout.fragment_view_personal_information,
        container, false
    ).also { contentView = it }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These ids hold BaseWidgetView wrappers and the casts unwrap the inner widget, so a
        // different view or widget type at any of them throws a ClassCastException.
        tvName = (contentView!!.findViewById<View>(R.id.tvName) as BaseWidgetView).widgetView as LabelWidget
        tvEmailAddress =
            (contentView!!.findViewById<View>(R.id.tvEmailAddress) as BaseWidgetView).widgetView as LabelWidget
        tvCardNickName =
            (contentView!!.findViewById<View>(R.id.tvCardNickName) as BaseWidgetView).widgetView as LabelWidget
        tvDOB = (contentView!!.findViewById<View>(R.id.tvDOB) as BaseWidgetView).widgetView as LabelWidget
        cwLandLineNumber = contentView!!.findViewById(R.id.cwLandLineNumber)
        cwMobileNumber = contentView!!.findViewById(R.id.cwMobileNumber)
        llEdit = contentView!!.findViewById(R.id.llEdit)
        llDOB = contentView!!.findViewById(R.id.llDOB)
        llNickName = contentView!!.findViewById(R.id.llNickName)
        bwvAvatar = (contentView!!.findViewById<View>(R.id.bwvAvatar) as BaseWidgetView).widgetView as ImageWidget
        // Example: a prelogin response whose hideCardPicker4Profile is y hides the picker; a
        // missing response, or an empty or other value, shows it.
        showCardPicker = MCPAppManager.getMcpManager().preloginInfoResponse == null
                || isNullOrEmptyString(MCPAppManager.getMcpManager().preloginInfoResponse.hideCardPicker4Profile)
                || !MCPAppManager.getMcpManager().preloginInfoResponse.hideCardPicker4Profile
            .equals("Y", ignoreCase = true)

        if (llEdit != null) {
            // Before leaving for the edit screens, sets the three refresh flags to Y and passes
            // the card reference number when a card is selected. It then removes this screen and
            // PersonalInfoReview from the module and calls jumpTo(null). fetchSelectorData repeats
            // the same steps in the edit flow.
            llEdit?.setOnClickListener {
                moduleContainerCallback.addData("refreshEditPersonalInfo", "Y")
                moduleContainerCallback.addData("refreshEditMailingAddress", "Y")
                moduleContainerCallback.addData("refreshEditBillingAddress", "Y")

                if (selectedCard != null) {
                    moduleContainerCallback.addData("cardReferenceNo", selectedCard?.cardReferenceNo)
                }
                val list = java.util.ArrayList<String>()
                list.add("ViewPersonalInfo")
                list.add("PersonalInfoReview")
                moduleContainerCallback.removeVCFromModule(list)
                moduleContainerCallback.jumpTo(null)
            }
        }
        contentView!!.findViewById<LinearLayout>(R.id.llMainView)
            .setPadding(0, 0, 0, heightAdjustment("120", activity))
            
        moduleContainerCallback?.let {
            isForEditFlow = "Y".equals(
                it.getData("isForEditFlow"),
                ignoreCase = true
            )
        }
        
        // In the edit flow with the picker shown, the card comes from the module's shared object
        // selectedCard, otherwise from the session cache; isForEditFlow has to be read above
        // before this choice.
        selectedCard = if (moduleContainerCallback != null && isForEditFlow && showCardPicker)
            moduleContainerCallback?.getSharedObjData("selectedCard") as CardDao
        else 
            SessionCacheManager.getInstance().getCurrentCard()
        // With the picker, only the card view is rendered here, and the profile is fetched from
        // updateCardUI when onCardLoad or onCardSelected is called. Without it, the profile is
        // fetched straight away and the back arc of cwProfile is updated 100 ms later.
        if (showCardPicker) {
            CardVCUtil.renderCardFromDaoWithView(
                selectedCard,
                contentView!!.findViewById(R.id.cardPicker),
                R.layout.vc_widget_card_picker,
                this,
                "CardPickerView",
                contentView!!.findViewById(R.id.mainContentView)
            )
            contentView!!.findViewById<View>(R.id.cardPicker).setOnClickListener(cardPickerClickListener)
        } else {
            // When no card is selected, nothing is fetched and the fields stay as laid out.
            selectedCard?.let { fetchUserProfileInfo(it.cardReferenceNo!!) }
            Handler().postDelayed({
                moduleContainerCallback?.updateBackArcHeight(contentView!!.findViewById(R.id.cwProfile), 20)
            }, 100)
        }

        // The picture and the disclaimer are loaded whatever the card picker setting is.
        getProfileImage()
        setDisclaimerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        ViewPersonalInfo::class.java.simpleName.also { vc_id = it }
        super.onCreate(savedInstanceState)
    }

    /**
     * Fetch personal information from the API
     */
    private fun fetchUserProfileInfo(cardReferenceNumber: String?) {
        // The progress dialog shown here stays up through the chained country fetch on the first
        // success; on later successes or on error it is hidden in this callback.
        showProgressDialog()
        val userProfileInfoCall = MCPAppManager.getServiceManager()
            .getService(ProfileApi::class.java)
            .fetchProfileInfo(cardReferenceNumber, "m_PersonalInfo")
        userProfileInfoCall?.enqueue(
            object : RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
                override fun onSuccess(serverResponse: ServerResponse<UserProfileInfo>?) {
                    if (serverResponse?.responsePayload != null) {
                        // The OTP flags are stored as strings through
                        // getStringAfterCheckNullValue. The field groups are cached as personal so
                        // that setMenuVisibility can rebuild the UI without a new request.
                        moduleContainerCallback.addData(
                            "otpEmail",
                            getStringAfterCheckNullValue(serverResponse.responsePayload?.alwEmailOTP)
                        )
                        moduleContainerCallback.addData(
                            "otpMobile",
                            getStringAfterCheckNullValue(serverResponse.responsePayload?.alwMobileNoOTP)
                        )
                        // A missing or empty group list leaves the current UI as it is.
                        if (serverResponse.responsePayload.listProcFieldsBean != null
                            && serverResponse.responsePayload.listProcFieldsBean!!.size > 0
                        ) {
                            moduleContainerCallback.addSharedDataObj(
                                "personal",
                                serverResponse.responsePayload?.listProcFieldsBean
                            )
                            setUI(serverResponse.responsePayload?.listProcFieldsBean)
                        }
                    }
                    // The first success chains fetchSelectorData, which shows and hides its own
                    // dialog; the flag is set once that call has been enqueued.
                    if (!countriesFetched)
                        fetchSelectorData().also { countriesFetched = true }
                    else
                        hideProgressDialog()
                }

                override fun onError(responseCode: ResponseCodes?) {
                    super.onError(responseCode)
                    hideProgressDialog()
                }
            }
        )
    }

    /**
     * Requests both lists in one call and stores them as the countryList and stateList shared
     * objects, which are null when the payload lacks them.
     */
    private fun fetchSelectorData() {
        val miscListDataCall = MCPAppManager.getServiceManager()
            .getService(MiscDataApi::class.java)
            .fetchMiscListOfData("CountriesList,CountryStateList")
        showProgressDialog()
        miscListDataCall.enqueue(
            object : RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
                override fun onSuccess(response: ServerResponse<MiscListOfDataResponse>?) {
                    moduleContainerCallback.addSharedDataObj(
                        "countryList",
                        response?.responsePayload?.countriesList
                    )
                    moduleContainerCallback.addSharedDataObj(
                        "stateList",
                        response?.responsePayload?.countryStateList
                    )

                    // In the edit flow this screen only loads data and then moves on with the same
                    // steps as the edit button, so the lists are cached before the edit screens
                    // open.
                    if (isForEditFlow) {
                        moduleContainerCallback.addData("refreshEditPersonalInfo", "Y")
                        moduleContainerCallback.addData("refreshEditMailingAddress", "Y")
                        moduleContainerCallback.addData("refreshEditBillingAddress", "Y")

                        if (selectedCard != null) {
                            moduleContainerCallback.addData("cardReferenceNo", selectedCard?.cardReferenceNo)
                        }
                        val list = java.util.ArrayList<String>()
                        list.add("ViewPersonalInfo")
                        list.add("PersonalInfoReview")
                        moduleContainerCallback.removeVCFromModule(list)
                        moduleContainerCallback.jumpTo(null)
                    }
                    hideProgressDialog()
                }

                override fun onError(responseCode: ResponseCodes?) {
                    hideProgressDialog()
                    super.onError(responseCode)
                }
            }
        )
    }

    /**
     * Set the field values to UI according to value for the field received in API response
     */
    private fun setUI(listProcFieldsBean: List<ProcGroup>?) {
        // Null or empty input leaves the UI untouched. Fields of all groups are merged in group
        // order into one list, and groups with a null or empty field list are skipped.
        if (listProcFieldsBean != null && listProcFieldsBean.isNotEmpty()) {
            val procOptFieldList: MutableList<ProcOptFieldList> = ArrayList()
            for (i in listProcFieldsBean.indices) {
                if (listProcFieldsBean[i].procOptFieldList != null
                    && listProcFieldsBean[i].procOptFieldList.size > 0
                ) {
                    procOptFieldList.addAll(listProcFieldsBean[i].procOptFieldList)
                }
            }
            // requestParams is rebuilt on every call and replaces the shared requestParams object,
            // so it holds only the editable, non-empty fields of the latest load.
            val requestParams: MutableMap<String, String> = ConcurrentHashMap()
            addDataToShareCache(procOptFieldList, requestParams)
            // The nickname row follows the presence of the field id from WidgetSource.MIDDLE_NAME,
            // and the birth date row follows mblDateOfBirth, whatever their values.
            if (procFieldCotntains(WidgetSource.MIDDLE_NAME.value, procOptFieldList)) {
                llNickName?.visibility = View.VISIBLE
            } else {
                llNickName?.visibility = View.GONE
            }
            if (procFieldCotntains("mblDateOfBirth", procOptFieldList)) {
                llDOB?.visibility = View.VISIBLE
            } else {
                llDOB?.visibility = View.GONE
            }
            llEdit?.visibility =
                if (showEditProfileBtn)
                    View.VISIBLE
                else
                    View.GONE

            if (isAllFieldsConstantForMailingScreen) {
                moduleContainerCallback.addData("shouldShowMailingBillingScreens", "Y")
            }

            moduleContainerCallback.addSharedDataObj("requestParams", requestParams)
            cwLandLineNumber?.visibility =
                if (cwLandLineNumberVisibility)
                    View.VISIBLE
                else
                    View.GONE

            // When only the landline is shown, its right margin is replaced with its left one; for
            // example, margins 10,5,20,8 become 10,5,10,8. A margin string without exactly four
            // parts is left unchanged, and applyProperties runs whenever the landline is visible.
            if(cwLandLineNumberVisibility) {
                if (!cwMobileNumberVisibility
                    && !isNullOrEmptyString(cwLandLineNumber?.widgetView?.widgetMargins)
                    && !isNullOrEmptyString(cwLandLineNumber?.widgetView?.widgetMargins)
                ) {
                    val margins = cwLandLineNumber?.widgetView?.widgetMargins?.split(",")
                    if (margins?.size == MARGIN_PADDING_SIZE) {
                        val customMargins =
                            margins[0] + "," + margins[1] + "," + margins[0] + "," + margins[3]
                        cwLandLineNumber?.widgetView?.putPropertyValue(
                            PropertyId.WIDGET_MARGIN_ANDROID.propertyId,
                            customMargins
                        )
                    }
                }
                (cwLandLineNumber?.widgetView as ContactWidget).applyProperties()
            }

            cwMobileNumber?.visibility =
                if (cwMobileNumberVisibility)
                    View.VISIBLE
                else
                    View.GONE

            // When only the mobile number is shown, its left margin is replaced with its right
            // one; for example, 10,5,20,8 becomes 20,5,20,8.
            if(cwMobileNumberVisibility) {
                if (!cwLandLineNumberVisibility
                    && !isNullOrEmptyString(cwMobileNumber?.widgetView?.widgetMargins)
                    && !isNullOrEmptyString(cwMobileNumber?.widgetView?.widgetMargins)
                ) {
                    val margins = cwMobileNumber?.widgetView?.widgetMargins?.split(",")
                    if (margins?.size == MARGIN_PADDING_SIZE) {
                        val customMargins =
                            margins[2] + "," + margins[1] + "," + margins[2] + "," + margins[3]
                        cwMobileNumber?.widgetView?.putPropertyValue(
                            PropertyId.WIDGET_MARGIN_ANDROID.propertyId,
                            customMargins
                        )
                    }
                }
                (cwMobileNumber?.widgetView as ContactWidget).applyProperties()
            }

            // The label widgets reapply their properties and accessibility data after the shared
            // data has been written above.
            tvName?.applyProperties()
            tvEmailAddress?.applyProperties()
            tvCardNickName?.applyProperties()
            tvDOB?.applyProperties()

            tvName?.setAccessibilityData()
            tvEmailAddress?.setAccessibilityData()
            tvCardNickName?.setAccessibilityData()
            tvDOB?.setAccessibilityData()


            (contentView!!.findViewById<View>(R.id.llAddressView) as LinearLayout).removeAllViews()
            if (mailingAddressVisibility)
                    WidgetVCUtil.createWidgetVC(
                        contentView?.findViewById<LinearLayout>(R.id.llAddressView),
                        R.layout.item_address_view, null, this, "MailingAddressView"
                    )

            if (billingAddressVisibility)
                    WidgetVCUtil.createWidgetVC(
                        contentView?.findViewById<LinearLayout>(R.id.llAddressView),
                        R.layout.item_address_view, null, this, "BillingAddressView"
                    )

            if (directDepositinfoView) {
                setDirectDepositInfo()
            }
        }
    }

    /**
     * Fetch profile picture from the server
     */
    private fun getProfileImage() {
        // Requests the picture with a null argument through AppManager's service manager. A
        // response without a body is ignored, and a failure only hides the progress dialog.
        val profileImageCall = AppManager.getServiceManager().getService(ProfileApi::class.java)
            .getProfileImage(null)
        profileImageCall?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                serverResponse: Response<ResponseBody>
            ) {
                if (serverResponse.body() != null) {
                    downloadImage(serverResponse.body())
                }
            }

            override fun onFailure(
                call: Call<ResponseBody>,
                t: Throwable
            ) {
                hideProgressDialog()
            }
        })
    }

    /**
     * Convert response from server to image and load it
     *
     * @param body response from the server containing the image
     */
    private fun downloadImage(body: ResponseBody?) {
        debugLogE("DownloadImage", "Reading and writing file")
        try {
            // Copies the body one byte at a time into Profile.jpg in the app's files directory,
            // overwriting any earlier copy. use closes both streams, and an IOException is only
            // logged.
            body?.byteStream().use { inputStream ->
                FileOutputStream(
                    activity!!.filesDir.toString() + File.separator + "Profile.jpg"
                ).use { outputStream ->
                    var read = -1
                    while (inputStream!!.read().also { read = it } != -1) {
                        outputStream.write(read)
                    }
                }
            }
        } catch (e: IOException) {
            debugLogE("DownloadImage", e.toString())
        }
        // Decoding runs after the try block, so it also runs when the copy failed;
        // BitmapFactory.decodeFile returns null for a missing or undecodable file.
        val bitmap = BitmapFactory.decodeFile(
            activity!!.filesDir.toString() + File.separator
                    + "Profile.jpg"
        )
        bwvAvatar?.setBitmapImageCircular(bitmap)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Each time this page becomes visible, the edit and review screens are removed from the
        // module first.
        if (menuVisible) {
            val vc_ids: ArrayList<String> = ArrayList<String>()
            vc_ids.add("EditPersonalInfo")
            vc_ids.add("EditMailingAddress")
            vc_ids.add("EditBillingAddress")
            vc_ids.add("PersonalInfoReview")
            moduleContainerCallback.removeVCFromModule(vc_ids)
            // The UI is rebuilt from the cached personal groups only when refreshUI is Y, together
            // with a card list refresh. The flag is then set to N, so each request is handled
            // once.
            if (moduleContainerCallback.getSharedObjData("personal") != null) {
                if ("Y".equals(moduleContainerCallback.getData("refreshUI"), ignoreCase = true)) {
                    refreshCardList()
                    val fieldList = moduleContainerCallback.getSharedObjData("personal") as List<ProcGroup>
                    setUI(fieldList)
                    moduleContainerCallback.addData("refreshUI", "N")
                }
            }
            // A Bitmap stored under pic replaces the avatar, after which pic is set to N through
            // addData.
            if (moduleContainerCallback.getSharedObjData("pic") != null) {
                if (moduleContainerCallback.getSharedObjData("pic") is Bitmap) {
                    bwvAvatar?.setBitmapImageCircular(moduleContainerCallback.getSharedObjData("pic") as Bitmap)
                    moduleContainerCallback.addData("pic", "N")
                }
            }
            moduleContainerCallback.updateParentNavigation(
                activity, ViewPersonalInfo::class.java.simpleName
            )
            // Without the picker, the back arc of cwProfile is reset after 200 ms, as long as the
            // view exists.
            if (!showCardPicker) {
                if (contentView != null) { //Resetting the arc
                    Handler().postDelayed({
                        moduleContainerCallback.updateBackArcHeight(
                            contentView!!.findViewById(R.id.cwProfile),
                            20
                        )
                    }, 200)
                }
            }
            // The scroll view is returned to the top, and the bottom menu is shown 100 ms later.
            if (contentView != null && contentView!!.findViewById<View?>(R.id.mainContentView) != null) {
                contentView!!.findViewById<NestedScrollView>(R.id.mainContentView)
                    .scrollTo(0, 0)
            }
            Handler().postDelayed({
                controller().showBottomMenu()
            }, 100)
        }
    }

    /**
     * Card loads are handled only while the picker is shown; otherwise the card chosen in
     * onActivityCreated stays.
     */
    override fun onCardLoad(card: CardDao?) {
        if (showCardPicker) {
            super.onCardLoad(card)
            updateCardUI(card)
        }
    }

    override fun onCardSelected(card: CardDao?) {
        super.onCardSelected(card)
        updateCardUI(card)
    }

    /**
     * A null card keeps the previous selection. With the picker shown, the picker view is redrawn
     * and the profile is fetched again, which runs setUI for the new card.
     */
    private fun updateCardUI(card: CardDao?) {
        card?.let {
            selectedCard = it
        }
        if (showCardPicker) {
            selectedCard?.let {
                val data: Map<String?, String?> = CardVCUtil.buildCardDataMap(it)
                CardVCUtil.updateCardView(contentView!!.findViewById(R.id.cardPicker), data)
                fetchUserProfileInfo(selectedCard?.cardReferenceNo!!)
            }
        }
    }

    /**
     * Replaces selectedCard with the first refreshed card whose reference number matches ignoring
     * case, and redraws the picker view with it; no profile fetch follows.
     */
    override fun onRefreshSuccess(ccCardsListServerResponse: ServerResponse<RefreshCardListResponse>) {
        super.onRefreshSuccess(ccCardsListServerResponse)
        if (ccCardsListServerResponse.responsePayload != null
            && ccCardsListServerResponse.responsePayload.cardsList != null
            && ccCardsListServerResponse.responsePayload.cardsList.size > 0
        ) {
            for (dao in ccCardsListServerResponse.responsePayload.cardsList) {
                if (dao != null && selectedCard != null && dao.cardReferenceNo != null && selectedCard?.cardReferenceNo != null) {
                    if (dao.cardReferenceNo.equals(selectedCard?.cardReferenceNo, ignoreCase = true)) {
                        selectedCard = dao
                        val data: Map<String?, String?> = CardVCUtil.buildCardDataMap(dao)
                        CardVCUtil.updateCardView(contentView!!.findViewById(R.id.cardPicker), data)
                        break
                    }
                }
            }
        }
    }

    /**
     * Reuses setMenuVisibility(true), so a UI refresh follows the same path as the page becoming
     * visible.
     */
    override fun onRefreshUI() {
        super.onRefreshUI()
        setMenuVisibility(true)
    }

    /**
     * Case-insensitive linear search by procFieldId; it returns false for a null or empty list and
     * skips fields without an id.
     */
    private fun procFieldCotntains(procFieldName: String, listOfFields: List<ProcOptFieldList>?): Boolean {
        if (listOfFields != null && listOfFields.isNotEmpty()) {
            for (data in listOfFields) {
                if (!isNullOrEmptyString(data.procFieldId) && data.procFieldId.equals(procFieldName, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Binds the disclaimer to this fragment with manageEnabled set to false.
     */
    private fun setDisclaimerView() {
        val profileInfoGuidelines = contentView!!.findViewById<ProfileInfoGuidelines>(R.id.profileInfoRegGuidelines)
        val config = ProfileInfoGuidelines.ProfileInfoConfig().also {
            it.manageEnabled = false
        }
        profileInfoGuidelines.bindDisclaimer(this, config)
    }

    /**
     * Adds a DirectDepositView widget built from item_direct_deposit_view to llDirectDepositView.
     */
    private fun setDirectDepositInfo() {
        WidgetVCUtil.createWidgetVC(contentView?.findViewById<LinearLayout>(R.id.llDirectDepositView), R.layout.item_direct_deposit_view, null, this, "DirectDepositView")
    }

    /**
     * Sets showCardPickerWallet to N and opens the picker on the current card in
     * showAllCardsWithoutPurses mode.
     */
    private val cardPickerClickListener = View.OnClickListener {
        moduleContainerCallback.addData("showCardPickerWallet", "N")
        openCardPicker(selectedCard, null, "showAllCardsWithoutPurses", "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        // 4 dimensions are need for margins: left top right and bottom
        private const val MARGIN_PADDING_SIZE = 4
    }
}
