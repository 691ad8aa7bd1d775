/*
 * Loads a card's domestic (state) restrictions and alert settings from
 * DomesticRestrictionsService, shows them, and saves the user's edits. onActivityCreated binds the
 * widgets and listeners, and onCardLoad/onCardSelected render the card, build the copy-from card
 * list and fetch the configuration. setDRView stores the response in currentRestrictions and hands
 * it to the handle* methods, which set visibility, widget state and the
 * IS_EMAIL_ALERT/IS_SMS_ALERT flags. Save turns the selected states, copy-to cards and recipient
 * option into a flat request map, so a fetch or copy must have succeeded first. The Copy menu
 * button opens a selector of other cards, whose restrictions are copied onto the screen, while the
 * copy-to toggle passes data to the next step and reads its result back when the fragment becomes
 * visible again.
 */
package com.i2c.mcpcc.georestrictions.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.creditpayment.autopay.fragments.SetupAutoPay;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.georestrictions.model.DomesticRestrictionConfigResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.restrictions.service.DomesticRestrictionsService;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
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
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.MultiSelectorInputWidget;
import com.i2c.mobile.base.widget.NRFWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Shows and updates the domestic (state) restrictions and alert settings of a card.
 */
public class DomesticRestrictions extends MCPBaseFragment implements DataSelectorCallback, DialogCallback {
    /**
     * STATES is the cache key the state list is registered under for the multi selector; the other
     * two are keys written into the selector's property map in onActivityCreated.
     */
    private static final String STATES = "states", SELECTOR_TITLE = "selector_title", IS_ONE_TAP_ENABLED = "is_one_tap_enabled";
    /**
     * Copy-from selector properties, filled on a background thread in onActivityCreated and passed
     * to SelectorFragment in openCardsSelector.
     */
    public Map<String, Map<String, String>> appVCWidgetsProperties;
    //Show Card Selector
    private static final String COPY_CARD_SELECTOR = "CardRestrictionsCopySelector";
    /**
     * Tags passed to setAlertType by the email and SMS button listeners to pick which button to
     * toggle.
     */
    private static String EMAIL_ALERT = "emailAlert";
    private static String SMS_ALERT = "smsAlert";
    private LinearLayout cardBg;
    /**
     * Secondary cards filtered to the selected card's program; handed to the next step when the
     * copy-to toggle is switched on.
     */
    private List<CardDao> cardList = null;
    /**
     * Copy-from choices in the order of the user's card list: key is a card reference number,
     * value is holder name plus masked number, with the selected card left out.
     */
    private List<KeyValuePair> cardsListSorted;
    private CardDao selectedCard;
    private ContainerWidget alertContainer;
    private SelectorInputWidget alertSelectorWgt;
    private MultiSelectorInputWidget selectorWgt;
    private ContainerWidget stateContainer;
    private RelativeLayout mainContainer;
    /**
     * Last configuration applied by setDRView; read when building the save request and in onResume
     * to decide the Copy button.
     */
    private DomesticRestrictionConfigResponse currentRestrictions = null;
    /**
     * Card reference numbers returned by the copy-to step through the shared data key
     * "SelectedCardList".
     */
    private List<String> selectedCardList = null;
    private RelativeLayout copyLayout;
    /**
     * Mirror the selected state of the email and SMS buttons and are sent as "Y" or "N" on save.
     */
    private boolean IS_EMAIL_ALERT = false, IS_SMS_ALERT = false;
    private ToggleBtnWgt copyCardToggle;
    private ButtonWidget cancelDomestic, alertEmail, alertSms, saveDomesticInfoBtn;
    private DomesticRestrictionsService service;
    private NRFWidget domesticNRF;

    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the card picker starting from the currently selected card.
            openCardPicker(selectedCard, null, "showAllCards", "N");
        }
    };

    /**
     * Sends the request map with the email and SMS flags as "Y"/"N". On success it resets the
     * copy-to toggle and shows "DomesticRestrictionsDialog" with this fragment as its
     * DialogCallback; on error the base callback handles the codes before the progress dialog is
     * hidden.
     */
    private void UpdateRestrictions() {
        showProgressDialog();
        service.updateDomesticRestrictions(createRestrictionsReq(), IS_EMAIL_ALERT ? "Y" : "N", IS_SMS_ALERT ? "Y" : "N").enqueue(new RetrofitCallback<ServerResponse>(activity) {

            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse response) {
                // The toggle's listener acts only on true, so clearing it here does not move on to
                // the next step.
                copyCardToggle.setState(false);
                moduleContainerCallback.showDialogVC("DomesticRestrictionsDialog", DomesticRestrictions.this);
                hideProgressDialog();
            }
        });
    }

    /**
     * Fetches the restrictions of the source card and applies them to the current screen through
     * setDRView, so they can be reviewed and saved for the selected card. A null or empty key does
     * nothing; on failure only the progress dialog is hidden and the view keeps its values, and
     * unlike the fetch no-records handling is not touched.
     */
    private void copyRestrictions(String key) {
        if (!BaseMethods.isNullOrEmptyString(key)) {
            showProgressDialog();
            service.copyDomesticRestrictions(key).enqueue(new RetrofitCallback<ServerResponse<DomesticRestrictionConfigResponse>>(activity) {

                @Override
                public void showFailureError(ResponseCodes errorCode) {
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<DomesticRestrictionConfigResponse> response) {
                    if (response.getResponsePayload() != null) {
                        setDRView(response.getResponsePayload());
                    }
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Builds indexed form-style keys; selectedCard and currentRestrictions must be set. With two
     * selected states and the toggle on with one card, it holds cardReferenceNo,
     * selectedRestrictionStates[0] and [1], cardReferenceNo[0] and cardReceiptOpts.
     */
    private ConcurrentHashMap<String, String> createRestrictionsReq() {
        ConcurrentHashMap<String, String> req = new ConcurrentHashMap<>();
        req.put("cardReferenceNo", selectedCard.getCardReferenceNo());
        if (selectorWgt.getSelectedOptions() != null && !selectorWgt.getSelectedOptions().isEmpty()) {
            for (int i = 0; i < selectorWgt.getSelectedOptions().size(); i++) {
                // String.format with %s renders the int index, so i = 1 gives
                // "domRestrictnsReqObj.selectedRestrictionStates[1]".
                req.put(String.format("domRestrictnsReqObj.selectedRestrictionStates[%s]", i), selectorWgt.getSelectedOptions().get(i).getKey());
            }
        }
        // Copy-to cards are sent only while the toggle is checked, so a list left over from an
        // earlier visit is ignored once the toggle is off.
        if (selectedCardList != null && !selectedCardList.isEmpty() && copyCardToggle.isChecked()) {
            for (int i = 0; i < selectedCardList.size(); i++) {
                req.put(String.format("domRestrictnsReqObj.cardReferenceNo[%s]", i), selectedCardList.get(i));
            }
        }
        // The recipient option is sent only when the recipients section is shown; otherwise an
        // empty string keeps the field present in the request.
        if (currentRestrictions.getShowAlertRecipients() != null && "Y".equals(currentRestrictions.getShowAlertRecipients())) {
            req.put("domRestrictnsReqObj.cardReceiptOpts", alertSelectorWgt.getSelectedKey());
        } else {
            req.put("domRestrictnsReqObj.cardReceiptOpts", "");
        }
        return req;
    }

    /**
     * A null or empty key does nothing. On failure the no-records widget replaces the main
     * content; on success with a payload the content is restored and filled. A success without
     * payload only hides the progress dialog and leaves the visible state as it was.
     */
    private void getDomesticConfiguration(String key) {
        if (!BaseMethods.isNullOrEmptyString(key)) {
            showProgressDialog();
            service.fetchDomesticRestrictions(key).enqueue(new RetrofitCallback<ServerResponse<DomesticRestrictionConfigResponse>>(activity) {

                @Override
                public void showFailureError(ResponseCodes errorCode) {
                    hideProgressDialog();
                    handleNRF(true);
                }

                @Override
                protected void onSuccess(ServerResponse<DomesticRestrictionConfigResponse> response) {
                    if (response.getResponsePayload() != null) {
                        handleNRF(false);
                        setDRView(response.getResponsePayload());
                    }
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * The section is shown only for "Y". Option codes "1", "2" and "3" select an item with its
     * localized label; any other code leaves the previous selection, and a null code clears it.
     */
    private void handleAlertRecipients(DomesticRestrictionConfigResponse response) {
        if (BaseMethods.isNullOrEmptyString(response.getShowAlertRecipients()) || !"Y".equals(response.getShowAlertRecipients())) {
            alertContainer.setVisibility(View.GONE);
        } else {
            alertContainer.setVisibility(View.VISIBLE);
            if (response.getGeoRestriction().getCardReceiptOpts() != null) {
                String receiptOpts = response.getGeoRestriction().getCardReceiptOpts();
                switch (receiptOpts) {
                    case "1": {
                        setAlertRecipientSelectedValue("1", BaseMethods.getMessages(activity, "11918"));
                        break;
                    }
                    case "2": {
                        setAlertRecipientSelectedValue("2", BaseMethods.getMessages(activity, "11920"));
                        break;
                    }
                    case "3": {
                        setAlertRecipientSelectedValue("3", BaseMethods.getMessages(activity, "11919"));
                        break;
                    }
                }
            } else {
                alertSelectorWgt.clearSelection();
            }
        }
    }

    /**
     * The Copy menu button is shown only for "Y", and then starts unpressed.
     */
    private void handleCopyFrom(DomesticRestrictionConfigResponse response) {
        if (BaseMethods.isNullOrEmptyString(response.getShowCopyRestrictions()) || !"Y".equals(response.getShowCopyRestrictions())) {
            moduleContainerCallback.setMenuBtnVisibility("Copy", false);
        } else {
            moduleContainerCallback.setMenuBtnVisibility("Copy", true);
            moduleContainerCallback.setMenuBtnState("Copy", false);
        }
    }

    /**
     * For "Y" the copy-to row is shown with its toggle reset, so a newly loaded configuration
     * never starts with copy-to on.
     */
    private void handleCopyToContainer(DomesticRestrictionConfigResponse response) {
        if (BaseMethods.isNullOrEmptyString(response.getShowCopytoSupp()) || !"Y".equals(response.getShowCopytoSupp())) {
            copyLayout.setVisibility(View.GONE);
        } else {
            copyLayout.setVisibility(View.VISIBLE);
            copyCardToggle.setState(false);
        }
    }

    /**
     * "Y" selects the email button and sets the flag; any other non-null value makes it active and
     * clears the flag. With no geoRestriction or value only the flag is cleared, and the button
     * keeps its current state.
     */
    private void handleEmailChannel(DomesticRestrictionConfigResponse response) {
        if (response.getGeoRestriction() != null && response.getGeoRestriction().getCardNotifyViaEmail() != null) {
            if ("Y".equals(response.getGeoRestriction().getCardNotifyViaEmail())) {
                alertEmail.setButtonState(ButtonWidget.SELECTED_STATE);
                IS_EMAIL_ALERT = true;
            } else {
                alertEmail.setButtonState(ButtonWidget.ACTIVE_STATE);
                IS_EMAIL_ALERT = false;
            }
        } else {
            IS_EMAIL_ALERT = false;
        }

    }

    /**
     * Switches between the no-records widget and the main content. Showing it also hides Copy;
     * hiding it does not bring Copy back, which handleCopyFrom in setDRView does.
     */
    private void handleNRF(boolean visible) {
        if (visible) {
            domesticNRF.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            moduleContainerCallback.setMenuBtnVisibility("Copy", false);

        } else {
            domesticNRF.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as handleEmailChannel, applied to the SMS button and IS_SMS_ALERT.
     */
    private void handleSMSChannel(DomesticRestrictionConfigResponse response) {
        if (response.getGeoRestriction() != null && response.getGeoRestriction().getCardNotifyViaSms() != null) {
            if ("Y".equals(response.getGeoRestriction().getCardNotifyViaSms())) {
                alertSms.setButtonState(ButtonWidget.SELECTED_STATE);
                IS_SMS_ALERT = true;
            } else {
                alertSms.setButtonState(ButtonWidget.ACTIVE_STATE);
                IS_SMS_ALERT = false;
            }
        } else {
            IS_SMS_ALERT = false;
        }


    }

    /**
     * The state list is registered in the selector cache under STATES, from which the multi
     * selector takes its options, and the saved states are preselected or the selection is
     * cleared. An empty or null list hides the container; the non-empty branch does not change its
     * visibility.
     */
    private void handleStates(DomesticRestrictionConfigResponse response) {
        if (response.getStatesList() != null && !response.getStatesList().isEmpty()) {
            AppManager.getCacheManager().addSelectorDataSets(STATES, response.getStatesList());
            if (response.getSelectedStates() != null && !response.getSelectedStates().isEmpty()) {
                selectorWgt.setSelectedOptions(response.getSelectedStates());
            } else {
                selectorWgt.setSelectedOptions(null);
            }
        } else {
            stateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Requires contentView from onCreateView. Each widget is reached through its BaseWidgetView
     * wrapper's getWidgetView. When the session has a current card it becomes selectedCard, its
     * program's secondary cards become cardList and the card is rendered.
     */
    private void initializeView() {
        service = AppManager.getServiceManager().getService(DomesticRestrictionsService.class);
        cardBg = contentView.findViewById(R.id.dRCardVw);
        copyLayout = contentView.findViewById(R.id.copyRestrictionLayout);
        mainContainer = contentView.findViewById(com.i2c.mobile.R.id.mainContainer);
        cardBg.setOnClickListener(mBtnCardClickListener);
        saveDomesticInfoBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.saveDomesticInfoBtn)).getWidgetView();
        alertContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.aRContainer)).getWidgetView();
        alertSelectorWgt = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.aRSelectorWgt)).getWidgetView();
        cancelDomestic = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.cancelDomestic)).getWidgetView();
        alertSms = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.alertSms)).getWidgetView();
        alertEmail = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.alertEmail)).getWidgetView();
        copyCardToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.copyToggle)).getWidgetView();
        selectorWgt = (MultiSelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.stateWgt)).getWidgetView();
        domesticNRF = (NRFWidget) ((BaseWidgetView) contentView.findViewById(R.id.domesticNRF)).getWidgetView();
        stateContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.stateContainer)).getWidgetView();
        Methods.setupRecipientSelector(activity);
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCard = SessionCacheManager.getInstance().getCurrentCard();
            cardList = MCPMethods.filterCardsByProgram(SessionCacheManager.getInstance().getSecondaryCards(), selectedCard);
            CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(selectedCard), this, "CardPickerView");
        }
        moduleContainerCallback.setMenuBtnState("Copy", false);

    }

    /**
     * Hides Copy, the right menu button, bottom menu and fading edge while the selector is open.
     * cardsListSorted is registered as "domesticCardListSource", the data source set on the
     * selector's properties in onActivityCreated, and the chosen item comes back through
     * onDataSelected.
     */
    private void openCardsSelector() {
        moduleContainerCallback.setMenuBtnVisibility("Copy", false);
        controller().hideRightMenuBtn();
        controller().hideBottomMenu();
        controller().hideFadingEdge();
        AppManager.getCacheManager().addSelectorDataSets("domesticCardListSource", cardsListSorted);
        SelectorFragment fragment = new SelectorFragment(COPY_CARD_SELECTOR, appVCWidgetsProperties);
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), fragment);
        fragment.setCallback(this);
        fragment.setBlurredListener(this);
    }

    /**
     * Runs only once the view exists. When the copy-to step returned no cards the toggle is
     * cleared; onResume is then called to re-derive the Copy button.
     */
    private void refreshView() {
        if (contentView != null) {
            if (selectedCardList == null || selectedCardList.isEmpty()) {
                copyCardToggle.setState(false);
            }
            onResume();
        }
    }

    /**
     * Wraps the key and label in a KeyValuePair so the selector shows the option as selected, then
     * reloads its displayed text.
     */
    private void setAlertRecipientSelectedValue(String key, String value) {
        KeyValuePair item = new KeyValuePair();
        item.setKey(key);
        item.setValue(value);
        alertSelectorWgt.setSelectedData(item);
        alertSelectorWgt.loadSourceText();
    }

    /**
     * Each tap flips a button between ACTIVE and SELECTED with its flag following: an active email
     * button becomes selected with IS_EMAIL_ALERT true, and a second tap reverts both. Any other
     * type sets both buttons active but leaves the flags unchanged.
     */
    private void setAlertType(String type) {
        if (EMAIL_ALERT.equals(type)) {
            if (alertEmail.getCurrentState() == ButtonWidget.ACTIVE_STATE) {
                IS_EMAIL_ALERT = true;
                alertEmail.setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                IS_EMAIL_ALERT = false;
                alertEmail.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        } else if (SMS_ALERT.equals(type)) {
            if (alertSms.getCurrentState() == ButtonWidget.ACTIVE_STATE) {
                IS_SMS_ALERT = true;
                alertSms.setButtonState(ButtonWidget.SELECTED_STATE);
            } else {
                IS_SMS_ALERT = false;
                alertSms.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        } else {
            alertEmail.setButtonState(ButtonWidget.ACTIVE_STATE);
            alertSms.setButtonState(ButtonWidget.ACTIVE_STATE);
        }
    }

    private void setCardData() {
        CardVCUtil.renderCardFromDao(selectedCard, cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
    }

    /**
     * Rebuilt on every card selection from the user's cards. Entries without a reference number or
     * masked number are skipped, as is the selected card, which must be non-null here.
     */
    private void setCopyCardSelectorData() {
        List<CardDao> cardDaoList = SessionCacheManager.getInstance().getUser().getCardsList();
        cardsListSorted = new ArrayList<>();
        KeyValuePair item;
        for (int i = 0; i < cardDaoList.size(); i++) {
            if (cardDaoList.get(i).getCardReferenceNo() != null && cardDaoList.get(i).getMaskedCardNo() != null) {
                if (!selectedCard.getCardReferenceNo().equals(cardDaoList.get(i).getCardReferenceNo())) {
                    item = new KeyValuePair();
                    item.setKey(cardDaoList.get(i).getCardReferenceNo());
                    item.setValue(cardDaoList.get(i).getCardHolderName() + " " + cardDaoList.get(i).getMaskedCardNo());
                    cardsListSorted.add(item);
                }
            }

        }
    }

    /**
     * The response is stored first because every handler after the first reads it back from
     * currentRestrictions.
     */
    private void setDRView(DomesticRestrictionConfigResponse response) {
        this.currentRestrictions = response;
        handleAlertRecipients(response);
        handleCopyToContainer(currentRestrictions);
        handleCopyFrom(currentRestrictions);
        handleStates(currentRestrictions);
        handleEmailChannel(currentRestrictions);
        handleSMSChannel(currentRestrictions);
    }

    /**
     * Must run after initializeView. Switching copy-to on shares "CardDao" and "CardsList" and
     * moves to the next step; that step's result is read back as "SelectedCardList" in
     * setMenuVisibility.
     */
    private void setListeners() {
        alertSms.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                setAlertType(SMS_ALERT);
            }
        });
        alertEmail.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                setAlertType(EMAIL_ALERT);
            }
        });
        cancelDomestic.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        saveDomesticInfoBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                UpdateRestrictions();
            }
        });
        copyCardToggle.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean state) {
                if (state) {
                    moduleContainerCallback.addSharedDataObj("CardDao", selectedCard);
                    moduleContainerCallback.addSharedDataObj("CardsList", cardList);
                    moduleContainerCallback.goNext();
                }
            }
        });
        moduleContainerCallback.setMenuBtnListener("Copy", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardsSelector();
            }
        });
    }

    /**
     * Widgets must be bound before listeners are set on them. The Copy button stays hidden until a
     * configuration decides it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeView();
        setListeners();
        controller().hideBottomMenu();
        moduleContainerCallback.setMenuBtnVisibility("Copy", false);
        // Each call creates its own single-thread executor, and the properties map is assigned
        // from that thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            appVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(COPY_CARD_SELECTOR);

            //Get Selector Title's localize message
            if (appVCWidgetsProperties.get("2") != null) {
                // Entry "2" is set to one-tap selection, given the localized title and pointed at
                // the data source that openCardsSelector registers.
                appVCWidgetsProperties.get("2").put(IS_ONE_TAP_ENABLED, "1");
                appVCWidgetsProperties.get("2").put(SELECTOR_TITLE, BaseMethods.getMessages(getContext(), "11777"));
                appVCWidgetsProperties.get("2").put(PropertyId.DATA_SOURCE.getPropertyId(), "domesticCardListSource");

            }
        });
    }

    /**
     * No action is taken for dialog button taps.
     */
    @Override
    public void onButtonClick(String tapButtonLabel, String lastInputText) {

    }

    /**
     * Sends the initially loaded card through the same path as a card picked by the user.
     */
    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        onCardSelected(cardDao);
    }

    /**
     * The card is stored even when null, but only a non-null card is rendered and used to rebuild
     * the copy list and fetch its configuration.
     */
    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        selectedCard = cardDao;
        if (cardDao != null) {
            setCardData();
            setCopyCardSelectorData();
            getDomesticConfiguration(selectedCard.getCardReferenceNo());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so it is already set while the base class runs
        // onCreate.
        vc_id = DomesticRestrictions.class.getSimpleName();
        super.onCreate(savedInstanceState);
        moduleContainerCallback.setMenuBtnVisibility("Copy", false);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is kept for initializeView, which looks up every widget in it.
        contentView = inflater.inflate(R.layout.fragment_domestic_restriction, container, false);
        moduleContainerCallback.setMenuBtnVisibility("Copy", false);
        return contentView;
    }

    /**
     * The key of the chosen copy-from item is a card reference number, so its restrictions are
     * copied onto this screen.
     */
    @Override
    public void onDataSelected(KeyValuePair item) {
        copyRestrictions(item.getKey());
    }

    @Override
    public void onResume() {
        super.onResume();
        // After 100 ms on the main thread, Copy is shown unpressed only when the current
        // configuration has showCopyRestrictions "Y"; before any configuration is loaded it stays
        // hidden.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (currentRestrictions != null && currentRestrictions.getShowCopyRestrictions() != null && "Y".equals(currentRestrictions.getShowCopyRestrictions())) {
                            moduleContainerCallback.setMenuBtnVisibility("Copy", true);
                            moduleContainerCallback.setMenuBtnState("Copy", false);
                        } else {
                            moduleContainerCallback.setMenuBtnVisibility("Copy", false);
                        }

                    }
                }, 100);
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(activity, SetupAutoPay.class.getSimpleName());
            selectedCardList = (List<String>) moduleContainerCallback.getSharedObjData("SelectedCardList");
            refreshView();


        }
    }

    @Override
    public void onTextChange(String updatedText) {
    }
}
