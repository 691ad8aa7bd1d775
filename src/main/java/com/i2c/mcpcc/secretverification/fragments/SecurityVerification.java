/*
 * Runs a card verification screen: it shows a card, loads server-defined verification fields and
 * the allowed email or mobile inputs for that card, and submits the entered values. The base class
 * calls onCardLoad, which goes to onCardSelected and then loadProcOptData. The Continue button
 * calls updateCHEmailAndMobile. After a submit, verifyResponseCode holds the outcome. When the
 * card list is refreshed, onRefreshSuccess reads that code to show either the success dialog or an
 * error dialog. Closing the success dialog either marks the current login setup step done and goes
 * home, or goes back.
 */
package com.i2c.mcpcc.secretverification.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.model.LoginSetupFlags;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.secretverification.dialogs.SecVerificationSuccessDialog;
import com.i2c.mcpcc.secretverification.response.LoadSecurityVerificationResponse;
import com.i2c.mcpcc.securityverification.api.SecurityVerificationApi;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

import retrofit2.Call;

public class SecurityVerification extends DynamicVerificationFragment {
    private LinearLayout llCardsView;
    private LinearLayout llProcOptFields;
    /**
     * Card whose reference number is sent with both the load and the submit calls; while it is
     * null, both network methods return without sending anything.
     */
    private CardDao selectedCard = null;
    private DefaultInputWidget edtEmail;
    private DefaultInputWidget edtMobileNumber;
    /**
     * Outcome of the last submit, set before any card-list refresh and read by onRefreshSuccess:
     * null means the submit succeeded, otherwise it is the failure code to report.
     */
    private ResponseCodes verifyResponseCode;
    /**
     * Returned by getVCID as the id the base class uses for the server-defined fields.
     */
    private static final String PROC_FIELDS_VC_ID = "SecVrfctionProcOpt";
    private ScrollView scrollView;

    /**
     * Looks up views in contentView, so it can only run after onCreateView has assigned it, which
     * is why onActivityCreated calls it. Each BaseWidgetView wrapper is unwrapped with
     * getWidgetView and cast to its concrete widget type.
     */
    private void initUI() {
        llCardsView = contentView.findViewById(R.id.SecurityVerificationView);
        llProcOptFields = contentView.findViewById(R.id.llProcOptFields);
        scrollView = contentView.findViewById(com.i2c.mobile.R.id.scrollView);
        BaseWidgetView edtMobileNoWidget = contentView.findViewById(R.id.edtMobileNumber);
        edtMobileNumber = (DefaultInputWidget) edtMobileNoWidget.getWidgetView();

        BaseWidgetView edtEmailWidget = contentView.findViewById(R.id.edtEmail);
        edtEmail = (DefaultInputWidget) edtEmailWidget.getWidgetView();

        BaseWidgetView btnContinueWidget = contentView.findViewById(R.id.btnContinue);
        ButtonWidget btnContinue = (ButtonWidget) btnContinueWidget.getWidgetView();

        BaseWidgetView btnCancelWidget = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        ButtonWidget btnCancel = (ButtonWidget) btnCancelWidget.getWidgetView();

        BaseWidgetView selectedMaskedPhoneNoWidget = contentView.findViewById(R.id.tvTopLabel);
        LabelWidget labelWidget = (LabelWidget) selectedMaskedPhoneNoWidget.getWidgetView();
        // The settings passed to the base class take the masked phone from the top label's text
        // and turn SMS on.
        VerificationSettings verificationConfigurations = new VerificationSettings();
        verificationConfigurations.setMaskedPhone(labelWidget.getText());
        verificationConfigurations.setSmsEnabled(true);
        setConfigurations(verificationConfigurations);

        // With no default card, nothing is drawn and the inputs stay empty until a card arrives
        // through onCardSelected.
        selectedCard = Methods.getDefaultCardOrNull();
        if (selectedCard != null) {
            CardVCUtil.renderCardFromDao(selectedCard, llCardsView, R.layout.vc_widget_card_picker, this, "CardPickerView");
            setUI();
        }

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                updateCHEmailAndMobile();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // While a task is pending, Cancel shows the logout prompt instead of closing the
                // activity.
                if (Methods.hasNextTask()) {
                    Methods.showLogoutPrompt(getActivity());
                } else {
                    activity.finish();
                }
            }
        });
        // Tapping the card area reaches onClick, which opens the card picker.
        llCardsView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        // Updating selectedCard first makes sure loadProcOptData queries the server for the card
        // that was just loaded.
        onCardSelected(card);
        loadProcOptData();
    }

    private void loadProcOptData() {
        // The check runs before showProgressDialog, so no progress dialog is opened when no
        // request will follow.
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            Call<ServerResponse<LoadSecurityVerificationResponse>> procOptsDataCall =
                    AppManager.getServiceManager().getService(SecurityVerificationApi.class)
                            .loadSecurityVerification(selectedCard.getCardReferenceNo());
            showProgressDialog();
            procOptsDataCall.enqueue(new RetrofitCallback<ServerResponse<LoadSecurityVerificationResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    // Hides the progress dialog after the base callback has handled the error.
                    SecurityVerification.this.hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<LoadSecurityVerificationResponse> responsePayload) {
                    SecurityVerification.this.hideProgressDialog();
                    // A null list leaves the fields already drawn. Otherwise the old children are
                    // removed before drawing, so loading for another card does not stack a second
                    // set of fields.
                    if (responsePayload.getResponsePayload().getSecurityVerificationList() != null) {
                        if (llProcOptFields.getChildCount() > 0) {
                            llProcOptFields.removeAllViews();
                        }
                        drawVerificationFields(responsePayload.getResponsePayload().getSecurityVerificationList());
                        // The scroll view is made visible only when at least one field exists or
                        // when a channel is allowed below; an empty list does not reveal it by
                        // itself.
                        if (responsePayload.getResponsePayload().getSecurityVerificationList().size() > 0) {
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }
                    // An empty value or "NA" skips manageEmailAndMobile, so the email and mobile
                    // widgets keep their current properties.
                    if (!BaseMethods.isNullOrEmptyString(responsePayload.getResponsePayload().getChannelsAllowed()) &&
                            !"NA".equalsIgnoreCase(responsePayload.getResponsePayload().getChannelsAllowed())) {
                        manageEmailAndMobile(responsePayload.getResponsePayload().getChannelsAllowed(),
                                responsePayload.getResponsePayload().getShwMblNoOnScreen());
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    // Scrolls back to the top whenever the content is shown, because new fields
                    // may have replaced old ones.
                    if(scrollView.getVisibility() == View.VISIBLE){
                        scrollView.scrollTo(0, 0);
                    }
                }
            });
        }
    }

    // Channel codes: "A" = email and mobile, "E" = email only, "S" = mobile only.
    // Mobile display codes: "M" = visible and mandatory, "V" = visible and optional.
    private void manageEmailAndMobile(String channelAllowed, String showMobileNoOnScreen) {
        // First pass: sets visibility from the channel code only. Any code other than A, E or S
        // hides both inputs.
        if ("A".equalsIgnoreCase(channelAllowed)) {
            edtEmail.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
            edtMobileNumber.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
        } else if ("E".equalsIgnoreCase(channelAllowed)) {
            edtEmail.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
            edtMobileNumber.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        } else if ("S".equalsIgnoreCase(channelAllowed)) {
            edtEmail.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            edtMobileNumber.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
        } else {
            edtEmail.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            edtMobileNumber.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");

        }
        // Second pass: only when a mobile channel is allowed, and it overrides the mobile
        // visibility from the first pass. For example, channel "S" with display code "X" first
        // shows the mobile field and then hides it, so both inputs end up hidden. In the last
        // branch IS_MANDATORY is not set and keeps whatever value it had before.
        if ("A".equalsIgnoreCase(channelAllowed) ||
                "S".equalsIgnoreCase(channelAllowed)) {
            if ("M".equalsIgnoreCase(showMobileNoOnScreen)) {
                edtMobileNumber.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                edtMobileNumber.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
            } else if ("V".equalsIgnoreCase(showMobileNoOnScreen)) {
                edtMobileNumber.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                edtMobileNumber.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
            } else {
                edtMobileNumber.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
        // Called once per widget after both passes, so the values from the second pass are the
        // ones applied.
        edtEmail.applyProperties();
        edtMobileNumber.applyProperties();
    }

    @Override
    public void onCardSelected(CardDao selectedCard) {
        super.onCardSelected(selectedCard);
        this.selectedCard = selectedCard;
        if (!BaseMethods.isNullOrEmptyString(selectedCard.getCurrencySymbol())) {
            // Only non-empty currency symbols and codes are published as shared widget data. An
            // empty value leaves the previously shared entry as it was.
            baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), this.selectedCard.getCurrencySymbol());
        }
        if (!BaseMethods.isNullOrEmptyString(this.selectedCard.getCurrencyCode())) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.getValue(), this.selectedCard.getCurrencyCode());
        }
        CardVCUtil.renderCardFromDao(this.selectedCard, llCardsView, R.layout.vc_widget_card_picker, this, "CardPickerView");
        setUI();
    }

    /**
     * Clears the inputs before filling them, so a card with no email or mobile shows an empty
     * field instead of the previous card's data.
     */
    private void setUI() {
        clearInputData();
        if (!BaseMethods.isNullOrEmptyString(selectedCard.getEmail())) {
            edtEmail.setText(selectedCard.getEmail());
        }
        if (!BaseMethods.isNullOrEmptyString(selectedCard.getMoibleNo())) {
            edtMobileNumber.setText(selectedCard.getMoibleNo());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SecurityVerificationView:
                // Only the card view's id is handled. The picker opens with the current card and
                // the "showAllCardsWithoutAvailablePurses" filter string.
                openCardPicker(selectedCard, null, "showAllCardsWithoutAvailablePurses", "");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, so it is already set while the base class
        // is being created.
        vc_id = SecurityVerification.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view in contentView, which initUI and the base class read later.
        return contentView = inflater.inflate(R.layout.fragment_security_verification, container, false);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returning true after the prompt stops the base class from handling the left button while
        // a task is pending.
        if (Methods.hasNextTask()) {
            Methods.showLogoutPrompt(getActivity());
            return true;
        }
        return super.onLeftButtonClicked();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a task is pending, the bottom menu is hidden after a 100 ms delay.
        if (Methods.hasNextTask()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    controller().hideBottomMenu();
                }
            }, 100);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // When the page becomes visible, it updates the parent navigation and background and hides
        // the bottom menu as onResume does. When the page becomes hidden, only the background flag
        // is reset.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), SecurityVerification.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            if (Methods.hasNextTask()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controller().hideBottomMenu();
                    }
                }, 100);
            }
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    protected String getVCID() {
        // Together with getViewResId, tells the base class which id and which container
        // (llProcOptFields) the dynamic fields use.
        return PROC_FIELDS_VC_ID;
    }

    @Override
    protected int getViewResId() {
        return R.id.llProcOptFields;
    }

    private void updateCHEmailAndMobile() {
        // The values come from the base class's dynamic fields. A null map, a missing card or an
        // empty reference number means no request is sent. The card reference is added under
        // "cardReferenceNo" before the call.
        final Map<String, String> parametersValues = getParametersValues();
        if (parametersValues != null && selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            parametersValues.put("cardReferenceNo", selectedCard.getCardReferenceNo());
            Call<ServerResponse<BaseModel>> secVerificationCall =
                    AppManager.getServiceManager().getService(SecurityVerificationApi.class).submitSecurityVerification(parametersValues);
            showProgressDialog();
            secVerificationCall.enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
                @Override
                public void showFailureError(ResponseCodes responseCodes) {
                    // Stores the code for onRefreshSuccess. For too many bad PIN or CVV tries, the
                    // card list is refreshed first and the progress dialog stays open until
                    // onRefreshSuccess hides it. Any other failure shows its error right away. In
                    // both cases the entered field values are cleared.
                    verifyResponseCode = responseCodes;
                    if (responseCodes != null && (ResponseCodes.BADPINTRIES.getCode().equalsIgnoreCase(responseCodes.getCode())
                            || ResponseCodes.BADCVVTRIES.getCode().equalsIgnoreCase(responseCodes.getCode()))) {
                        SecurityVerification.this.refreshCardList();
                    } else {
                        super.showFailureError(responseCodes);
                        SecurityVerification.this.hideProgressDialog();
                    }
                    SecurityVerification.this.clearParametersValues(llProcOptFields);
                }

                @Override
                protected void onSuccess(ServerResponse<BaseModel> response) {
                    // A null code tells onRefreshSuccess to show the success dialog.
                    verifyResponseCode = null;
                    // The submitted map is keyed by each widget's placeholder property, so that
                    // value is used to read back what was sent. If the mobile number and email
                    // match the card's stored values, or were not sent, the success dialog appears
                    // at once. If either changed, the card list is refreshed first and
                    // onRefreshSuccess shows the dialog.
                    String edtMobileNumberPropId = edtMobileNumber.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                    String edtEmailPropId = edtEmail.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
                    String mobileNo = parametersValues.get(edtMobileNumberPropId);
                    String email = parametersValues.get(edtEmailPropId);
                    if ((mobileNo != null && !mobileNo.equals(selectedCard.getMoibleNo())) || (email != null && !email.equals(selectedCard.getEmail()))) {
                        SecurityVerification.this.refreshCardList();
                    } else {
                        showSecVerificationSuccessDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        // The progress dialog left open by the bad PIN/CVV path or by a contact change is hidden
        // here.
        hideProgressDialog();
        if (verifyResponseCode == null) {
            showSecVerificationSuccessDialog();
        } else {
            // Both branches show the same error dialog. The difference is that bad PIN or CVV
            // tries first redraw the refreshed copy of the selected card.
            if (ResponseCodes.BADPINTRIES.getCode().equalsIgnoreCase(verifyResponseCode.getCode())
                    || ResponseCodes.BADCVVTRIES.getCode().equalsIgnoreCase(verifyResponseCode.getCode())) {
                if (response.getResponsePayload() != null && response.getResponsePayload().getCardsList() != null && response.getResponsePayload().getCardsList().size() > 0) {
                    for (CardDao cardDao : response.getResponsePayload().getCardsList()) {
                        // The match is on reference number, ignoring case. When a match is found,
                        // selectedCard is replaced by the refreshed object so later calls use its
                        // data. With no match, the old card stays.
                        if (cardDao != null && selectedCard != null &&
                                cardDao.getCardReferenceNo() != null && selectedCard.getCardReferenceNo() != null
                                && cardDao.getCardReferenceNo().equalsIgnoreCase(selectedCard.getCardReferenceNo())) {
                            selectedCard = cardDao;
                            CardVCUtil.renderCardFromDao(selectedCard, llCardsView, R.layout.vc_widget_card_picker, this, "CardPickerView");
                            break;
                        }
                    }

                }
                DialogManager.genericErrorDialog(activity, verifyResponseCode, null);
            } else {
                DialogManager.genericErrorDialog(activity, verifyResponseCode, null);
            }
        }
    }

    /**
     * Hides any progress dialog still open from the submit or refresh before showing the success
     * dialog.
     */
    private void showSecVerificationSuccessDialog() {
        hideProgressDialog();
        SecVerificationSuccessDialog successDialog = new SecVerificationSuccessDialog(activity);
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // While a task is pending, the top login setup flag is marked done and saved back
                // before going home, so that step counts as completed. Without a pending task the
                // screen just goes back.
                if (Methods.hasNextTask()) {
                    LoginSetupFlags setupFlags = MCPAppManager.getMcpManager().getLoginSetupFlags();
                    setupFlags.markTopFlagDone();
                    MCPAppManager.getMcpManager().setLoginSetupFlags(setupFlags);
                    MCPMethods.navigateToHome(activity, SecurityVerification.this);
                } else {
                    onBackPressed();
                }
            }
        });
        successDialog.show();
    }
}
