/*
 * Edits a cardholder's personal details and profile picture inside a module container that passes
 * data between screens through getData/addData and shared objects. When the screen becomes
 * visible, setMenuVisibility loads the procedure groups stored under "personal", draws their
 * fields, restores the date of birth and picture, and removes follow-up screens from the module
 * that do not apply. On Save, the entered values are shared as "reviewFieldsMap". If OTP is
 * enabled and the email or mobile number changed, a confirmation dialog runs verifyProfileInfo
 * before the review screen; otherwise the review screen opens directly. A picture picked through
 * ImageSelector is uploaded by uploadProfileImage, and only a successful upload updates the shown
 * image through onDataSelected.
 */
package com.i2c.mcpcc.manage_profile.fragments.personalInformation

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.manage_profile.models.VerifyProfileInfoModel
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload
import com.i2c.mcpcc.response.ProcGroup
import com.i2c.mcpcc.response.RefreshCardListResponse
import com.i2c.mcpcc.utils.Methods
import com.i2c.mcpcc.utils.Methods.isTrueValue
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.config.verification.VerificationSettings
import com.i2c.mcpcc.profile.api2.ProfileApi
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.dialog.DialogCallback
import com.i2c.mobile.base.dialog.DialogManager
import com.i2c.mobile.base.dialog.GenericInfoDialog
import com.i2c.mobile.base.fragment.ImageSelector
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods.convertDate
import com.i2c.mobile.base.util.BaseMethods.getMessages
import com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.SelectorInputWidget

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Acts as its own ImageSelector callback, so picked or attached images come back to
 * onImageAttached on this fragment.
 */
class EditPersonalInfo : DynamicVerificationFragment(), ImageSelector.ImageSelectorCallback {


    private var ivProfilePic: ImageWidget? = null
    private var btnEdit: ButtonWidget? = null
    /**
     * Text for the verification dialog; null or empty means no email or mobile change needs an
     * OTP, so Save goes straight to review.
     */
    private var verifyEmailMobileDialogTitle: String? = null
    /**
     * Filled only by setProfileEmailAndMobileChanges; verifyProfileInfo reads it, and it is
     * reached only through the dialog that the non-empty title from that same call opens.
     */
    private lateinit var verifyInfoParams: MutableMap<String, String>
    private var isForEditFlow: Boolean = false
    /**
     * Kept as a field so a successful upload can dismiss the selector sheet that started it.
     */
    var imageSelector: ImageSelector? = null
    /**
     * Picture currently shown; it is handed to each new selector and read from Profile.jpg only
     * while still null.
     */
    private var bMap: Bitmap? = null
    /**
     * Set in setMenuVisibility from the "personal" shared object; Save relies on it being loaded
     * first, because setProfileEmailAndMobileChanges dereferences it with !!.
     */
    private var procGroups: List<ProcGroup>? = null

    /**
     * True when the mailing address is empty or matches the billing address ignoring case;
     * setMenuVisibility then drops the separate billing and view screens.
     */
    private fun checkAddress(): Boolean {
        return isNullOrEmptyString(moduleContainerCallback.getData("mblFullMailingAddress")) ||
                moduleContainerCallback.getData("mblFullMailingAddress")
                        .equals(moduleContainerCallback.getData("mblFullBillingAddress"), true)
    }

    /**
     * Builds the OTP dialog title and request map by comparing submitted values with the stored
     * fieldValue of each field in group 9988501, with each OTP flag gating its own check.
     */
    private fun setProfileEmailAndMobileChanges(
        paramsMap: Map<String, String>,
        alwEmailOTP: String,
        alwMobileNoOTP: String
    ) {
        val verificationFields = StringBuilder()
        verificationFields.append("")
        // A new map on every Save, so an email or number queued by an earlier attempt is not sent
        // again.
        verifyInfoParams = ConcurrentHashMap()
        val email = paramsMap["profileBean.mblEmail"]
        val mobile = paramsMap["profileBean.mblMobileNo"]
        for (procGroup in procGroups!!) {
            if ("9988501" == procGroup.procGroupId) {
                for (procOptField in procGroup.procOptFieldList) {
                    // The alias wins over the raw field id whenever an alias is set, so "mblEmail"
                    // and "mblMobileNo" match either form.
                    val fieldID = if (isNullOrEmptyString(procOptField.procFieldAlias)) {
                        procOptField.procFieldId
                    } else {
                        procOptField.procFieldAlias
                    }

                    if (isTrueValue(alwEmailOTP)) {
                        if ("mblEmail" == fieldID) {
                            // An empty submission or an unchanged value does not need
                            // verification.
                            if (!isNullOrEmptyString(email) && email != procOptField.fieldValue) {
                                verificationFields.append(getMessages(activity, "10380"))
                                verifyInfoParams[VERIFY_INFO_EMAIL_PARAM] = email!!
                            }
                        }
                    }

                    if (Methods.isTrueValue(alwMobileNoOTP)) {
                        if ("mblMobileNo" == fieldID) {
                            if (!isNullOrEmptyString(mobile) && mobile != procOptField.fieldValue) {
                                // Example with both flags on: if the email field is processed
                                // first, the builder holds message 10380, so it is cleared and
                                // replaced by the single message 13191; if only the mobile number
                                // changed, message 10844 is used.
                                if (!isNullOrEmptyString(verificationFields.toString())) {
                                    verificationFields.setLength(0)
                                    verificationFields.append(getMessages(activity, "13191"))
                                } else {
                                    verificationFields.append(getMessages(activity, "10844"))
                                }
                                verifyInfoParams[VERIFY_INFO_MOBILE_NUMBER_PARAM] = mobile!!
                            }
                        }
                    }
                }
            }
        }
        // An empty string here means neither field needs verification.
        verifyEmailMobileDialogTitle = verificationFields.toString()

    }

    /**
     * Dialog content comes from the "PersonalInfoReviewDialogue" configuration; only the button
     * tagged "4" starts verification, and every button press closes the dialog.
     */
    private fun showEmailMobilePhoneVerifyDialog() {
        val dialogFragment = GenericInfoDialog(
            activity,
            "PersonalInfoReviewDialogue",
            this, object : DialogCallback {
                override fun onButtonClick(tag: String, dialogVCId: String) {
                    when (tag) {
                        VEIRFY_FIELD_BUTTON_TAG -> verifyProfileInfo()
                    }
                    dismissDialog()
                }

                override fun onTextChange(tag: String) {

                }
            })
        (activity as BaseActivity).showBlurredDialog(dialogFragment)
    }

    /**
     * Passes the names of the view and edit screens to removeVCFromModule before jumpTo(null), so
     * the module continues without these four screens in its list.
     */
    private fun showReviewScreen() {
        val vcList = java.util.ArrayList<String>()
        vcList.add(ViewPersonalInfo::class.java.simpleName)
        vcList.add(EditPersonalInfo::class.java.simpleName)
        vcList.add(EditMailingAddress::class.java.simpleName)
        vcList.add(EditBillingAddress::class.java.simpleName)
        moduleContainerCallback.removeVCFromModule(vcList)
        moduleContainerCallback.jumpTo(null)
    }

    override fun getVCID(): String {
        return EditPersonalInfo::class.java.simpleName
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Edit flow is marked by "isForEditFlow" = "Y" (any case); it decides whether Cancel and
        // the left button go back or leave the module.
        if (moduleContainerCallback != null) {
            isForEditFlow = "Y".equals(
                moduleContainerCallback.getData("isForEditFlow"),
                true
            )
        }
        // The !! makes a missing or differently typed widget in the layout throw at once instead
        // of failing later.
        ivProfilePic = (contentView?.findViewById<BaseWidgetView>(R.id.ivProfilePic)?.widgetView as ImageWidget?)!!
        btnEdit = (contentView?.findViewById<BaseWidgetView>(R.id.btnEdit)?.widgetView as ButtonWidget?)!!

        spaceForEmptyFieldAllowed = true
        // Turns on both SMS and email verification in the base verification configuration.
        val verificationSettings = VerificationSettings()
        verificationSettings.setSmsEnabled(true)
        verificationSettings.setEmailEnabled(true)
        setConfigurations(verificationSettings)

        (contentView?.findViewById<BaseWidgetView>(R.id.btnSave)?.widgetView as ButtonWidget).setTouchListener(
            IWidgetTouchListener {
                // Values gathered by the base class from the drawn fields; an empty map means the
                // click does nothing.
                val parametersValues: MutableMap<String, String> =
                    parametersValues
                if (!parametersValues.isEmpty()) {
                    // The group id goes both into the request values and into module data so later
                    // screens send the same id.
                    parametersValues["requestBean.groupFieldId"] = "9988501"
                    moduleContainerCallback.addData("requestBean.groupFieldId", "9988501")
                    moduleContainerCallback.addSharedDataObj("reviewFieldsMap", parametersValues)
                    // Cleared so a title left by an earlier click cannot open the dialog when
                    // nothing changed this time.
                    verifyEmailMobileDialogTitle = null
                    if (isTrueValue(moduleContainerCallback.getData("otpEmail")) || isTrueValue(
                            moduleContainerCallback.getData(
                                "otpMobile"
                            )
                        )
                    ) {
                        val alwEmailOTP = moduleContainerCallback.getData("otpEmail")
                        val alwMobileNoOTP = moduleContainerCallback.getData("otpMobile")
                        setProfileEmailAndMobileChanges(
                            parametersValues,
                            alwEmailOTP,
                            alwMobileNoOTP
                        )
                    }
                    if (!isNullOrEmptyString(verifyEmailMobileDialogTitle)) {
                        val messageMap =
                            CacheManager.getInstance().widgetData
                        // The dialog text contains the $EmailPhone$ placeholder, which is filled
                        // from the widget data cache with the title built above.
                        messageMap["\$EmailPhone\$"] = verifyEmailMobileDialogTitle
                        showEmailMobilePhoneVerifyDialog()
                    } else
                        showReviewScreen()
                }
            })

        (contentView?.findViewById<BaseWidgetView>(com.i2c.mobile.R.id.btnCancel)?.widgetView as ButtonWidget).setTouchListener(
            IWidgetTouchListener {
                // Cancel outside the edit flow passes null to removeVCFromModule and jumps with a
                // null target, instead of going back one step.
                if (isForEditFlow) {
                    onBackPressed()
                } else {
                    moduleContainerCallback.removeVCFromModule(null)
                    moduleContainerCallback.jumpTo(null)
                }
            })

        // A new selector is made on each tap, and the current picture is handed to it.
        ivProfilePic?.setOnClickListener {
            imageSelector = ImageSelector()
            val imageSelectorCallback: ImageSelector.ImageSelectorCallback = this
            val imageSelectorConfiguration = ImageSelector.ImageSelectorConfiguration()
            imageSelector?.setCallBack(
                imageSelectorCallback,
                this,
                imageSelectorConfiguration
            )
            imageSelector?.setBitmap(bMap)
            showBottomDialogWithBlurredBackground(childFragmentManager, imageSelector)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so it is already set when the base implementation runs.
        vc_id = EditPersonalInfo::class.java.simpleName
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_edit_personal_info, container, false)
        return contentView
    }

    /**
     * Called after a successful upload; it shows the success dialog with message 10881 stored as
     * "message0", then shows the image and shares it under "pic". A missing entry gives a null
     * bitmap.
     */
    fun onDataSelected(dataSet: ConcurrentHashMap<String, Any?>) {
        CacheManager.getInstance().addWidgetData(
            "message0",
            getMessages(activity, "10881")
        )
        val dialog = GenericInfoDialog(
            activity,
            "GenericSuccessDialog",
            this
        )
        (activity as BaseActivity).showBlurredDialog(dialog)
        val bitmap = dataSet[KEY_BITMAP] as Bitmap?
        ivProfilePic?.setBitmapImageCircular(bitmap)
        bMap = bitmap
        moduleContainerCallback.addSharedDataObj("pic", bitmap)
    }

    override fun onDeleteImage(bitmap: Bitmap?, vararg obj: Any?) {
        TODO("Not yet implemented")
    }

    override fun onDocFileAttached(uri: Uri?, name: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Both images go to the upload; the full image is sent to the server and the cropped one is
     * shown afterwards.
     */
    override fun onImageAttached(
        bitmap: Bitmap?,
        croppedBitmap: Bitmap?,
        name: String?
    ) {
        uploadProfileImage(bitmap, croppedBitmap)
    }

    /**
     * Same routing as the Cancel button, returning true to mark the press as handled.
     */
    override fun onLeftButtonClicked(): Boolean {
        if (isForEditFlow) {
            onBackPressed()
        } else {
            moduleContainerCallback?.let {
                it.removeVCFromModule(null)
                it.jumpTo(null)
            }
        }
        return true
    }

    /**
     * Writes the full bitmap as JPEG (quality 80) into a cache file, then sends it as the
     * multipart part "profilePic". Each file step catches its own exception, and a null bitmap
     * writes an empty array.
     */
    private fun uploadProfileImage(bitmap: Bitmap?, croppedBitmap: Bitmap?) {
        val file = File(activity.cacheDir, "signature.jpeg")
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.localizedMessage
        }
        val bos = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, bos)
        val image = bos.toByteArray()
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.localizedMessage
        }
        try {
            fos?.write(image)
            fos?.flush()
            fos?.close()
        } catch (e: IOException) {
            e.localizedMessage
        }
        // The progress dialog stays open until one of the callbacks below closes it.
        val dialog: Dialog = DialogManager.createProgressDialog(
            activity,
            getMessages(activity, "10189")
        )
        dialog.show()
        val requestFile: RequestBody =
            file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val body =
            MultipartBody.Part.createFormData("profilePic", file.getName(), requestFile)
        val call =
            AppManager.getServiceManager().getService(ProfileApi::class.java).editProfilePic(body)
        if (call != null) {
            call.enqueue(object : RetrofitCallback<ServerResponse<String>>(activity) {
                override fun onError(responseCode: ResponseCodes) {
                    // Dismissed only while it is showing and the activity is not finishing, before
                    // the error dialog with message 10882 is shown.
                    if (dialog.isShowing && !activity.isFinishing) dialog.dismiss()
                    DialogManager.genericErrorDialog(
                        activity,
                        null,
                        getMessages(activity, "10882")
                    )
                }

                // Failures take the same path as errors, so the user always gets message 10882.
                override fun showFailureError(responseCode: ResponseCodes) {
                    onError(responseCode)
                }

                override fun onSuccess(response: ServerResponse<String>?) {
                    dialog.dismiss()
                    // Closes the selector sheet, then passes the cropped image under KEY_BITMAP so
                    // onDataSelected shows the cropped version.
                    if (imageSelector != null) imageSelector!!.dismiss()
                    val dataSet = ConcurrentHashMap<String, Any?>()
                    dataSet[KEY_BITMAP] = croppedBitmap
                    onDataSelected(dataSet)
                }

            })
        }
    }

    /**
     * Re-verify Profile information.
     */
    private fun verifyProfileInfo() {
        // Sends the changed email and/or mobile number queued in verifyInfoParams, together with
        // the module's "cardReferenceNo"; review opens only after success, while errors use the
        // base callback handling and then hide the progress dialog.
        showProgressDialog()
        val profileService: ProfileApi = MCPAppManager.getServiceManager().getService(
            ProfileApi::class.java
        )
        val call = profileService.verifyProfileInfo(
            verifyInfoParams,
            moduleContainerCallback.getData("cardReferenceNo")
        )
        if (call != null) {
            call.enqueue(object : RetrofitCallback<ServerResponse<VerifyProfileInfoModel?>?>(activity) {
                override fun onError(responseCode: ResponseCodes) {
                    super.onError(responseCode)
                    hideProgressDialog()
                }

                override fun onSuccess(serverResponse: ServerResponse<VerifyProfileInfoModel?>?) {
                    hideProgressDialog()
                    showReviewScreen()
                }
            })
        }
    }

    /**
     * In the edit flow, a successful card-list refresh also returns to the previous screen.
     */
    override fun onRefreshSuccess(ccCardsListServerResponse: ServerResponse<RefreshCardListResponse?>) {
        super.onRefreshSuccess(ccCardsListServerResponse)
        if (isForEditFlow) {
            onBackPressed()
        }
    }

    /**
     * Used as the hook for the screen becoming visible in the module, so every step below runs
     * each time this screen is shown.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // Copies the edit button's item description to the profile picture as its content
            // description, then writes the value back to the button.
            if (btnEdit!!.isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.propertyId)) {
                ivProfilePic?.contentDescription =
                    btnEdit?.getPropertyValue(PropertyId.ITEM_DESCRIPTION.propertyId)
                btnEdit?.putPropertyValue(
                    PropertyId.ITEM_DESCRIPTION.propertyId,
                    btnEdit?.getPropertyValue(PropertyId.ITEM_DESCRIPTION.propertyId)
                )
            }
            btnEdit?.putPropertyValue(PropertyId.ACCESSIBILITY_ENABLED.propertyId, "2")
            btnEdit?.setAccessibilityData()

            // The shared object is cast unchecked to List<ProcGroup>; if it is absent, no fields
            // are drawn and procGroups keeps its previous value.
            if (null != moduleContainerCallback.getSharedObjData("personal")) {
                procGroups =
                    moduleContainerCallback.getSharedObjData("personal") as List<ProcGroup>
                val payload = ResponsePayload()
                payload.verificationFields = procGroups
                // With "refreshEditPersonalInfo" = "Y", the field container is emptied first, so
                // the redraw starts with no fields.
                if (!isNullOrEmptyString(moduleContainerCallback.getData("refreshEditPersonalInfo"))) {
                    if ("Y".equals(
                            moduleContainerCallback.getData("refreshEditPersonalInfo"),
                            true
                        )
                    ) {

                        if (contentView != null && contentView!!.findViewById<LinearLayout>(R.id.llProcFields).childCount > 0
                        ) {
                            contentView!!.findViewById<LinearLayout>(R.id.llProcFields)
                                .removeAllViews()
                        }
                    }
                }
                drawVerificationFields(payload)
                if (null != ivProfilePic) {
                    // The file is read only when no picture is in memory; if Profile.jpg is
                    // missing, decodeFile gives null and bMap stays null for the next visit.
                    if (null == bMap) {
                        bMap = BitmapFactory.decodeFile(
                            activity.filesDir
                                .toString() + File.separator + "Profile.jpg"
                        )
                        ivProfilePic?.setBitmapImageCircular(bMap)
                        ivProfilePic?.setAlpha(1.0f)
                    }
                }
                // The date of birth is selected with the stored value as key and a display value
                // converted from the widget's request date format to its display format.
                val dateWidget =
                    contentView!!.findViewWithTag<BaseWidgetView>("mblDateOfBirth")
                if (dateWidget != null) {
                    if (dateWidget.widgetView is SelectorInputWidget && dateWidget.visibility == View.VISIBLE) {
                        if (!isNullOrEmptyString(moduleContainerCallback.getData("mblDateOfBirth"))) {
                            val selectItem = KeyValuePair()
                            selectItem.key = moduleContainerCallback.getData("mblDateOfBirth")
                            selectItem.value = convertDate(
                                moduleContainerCallback.getData("mblDateOfBirth"),
                                dateWidget.widgetView.getPropertyValue(
                                    PropertyId.REQUEST_DATE_FORMAT.propertyId
                                ),
                                dateWidget.widgetView.getPropertyValue(PropertyId.DATE_FORMAT.propertyId)
                            )
                            (dateWidget.widgetView as SelectorInputWidget).onDataSelected(
                                selectItem
                            )
                        }
                    }
                }
                // After a refresh, mandatory widgets are initialised again and the flag is set to
                // "N", so the next visit does not clear the fields again.
                if (isTrueValue(moduleContainerCallback.getData("refreshEditPersonalInfo"))) {
                    initMandatoryWidgets()
                    moduleContainerCallback.addData("refreshEditPersonalInfo", "N")
                }
            }
            // Scrolls back to the top on each visit, but only if the scroll view exists.
            if (contentView != null && contentView!!.findViewById<View?>(R.id.mainContentView) != null) contentView!!.findViewById<NestedScrollView>(
                R.id.mainContentView
            ).scrollTo(
                0,
                0
            )
            // Billing is available only if some group has id 9988503 (ignoring case); it is stored
            // as "true" or "false" under "BILLING_ADDRESS".
            var billingAddressAvailable = false
            if (procGroups != null) {
                for (procGroup in procGroups!!) {
                    if ("9988503".equals(procGroup.procGroupId, true)) {
                        billingAddressAvailable = true
                        break
                    }
                }
            }
            moduleContainerCallback.addData(
                "BILLING_ADDRESS",
                billingAddressAvailable.toString()
            )
            // Example: empty mailing address and no "shouldShowMailingBillingScreens" gives
            // ViewPersonalInfo, EditBillingAddress and PersonalInfoReview to remove. Adding the
            // flag "Y" also removes EditMailingAddress, and the contains checks keep out
            // duplicates.
            val vcList = java.util.ArrayList<String>()
            if (checkAddress() || billingAddressAvailable.not()) {
                vcList.add(ViewPersonalInfo::class.java.simpleName)
                vcList.add(EditBillingAddress::class.java.simpleName)
            }
            if (!isNullOrEmptyString(moduleContainerCallback.getData("shouldShowMailingBillingScreens")))
                if ("Y".equals(
                        moduleContainerCallback.getData("shouldShowMailingBillingScreens"),
                        true
                    )
                ) {
                    vcList.add(EditMailingAddress::class.java.simpleName)
                    if (!vcList.contains(ViewPersonalInfo::class.java.simpleName)) {
                        vcList.add(ViewPersonalInfo::class.java.simpleName)
                    }
                    if (!vcList.contains(EditBillingAddress::class.java.simpleName)) {
                        vcList.add(EditBillingAddress::class.java.simpleName)
                    }
                }
            // The review screen is removed only together with at least one other screen; an empty
            // list leaves the module unchanged.
            if (!vcList.isEmpty()) {
                vcList.add(PersonalInfoReview::class.java.simpleName)
                moduleContainerCallback.removeVCFromModule(vcList)
            }
        }
    }

    /**
     * The container where the base class draws the verification fields, and the same one
     * setMenuVisibility empties on refresh.
     */
    override fun getViewResId(): Int {
        return R.id.llProcFields
    }

    override fun isFilterEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Compared with the tag of the button pressed in the verification dialog.
         */
        private const val VEIRFY_FIELD_BUTTON_TAG = "4"
        /**
         * Request keys under which verifyProfileInfo sends the changed email and mobile number.
         */
        private const val VERIFY_INFO_EMAIL_PARAM = "appReqBean.email"
        private const val VERIFY_INFO_MOBILE_NUMBER_PARAM = "appReqBean.mobilePhone"
        private const val VERIFY_MSG_PLACE_HOLDER = "\$EmailPhone\$"
        /**
         * Key for the cropped bitmap in the map handed to onDataSelected.
         */
        const val KEY_BITMAP: String = "croppedBitmap"
    }
}
