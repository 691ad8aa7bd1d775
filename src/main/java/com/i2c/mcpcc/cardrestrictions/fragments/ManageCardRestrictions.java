/*
 * Shows the restrictions of the current card in an editable list, lets the user copy restrictions
 * from another of their cards, and saves the whole list back. Loading or picking a card renders
 * it, fetches its restrictions through CardRestrictionsApi and hands the returned list to a
 * CardRestrictionsAdapter. The Copy menu button opens a selector of the user's other cards, and
 * the choice comes back through onDataSelected, which sends a copy request and refills the list.
 * Save flattens restrictionsList and the alert recipient choice into indexed form parameters and
 * posts them. initUi must run before any request, because the response handlers touch the views it
 * looks up.
 */
package com.i2c.mcpcc.cardrestrictions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.cardrestrictions.adapters.CardRestrictionsAdapter;
import com.i2c.mcpcc.cardrestrictions.api.CardRestrictionsApi;
import com.i2c.mcpcc.cardrestrictions.response.CardRestrictions;
import com.i2c.mcpcc.cardrestrictions.response.CardRestrictionsResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Acts as the adapter's EditModeListener and as the DataSelectorCallback of the copy selector, so
 * the chosen source card arrives here.
 */
public class ManageCardRestrictions extends MCPBaseFragment implements CardRestrictionsAdapter.EditModeListener, DataSelectorCallback {

    /**
     * Shown by showNRFVIew in place of the list when a request fails or returns no restrictions,
     * and hidden again at the start of each fetch or copy.
     */
    private BaseWidgetView nrfView;
    /**
     * The key of this selector's selected data is sent as the receipt option on save; fetch and
     * copy clear it and then preset it from the response toggles.
     */
    private SelectorInputWidget recipientSelectorWidget;
    private EndlessRecyclerView restrictionsRecyclerView;
    /**
     * Rebuilt by initRestrictionAdapter on every non-empty load, so it always wraps the latest
     * restrictionsList.
     */
    private CardRestrictionsAdapter cardRestrictionsAdapter;
    /**
     * Scrolled back to the top in onDataSelectorSelected.
     */
    private NestedScrollView parentScrollVIew;
    private ButtonWidget btnSave;
    private ButtonWidget btnCancel;
    /**
     * The same list instance is given to the adapter, and generateAlertBean reads from it at save
     * time, so the save sends what this list holds then.
     */
    private List<CardRestrictions> restrictionsList;
    /**
     * Entries of the copy selector: key is a card reference number, value is the holder name and
     * masked card number joined by a space.
     */
    private List<KeyValuePair> cardsList;
    /**
     * Null until onCardSelected runs; the save button, the Copy flow and the card picker all read
     * it.
     */
    private CardDao selectedCard;
    /**
     * Holds the recipient selector and is shown only when the response asks for alert recipients.
     */
    private BaseWidgetView containerRecipient;
    /**
     * Area where the selected card is drawn; tapping it opens the card picker.
     */
    private LinearLayout cardBg;
    /**
     * Each of these keys is a suffix added after the indexed prefix built in generateAlertBean,
     * one entry per restriction.
     */
    private static final String PARAM_START = "start";
    private static final String PARAM_END = "end";
    private static final String PARAM_CARD_ID = "id";
    private static final String PARAM_PARAM_TYPE = "paramType";
    private static final String PARAM_GEO_RESTRICTIONS = "geoRestrictions";
    private static final String PARAM_CARD_RECEIPT_OPTS = "cardReceiptOpts";
    private static final String PARAM_CARD_PARAM_VAL = "cardParamVal";
    private static final String PARAM_CARD_PROGRAM_NOTIFY_VIA_IVR = "cardProgNotifyViaIVR";
    private static final String PARAM_CARD_PROGRAM_NOTIFY_VIA_EMAIL = "cardProgNotifyViaEmail";
    private static final String PARAM_CARD_PROGRAM_PARAM_VAL = "cardProgParamVal";
    private static final String PARAM_CARD_PROGRAM_TYPE = "cardProgParamType";
    private static final String PARAM_CARD_PROGRAM_MIN_VALUE = "cardProgParamMinVal";
    private static final String PARAM_CARD_PROGRAM_MAX_VALUE = "cardProgParamMaxVal";
    private static final String PARAM_CARD_PROGRAM_NOTIFY_VIA_SMS = "cardProgNotifyViaSms";
    private static final String PARAM_CARD_NOTIFY_VIA_IVR = "cardNotifyViaIVR";
    private static final String PARAM_CARD_NOTIFY_VIA_EMAIL = "cardNotifyViaEmail";
    private static final String PARAM_CARD_NOTIFY_VIA_SMS = "cardNotifyViaSms";
    private static final String PARAM_CARD_ALTERNATE_PHONE = "alternatePhoneNo";
    private static final String PARAM_CARD_RESTRICTION_NAME = "restrictionName";
    private static final String PARAM_CARD_RESTRICTION_DESCRIPTION = "restrictionDesc";
    private static final String PARAM_CARD_RESTRICTION_ALLOWED = "restrictionAllowed";
    private static final String PARAM_CARD_RESTRICTION_VALUE = "restrictionValue";
    private static final String PARAM_CARD_MIN_VALUE = "cardParamMinVal";
    private static final String PARAM_CARD_MAX_VALUE = "cardParamMaxVal";
    private static final String PARAM_CARD_PROGRAM_NOTIFY_VIA_PUSH = "cardProgNotifyViaPush";
    private static final String PARAM_CARD_NOTIFY_VIA_PUSH = "cardNotifyViaPush";
    private static final String PRAM_SHOW_IVR_BTN = "showIVRButton";
    private static final String PRAM_SHOW_SMS_BTN = "showSmsButton";
    private static final String PRAM_SHOW_PUSH_BTN = "showPushButton";
    private static final String PARAM_TIME_RESTRICTION_INFO = "timeRestrictionInfo";
    private static final String PARAM_SHOW_EMAIL_BTN = "showEmailButton";
    private static final String PARAM_SHOW_AMOUNT_FIELD = "showAmountField";
    private static final String PARAM_CARD_ADMIN_DEFINED = "adminDefined";
    private static final String PARAM_CARD_CH_RESTRICTED = "chRestricted";
    /**
     * A full key rather than a suffix: it is sent once per request and not once per restriction.
     */
    private static final String PARAM_CARD_RECEIPT_OPTION = "restReqObj.cardRecieptOpt";
    /**
     * VC id used both to load the copy selector's widget properties and to create its
     * SelectorFragment.
     */
    private static final String COPY_CARD_SELECTOR = "CardRestrictionsCopySelector";

    /**
     * Widget properties of the copy selector keyed by widget id, assigned by the background task
     * started in onActivityCreated and passed to the SelectorFragment when Copy is pressed.
     */
    public Map<String, Map<String, String>> appVCWidgetsProperties;
    /**
     * With the end tag this brackets the index, so restriction 2 and the "start" suffix give the
     * key restReqObj.restrictions[2].start.
     */
    private static final String PARAM_REQUEST_OBJECT_START = "restReqObj.restrictions[";
    private static final String PARAM_REQUEST_OBJECT_END = "].";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView because initUi finds every view through it later.
        contentView = inflater.inflate(R.layout.fragment_manage_card_restrictions, container, false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The id is assigned before super.onCreate so it is in place while the base class's
        // onCreate runs.
        vc_id = ManageCardRestrictions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recipient selector setup and view lookup happen before the background load; nothing here
        // waits for that load.
        Methods.setupRecipientSelector(activity);
        initUi();
        // The database read runs on a single-thread executor so the main thread is not blocked,
        // and appVCWidgetsProperties is only assigned when the task finishes.
        Executors.newSingleThreadExecutor().execute(() -> {
            appVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(COPY_CARD_SELECTOR);
            // Only widget "2" is adjusted: one-tap is switched on and its selector title is
            // replaced by a message text from the database; if that widget has no entry, the map
            // is left as loaded.
            Map<String, String> editBox = appVCWidgetsProperties.get("2");
            if (editBox != null) {
                editBox.put(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId(), "1");
                editBox.put(PropertyId.SELECTOR_TITLE.getPropertyId(), RoomDataBaseUtil.Companion.getMessageText("11777"));

            }
        });
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);

        // A null card is not forwarded, because onCardSelected reads the card's reference and
        // serial numbers.
        if (card != null) {
            onCardSelected(card);
        }
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        // selectedCard is set first because the fetch and the copy selector list both read it.
        selectedCard = card;
        CardVCUtil.renderCardFromDao(card,cardBg,R.layout.vc_widget_card_picker,this,"CardPickerView");
        fetchCardRestrictions(selectedCard.getCardReferenceNo());
        // The copy list is rebuilt for each selected card, so the newly selected card never
        // appears as its own source.
        setCopyCardSelectorData();

    }

    /**
     * Opens the copy source picker in a bottom dialog with a blurred background; because the
     * callback is this fragment, the chosen entry arrives in onDataSelected.
     */
    private void openCardsSelector() {

        SelectorFragment selectorFragment = new SelectorFragment(COPY_CARD_SELECTOR,appVCWidgetsProperties);
        selectorFragment.setCallback(this);
        selectorFragment.setBlurredListener(this);
        selectorFragment.setDataSet(cardsList);
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), selectorFragment);
    }

    // Offers every other card of the user as a source to copy restrictions from.
    private void setCopyCardSelectorData() {
        // Example: with cards A (selected), B and C, cardsList ends with B and C; a card whose
        // serial number is null, or any card when the selected card's serial is null, is skipped.
        List<CardDao> list = SessionCacheManager.getInstance().getUser().getCardsList();
        cardsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).
                    getCardSerialNo() == null || selectedCard.getCardSerialNo() == null)
                continue;
            // Cards are matched by serial number rather than reference number when deciding which
            // one is the selected card.
            if (!list.get(i).getCardSerialNo().equals(selectedCard.getCardSerialNo())) {
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(list.get(i).getCardReferenceNo());
                keyValuePair.setValue(list.get(i).getCardHolderName() + " " + list.get(i).getMaskedCardNo());
                cardsList.add(keyValuePair);

            }

        }
    }

    /**
     * Tapping the card area reopens the card picker with the current card; its choice returns
     * through onCardSelected.
     */
    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCardPicker(selectedCard, null, "showAllCards", "N");
        }
    };

    /**
     * Empties the shown list and the recipient selection before requesting, so a failed or empty
     * response never leaves the previous card's restrictions on screen.
     */
    private void fetchCardRestrictions(String cardRefNo) {
        recipientSelectorWidget.clearSelection();
        nrfView.setVisibility(View.GONE);
        if (restrictionsList != null && cardRestrictionsAdapter != null) {
            restrictionsList.clear();
            cardRestrictionsAdapter.setDataList(restrictionsList);
        }

        // With an empty reference number no request is made and the screen stays cleared.
        if (!BaseMethods.isNullOrEmptyString(cardRefNo)) {
            showProgressDialog();
            MCPAppManager.getServiceManager().getService(CardRestrictionsApi.class)
                    .fetchCardRestrictions(cardRefNo).enqueue(new RetrofitCallback<ServerResponse<CardRestrictionsResponse>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<CardRestrictionsResponse> response) {
                    hideProgressDialog();
                    if (response != null && response.getResponsePayload() != null) {
                        // The recipient container appears only when showAlertRecipients equals "Y"
                        // in any letter case.
                        if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getShowAlertRecipients()) && response.getResponsePayload().getShowAlertRecipients().equalsIgnoreCase("Y")) {
                            containerRecipient.setVisibility(View.VISIBLE);
                            // The three toggles are checked in the order both ("3"), cardholder
                            // ("1"), primary ("2"), and each match overwrites the selection, so
                            // the last "Y" wins; if both and primary are "Y", key "2" is preset.
                            if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getEnableBothToggle()) && response.getResponsePayload().getEnableBothToggle().equalsIgnoreCase("Y")) {
                                setAlertRecipientSelectedValue("3", BaseMethods.getMessages(activity, "11919"));
                            }
                            if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getEnableCardholderToggle()) && response.getResponsePayload().getEnableCardholderToggle().equalsIgnoreCase("Y")) {
                                setAlertRecipientSelectedValue("1", BaseMethods.getMessages(activity, "11918"));

                            }
                            if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getEnablePrimaryCardholderToggle()) && response.getResponsePayload().getEnablePrimaryCardholderToggle().equalsIgnoreCase("Y")) {
                                setAlertRecipientSelectedValue("2", BaseMethods.getMessages(activity, "11920"));

                            }

                        } else {
                            containerRecipient.setVisibility(View.GONE);

                        }

                        // The Copy button's state is set to false on both paths; only its
                        // visibility follows the showCopyResytictions flag.
                        if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getShowCopyResytictions()) && response.getResponsePayload().getShowCopyResytictions().equalsIgnoreCase("Y")) {
                            moduleContainerCallback.setMenuBtnState("Copy", false);
                            moduleContainerCallback.setMenuBtnVisibility("Copy", Boolean.TRUE);

                        } else {
                            moduleContainerCallback.setMenuBtnState("Copy", false);
                            moduleContainerCallback.setMenuBtnVisibility("Copy", Boolean.FALSE);

                        }
                        // Save and Cancel appear only when there is at least one restriction; an
                        // empty list or a missing payload shows the empty view instead.
                        if (!response.getResponsePayload().getRestrictionsList().isEmpty()) {
                            btnCancel.setVisibility(View.VISIBLE);
                            btnSave.setVisibility(View.VISIBLE);
                            initRestrictionAdapter(response.getResponsePayload().getRestrictionsList());
                        } else {
                            showNRFVIew();
                        }
                    } else {
                        showNRFVIew();
                    }

                }

                @Override
                public void showFailureError(ResponseCodes serverError) {
                    hideProgressDialog();
                    showNRFVIew();
                }
            });
        }
    }

    /**
     * Mirrors fetchCardRestrictions but asks the server to copy the restrictions of
     * cardRefNoToCopy onto cardRefNo and shows the returned list; unlike fetch it leaves the Copy
     * button as it was unless the empty view is shown.
     */
    private void copyCardRestrictions(String cardRefNo, String cardRefNoToCopy) {
        recipientSelectorWidget.clearSelection();
        nrfView.setVisibility(View.GONE);
        if (restrictionsList != null && cardRestrictionsAdapter != null) {
            restrictionsList.clear();
            cardRestrictionsAdapter.setDataList(restrictionsList);
        }

        if (!BaseMethods.isNullOrEmptyString(cardRefNo)) {
            showProgressDialog();
            MCPAppManager.getServiceManager().getService(CardRestrictionsApi.class)
                    .copyCardRestrictions(cardRefNo, cardRefNoToCopy)
                    .enqueue(new RetrofitCallback<ServerResponse<CardRestrictionsResponse>>(activity) {
                        // The progress dialog is hidden before the default error handling runs.
                        @Override
                        protected void onError(ResponseCodes responseCodes) {
                            hideProgressDialog();
                            super.onError(responseCodes);
                        }

                        @Override
                        protected void onSuccess(ServerResponse<CardRestrictionsResponse>
                                                         response) {
                            hideProgressDialog();
                            if (response != null && response.getResponsePayload() != null) {
                                if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getShowAlertRecipients()) && response.getResponsePayload().getShowAlertRecipients().equalsIgnoreCase("Y")) {
                                    containerRecipient.setVisibility(View.VISIBLE);
                                    if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getEnableBothToggle()) && response.getResponsePayload().getEnableBothToggle().equalsIgnoreCase("Y")) {
                                        setAlertRecipientSelectedValue("3", BaseMethods.getMessages(activity, "11919"));
                                    }
                                    if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getEnableCardholderToggle()) && response.getResponsePayload().getEnableCardholderToggle().equalsIgnoreCase("Y")) {
                                        setAlertRecipientSelectedValue("1", BaseMethods.getMessages(activity, "11918"));

                                    }
                                    if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getEnablePrimaryCardholderToggle()) && response.getResponsePayload().getEnablePrimaryCardholderToggle().equalsIgnoreCase("Y")) {
                                        setAlertRecipientSelectedValue("2", BaseMethods.getMessages(activity, "11920"));

                                    }

                                } else {
                                    containerRecipient.setVisibility(View.GONE);

                                }

                                // The copied list replaces restrictionsList through
                                // initRestrictionAdapter, so a later save sends the copied values
                                // for the target card.
                                if (!response.getResponsePayload().getRestrictionsList().isEmpty()) {
                                    btnCancel.setVisibility(View.VISIBLE);
                                    btnSave.setVisibility(View.VISIBLE);
                                    initRestrictionAdapter(response.getResponsePayload().getRestrictionsList());
                                } else {
                                    showNRFVIew();
                                }
                            } else {
                                showNRFVIew();
                            }

                        }

                        @Override
                        public void showFailureError(ResponseCodes serverError) {
                            hideProgressDialog();
                            showNRFVIew();
                        }
                    });
        }
    }

    /**
     * Sets both the selected data, whose key is what generateAlertBean sends, and the visible
     * text, so the shown label and the sent key stay in step.
     */
    private void setAlertRecipientSelectedValue(String key, String value) {
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.setKey(key);
        keyValuePair.setValue(value);
        recipientSelectorWidget.setSelectedData(keyValuePair);
        recipientSelectorWidget.setText(value);
    }

    /**
     * Hides the Copy button, the action buttons, the recipient container and the list, so only the
     * empty view remains.
     */
    private void showNRFVIew() {
        moduleContainerCallback.setMenuBtnVisibility("Copy", Boolean.FALSE);

        btnSave.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        containerRecipient.setVisibility(View.GONE);
        restrictionsRecyclerView.setVisibility(View.GONE);
        nrfView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after onCreateView because every lookup goes through contentView.
     */
    private void initUi() {
        cardBg = contentView.findViewById(R.id.ManageCardRestrictionsbg);
        cardBg.setOnClickListener(mBtnCardClickListener);
        nrfView = contentView.findViewById(R.id.nrf_container);
        containerRecipient = contentView.findViewById(R.id.containerRecipient);
        // These layout entries are BaseWidgetView wrappers, and getWidgetView returns the inner
        // widget that is cast to its concrete type.
        recipientSelectorWidget = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorRecipient)).getWidgetView();
        restrictionsRecyclerView = (EndlessRecyclerView) contentView.findViewById(R.id.rv_restrictions);
        btnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.button_save)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.button_cancel)).getWidgetView();
        parentScrollVIew = (NestedScrollView) contentView.findViewById(R.id.parent_scrollview);
        btnSave.setTouchListener(mBtnUpdateClickListener);
        btnCancel.setTouchListener(mBtnCancelClickListener);
        // Draws the session's current card right away, before onCardLoad or onCardSelected renders
        // the chosen card.
        if(SessionCacheManager.getInstance().getCurrentCard() != null){
            CardVCUtil.renderCardWithData(cardBg,R.layout.vc_widget_card_picker,Methods.getCardDetailsMap(SessionCacheManager.getInstance().getCurrentCard()),this,"CardPickerView");
        }

    }


    /**
     * Saves the restrictions of the card currently held in selectedCard.
     */
    private final IWidgetTouchListener mBtnUpdateClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            updateCardRestriction(selectedCard.getCardReferenceNo());
        }
    };

    /**
     * Cancel only navigates back, so unsaved edits in the list are dropped.
     */
    private final IWidgetTouchListener mBtnCancelClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * An empty reference number sends nothing; success shows a dialog and does not reload the list
     * from the server.
     */
    private void updateCardRestriction(String cardRefNo) {
        if (!BaseMethods.isNullOrEmptyString(cardRefNo)) {
            showProgressDialog();
            // The parameters are built when Save is tapped, before the request is queued, so later
            // edits do not change this request.
            Map<String, String> params = generateAlertBean();
            MCPAppManager.getServiceManager().getService(CardRestrictionsApi.class)
                    .updateCardRestrictions(cardRefNo, params)
                    .enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
                        // The progress dialog is hidden before the default error handling runs.
                        @Override
                        protected void onError(ResponseCodes responseCodes) {
                            hideProgressDialog();
                            super.onError(responseCodes);
                        }

                        @Override
                        protected void onSuccess(ServerResponse<BaseModel> response) {
                            hideProgressDialog();
                            showSuccessAlert();
                        }
                    });
        }
    }

    /**
     * The success dialog is looked up by its VC id; only the button tagged "4" dismisses it, and
     * any other tag is ignored.
     */
    private void showSuccessAlert() {
        moduleContainerCallback.showDialogVC("CardRestrictionsUpdateSuccess", new DialogCallback() {
            @Override
            public void onButtonClick(String buttonTag, String s) {
                if (ALERT_BUTTON_TAG.equals(buttonTag)) {
                    dismissDialog();
                }
            }

            @Override
            public void onTextChange(String s) {
            }
        });
    }

    private static final String ALERT_BUTTON_TAG = "4";

    // Flattens every restriction into form parameters keyed by its index in the request object.
    private Map<String, String> generateAlertBean() {
        // ConcurrentHashMap rejects null keys and values, which is why every value below is
        // replaced by "" or "N" when missing; a null put would throw NullPointerException.
        Map<String, String> alertBean = new ConcurrentHashMap<>();

        // Every restriction adds the same set of suffixed keys under its own index; with an empty
        // list the map holds at most the receipt option key.
        for (int i = 0; i < restrictionsList.size(); i++) {
            String arrStartTag = PARAM_REQUEST_OBJECT_START + i + PARAM_REQUEST_OBJECT_END;
            // A missing alternate phone is sent as "N", not as an empty string.
            alertBean.put(arrStartTag + PARAM_CARD_ALTERNATE_PHONE, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getAlternatePhoneNo()) ?
                    restrictionsList.get(i).getAlternatePhoneNo() : "N");
            // Notify flags pass through only when exactly "Y"; "y", an empty value or null are all
            // sent as "N".
            alertBean.put(arrStartTag + PARAM_CARD_NOTIFY_VIA_EMAIL, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardNotifyViaEmail()) &&
                    restrictionsList.get(i).getCardNotifyViaEmail().equals("Y") ?
                    restrictionsList.get(i).getCardNotifyViaEmail() : "N");
            alertBean.put(arrStartTag + PARAM_CARD_NOTIFY_VIA_IVR, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardNotifyViaIVR()) &&
                    restrictionsList.get(i).getCardNotifyViaIVR().equals("Y") ?
                    restrictionsList.get(i).getCardNotifyViaIVR() : "N");
            // Text and display fields fall back to an empty string when missing.
            alertBean.put(arrStartTag + PARAM_TIME_RESTRICTION_INFO, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getTimeRestrictionInfo()) ?
                    restrictionsList.get(i).getTimeRestrictionInfo() : "");
            alertBean.put(arrStartTag + PARAM_START, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getStart()) ?
                    restrictionsList.get(i).getStart() : "");
            alertBean.put(arrStartTag + PRAM_SHOW_SMS_BTN, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getShowSmsButton()) ?
                    restrictionsList.get(i).getShowSmsButton() : "");
            alertBean.put(arrStartTag + PRAM_SHOW_PUSH_BTN, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getShowPushButton()) ?
                    restrictionsList.get(i).getShowPushButton() : "");
            alertBean.put(arrStartTag + PRAM_SHOW_IVR_BTN, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getShowIVRButton()) ?
                    restrictionsList.get(i).getShowIVRButton() : "");
            alertBean.put(arrStartTag + PARAM_SHOW_EMAIL_BTN, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getShowEmailButton()) ?
                    restrictionsList.get(i).getShowEmailButton() : "");
            alertBean.put(arrStartTag + PARAM_SHOW_AMOUNT_FIELD, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getShowAmountField()) ?
                    restrictionsList.get(i).getShowAmountField() : "");
            alertBean.put(arrStartTag + PARAM_CARD_RESTRICTION_VALUE, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getRestrictionValue()) ?
                    restrictionsList.get(i).getRestrictionValue() : "");
            alertBean.put(arrStartTag + PARAM_CARD_RESTRICTION_NAME, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getRestrictionName()) ?
                    restrictionsList.get(i).getRestrictionName() : "");
            alertBean.put(arrStartTag + PARAM_CARD_RESTRICTION_DESCRIPTION, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getRestrictionDesc()) ?
                    restrictionsList.get(i).getRestrictionDesc() : "");
            // restrictionAllowed, and likewise adminDefined and chRestricted, pass any non-empty
            // value as it is and become "N" only when empty.
            alertBean.put(arrStartTag + PARAM_CARD_RESTRICTION_ALLOWED, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getRestrictionAllowed()) ?
                    restrictionsList.get(i).getRestrictionAllowed() : "N");
            // When paramType is null or empty, the program-level param type is sent instead, or
            // an empty string when that is also null.
            alertBean.put(arrStartTag + PARAM_PARAM_TYPE, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getParamType()) ?
                    (restrictionsList.get(i).getCardProgParamType() == null ? "" : restrictionsList.get(i).getCardProgParamType()) : restrictionsList.get(i).getParamType());
            // An empty id is sent as an empty key value rather than being left out.
            alertBean.put(arrStartTag + PARAM_CARD_ID, BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getId()) ?
                    "" : restrictionsList.get(i).getId());
            alertBean.put(arrStartTag + PARAM_GEO_RESTRICTIONS, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getGeoRestrictions()) ?
                    restrictionsList.get(i).getGeoRestrictions() : "");
            alertBean.put(arrStartTag + PARAM_END, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getEnd()) ?
                    restrictionsList.get(i).getEnd() : "");
            alertBean.put(arrStartTag + PARAM_CARD_RECEIPT_OPTS, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).getCardReceiptOpts()) ?
                    restrictionsList.get(i).getCardReceiptOpts() : "");

            // The program-level values are sent as they came, with "" in place of missing ones.
            alertBean.put(arrStartTag + PARAM_CARD_PROGRAM_PARAM_VAL, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardProgParamVal()) ? restrictionsList.get(i).
                    getCardProgParamVal() : "");
            alertBean.put(arrStartTag + PARAM_CARD_PROGRAM_TYPE, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardProgParamType()) ?
                    restrictionsList.get(i).getCardProgParamType() : "");

            alertBean.put(arrStartTag + PARAM_CARD_PROGRAM_MIN_VALUE, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardProgParamMinVal()) ?
                    restrictionsList.get(i).getCardProgParamMinVal() : "");
            alertBean.put(arrStartTag + PARAM_CARD_PROGRAM_MAX_VALUE, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardProgParamMaxVal()) ?
                    restrictionsList.get(i).getCardProgParamMaxVal() : "");

            alertBean.put(arrStartTag + PARAM_CARD_PROGRAM_NOTIFY_VIA_SMS, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardProgNotifyViaSms()) ?
                    restrictionsList.get(i).getCardProgNotifyViaSms() : "");
            // Push and SMS card flags follow the same rule as the email flag: only "Y" survives,
            // anything else becomes "N".
            alertBean.put(arrStartTag + PARAM_CARD_NOTIFY_VIA_PUSH, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardNotifyViaPush()) &&
                    restrictionsList.get(i).getCardNotifyViaPush().equals("Y") ?
                    restrictionsList.get(i).getCardNotifyViaPush() : "N");
            alertBean.put(arrStartTag + PARAM_CARD_NOTIFY_VIA_SMS, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardNotifyViaSms()) &&
                    restrictionsList.get(i).getCardNotifyViaSms().equals("Y") ?
                    restrictionsList.get(i).getCardNotifyViaSms() : "N");
            // These three check only for null, so an empty string is sent as it is, which gives
            // the same "" as the default.
            alertBean.put(arrStartTag + PARAM_CARD_MAX_VALUE, restrictionsList.get(i).getCardParamMaxVal() == null ?
                    "" : restrictionsList.get(i).getCardParamMaxVal());
            alertBean.put(arrStartTag + PARAM_CARD_MIN_VALUE, restrictionsList.get(i).getCardParamMinVal() == null ?
                    "" : restrictionsList.get(i).getCardParamMinVal());
            alertBean.put(arrStartTag + PARAM_CARD_PARAM_VAL, restrictionsList.get(i).getCardParamVal() == null ?
                    "" : restrictionsList.get(i).getCardParamVal());

            // Program-level notify flags are not normalised to "Y" or "N"; any non-empty value
            // passes and a missing one becomes "".
            alertBean.put(arrStartTag + PARAM_CARD_PROGRAM_NOTIFY_VIA_EMAIL, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardProgNotifyViaEmail()) ?
                    restrictionsList.get(i).getCardProgNotifyViaEmail() : "");
            alertBean.put(arrStartTag + PARAM_CARD_PROGRAM_NOTIFY_VIA_IVR, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardProgNotifyViaIVR()) ?
                    restrictionsList.get(i).getCardProgNotifyViaIVR() : "");
            alertBean.put(arrStartTag + PARAM_CARD_PROGRAM_NOTIFY_VIA_PUSH, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getCardProgNotifyViaPush()) ?
                    restrictionsList.get(i).getCardProgNotifyViaPush() : "");
            alertBean.put(arrStartTag + PARAM_CARD_ADMIN_DEFINED, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getAdminDefined()) ?
                    restrictionsList.get(i).getAdminDefined() : "N");
            alertBean.put(arrStartTag + PARAM_CARD_CH_RESTRICTED, !BaseMethods.isNullOrEmptyString(restrictionsList.get(i).
                    getChRestricted()) ?
                    restrictionsList.get(i).getChRestricted() : "N");
        }
        // The receipt option is added only when a recipient is selected; fetch and copy clear the
        // selection, so if no toggle was "Y" and the user picked nothing, the key is absent.
        if (recipientSelectorWidget.selectedData != null)
            alertBean.put(PARAM_CARD_RECEIPT_OPTION, recipientSelectorWidget.selectedData.getKey());
        return alertBean;
    }

    /**
     * Loads the cell widget properties for "ManageCardRestrictionsCell" and builds a fresh
     * adapter; a null or empty list changes nothing, and both callers send an empty list to the
     * empty view first.
     */
    private void initRestrictionAdapter(List<CardRestrictions> cardRestrictionsList) {
        Map<String, Map<String, String>> widgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ManageCardRestrictionsCell");

        if (cardRestrictionsList != null && !cardRestrictionsList.isEmpty()) {
            nrfView.setVisibility(View.GONE);
            // The list is kept by reference and the adapter receives the same instance, which is
            // what ties user edits to the saved parameters.
            this.restrictionsList = cardRestrictionsList;
            cardRestrictionsAdapter = new CardRestrictionsAdapter(getContext(), selectedCard, this, restrictionsList, widgetsProperties, this);
            restrictionsRecyclerView.setAdapter(cardRestrictionsAdapter);
            restrictionsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // The Copy button's listener is registered only once a non-empty list has been shown,
            // and it is registered again on every load.
            moduleContainerCallback.setMenuBtnListener("Copy", (view -> {
                openCardsSelector();
            }));
            restrictionsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEditMode(boolean isEditable) {

    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        // The selected key is the source card's reference number from cardsList, and the target is
        // the current card.
        copyCardRestrictions(selectedCard.getCardReferenceNo(), keyValuePair.getKey());
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
    }

    /**
     * The list is made non-focusable and the outer scroll view jumps to the top, so the page is
     * shown from its start after the selection.
     */
    @Override
    public void onDataSelectorSelected(String key) {
        super.onDataSelectorSelected(key);
        restrictionsRecyclerView.setFocusable(false);
        parentScrollVIew.fullScroll(View.FOCUS_UP);
    }
}
