/*
 * Runs the cash-out details step. It shows the selected card and the personal info cells, and it
 * shows bank-account and identity-document inputs according to the container's serviceId and
 * isDocReq values. Each time the fragment becomes visible, setMenuVisibility rebuilds everything
 * in a fixed order: refresh the card, redraw the personal info, clear optional shared data, refill
 * the review data, hide all optional inputs, then show only the groups the service needs. Continue
 * copies the entered values into widget shared data under keys such as BankAccNumber and DocId,
 * which AllCashOutReview reads, and then advances. Tapping the full-name cell opens profile
 * editing and sets a flag so that onRefreshUI rebuilds the screen afterwards.
 */
package com.i2c.mcpcc.allcashout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.PersonalInfoCellDetails;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements CustomClickListener so that taps on the personal info cells drawn here come back
 * through customClick.
 */
public class AllCashOutDetail extends DynamicFormFragment implements CustomClickListener {

    /**
     * These are looked up by tags "3" to "7" in onActivityCreated. A tag that is not found leaves
     * null, which showHideWidget ignores.
     */
    private BaseWidgetView inputBankAccNo, inputBankAccName, inputRoutingNo, inputDocList, inputDocId;
    private LinearLayout cardPickerView, llDynamicPersonalInfo;

    private CardDao selectedCardDao;
    /**
     * Set only when the profile edit screen is pushed. onRefreshUI reads it and clears it, so a
     * refresh rebuilds this screen only once per edit.
     */
    private boolean isEditFlowExecuted;

    /**
     * Resolves the fragment for task m_PersonalInfo. Only a ModuleContainer result gets the
     * selected card, the isForEditFlow=Y flag and the push. For any other result nothing happens
     * and the flag stays false.
     */
    private void goToEditProfileVC() {

        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId("m_PersonalInfo");
        BaseFragment nextFrag = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        if (nextFrag instanceof ModuleContainer) {

            if (selectedCardDao != null) {
                ((ModuleContainer) nextFrag).addSharedDataObj("selectedCard", selectedCardDao);
            }

            ((ModuleContainer) nextFrag).addData("isForEditFlow", "Y");
            // Set before the push so that the next onRefreshUI reruns setMenuVisibility(true) and
            // redraws from a fresh card lookup.
            isEditFlowExecuted = true;
            addFragmentOnTopWithFadeAnimation(nextFrag);
        }
    }

    /**
     * Resets all five optional inputs to hidden and not mandatory, so inputs shown for an earlier
     * service don't stay visible or required.
     */
    private void hideAllFields() {
        showHideWidget(inputBankAccNo, false);
        showHideWidget(inputBankAccName, false);
        showHideWidget(inputRoutingNo, false);
        showHideWidget(inputDocList, false);
        showHideWidget(inputDocId, false);
    }

    private void initCardPickerView() {

        // Re-resolves the shared card by its reference number, so selectedCardDao comes from
        // Methods.findCardOrAccount rather than the passed instance. A found card replaces the
        // shared cardDao, which the review step reads. A null lookup still overwrites
        // selectedCardDao but leaves the shared entry unchanged.
        if (moduleContainerCallback.getSharedObjData("cardDao") != null && moduleContainerCallback.getSharedObjData("cardDao") instanceof CardDao) {
            selectedCardDao = Methods.findCardOrAccount(((CardDao) moduleContainerCallback.getSharedObjData("cardDao")).getCardReferenceNo());
            if (selectedCardDao != null) {
                moduleContainerCallback.addSharedDataObj("cardDao", selectedCardDao);
            }
        }

        // The card is drawn only when both the card and its container exist, with the picker arrow
        // shown in the info view.
        if (selectedCardDao != null && cardPickerView != null) {
            CardVCUtil.CardVCUtilConfiguration cardVCUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfiguration.setCardContainerView(cardPickerView);
            cardVCUtilConfiguration.setBaseFragment(this);
            cardVCUtilConfiguration.setCardData(selectedCardDao);
            cardVCUtilConfiguration.setShowPickerArrowInInfoView(true);

            CardVCUtil.renderCard(cardVCUtilConfiguration);
        }
    }

    @Override
    protected String getVCID() {
        return AllCashOutDetail.class.getSimpleName();
    }

    /**
     * Keeps at most the last five characters and replaces the first kept one with '*'. For
     * example, "1234567890" gives "67890" and then "*7890", "123" gives "*23", and null or empty
     * gives "".
     */
    private String maskNumberToShortForm(String accNum) {
        if (BaseMethods.isNullOrEmptyString(accNum)) return "";

        String maskedAccNum = accNum;

        if (accNum.length() >= 5) {
            maskedAccNum = accNum.substring(accNum.length() - 5);
        }

        StringBuilder sb = new StringBuilder(maskedAccNum);
        sb.setCharAt(0, '*');
        return sb.toString();
    }

    /**
     * Removes every value that depends on the service or on the document requirement. The review
     * request includes any of these keys whenever it is non-empty, so a value left from an earlier
     * visit would otherwise be sent.
     */
    private void removeOptionalDataDetails() {
        baseModuleCallBack.removeWidgetSharedData("AddressReview");

        baseModuleCallBack.removeWidgetSharedData("BankAccNumberReview");

        baseModuleCallBack.removeWidgetSharedData("BankAccNumber");

        baseModuleCallBack.removeWidgetSharedData("BankAccTitleReview");

        baseModuleCallBack.removeWidgetSharedData("RoutingNumberReview");

        baseModuleCallBack.removeWidgetSharedData("DocTypeReview");

        baseModuleCallBack.removeWidgetSharedData("DocIdReview");

        baseModuleCallBack.removeWidgetSharedData("DocId");

        baseModuleCallBack.removeWidgetSharedData("DocTypeReviewName");

    }

    /**
     * Fills the review data from selectedCardDao. The email is stored masked for display, and raw
     * in the CacheManager entry and in confirmationEmail. Both PaymentMethodReview and
     * deliveryMethod take the cached paymentMethodName.
     */
    private void setNextVCData() {
        baseModuleCallBack.addWidgetSharedData("FullNameReview", selectedCardDao.getFullName());
        baseModuleCallBack.addWidgetSharedData("EmailReview", Methods.maskEmailLocal(selectedCardDao.getEmail()));
        CacheManager.getInstance().addWidgetData("$EmailReview$", selectedCardDao.getEmail());
        baseModuleCallBack.addWidgetSharedData("PhoneNumberReview", selectedCardDao.getMoibleNo());
        // This is a substring match, so any serviceId containing PayOrder or Online adds the
        // delivery address. Otherwise AddressReview stays cleared.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("serviceId"))
                && (moduleContainerCallback.getData("serviceId").contains("PayOrder") || moduleContainerCallback.getData("serviceId").contains("Online"))) {

            baseModuleCallBack.addWidgetSharedData("AddressReview", selectedCardDao.getCompleteAddress());

        }
        baseModuleCallBack.addWidgetSharedData("CardNumberReview", selectedCardDao.getMaskedCardNo());
        baseModuleCallBack.addWidgetSharedData("CardProgramReview", selectedCardDao.getCardProgrameName());
        baseModuleCallBack.addWidgetSharedData("PaymentMethodReview", CacheManager.getInstance().getWidgetData().get("paymentMethodName"));
        baseModuleCallBack.addWidgetSharedData("deliveryMethod", CacheManager.getInstance().getWidgetData().get("paymentMethodName"));
        baseModuleCallBack.addWidgetSharedData("confirmationEmail", selectedCardDao.getEmail());
        baseModuleCallBack.addWidgetSharedData("cardReferenceNo", selectedCardDao.getCardReferenceNo());
    }

    private void setPersonalDataDetails() {

        // When no properties are stored for PersonalInfoDetailsView, the container is left exactly
        // as it was.
        Map<String, Map<String, String>> dynamicData = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("PersonalInfoDetailsView");

        if (dynamicData != null && !dynamicData.isEmpty()) {

            // Cleared first because this runs on every visibility change and would otherwise stack
            // duplicate cells.
            llDynamicPersonalInfo.removeAllViews();

            List<PersonalInfoCellDetails> cellDetailsList = new ArrayList<>();
            // Only this cell has an edit icon, and customClick matches on its ic_full_name image
            // name to open editing.
            cellDetailsList.add(new PersonalInfoCellDetails("ic_full_name", "Full Name", selectedCardDao.getFullName(), "ic_edit_mray", this));
            cellDetailsList.add(new PersonalInfoCellDetails("ic_email_details", "Email Address", Methods.maskEmailLocal(selectedCardDao.getEmail()), "", this));
            cellDetailsList.add(new PersonalInfoCellDetails("ic_phone_number", "Mobile Number", Methods.maskMiddle(selectedCardDao.getMoibleNo()), "", this));

            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("serviceId"))
                    && (moduleContainerCallback.getData("serviceId").contains("PayOrder") || moduleContainerCallback.getData("serviceId").contains("Online"))) {

                cellDetailsList.add(new PersonalInfoCellDetails("ic_address_details", "Address", selectedCardDao.getCompleteAddress(), "", this));

            }
            drawDynamicPersonalInfo(this, llDynamicPersonalInfo, dynamicData, cellDetailsList);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        llDynamicPersonalInfo = contentView.findViewById(R.id.llDynamicPersonalInfo);
        cardPickerView = contentView.findViewById(R.id.llCardPickerView);

        // Registers the llDynamicPaymentFields container returned by getViewResId for manual data.
        setManualDataFL((ViewGroup) contentView.findViewById(((getViewResId()))));

        // Widgets are found by string tags: "3" to "7" are the optional inputs, "8" is Continue
        // and "9" goes back one step.
        inputBankAccNo = contentView.findViewWithTag(3 + "");
        inputBankAccName = contentView.findViewWithTag(4 + "");
        inputRoutingNo = contentView.findViewWithTag(5 + "");
        inputDocList = contentView.findViewWithTag(6 + "");
        inputDocId = contentView.findViewWithTag(7 + "");
        BaseWidgetView btnContinue = contentView.findViewWithTag(8 + "");
        btnContinue.getWidgetView().setOnClickListener(btnContinueListener);
        ((BaseWidgetView) contentView.findViewWithTag(9 + "")).setOnClickListener(v -> moduleContainerCallback.goPrev());
        // initMandatoryWidgets runs again at the end of setMenuVisibility, after showHideWidget
        // has changed the IS_MANDATORY values.
        initMandatoryWidgets();
    }

    @Override
    protected int getViewResId() {
        return R.id.llDynamicPaymentFields;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so vc_id is already set during the base class's
        // onCreate.
        vc_id = AllCashOutDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = (inflater.inflate(R.layout.fragment_add_details, container, false));
    }

    /**
     * Ignored unless returning from profile editing. The flag is cleared before
     * setMenuVisibility(true) rebuilds the card, cells and inputs.
     */
    @Override
    public void onRefreshUI() {
        if (isEditFlowExecuted) {
            super.onRefreshUI();
            isEditFlowExecuted = false;
            setMenuVisibility(true);
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            initCardPickerView();
            setPersonalDataDetails();
            removeOptionalDataDetails();
            setNextVCData();
            hideAllFields();
            // A Trsfr or Courier service shows the three bank inputs. That matches the 3 expected
            // fields in btnContinueListener.
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("serviceId"))
                    && (moduleContainerCallback.getData("serviceId").contains("Trsfr") || moduleContainerCallback.getData("serviceId").contains("Courier"))) {

                showHideWidget(inputBankAccNo, true);
                showHideWidget(inputBankAccName, true);
                showHideWidget(inputRoutingNo, true);
            }

            // Only an exact "Y" shows the two document inputs, matching the +2 in
            // btnContinueListener.
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isDocReq"))
                    && moduleContainerCallback.getData("isDocReq").equals("Y")) {

                showHideWidget(inputDocList, true);
                showHideWidget(inputDocId, true);
            }

            // Runs after the visibility and mandatory properties are final for this service.
            initMandatoryWidgets();

        }
    }

    @Override
    public void customClick(PersonalInfoCellDetails cellDetails) {

        // Only the full-name cell reacts. Cells with any other image name do nothing.
        if (!BaseMethods.isNullOrEmptyString(cellDetails.getPrimaryImgName())
                && cellDetails.getPrimaryImgName().equals("ic_full_name")) {
            goToEditProfileVC();
        }
    }

    /**
     * Visibility and mandatory state move together: both properties get the same "1" or "0". Both
     * the wrapper and its inner view become VISIBLE or GONE, so a hidden input is never marked
     * mandatory.
     */
    private void showHideWidget(BaseWidgetView widget, boolean showHide) {
        if (widget == null) return;
        widget.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), showHide ? "1" : "0");
        widget.getWidgetView().putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), showHide ? "1" : "0");
        widget.setVisibility(showHide ? View.VISIBLE : View.GONE);
        widget.getWidgetView().setVisibility(showHide ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts the fields the current service should produce and advances only when
     * getParametersValues returns exactly that many. For example, Courier with isDocReq=Y expects
     * 3+2=5. A service needing neither expects 0, so an empty map passes. A null map or any other
     * count does nothing.
     */
    private final View.OnClickListener btnContinueListener = (v -> {
        Map<String, String> fieldsMap = getParametersValues();
        int totalExpectedPayFields = 0;

        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("serviceId"))
                && (moduleContainerCallback.getData("serviceId").contains("Trsfr") || moduleContainerCallback.getData("serviceId").contains("Courier"))) {
            totalExpectedPayFields = totalExpectedPayFields + 3;
        }

        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isDocReq"))
                && moduleContainerCallback.getData("isDocReq").equals("Y")) {
            totalExpectedPayFields = totalExpectedPayFields + 2;
        }

        if (fieldsMap != null && fieldsMap.size() == totalExpectedPayFields) {
            for (Map.Entry<String, String> entry : fieldsMap.entrySet()) {

                switch (entry.getKey()) {

                    // The masked form, for example "*7890", is for display. The raw number goes
                    // under BankAccNumber, which the review request sends as the account number.
                    case "BankAccNumberReview":
                        baseModuleCallBack.addWidgetSharedData(entry.getKey(), maskNumberToShortForm(entry.getValue()));
                        baseModuleCallBack.addWidgetSharedData("BankAccNumber", entry.getValue());
                        break;

                    // As with the bank number, the masked value is for display and the raw ID goes
                    // under DocId for the request.
                    case "DocIdReview":
                        baseModuleCallBack.addWidgetSharedData(entry.getKey(), maskNumberToShortForm(entry.getValue()));
                        baseModuleCallBack.addWidgetSharedData("DocId", entry.getValue());
                        break;

                    case "DocTypeReviewName":
                        // DocTypeReviewName gets the selector's selected value, while
                        // DocTypeReview gets the map value, which the review request sends as
                        // documentType.
                        String docTypeCode = ((SelectorInputWidget) inputDocList.getWidgetView()).getSelectedValue();
                        baseModuleCallBack.addWidgetSharedData(entry.getKey(), docTypeCode);
                        baseModuleCallBack.addWidgetSharedData("DocTypeReview", entry.getValue());
                        break;

                    default:
                        baseModuleCallBack.addWidgetSharedData(entry.getKey(), entry.getValue());
                }
            }

            // Advances only after every entry has been stored.
            moduleContainerCallback.goNext();
        }
    });

}
