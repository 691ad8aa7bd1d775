/*
 * Shows a read-only review of one group of personal-information fields and submits the edited
 * values to the profile service. Each time the page becomes visible, setMenuVisibility reads the
 * edit-flow flag, the group id and the map of edited values from the module container, then
 * setView fills the review rows. Rows come from the shared "personal" ProcGroup list and are
 * highlighted when a value differs from the stored one. The Update button sends the map; success
 * either stores the returned fields or refreshes the card list. A response handled by onF2 offers
 * suggested addresses, whose choice is written back into shared widget data.
 */
package com.i2c.mcpcc.manage_profile.fragments.personalInformation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.i2c.mcpcc.addressvalidation.dialog.AddressValidationView
import com.i2c.mcpcc.upgradecard.dao.Address
import com.i2c.mcpcc.app.MCPAppManager
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo
import com.i2c.mcpcc.profile.api2.ProfileApi
import com.i2c.mcpcc.response.ProcGroup
import com.i2c.mcpcc.response.ProcOptFieldList
import com.i2c.mcpcc.response.RefreshCardListResponse
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.dialog.GenericErrorDialog
import com.i2c.mobile.base.listener.IWidgetTouchListener
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ContainerWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.LabelWidget
import java.io.File
import java.util.ArrayList

/**
 * Values are loaded only in setMenuVisibility(true), so Update depends on that call having run
 * first to fill paramsMap.
 */
class PersonalInfoReview : MCPBaseFragment() {

    /**
     * Picks which ProcGroup is listed, which containers are visible and which edit page the left
     * button returns to.
     */
    private var groupFieldId: String? = null
    private var profileImg: ImageWidget? = null
    private var profileInfoReviewContainer: ContainerWidget? = null
    private var profileMailingReviewContainer: ContainerWidget? = null
    private var profileMailingShowMore: ButtonWidget? = null
    private var profileMailingDetailReviewDynamic: LinearLayout? = null
    private var profileBillingDetailContainer: ContainerWidget? = null
    private var profileBillingDetailReviewDynamic: LinearLayout? = null
    private var profileBillingShowMore: ButtonWidget? = null
    /**
     * True only when the module data "isForEditFlow" is exactly "Y"; it switches both the Cancel
     * target and the success path of the update.
     */
    private var isForEditFlow = false
    /**
     * Edited values keyed "profileBean." plus a field id, also holding
     * "profileBean.isSameBillingAddress"; it is sent as is in the update request and stays null
     * until the page is first shown.
     */
    var paramsMap: Map<String, String?>? = null
    /**
     * The button's state before the click decides the rebuild: active gives the full list,
     * anything else collapses back to MIN_ROWS.
     */
    private val profileMailingShowMoreListener = View.OnClickListener {
        resetLayout(
            profileMailingDetailReviewDynamic,
            profileMailingShowMore!!,
            profileMailingShowMore!!.getCurrentState() == ButtonWidget.ACTIVE_STATE
        )
    }
    private val profileBillingShowMoreListener = View.OnClickListener {
        resetLayout(
            profileBillingDetailReviewDynamic,
            profileBillingShowMore!!,
            profileBillingShowMore!!.getCurrentState() == ButtonWidget.ACTIVE_STATE
        )
    }
    /**
     * Sends whatever paramsMap holds at the moment of the touch, including null.
     */
    val updateProfileListener = IWidgetTouchListener { w -> updateUserProfileInfo() }
    /**
     * In the edit flow Cancel goes back; otherwise it removes a view controller and jumps, passing
     * null to both calls.
     */
    private val cancelBtnListener = IWidgetTouchListener { w ->
        if (isForEditFlow) {
            onBackPressed()
        } else {
            moduleContainerCallback.removeVCFromModule(null)
            moduleContainerCallback.jumpTo(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the id is already set when the base class's onCreate
        // runs.
        vc_id = PersonalInfoReview::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in contentView, which initView and setView search for widgets.
        contentView =
            inflater.inflate(R.layout.fragment_personal_info_review, container, false)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so contentView is already inflated here.
        initView()
    }

    private fun initView() {
        // Each layout entry is a BaseWidgetView wrapper whose widgetView is cast to the concrete
        // widget; a changed layout type would fail here with a ClassCastException.
        profileImg =
            (contentView.findViewById<View>(R.id.profileImg) as BaseWidgetView).widgetView as ImageWidget
        profileInfoReviewContainer =
            (contentView.findViewById<View>(R.id.profileInfoReviewContainer) as BaseWidgetView).widgetView as ContainerWidget
        profileMailingReviewContainer =
            (contentView.findViewById<View>(R.id.profileMailingReviewContainer) as BaseWidgetView).widgetView as ContainerWidget
        profileMailingDetailReviewDynamic =
            contentView.findViewById<LinearLayout>(R.id.profileMailingDetailReviewDynamic)
        profileBillingDetailContainer =
            (contentView.findViewById<View>(R.id.profileBillingDetailContainer) as BaseWidgetView).widgetView as ContainerWidget
        profileBillingDetailReviewDynamic =
            contentView.findViewById<LinearLayout>(R.id.profileBillingDetailReviewDynamic)
        profileMailingShowMore =
            (contentView.findViewById<View>(R.id.profileMailingShowMore) as BaseWidgetView).widgetView as ButtonWidget
        profileBillingShowMore =
            (contentView.findViewById<View>(R.id.profileBillingShowMore) as BaseWidgetView).widgetView as ButtonWidget
        // The show-more buttons get plain click listeners, while Update and Cancel below use
        // widget touch listeners.
        profileMailingShowMore!!.setOnClickListener(profileMailingShowMoreListener)
        profileBillingShowMore!!.setOnClickListener(profileBillingShowMoreListener)
        (contentView.findViewById<View>(R.id.personalInfoUpdateBtn) as BaseWidgetView).widgetView.also {
            (it as ButtonWidget).setTouchListener(
                updateProfileListener
            )
        }
        (contentView.findViewById<View>(R.id.personalInfoCancelBtn) as BaseWidgetView).widgetView.also {
            (it as ButtonWidget).setTouchListener(
                cancelBtnListener
            )
        }
    }

    private fun setView() {
        setProfileImg()
        // With no paramsMap the billing address counts as not the same.
        val isBillingAddSame = if (paramsMap != null) Methods.isTrueValue(paramsMap!!["profileBean.isSameBillingAddress"]) else false
        // Each of the first two containers is shown only for its own group id; the billing
        // container shows for the third id or whenever the billing address is the same.
        hideViews(
            "9988501" == groupFieldId,
            "9988502" == groupFieldId,
            isBillingAddSame || "9988503" == groupFieldId
        )
        val personalInfoReviewLayout =
            contentView.findViewById<LinearLayout>(PersonalInfoGroupMapper.getReviewLayoutId(groupFieldId))
        // The limit is MIN_ROWS (4) when the billing address is the same, otherwise MAX_ROWS
        // (1000).
        setReviewView(personalInfoReviewLayout, if (isBillingAddSame) MIN_ROWS else MAX_ROWS)
        if (isBillingAddSame) {
            setReviewView(profileBillingDetailReviewDynamic, MIN_ROWS)
        }
        // Because the limit is 4 here, at least 4 rows means the list was cut at the limit; with 3
        // rows both show-more buttons stay hidden.
        val partialView = isBillingAddSame && personalInfoReviewLayout.childCount >= MIN_ROWS
        profileMailingShowMore!!.setVisibility(if (partialView) View.VISIBLE else View.GONE)
        profileBillingShowMore!!.setVisibility(if (partialView) View.VISIBLE else View.GONE)
    }

    private fun hideViews(
        isVisibileProfileInfoReviewContainer: Boolean,
        isVisibileProfileMailingReviewContainer: Boolean,
        isVisibileProfileBillingDetailContainer: Boolean
    ) {
        profileInfoReviewContainer!!.setVisibility(if (isVisibileProfileInfoReviewContainer) View.VISIBLE else View.GONE)
        profileMailingReviewContainer!!.setVisibility(if (isVisibileProfileMailingReviewContainer) View.VISIBLE else View.GONE)
        profileBillingDetailContainer!!.setVisibility(if (isVisibileProfileBillingDetailContainer) View.VISIBLE else View.GONE)
    }

    /**
     * To show profilePic in_display or default pic.
     */
    private fun setProfileImg() {
        // A Bitmap shared under "pic" wins; otherwise Profile.jpg in the app's files directory is
        // decoded.
        val picBitmap = if (moduleContainerCallback.getSharedObjData("pic") is Bitmap) moduleContainerCallback.getSharedObjData(
            "pic"
        ) as Bitmap else BitmapFactory.decodeFile(activity!!.filesDir.toString() + File.separator + "Profile.jpg")
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // then the image is left unchanged.
        if (null != profileImg && null != picBitmap) {
            profileImg!!.setBitmapImageCircular(picBitmap)
            profileImg!!.setAlpha(0.75f)
        }
    }

    /**
     * Rebuilds the given layout with one row per non-empty field of the group matching
     * groupFieldId, stopping once the layout holds rowsLimitAllow rows; a null layout is ignored.
     */
    private fun setReviewView(personalInfoReviewLayout: LinearLayout?, rowsLimitAllow: Int) {
        if (null != personalInfoReviewLayout) {
            // Cleared first so repeated calls from page visibility and show-more clicks do not
            // stack duplicate rows.
            personalInfoReviewLayout.removeAllViews()
            val procGroupList =
                moduleContainerCallback.getSharedObjData("personal") as List<ProcGroup>
            for (procGroup in procGroupList) {
                // Every group whose id matches adds rows to the same layout, under the one shared
                // limit.
                if (groupFieldId == procGroup.procGroupId) {
                    // separator of the last added row, hidden once the group is filled
                    var separator: BaseWidgetView? = null
                    for (i in 0 until procGroup.procOptFieldList.size) {
                        val procOptionFieldList: ProcOptFieldList =
                            procGroup.procOptFieldList[i]
                        val itemView: View = LayoutInflater.from(context).inflate(
                            R.layout.item_profile_review_layout,
                            null
                        )
                        BaseMethods.assignWidgetProperties(
                            itemView as ViewGroup,
                            appWidgetsProperties,
                            this
                        )
                        // The alias is used as the field key when present, falling back to the
                        // field id; the same key reads shared widget data and paramsMap.
                        val fieldId =
                            if (BaseMethods.isNullOrEmptyString(procOptionFieldList.procFieldAlias))
                                procOptionFieldList.procFieldId
                            else procOptionFieldList.procFieldAlias
                        val srcVal = getLabelValFromSource(fieldId)
                        // A field is skipped only when both the shared widget value and the stored
                        // field value are empty.
                        if (!BaseMethods.isNullOrEmptyString(srcVal) || !BaseMethods.isNullOrEmptyString(
                                procOptionFieldList.fieldValue
                            )
                        ) {
                            // Rows are added until the count equals the limit; with a limit of 4
                            // and six filled fields, the fifth and sixth are dropped.
                            if (personalInfoReviewLayout.childCount != rowsLimitAllow) {
                                val parentView =
                                    (itemView.findViewById<View>(R.id.profileInfoReviewContainer) as BaseWidgetView).widgetView as ContainerWidget
                                val hintLbl =
                                    (itemView.findViewById<View>(R.id.hintLblWidget) as BaseWidgetView).widgetView as LabelWidget
                                val srcLbl =
                                    (itemView.findViewById<View>(R.id.sourceLblWidget) as BaseWidgetView).widgetView as LabelWidget
                                separator = itemView.findViewById<View>(R.id.separator) as BaseWidgetView?
                                val newVal = paramsMap
                                val newValue = newVal?.get("profileBean." + fieldId)
                                // If the edited map has a non-empty value, the row is highlighted
                                // when it differs from the stored value; otherwise the shared
                                // widget value is compared instead. For example, an edited "B"
                                // against a stored "A" is highlighted.
                                if (!BaseMethods.isNullOrEmptyString(newValue)) {
                                    if (newValue != procOptionFieldList.fieldValue) {
                                        parentView.setAlternateBackground()
                                    }
                                } else if (srcVal != procOptionFieldList.fieldValue) {
                                    parentView.setAlternateBackground()
                                }
                                // The row shows the field name as hint and the shared widget
                                // value, not the paramsMap value.
                                hintLbl.text = procOptionFieldList.fieldName
                                srcLbl.text = srcVal
                                personalInfoReviewLayout.addView(itemView)
                            }
                        }
                    }
                    separator?.setVisibility(View.GONE)
                }
            }
        }
    }

    private fun getLabelValFromSource(procOptId: String): String? {
        // An empty key gives null instead of a lookup.
        return if (!BaseMethods.isNullOrEmptyString(procOptId)) baseModuleCallBack.getWidgetSharedData(
            procOptId
        ) else null
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // Read again on every show, so a return from an edit page reflects the latest values.
            isForEditFlow = "Y" == moduleContainerCallback.getData("isForEditFlow")
            groupFieldId = moduleContainerCallback.getData("requestBean.groupFieldId")
            paramsMap =
                moduleContainerCallback.getSharedObjData("reviewFieldsMap") as Map<String, String?>?
            setView()
            // The title text comes from the message lookup by key through BaseMethods.getMessages.
            moduleContainerCallback.updateCurrentVCTitle(BaseMethods.getMessages(activity, "11060"))
        }
    }

    /**
     * Rebuilds one address list and flips its show-more button in step with the chosen limit.
     */
    private fun resetLayout(
        addressLayout: LinearLayout?,
        showMoreBtn: ButtonWidget,
        isStateActive: Boolean
    ) {
        setReviewView(addressLayout, if (isStateActive) MAX_ROWS else MIN_ROWS)
        // State 1 is set when the full list was just shown, and 0 after collapsing.
        showMoreBtn.setButtonState(if (isStateActive) 1 else 0)
    }

    private fun updateUserProfileInfo() {
        // Every callback below hides this dialog except success in the edit flow, where it stays
        // up during refreshCardList.
        showProgressDialog()
        MCPAppManager.getServiceManager().getService(ProfileApi::class.java)
            .updateProfileInfo(
                paramsMap,
                "m_PersonalInfo",
                moduleContainerCallback.getData("cardReferenceNo")
            ).enqueue(object :
                RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
                override fun onSuccess(serverResponse: ServerResponse<UserProfileInfo>?) {
                    if (!isForEditFlow) {
                        hideProgressDialog()
                        // The returned field list replaces "personal" and "refreshUI" is set to
                        // "Y" before leaving, so the next page can rebuild from server data.
                        moduleContainerCallback.addSharedDataObj(
                            "personal",
                            serverResponse?.responsePayload?.listProcFieldsBean
                        )
                        moduleContainerCallback.addData("refreshUI", "Y")
                        moduleContainerCallback.removeVCFromModule(null)
                        moduleContainerCallback.jumpTo(null)
                    } else {
                        refreshCardList()
                    }
                }

                override fun onError(responseCode: ResponseCodes) {
                    // The base handling runs before the progress dialog is dismissed.
                    super.onError(responseCode)
                    hideProgressDialog()
                }

                override fun onF2(userProfileInfoServerResponse: ServerResponse<UserProfileInfo>?) {
                    hideProgressDialog()
                    if (null != userProfileInfoServerResponse) {
                        run {
                            val suggestedAddressList =
                                userProfileInfoServerResponse.responsePayload?.suggestedAddresses
                            // Suggestions are shown when there are several, or exactly one with
                            // every address part filled; a single suggestion lacking address2
                            // falls through to the error dialog.
                            if (!suggestedAddressList.isNullOrEmpty() && (suggestedAddressList.size != 1 || isValidAddress(
                                    suggestedAddressList[0]
                                ))) {
                                val addressValidationView =
                                    AddressValidationView()
                                addressValidationView.setCallBack(this@PersonalInfoReview)
                                addressValidationView.setAddressList(suggestedAddressList)
                                // The chosen address overwrites the mbl* widget values, so later
                                // reads and review rows use it.
                                addressValidationView.setSelectedAddressCallBack { selectedAddress ->
                                    baseModuleCallBack.addWidgetSharedData(
                                        ADDRESS_ONE_KEY,
                                        selectedAddress.address1
                                    )
                                    baseModuleCallBack.addWidgetSharedData(
                                        ADDRESS_TWO_KEY,
                                        selectedAddress.address2
                                    )
                                    baseModuleCallBack.addWidgetSharedData(
                                        CITY_KEY,
                                        selectedAddress.city
                                    )
                                    baseModuleCallBack.addWidgetSharedData(
                                        ZIP_CODE_KEY,
                                        selectedAddress.zipCode
                                    )
                                    // The state goes into CacheManager widget data rather than the
                                    // module's shared widget data, after its old entry is removed
                                    // there.
                                    baseModuleCallBack.removeWidgetSharedData(
                                        STATE_KEY
                                    )
                                    CacheManager.getInstance().widgetData.put(
                                        STATE_KEY,
                                        selectedAddress.state
                                    )
                                    // Called only after all five values are stored.
                                    loadSourceData()
                                }
                                showBottomDialogWithBlurredBackground(
                                    childFragmentManager,
                                    addressValidationView
                                )
                            } else {
                                // Shows the server's response description, cannot be dismissed by
                                // cancel, and sits on a transparent window background.
                                val addValFail =
                                    GenericErrorDialog(activity, userProfileInfoServerResponse.responseDescription)
                                addValFail.setCancelable(false)
                                addValFail.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                // Showing a dialog on a finishing or detached activity would fail,
                                // so it is skipped then.
                                if (activity != null && !activity!!.isFinishing) {
                                    addValFail.show()
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * All six parts must be non-empty; an address without a second line is rejected.
     */
    private fun isValidAddress(add: Address): Boolean {
        return !BaseMethods.isNullOrEmptyString(add.address1)
                && !BaseMethods.isNullOrEmptyString(add.address2)
                && !BaseMethods.isNullOrEmptyString(add.city)
                && !BaseMethods.isNullOrEmptyString(add.completeAddress)
                && !BaseMethods.isNullOrEmptyString(add.zipCode)
                && !BaseMethods.isNullOrEmptyString(add.state)
    }

    /**
     * In the edit flow the page goes back only after the card refresh succeeds.
     */
    override fun onRefreshSuccess(ccCardsListServerResponse: ServerResponse<RefreshCardListResponse>) {
        super.onRefreshSuccess(ccCardsListServerResponse)
        if (isForEditFlow) {
            onBackPressed()
        }
    }

    override fun onLeftButtonClicked(): Boolean {
        if (null != moduleContainerCallback) {
            // View controllers removed before jumping back to the group's edit page.
            val viewControllerList: MutableList<String?> = ArrayList()
            viewControllerList.add(ViewPersonalInfo::class.java.simpleName)
            viewControllerList.add(PersonalInfoReview::class.java.simpleName)
            // The billing address editor is also removed unless "BILLING_ADDRESS" holds a true
            // value.
            if (!Methods.isTrueValue(moduleContainerCallback.getData("BILLING_ADDRESS"))) {
                viewControllerList.add(EditBillingAddress::class.java.simpleName)
            }
            moduleContainerCallback.removeVCFromModule(viewControllerList)
            moduleContainerCallback.jumpTo(PersonalInfoGroupMapper.getEditVcId(groupFieldId))
        }
        // Always reports the click as handled, even when moduleContainerCallback is null and
        // nothing happens.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Collapsed row count for address lists that have a show-more button; MAX_ROWS is the
         * limit used when no cut-off is wanted.
         */
        private const val MIN_ROWS = 4
        private const val MAX_ROWS = 1000
        /**
         * Shared widget data keys written from the address picked in the suggestion dialog.
         */
        private const val ADDRESS_ONE_KEY = "mblAddress1"
        private const val ADDRESS_TWO_KEY = "mblAddress2"
        private const val CITY_KEY = "mblCity"
        private const val STATE_KEY = "mblState"
        private const val ZIP_CODE_KEY = "mblZipCode"
    }
}
