/*
 * Runs one step of a card dispute flow: when the screen becomes visible after the details step, it
 * fetches additional info for the disputed card and rebuilds its cells into mainView. The cells
 * are a replace/block-card cell, an optional consent and email cell, and a certify cell. The
 * user's choices are kept in fields (selectedShippingMethod, isBlockCardSelected, the consent
 * toggle). Continue turns them into an ordered ReviewModel list behind a sign-off dialog, and
 * confirming it sends a multipart request built from that list and from the module's shared data.
 * A successful submit stores the case number, date, count, total and currency as widget data,
 * refreshes the card list, and onRefreshSuccess then moves to the success screen.
 * fetchAdditionalInfo must finish before any cell-drawing method runs, because those methods
 * dereference the response and the selected card it stores.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.model.AddiotionalInfoResponse;
import com.i2c.mcpcc.logdispute.model.DisputeSuccessResponse;
import com.i2c.mcpcc.logdispute.model.DisputeViewType;
import com.i2c.mcpcc.logdispute.model.DisputedTransactionsDAO;
import com.i2c.mcpcc.logdispute.model.ReplacementObject;
import com.i2c.mcpcc.logdispute.model.ReviewModel;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.logdispute.api.LogDisputeApi;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.listener.TextChangeCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Each fetch rebuilds every cell from the latest response, while the choice fields carry the
 * user's picks from the cells into proceedReview and then into logDisputeData.
 */
public class DisputeAdditionalInfo extends MCPBaseFragment {

    /**
     * Shared-data key that onLeftButtonClicked sets to true just before jumping back to
     * LogDisputeDetails.
     */
    public static final String TAG_FROM_ADDITIONAL_INFO_TO_DETAILS = "additionalInfoToDetails";
    public static final String TAG_FROM_LOG_DISPUTE_DETAILS = "logDisputeDetails";
    private LinearLayout mainView,reissueCardDetailsCell;
    private ButtonWidget btnContinue, btnEmailSave;
    private LogDisputeData logDisputeResponse;
    private ToggleBtnWgt tglConsent;
    private LabelWidget lblEmail, consentEmailAddInfo;

    private BaseWidgetView tvTotalAmount, edtEmail, tvAmountLabel;
    private LinearLayout emailInputView, emailInfoView, emailSubInputView;
    private LabelWidget tvTitleShippingMethod,tvInfoShippingMethod;
    /**
     * Null means no shipping method is chosen. drawReissueBlockCell resets it, and
     * setShippingMethodSelected sets it, either from the response's default or from the selection
     * screen.
     */
    private ListResponse selectedShippingMethod =null;
    private CardDao selectedCard;
    /**
     * Stays null until the first fetch succeeds; drawReissueBlockCell, initializeReissueCardCell
     * and the review replacement cell all read it.
     */
    private AddiotionalInfoResponse additionalInfoResp=null;
    private View replacementCell;
    /**
     * When this shared flag is true at the moment the screen becomes visible, setMenuVisibility
     * sets it to false and refetches the additional info.
     */
    public static final String TAG_IS_FROM_DISPUET_DETAIL = "isfromdisputedetails";
    /**
     * Key under which the whole additional info response is handed to
     * DisputeShipingMethodSelection when the shipping row is tapped.
     */
    public static final String TAG_SHIPPING_METHODS_RESP  = "aditionalinforesp";
    private ButtonWidget reissueSelectorBtn,blockCardSelectorBtn;

    private SeparatorWidget horizontalSeparator;

    private SeparatorWidget reissue_Card_horizontal_separator;
    private LinearLayout reissueCardOption;

    /**
     * Filled by checkSameCurrencies from the first selected transaction and read in the submit
     * success callback when the transactions share a currency other than the card's.
     */
    private String sameCurrencySymbol;
    private String sameCurrencyCode;

    /**
     * blockCard means the block option is offered (both the dispute type and the response say
     * "Y"); isBlockCardSelected means the user chose it, or that it was preset because block was
     * the only option.
     */
    private Boolean blockCard = false, isBlockCardSelected = false;

    /**
     * Key into the payload's dispute types map, read from shared "selectedDisputeType" in
     * populateAdditionalInfo.
     */
    private String disputeType;

    /**
     * On every edit, Save is enabled only while the email input passes its own validation.
     */
    private final TextChangeCallback callBack = new TextChangeCallback() {
        @Override
        public void onTextChanged(String s) {
            btnEmailSave.setEnable(((DefaultInputWidget) edtEmail.getWidgetView()).validate());

        }

    };

    /**
     * Returns true only if each transaction's currency code and symbol both equal the card's,
     * ignoring case; a null or different value in any entry gives false. A null or empty list
     * gives true. For example, a card in USD/$ with transactions USD/$ and usd/$ gives true, but
     * adding one EUR entry gives false. It reads the selectedCard field, which fetchAdditionalInfo
     * sets.
     */
    private Boolean checkMultiCurrencies(List<TransactionHistory> transactionHistories) {
        if (transactionHistories != null) {
            for (TransactionHistory history : transactionHistories) {
                if (history.getCurrencyCode() == null || !history.getCurrencyCode().equalsIgnoreCase(selectedCard.getCurrencyCode())
                        || history.getCurrencySymbol() == null || !history.getCurrencySymbol().equalsIgnoreCase(selectedCard.getCurrencySymbol())) {
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * The list must be non-empty because get(0) is called; the only caller checks size > 0 first.
     */
    private Boolean checkSameCurrencies(List<TransactionHistory> transactionHistories) {
        if (transactionHistories != null) {
            // The first entry's code and symbol are stored before the loop, so the fields are set
            // even when the method returns false.
            sameCurrencyCode = transactionHistories.get(0).getCurrencyCode();
            sameCurrencySymbol = transactionHistories.get(0).getCurrencySymbol();


            for (TransactionHistory history : transactionHistories) {
                // Each entry is compared with the first, case-insensitively, so [EUR, eur] gives
                // true and [EUR, GBP] gives false; a null code or symbol in any entry gives false.
                if (history.getCurrencyCode() == null || !history.getCurrencyCode().equalsIgnoreCase(transactionHistories.get(0).getCurrencyCode())
                        || history.getCurrencySymbol() == null || !history.getCurrencySymbol().equalsIgnoreCase(transactionHistories.get(0).getCurrencySymbol())) {
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Sums amount times exchange rate for each transaction and returns the total. For example, 10
     * at rate 2 plus 5 at rate 1.5 gives 27.5. Entries with a null amount or rate are skipped.
     */
    private double getTotalAmountWithExchangeRates(List<TransactionHistory> transactionHistories) {
        double totalAmount = 0;
        if (transactionHistories != null) {
            for (TransactionHistory history : transactionHistories) {
                if (history.getAmount() != null && history.getCurrencyExchangeRate() != null) {
                    // Double.parseDouble throws NumberFormatException on a non-numeric string;
                    // this sum does not catch it, unlike getTotalDisputeAmount.
                    totalAmount += (Double.parseDouble(history.getAmount())) * (Double.parseDouble(history.getCurrencyExchangeRate()));
                }
            }
        }
        return totalAmount;

    }

    /**
     * Clears mainView first, so a repeated fetch replaces the cells instead of stacking them.
     * Cells end up in this order: replacement cell (if drawn), consent cell (if shown), then the
     * certify cell, which is inflated first but added last.
     */
    private void inflateCells() {
        mainView.removeAllViews();
        View certifyCell = getLayoutInflater().inflate(R.layout.view_dispute_certify_cell, null);

        //Inflates the replacement information cell on to the main view.
        drawReissueBlockCell();

        // Any non-empty value other than "N" shows the consent cell; proceedReview applies the
        // same test when deciding whether to record consent.
        if (!BaseMethods.isNullOrEmptyString(logDisputeResponse.getShowDisputeCorspChnl()) &&
                !"N".equalsIgnoreCase(logDisputeResponse.getShowDisputeCorspChnl())) {
            View consentCell = getLayoutInflater().inflate(R.layout.view_dispute_consent_info_cell, null);

            Map<String, Map<String, String>> vcProperties;
            RoomDataBaseUtil.Companion roomDataBaseUtil = RoomDataBaseUtil.Companion;
            // The stored widget properties for this cell are applied before its widgets are looked
            // up and given listeners.
            vcProperties = roomDataBaseUtil.getVcPropertiesMapAwait("DisputeConsentCell");

            BaseMethods.assignWidgetProperties((ViewGroup) consentCell, vcProperties);
            mainView.addView(consentCell);
            btnEmailSave = (ButtonWidget) ((BaseWidgetView) consentCell.findViewById(R.id.btnEmailSave)).getWidgetView();
            emailInputView = (LinearLayout) consentCell.findViewById(R.id.emailInputView);
            emailSubInputView = (LinearLayout) consentCell.findViewById(R.id.emailSubInputView);
            emailInfoView = (LinearLayout) consentCell.findViewById(R.id.emailInfoView);
            tglConsent = (ToggleBtnWgt) ((BaseWidgetView) consentCell.findViewById(R.id.tglConsent)).getWidgetView();
            edtEmail = (BaseWidgetView) consentCell.findViewById(R.id.edtEmail);
            lblEmail = (LabelWidget) ((BaseWidgetView) consentCell.findViewById(R.id.lblEmail)).getWidgetView();
            consentEmailAddInfo = (LabelWidget) ((BaseWidgetView) consentCell.findViewById(R.id.consentEmailAddInfo)).getWidgetView();

            // Saving a typed email reveals the sub input view and enables Continue, which was
            // disabled when the card has no email.
            btnEmailSave.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    emailSubInputView.setVisibility(View.VISIBLE);
                    btnContinue.setEnable(true);

                }
            });


            ((DefaultInputWidget) edtEmail.getWidgetView()).setCallback(callBack);

            tglConsent.setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean switchStatus) {
                    consentChecked(switchStatus);
                }
            });

            // With an email on file, the masked address is shown and consent starts on. Without
            // one, consent starts off, consentChecked(false) is called directly to set the views,
            // and Continue stays disabled until Save is clicked.
            if (!BaseMethods.isNullOrEmptyString(selectedCard.getEmail())) {
                lblEmail.setText(Methods.maskEmail(selectedCard.getEmail()));
                tglConsent.setState(true);
            } else {
                tglConsent.setState(false);
                consentChecked(false);
                btnContinue.setEnable(false);
            }

        }

        Map<String, Map<String, String>> vcProperties;
        RoomDataBaseUtil.Companion roomDataBaseUtil = RoomDataBaseUtil.Companion;
        // The certify cell gets its properties the same way as the consent cell, under its own
        // key.
        vcProperties = roomDataBaseUtil.getVcPropertiesMapAwait("DisputeAcknowledgementCell");
        BaseMethods.assignWidgetProperties((ViewGroup) certifyCell, vcProperties);
        mainView.addView(certifyCell);


        final ToggleBtnWgt certifyToggle = ((ToggleBtnWgt) ((BaseWidgetView) certifyCell.findViewById(R.id.tglCertify)).getWidgetView());
        certifyToggle.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean switchStatus) {
            }
        });

        // The Handler is bound to the calling thread's looper, so initMandatoryWidgets runs on
        // that thread 300 ms after the cells were added.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                initMandatoryWidgets();

            }
        };

        handler.postDelayed(runnable, 300);
    }

    /**
     * Has two layouts. With a card email, the masked label follows the toggle, the input is
     * hidden, and the info text switches between its configured text and a message looked up by
     * id. Without a card email, the input and Save button follow the toggle.
     */
    private void consentChecked(boolean alertStatus) {
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getEmail())) {
            emailInfoView.setVisibility(View.VISIBLE);
            emailInputView.setVisibility(View.GONE);

            lblEmail.setVisibility(alertStatus ? View.VISIBLE : View.GONE);
            showHideDynamicWidget(edtEmail, false);

            if (alertStatus) {
                consentEmailAddInfo.reApplyProperties();

            } else {
                consentEmailAddInfo.setText(BaseMethods.getMessages(activity, "12959"));

            }

        } else {
            emailInfoView.setVisibility(View.GONE);
            emailInputView.setVisibility(alertStatus ? View.VISIBLE : View.GONE);
            btnEmailSave.setVisibility(alertStatus ? View.VISIBLE : View.GONE);

            // The sub view is shown only when consent is on and the typed email is non-empty and
            // valid; for example, toggle on with a valid typed address shows it, and toggle off
            // hides it whatever was typed.
            if (alertStatus && !BaseMethods.isNullOrEmptyString(((DefaultInputWidget) edtEmail.getWidgetView()).getText()) && ((DefaultInputWidget) edtEmail.getWidgetView()).validate()) {
                emailSubInputView.setVisibility(View.VISIBLE);
            } else {
                emailSubInputView.setVisibility(View.GONE);
            }

            // An empty input keeps Save disabled; a non-empty one leaves Save as the text callback
            // last set it.
            if (BaseMethods.isNullOrEmptyString(((DefaultInputWidget) edtEmail.getWidgetView()).getText())) {
                btnEmailSave.setEnable(false);
            }


            showHideDynamicWidget(edtEmail, alertStatus);
        }
    }

    /**
     * Runs from onActivityCreated, after onCreateView has stored contentView. It wires Continue to
     * proceedReview and Cancel to the same back handling as the toolbar.
     */
    private void initUI() {
        mainView = (LinearLayout) contentView.findViewById(R.id.mainView);
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                proceedReview();
            }
        });

        cancelBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClicked();
            }
        });

    }

    @Override
    public boolean onLeftButtonClicked() {

        // The flag is stored before the jump, so it is already in shared data when
        // LogDisputeDetails is shown.
        moduleContainerCallback.addSharedDataObj(TAG_FROM_ADDITIONAL_INFO_TO_DETAILS,true);
        moduleContainerCallback.jumpTo(LogDisputeDetails.class.getSimpleName());
        // Returning true reports the back action as handled by this fragment.
        return true;

    }

    /**
     * Used here as the hook for the screen becoming visible. It handles two arrivals: from the
     * details step (flag true) it refetches everything, and from shipping selection (a shared
     * "selectedShippingMethod") it applies only the new method. In every other case nothing
     * changes.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The null check comes first because the cast to boolean unboxes the stored value.
            if (moduleContainerCallback.getSharedObjData(TAG_IS_FROM_DISPUET_DETAIL)!=null && (boolean)moduleContainerCallback.getSharedObjData(TAG_IS_FROM_DISPUET_DETAIL)) {
                moduleContainerCallback.addSharedDataObj(TAG_IS_FROM_DISPUET_DETAIL,false);
                fetchAdditionalInfo();
            } else if (moduleContainerCallback.getSharedObjData("selectedShippingMethod") != null) {
                setShippingMethodSelected((ListResponse) moduleContainerCallback.getSharedObjData("selectedShippingMethod"));
                // Removing the consumed method keeps a later visit from applying it again, and the
                // detail flag is set to null so the refetch branch stays off.
                moduleContainerCallback.removeSharedDataObj("selectedShippingMethod");
                moduleContainerCallback.addSharedDataObj(TAG_IS_FROM_DISPUET_DETAIL, null);

            }
        }
    }

    /**Fetches the additional information for the selected card
     *
     */
    private void fetchAdditionalInfo() {
        // This is where the selectedCard field is set, so every later cell and submit path depends
        // on this fetch having run.
        selectedCard=(CardDao)moduleContainerCallback.getSharedObjData("DisputeSelectedCard");

        // cardRefNo stays null when no card is shared or the card has no reference number, and the
        // request is still sent.
        String cardRefNo=null;
        if (selectedCard != null &&  !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            cardRefNo = selectedCard.getCardReferenceNo();
        }

        Call<ServerResponse<AddiotionalInfoResponse>> call = AppManager.getServiceManager().getService(LogDisputeApi.class).fetchLogDisputeAdditionalData(cardRefNo);
        // The progress dialog is shown before enqueueing, and both callbacks hide it.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<AddiotionalInfoResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<AddiotionalInfoResponse> ServerResponse) {
                // A missing payload leaves the screen as it was; only a non-null payload replaces
                // additionalInfoResp and rebuilds the cells.
                if (ServerResponse != null && ServerResponse.getResponsePayload() != null) {
                    additionalInfoResp = ServerResponse.getResponsePayload();
                    populateAdditionalInfo();
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Draws the card replacement / block card cell when either option is allowed
     * */
    private void drawReissueBlockCell() {

        //Get the reissue allowed flag from the additional info response
        String reissueAllowed = additionalInfoResp.getIsReissueAllowed();

        // Reissue is offered only when the response says "Y", innerReissueAllowedForTransactions
        // is true, and shipping is either not used ("N") or used ("Y") with a non-empty method
        // list. Any other shipping flag, including null, turns reissue off. For example, "Y" with
        // an empty list gives false.
        boolean isReIssueAllowed = false;
        if(!BaseMethods.isNullOrEmptyString(reissueAllowed) && "Y".equalsIgnoreCase(reissueAllowed)){

            // reissue also needs to be allowed for the transactions and a usable shipping method setup
            if(innerReissueAllowedForTransactions()&&(additionalInfoResp != null && ("N".equalsIgnoreCase(additionalInfoResp.getIsShipMthdAllwd()) ||
                    ("Y".equalsIgnoreCase(additionalInfoResp.getIsShipMthdAllwd()) && additionalInfoResp.getReissueShipMethodsList() !=null &&
                            additionalInfoResp.getReissueShipMethodsList().size()>0)))){

                isReIssueAllowed = true;

            }
        }

        // get isBlockCardAllowed flag from admin
        String isBlockCardAllowed = logDisputeResponse.getDisputeTypesMap().get(disputeType)
                .getIsBlockCardAllowed();

        // get isBlockCardAllowed flag from server for the cards list
        boolean isBlockCardAllowedFromServer = false;
        // The server flag counts only when it is "Y", ignoring case; null or empty counts as no.
        if(!BaseMethods.isNullOrEmptyString(additionalInfoResp.getIsBlockCardAllowed())&&
                "Y".equalsIgnoreCase(additionalInfoResp.getIsBlockCardAllowed())){
            isBlockCardAllowedFromServer = true;

        }
        // if isBlockCardAllowed flag is yes for admin and server then blockCard is true.
        blockCard = false;
        // These are reset on every redraw so that a choice from an earlier fetch does not survive.
        // For the default shipping method, initializeReissueCardCell sets selectedShippingMethod
        // again.
        isBlockCardSelected = false;
        selectedShippingMethod = null;
        if(!BaseMethods.isNullOrEmptyString(isBlockCardAllowed) && "Y".equalsIgnoreCase(isBlockCardAllowed) &&
                    isBlockCardAllowedFromServer) {

            // Block card needs "Y" from both the dispute type and the response. Otherwise the
            // field stays false from the reset above.
            blockCard = true;
        }

        Map<String, Map<String, String>> vcProperties;
        RoomDataBaseUtil.Companion roomDataBaseUtil = RoomDataBaseUtil.Companion;
        vcProperties = roomDataBaseUtil.getVcPropertiesMapAwait("DisputeCardReplacementCell");

        // The cell is always inflated and set up, but it is added to mainView only in the branches
        // below that have an option to show.
        replacementCell = getLayoutInflater().inflate(R.layout.view_dispute_replacement_info, null);
        BaseMethods.assignWidgetProperties((ViewGroup) replacementCell, vcProperties);

        LabelWidget bothOptionsLabel = (LabelWidget) ((BaseWidgetView) replacementCell.findViewById(R.id.tv_section_detail_both_options)).getWidgetView();
        LabelWidget replaceOnlyLabel = (LabelWidget) ((BaseWidgetView) replacementCell.findViewById(R.id.tv_section_detail_replace_option_only)).getWidgetView();
        horizontalSeparator = (SeparatorWidget) ((BaseWidgetView) replacementCell.findViewById(R.id.horizontal_separator)).getWidgetView();
        blockCardSelectorBtn = (ButtonWidget) ((BaseWidgetView) replacementCell.findViewById(R.id.select_no_btn)).getWidgetView();

        reissue_Card_horizontal_separator = (SeparatorWidget) ((BaseWidgetView)replacementCell.findViewById(R.id.reissue_card_horizontal_separator)).getWidgetView();
        LinearLayout blockCardLayout = (LinearLayout) replacementCell.findViewById(R.id.blockCard);

        reissueCardOption = (LinearLayout) replacementCell.findViewById(R.id.reissue_card);

        // There are four cases. Block and reissue show both selectors, and the reissue details
        // appear when reissue is tapped. Block only hides the reissue option and preselects block.
        // Reissue only shows the details at once with no selectors. With neither, no cell is
        // added.
        if (blockCard) {
            if (isReIssueAllowed) {
                bothOptionsLabel.setVisibility(View.VISIBLE);
                replaceOnlyLabel.setVisibility(View.GONE);
                // A true flag here makes the reissue option, both separators and the block button
                // visible.
                hideReissueCardOption(true);

                reissueSelectorBtn = (ButtonWidget) ((BaseWidgetView)replacementCell.findViewById(R.id.select_yes_btn)).getWidgetView();
                reissueCardDetailsCell = (LinearLayout) replacementCell.findViewById(R.id.reissue_card_details_cell);
                initializeReissueCardCell();

                // Choosing reissue marks it selected, resets the block button, clears the block
                // choice, and shows the details. The default shipping method set by
                // initializeReissueCardCell is already in selectedShippingMethod.
                reissueSelectorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reissueSelectorBtn.setButtonState(ButtonWidget.SELECTED_STATE);
                        blockCardSelectorBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
                        isBlockCardSelected = false;
                        reissueCardDetailsCell.setVisibility(View.VISIBLE);
                        reissue_Card_horizontal_separator.setVisibility(View.GONE);
                    }
                });

            } else {
                hideReissueCardOption(false);
                // With block as the only option, isBlockCardSelected is preset to true, so
                // proceedReview still adds a replacement cell and the submit sends isBlockCard "Y"
                // even though selectedShippingMethod is null.
                isBlockCardSelected = true;
            }

            blockCardLayout.setVisibility(View.VISIBLE);
            // Choosing block marks it selected, resets the reissue button and hides the details;
            // selectedShippingMethod keeps its value, but logDisputeData skips it while block is
            // selected.
            blockCardSelectorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blockCardSelectorBtn.setButtonState(ButtonWidget.SELECTED_STATE);
                    reissueSelectorBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
                    reissueCardDetailsCell.setVisibility(View.GONE);
                    isBlockCardSelected = true;
                }

            });
            mainView.addView(replacementCell);

        } else{
            horizontalSeparator.setVisibility(View.GONE);
            if (isReIssueAllowed) {
                reissueCardDetailsCell = (LinearLayout) replacementCell.findViewById(R.id.reissue_card_details_cell);
                initializeReissueCardCell();
                reissueCardDetailsCell.setVisibility(View.VISIBLE);
                mainView.addView(replacementCell);
            }

        }

    }
    /**
     * A true flag shows the views and a false flag hides them. The vertical separator is looked up
     * from replacementCell each time, so this must run after drawReissueBlockCell inflates it.
     */
    private void hideReissueCardOption(boolean flag) {
            reissueCardOption.setVisibility(flag ? View.VISIBLE : View.GONE);
            horizontalSeparator.setVisibility(flag ? View.VISIBLE : View.GONE);
            blockCardSelectorBtn.setVisibility(flag ? View.VISIBLE : View.GONE);
            SeparatorWidget verticalSeparator = (SeparatorWidget) ((BaseWidgetView) replacementCell.findViewById(R.id.vetical_separator_no)).getWidgetView();
            verticalSeparator.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     *
     * return if reissue is allowed for the dispute type or any selected transaction
     * */
    private boolean innerReissueAllowedForTransactions() {
        // Returns false when the payload, its map, the dispute type or that type's entry is
        // missing. Otherwise a "Y" on the dispute type allows reissue at once; if it is not "Y",
        // the shared selected transactions are scanned, and the first one that allows reissue is
        // enough.
        if (logDisputeResponse!=null && logDisputeResponse.getDisputeTypesMap() !=null && disputeType!=null
                 && logDisputeResponse.getDisputeTypesMap().get(disputeType) !=null ) {
            boolean hasReplacementAccess = logDisputeResponse.getDisputeTypesMap().get(disputeType)
                    .getIsReissueAllowed() != null
                    && "Y".equalsIgnoreCase(logDisputeResponse.getDisputeTypesMap().get(disputeType).getIsReissueAllowed());

            boolean repAllowed = false;

            if (hasReplacementAccess) {
                repAllowed = true;
            } else {

                List<TransactionHistory> transactionHistoryList = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");
                if (transactionHistoryList != null && !transactionHistoryList.isEmpty()) {
                    // For example, a type flag of "N" with transactions flagged [N, Y] returns
                    // true at the second entry; an empty or missing list returns false.
                    for (TransactionHistory transactionHistory : transactionHistoryList) {
                        if (isTransactionReissueAllowed(transactionHistory)) {
                            repAllowed = true;
                            break;
                        }
                    }

                }
                }
            return repAllowed;
            }
            return false;
    }

    private boolean isTransactionReissueAllowed(TransactionHistory transactionHistory) {
        // Only "Y", ignoring case, allows reissue; null or any other value does not.
        return (transactionHistory.getIsReissueAllowed()!=null && "Y".equalsIgnoreCase(transactionHistory.getIsReissueAllowed()));
    }

    /**
     * Called when the additional info fetch succeeds.
     * */
    private void populateAdditionalInfo() {
        //getting the selected values from shared module memory for population of the cell

        logDisputeResponse = (LogDisputeData) moduleContainerCallback.getSharedObjData("DisputePayload");
        // Both values are reread from shared data on each fetch, before inflateCells, because
        // drawReissueBlockCell dereferences the payload's dispute types map entry for this type.
        disputeType = (String) moduleContainerCallback.getSharedObjData("selectedDisputeType");

        inflateCells();
    }

    /**
     * Initiates and prepares the widgets of card replacement cell
     *
     * */
    private void initializeReissueCardCell(){
        // Finds its widgets inside replacementCell, so it runs only from drawReissueBlockCell
        // after that cell is inflated. It stores the shipping labels and amount views in fields
        // that setShippingMethodSelected and setReIssueFee later write to.
        tvTitleShippingMethod = (LabelWidget) ((BaseWidgetView)replacementCell.findViewById(R.id.tvTitleShippingMethod)).getWidgetView();
        tvInfoShippingMethod  = (LabelWidget) ((BaseWidgetView)replacementCell.findViewById(R.id.tvInfoShippingMethod)).getWidgetView();
        LabelWidget tvShippingAddress  = (LabelWidget) ((BaseWidgetView)replacementCell.findViewById(R.id.tvShippingAddres)).getWidgetView();

        tvAmountLabel =  (BaseWidgetView)replacementCell.findViewById(R.id.tvAmountLabel);
        LinearLayout shippigAddressInfo = (LinearLayout) replacementCell.findViewById(R.id.shippigAddressInfo);
        LinearLayout llShippingDetails = (LinearLayout) replacementCell.findViewById(R.id.llShippingDetails);
        RelativeLayout selectShippingMethod = (RelativeLayout) replacementCell.findViewById(R.id.llSelectedShippingMethod);
        tvTotalAmount = (BaseWidgetView) replacementCell.findViewById(R.id.tvTotalAmount);
        BaseWidgetView amountRep = (BaseWidgetView)replacementCell.findViewById(R.id.amountRep);

        // The address section is shown when the complete address is non-empty, while the text
        // shown comes from getAddress.
        if (!BaseMethods.isNullOrEmptyString(selectedCard.getCompleteAddress())) {
            tvShippingAddress.setText(selectedCard.getAddress());
            shippigAddressInfo.setVisibility(View.VISIBLE);
        } else {
            shippigAddressInfo.setVisibility(View.GONE);
        }
        // The fee row is filled only when the layout has it; it shows the reissue fee in the
        // card's currency.
        if(amountRep!=null){
            amountRep.getWidgetView().applyMargins("0,20,20,0");
            ((LabelWidget)amountRep.getWidgetView()).setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),additionalInfoResp.getReissueFeeAmount());
        }

        // With shipping not used, the shared shipping amount is removed and the total becomes the
        // reissue fee alone; for example, a fee of 5 gives a total of 5.0.
        if("N".equalsIgnoreCase(additionalInfoResp.getIsShipMthdAllwd())){

            baseModuleCallBack.removeWidgetSharedData("rep_card_amount");

            llShippingDetails.setVisibility(View.GONE);
            setReIssueFee(0.0);
        } else {
            // This branch runs only with a non-empty method list, which drawReissueBlockCell
            // requires before it calls this method. A default key picks the entry whose key
            // matches it, ignoring case, and if none matches nothing is selected. Without a
            // default key, the first entry is used.
            ListResponse cardShippingMethodSelected = null;
            if(!BaseMethods.isNullOrEmptyString(additionalInfoResp.getCrdReIsuDfltShipMthd())) {
                for (int i = 0; i < additionalInfoResp.getReissueShipMethodsList().size(); i++) {
                    if (!(BaseMethods.isNullOrEmptyString(additionalInfoResp.getReissueShipMethodsList().get(i).getKey())) &&
                            additionalInfoResp.getReissueShipMethodsList().get(i).getKey().equalsIgnoreCase(additionalInfoResp.getCrdReIsuDfltShipMthd())) {
                        cardShippingMethodSelected = additionalInfoResp.getReissueShipMethodsList().get(i);
                        setShippingMethodSelected(additionalInfoResp.getReissueShipMethodsList().get(i));
                        break;
                    }
                }
            } else{
                    cardShippingMethodSelected = additionalInfoResp.getReissueShipMethodsList().get(0);
                    setShippingMethodSelected(additionalInfoResp.getReissueShipMethodsList().get(0));
            }

            if(cardShippingMethodSelected!=null) {
                baseModuleCallBack.addWidgetSharedData("rep_card_amount", cardShippingMethodSelected.getExtras().getFixRate());
            }
            // Tapping the shipping row passes the response to the selection screen. The choice
            // comes back through shared "selectedShippingMethod" and is handled in
            // setMenuVisibility.
            selectShippingMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moduleContainerCallback.addSharedDataObj(TAG_SHIPPING_METHODS_RESP,additionalInfoResp);
                    moduleContainerCallback.jumpTo(DisputeShipingMethodSelection.class.getSimpleName());
                }
            });
        }

        LabelWidget tvCardName = (LabelWidget) ((BaseWidgetView)replacementCell.findViewById(R.id.lblCardType)).getWidgetView();
        ImageWidget imageWidget = (ImageWidget) ((BaseWidgetView)replacementCell.findViewById(R.id.imgCard)).getWidgetView();
        tvCardName.setText(selectedCard.getCardProgrameName());

        // Shows the card design decoded from the response bytes, or the placeholder when there is
        // no design, no image or the bytes don't decode.
        if(additionalInfoResp.getCardDesign() != null && additionalInfoResp.getCardDesign().getCardDesignImage() != null){
            Bitmap bitmap = BaseMethods.byteArrayToBitmap(additionalInfoResp.getCardDesign().getCardDesignImage(),activity);
            if(bitmap != null){
                imageWidget.setBitmapImage(bitmap);

            }else {
                imageWidget.setImage(R.drawable.ic_common_placeholder);
            }
        }else {
            imageWidget.setImage(R.drawable.ic_common_placeholder);
        }
    }

    /**
     * Collects the values logged in different fragments and initiates review.
     */
    private void proceedReview() {

        // Builds the review list in this order: info note, disputed transactions, optional card
        // usage, optional replacement, optional additional note, optional correspondence, footer.
        // logDisputeData later walks it in the same order.
        List<ReviewModel> reviewModelList = new ArrayList<>();

        ReviewModel infoNote = new ReviewModel(DisputeViewType.INFO_NOTE_VIEW);
        reviewModelList.add(infoNote);

        DisputedTransactionsDAO traxDAO = (DisputedTransactionsDAO) moduleContainerCallback.getSharedObjData("DisputeTransactionInfo");
        ReviewModel disputeCountCell = new ReviewModel(DisputeViewType.DISPUTE_VIEW);
        disputeCountCell.setDisputedTransactionsDAO(traxDAO);
        reviewModelList.add(disputeCountCell);

        // The card usage cell is added only when the shared list exists and is non-empty.
        if (moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo") != null) {
            List usageDAOList = (List) moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo");
            if (usageDAOList != null && !usageDAOList.isEmpty()) {

                ReviewModel cardUsageCell = new ReviewModel(DisputeViewType.CARD_USAGE_VIEW);
                cardUsageCell.setSelectedQuestionAnswers(usageDAOList);
                reviewModelList.add(cardUsageCell);
            }
        }

        // A replacement cell goes in when a shipping method is set or block is chosen; in the
        // block-only case its list response is null.
        if (selectedShippingMethod != null || isBlockCardSelected) {

            ReviewModel replacementCell = new ReviewModel(DisputeViewType.REPLACEMENT_VIEW);

            ReplacementObject replacementModel = new ReplacementObject();
            replacementModel.setListResponse(selectedShippingMethod);
            replacementModel.setAdditionalInfo(additionalInfoResp);
            replacementModel.setText(selectedCard.getAddress());
            replacementCell.setReplacementObj(replacementModel);
            reviewModelList.add(replacementCell);
        }
        String additionalNoteText = null;
        if (moduleContainerCallback.getSharedObjData("additional_note_text") != null) {
            additionalNoteText = ((String) moduleContainerCallback.getSharedObjData("additional_note_text"));
        }
        if (!BaseMethods.isNullOrEmptyString(additionalNoteText)) {
            ReviewModel additionalCell = new ReviewModel(DisputeViewType.ADDITIONAL_VIEW);
            additionalCell.setAddtionalNote(additionalNoteText);
            reviewModelList.add(additionalCell);
        }
        String customEmailAddress = null;
        // The typed email is read only if the email widget was created, which happens only when
        // the consent cell was drawn.
        if (edtEmail != null && edtEmail.getWidgetView() instanceof DefaultInputWidget) {
            customEmailAddress = ((DefaultInputWidget)edtEmail.getWidgetView()).getText();
        }

        // The consent choice is recorded before the dialog opens. Toggle on stores "Y" and adds a
        // correspondence cell with the card email, or the typed email when the card has none.
        // Toggle off stores "N". Without the consent cell, the key is removed, so the submit sends
        // no channel.
        if (logDisputeResponse != null && !BaseMethods.isNullOrEmptyString(logDisputeResponse.getShowDisputeCorspChnl()) &&
                !"N".equalsIgnoreCase(logDisputeResponse.getShowDisputeCorspChnl())) {
            KeyValuePair keyValuePair = new KeyValuePair();
            if (tglConsent.isChecked()) {
                String correspondenceEmail;
                if (!BaseMethods.isNullOrEmptyString(selectedCard.getEmail())) {
                    correspondenceEmail = selectedCard.getEmail();
                } else {
                    correspondenceEmail = customEmailAddress;
                }
                keyValuePair.setKey("Y");
                keyValuePair.setValue("Y");
                ReviewModel correspondenceCell = new ReviewModel(DisputeViewType.CORRESPONDENCE_VIEW);
                correspondenceCell.setEmail(correspondenceEmail);
                reviewModelList.add(correspondenceCell);

            } else {
                keyValuePair.setKey("N");
                keyValuePair.setValue("N");

            }
            moduleContainerCallback.addSharedDataObj("DisputeConsent", keyValuePair);

        } else {
            moduleContainerCallback.removeSharedDataObj("DisputeConsent");

        }
        ReviewModel reviewfooterCell = new ReviewModel(DisputeViewType.FOOTER_VIEW);
        reviewModelList.add(reviewfooterCell);
        // The sign-off dialog submits only when the button whose id is "5" is pressed; every
        // button press dismisses it.
        final GenericInfoDialog signOffDialog = new GenericInfoDialog(activity, "LogDisputeSignOffDlg", this);

        ((BaseActivity) activity).showBlurredDialog(signOffDialog);

        signOffDialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String buttonId, String buttonName) {

                if ("5".equalsIgnoreCase(buttonId)) {
                    logDisputeData(DisputeAdditionalInfo.this, reviewModelList);
                }
                signOffDialog.dismiss();

            }

            @Override
            public void onTextChange(String textChange) {
                //Not in use
            }
        });

    }

    /**
     * Logs the request
     *
     * @param currentFragment the fragment submitting the request
     * @param reviewModelList list collecting all data to be populated
     */
    public void logDisputeData(MCPBaseFragment currentFragment, List<ReviewModel> reviewModelList) {
        // Reads the card, consent, dispute type and transactions from shared data and the
        // replacement, note and email from the review list. Parts are put into a
        // ConcurrentHashMap, which rejects null keys and values. A later put with the same key
        // replaces the earlier one.
        Activity activity = currentFragment.activity;
        Map<String, RequestBody> params = new ConcurrentHashMap<>();
        List<MultipartBody.Part> images = new ArrayList<>();
        KeyValuePair consentKeyvalueObj = null;
        CardDao selectedCard = null;

        if (moduleContainerCallback.getSharedObjData("DisputeSelectedCard") instanceof CardDao) {

            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("DisputeSelectedCard");
        }

        // instanceof is false for null, so this check alone decides whether consent is sent.
        if (moduleContainerCallback.getSharedObjData("DisputeConsent") != null && moduleContainerCallback.getSharedObjData("DisputeConsent") instanceof KeyValuePair) {
            consentKeyvalueObj = (KeyValuePair) moduleContainerCallback.getSharedObjData("DisputeConsent");
        }
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            params.put("cardReferenceNo", RequestBody.create(MediaType.parse("text/plain"), selectedCard.getCardReferenceNo()));

        }

        if (consentKeyvalueObj != null && !BaseMethods.isNullOrEmptyString(consentKeyvalueObj.getKey())) {
           params.put("disputeReqObj.channel", RequestBody.create(MediaType.parse("text/plain"), consentKeyvalueObj.getKey()));
       }

        if (moduleContainerCallback.getSharedObjData("selectedDisputeType") !=null) {

            String disputeType = (String) moduleContainerCallback.getSharedObjData("selectedDisputeType");
            params.put("disputeReqObj.dispTypeCode", RequestBody.create(MediaType.parse("text/plain"), disputeType));

        }

        // The card email is put first; a correspondence cell later in the list overwrites it under
        // the same key. For example, a card email plus a typed address sends the card email,
        // because proceedReview prefers it.
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getEmail())) {
            String email = selectedCard.getEmail();
            params.put("disputeReqObj.email", RequestBody.create(MediaType.parse("text/plain"), email));
        }

        // Only replacement, additional note and correspondence cells add parts; every other view
        // type is passed over.
        for (int i = 0; i < reviewModelList.size(); i++) {

            ReviewModel reviewModel = reviewModelList.get(i);

            if (reviewModel != null) {
                switch (reviewModel.getViewType()) {
                    case REPLACEMENT_VIEW:
                        // The block choice comes from the isBlockCardSelected field, not from the
                        // review cell. When block is selected, isBlockCard "Y" is sent and the
                        // shipping method is left out even if one is set.
                        if (reviewModel.getReplacementObj() != null && reviewModel.getReplacementObj().getListResponse() != null && !isBlockCardSelected) {

                            params.put("disputeReqObj.shippingMethod", RequestBody.create(MediaType.parse("text/plain"), reviewModel.getReplacementObj().getListResponse().getKey()));

                        }else if(isBlockCardSelected){
                            params.put("disputeReqObj.isBlockCard", RequestBody.create(MediaType.parse("text/plain"),"Y"));
                        }
                        break;

                    case ADDITIONAL_VIEW:
                        if (!BaseMethods.isNullOrEmptyString(reviewModel.getAddtionalNote())) {
                            params.put("disputeReqObj.additionalNote", RequestBody.create(MediaType.parse("text/plain"), reviewModel.getAddtionalNote()));
                        }
                        break;
                    case CORRESPONDENCE_VIEW:
                        if (!BaseMethods.isNullOrEmptyString(reviewModel.getEmail())) {
                            params.put("disputeReqObj.email", RequestBody.create(MediaType.parse("text/plain"),
                                    reviewModel.getEmail()));
                        }
                        break;
                }
            }
        }

        //Attaching case level attachments
        List caseLevelCommentImageList = (List) moduleContainerCallback.getSharedObjData("case_level_attachments");

        if (moduleContainerCallback.getSharedObjData("DisputeSelectedTrans") != null) {

            List<TransactionHistory> selectedTrans = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");
            Map<String, RequestBody> transactionList = MCPMethods.buildDisputeTransactionParams(currentFragment, images, selectedTrans, caseLevelCommentImageList, "text/plain");

            // Transaction parameters are merged last but one, so any key they share with earlier
            // entries replaces those entries.
            params.putAll(transactionList);

        }

        if (moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo") != null) {

            List usageDAOList = (List) moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo");

            Map<String, RequestBody> cardUsages = MCPMethods.buildDisputeQuestionParams(usageDAOList, "text/plain");
            // Card usage answers are merged last, so their keys win over any earlier matching
            // keys.
            params.putAll(cardUsages);
        }
        // Sends the file parts and text parts as one multipart request; both callbacks hide the
        // progress dialog.
        Call<ServerResponse<DisputeSuccessResponse>> call = AppManager.getServiceManager().getService(LogDisputeApi.class).submitDisputeBulkResult(images, params);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<DisputeSuccessResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                hideProgressDialog();
                super.onError(responseCode);
            }

            @Override
            protected void onSuccess(ServerResponse<DisputeSuccessResponse> ServerResponse) {
                hideProgressDialog();

                // On a payload, the success screen data is stored: the case number if present,
                // today's date in long form, and for a non-empty selection a two-digit count (3
                // becomes "03") with a total and currency.
                if (ServerResponse != null && ServerResponse.getResponsePayload() != null) {
                    if (!BaseMethods.isNullOrEmptyString(ServerResponse.getResponsePayload().getIcmCaseSrNo())) {
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.CASE_ID_NO.getValue(), ServerResponse.getResponsePayload().getIcmCaseSrNo());
                    }

                    String currentDate = Methods.getCurrentDate("yyyy-MM-dd");
                    if (!BaseMethods.isNullOrEmptyString(currentDate)) {
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.DISPUTE_DATE.getValue(),
                                Methods.formatDateLong(currentDate, getContext()));

                    }
                    if (moduleContainerCallback.getSharedObjData("DisputeSelectedTrans") != null) {
                        List<TransactionHistory> selectedTrans = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");
                        if (selectedTrans != null && selectedTrans.size() > 0) {
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANS_COUNT.getValue(),
                                    String.format(Locale.ENGLISH, "%02d", selectedTrans.size()));

                            // The total depends on the currencies. If every transaction matches
                            // the card, it is the sum of dispute amounts in the card's currency.
                            // If they all match each other but not the card, it is that same sum
                            // in their shared currency. If they are mixed, it is amount times
                            // exchange rate in the card's currency; for example, 10 at rate 2 plus
                            // 5 at rate 1.5 gives 27.5.
                            if (checkMultiCurrencies(selectedTrans)) {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.TOT_DISP_COUNT.getValue(), String.valueOf(getTotalDisputeAmount(selectedTrans)));
                                CacheManager.getInstance().addWidgetData("currency_symbol", DisputeAdditionalInfo.this.selectedCard.getCurrencySymbol());
                                CacheManager.getInstance().addWidgetData("currency_code", DisputeAdditionalInfo.this.selectedCard.getCurrencyCode());

                            } else if (checkSameCurrencies(selectedTrans)) {
                                CacheManager.getInstance().addWidgetData("currency_symbol", sameCurrencySymbol);
                                CacheManager.getInstance().addWidgetData("currency_code", sameCurrencyCode);
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.TOT_DISP_COUNT.getValue(), String.valueOf(getTotalDisputeAmount(selectedTrans)));


                            } else {
                                baseModuleCallBack.addWidgetSharedData(WidgetSource.TOT_DISP_COUNT.getValue(), String.valueOf(getTotalAmountWithExchangeRates(selectedTrans)));
                                CacheManager.getInstance().addWidgetData("currency_symbol", DisputeAdditionalInfo.this.selectedCard.getCurrencySymbol());
                                CacheManager.getInstance().addWidgetData("currency_code", DisputeAdditionalInfo.this.selectedCard.getCurrencyCode());
                            }

                        }

                    }

                }

                // The card list is refreshed even when the payload is null; onRefreshSuccess then
                // leaves this screen.
                refreshCardList();
            }
        });

    }

    /**
     * Runs after a successful card list refresh started by the submit. It hides the progress
     * dialog and jumps to FileDisputeSuccess.
     */
    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> ServerResponse) {
        super.onRefreshSuccess(ServerResponse);
        hideProgressDialog();
        moduleContainerCallback.jumpTo(FileDisputeSuccess.class.getSimpleName());
    }

    /**
     *  Sums the dispute amounts of the transaction list
     *
     * @param transactionList  the dispute transaction list
     * @return totalDisputeAmount
     */
    public double getTotalDisputeAmount(List<TransactionHistory> transactionList) {
        // Missing amounts and ones that cannot be parsed count as 0. For example, "10", "abc" and
        // "2.5" sum to 12.5.
        double totalDisputeAmount = 0.0;
        if (transactionList != null) {
            for (TransactionHistory transactionHistory : transactionList) {
                double amount = 0.0;
                try {
                    amount = Double.parseDouble(transactionHistory.getDisputeAmount());
                } catch (NumberFormatException | NullPointerException e) {
                    e.getLocalizedMessage();
                }

                totalDisputeAmount += amount;

            }
        }
        return totalDisputeAmount;
    }


    /** Sets the reissue fee amount accordingly on the cell
     *
     * @param feeAmount shipping amount the reissue fee is added to
     */
    private void setReIssueFee(double feeAmount){
        // The reissue fee is added only when BaseMethods.isDigit accepts it. The result is stored
        // as shared "total" and shown in the card's currency; for example, shipping 3.5 plus a fee
        // of 2 gives 5.5.
        if(additionalInfoResp!=null && BaseMethods.isDigit(additionalInfoResp.getReissueFeeAmount())){
            feeAmount = feeAmount + Double.parseDouble(additionalInfoResp.getReissueFeeAmount());
        }
        baseModuleCallBack.addWidgetSharedData("total",String.valueOf(feeAmount));
        ((LabelWidget)tvTotalAmount.getWidgetView()).setAmountText(selectedCard.getCurrencyCode(),selectedCard.getCurrencySymbol(), String.valueOf(feeAmount));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    // Wiring happens here rather than in onCreate because contentView is set only in onCreateView.
    initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place while the base class runs its own
        // onCreate.
        vc_id = DisputeAdditionalInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // Keeps the inflated layout in contentView, where initUI looks up its widgets.
        return contentView = inflater.inflate(R.layout.fragment_dispute_additional_info, container, false);
    }
    /**
     * Null input is ignored. The method stores the method, fills its labels and amount, shares its
     * fixed rate as "rep_card_amount", and sets the total to the fixed rate plus the reissue fee,
     * with a non-numeric rate counted as 0. It writes to labels that initializeReissueCardCell
     * assigns, so it needs that cell to have been set up first.
     */
    private void setShippingMethodSelected(ListResponse shippingMethodSelected){
        if (shippingMethodSelected==null)
            return;
        selectedShippingMethod = shippingMethodSelected;
        tvTitleShippingMethod.setText(shippingMethodSelected.getValue());
        tvInfoShippingMethod.setText(shippingMethodSelected.getDesc());
        ((LabelWidget)tvAmountLabel.getWidgetView()).setAmountText(selectedCard.getCurrencyCode(),selectedCard.getCurrencySymbol(),shippingMethodSelected.getExtras().getFixRate());
        baseModuleCallBack.addWidgetSharedData("rep_card_amount",shippingMethodSelected.getExtras().getFixRate());

        setReIssueFee(BaseMethods.isDigit(shippingMethodSelected.getExtras().getFixRate()) ? Double.parseDouble(shippingMethodSelected.getExtras().getFixRate()) : 0.0);
    }


}
