/*
 * Shows a read-only summary of a travel plan whose details were collected on earlier screens, and
 * then submits it. Each time setMenuVisibility runs, it reloads the card, dates, destinations and
 * alert settings from the module container's shared data. It publishes display strings under the
 * SOURCE_ keys and builds one row per selected member card. Save turns the stored values into a
 * flat request map and sends it as an add or an edit, depending on the flow type. getLocalIds also
 * fills countryIds, which setUpRequestData reads, so setUpData must have run before Save is
 * pressed.
 */
package com.i2c.mcpcc.travelPlans.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.travelPlans.dialogs.TravelPlanSuccess;
import com.i2c.mcpcc.api.TravelPlanService;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class ReviewTravelPlan extends MCPBaseFragment {

    /**
     * Shared-data keys under which display strings are published for the dynamically built summary
     * rows.
     */
    private final static String SOURCE_ALERT_RECIPIENT = "AlertRecipients";
    private final static String SOURCE_ALERT_CHANNEL = "AlertsChannel";
    private final static String SOURCE_DESTINATIONS = "DestinationCountry";
    private final static String SOURCE_START_DATE_TIME = "StartDateAndTime";
    private final static String SOURCE_END_DATE_TIME = "EndDateAndTime";
    private static final String SOURCE_CARD_MEMBER = "CardMember";
    /**
     * Dotted request parameter names; the card list key gets an index suffix per card when the
     * request is built.
     */
    private final static String EFFECTIVE_DATE = "appReqBean.effectiveDate";
    private final static String EXPIRY_DATE = "appReqBean.expiryDate";
    private final static String AD_ID = "appReqBean.adsId";
    private final static String LOCAL_IDS = "appReqBean.locIds";
    private final static String CARD_RECIPIENT_OPTS = "appReqBean.cardReceiptOpts";
    private final static String CARD_NOTIFY_SMS = "appReqBean.cardNotifyViaSms";
    private final static String CARD_NOTIFY_EMAIL = "appReqBean.cardNotifyViaEmail";
    private final static String CARD_DAO = "cardDao";
    private final static String CARD_REF_NO = "cardReferenceNo";
    private final static String CARD_REF_NO_LIST = "appReqBean.cardReferenceNoList";


    private ScrollView scrollView;
    private LinearLayout lytReviewTravelDetails;
    private LinearLayout lytMembersList;
    private LinearLayout TravelView;
    private ContainerWidget highlightedContainer;
    private ContainerWidget containerReviewTravelPlanMembers;
    private ButtonWidget btnClose;
    private ButtonWidget btnSave;
    private ButtonWidget btnEdit;
    private ButtonWidget btnCancel;
    /**
     * These defaults are replaced by shared-data objects in setMenuVisibility, so after that they
     * hold whatever the earlier screen stored.
     */
    private KeyValuePair startDateTime = new KeyValuePair();
    private KeyValuePair endDateTime = new KeyValuePair();
    private List<KeyValuePair> localIds = new ArrayList<>();
    private String countryIds;
    private String notifyViaSMS, notifyViaEmail;
    private String adId;
    /**
     * Reused for every save: setUpRequestData clears it before refilling, so values from an
     * earlier attempt are not resent.
     */
    private final Map<String, String> reqMap = new ConcurrentHashMap<>();
    private CardDao selectedCard;
    private List<CardDao> selectedCardList;
    private String alertChannel = "";
    private String alertRecipient = "";
    private String addTravelRestrictions = "";
    /**
     * Only passed back through shared data when returning to the edit screen; it is not read here
     * otherwise.
     */
    private String showCopyToSupp;


    /**
     * Sets CallService to "Y" before jumping; the cancel handler sets "N" for the same jump
     * pattern.
     */
    public void moduleCall(String jumpTarget) {
        moduleContainerCallback.addWidgetSharedData("CallService", "Y");
        moduleContainerCallback.jumpTo(jumpTarget);
    }

    /**
     * Runs on every visibility change, so the summary is rebuilt from the latest shared data each
     * time the page is shown; the scroll view check covers calls made before initialize has found
     * the views.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData(CARD_DAO);
        selectedCardList = (List<CardDao>) moduleContainerCallback.getSharedObjData("SelectedCardList");
        startDateTime = (KeyValuePair) moduleContainerCallback.getSharedObjData("startDateTime");
        endDateTime = (KeyValuePair) moduleContainerCallback.getSharedObjData("endDateTime");
        localIds = (List<KeyValuePair>) moduleContainerCallback.getSharedObjData("destinations");
        alertChannel = moduleContainerCallback.getWidgetSharedData("alertChannel");
        alertRecipient = moduleContainerCallback.getWidgetSharedData("alertRecipient");
        addTravelRestrictions = moduleContainerCallback.getWidgetSharedData("addTravelRestriction");
        adId = moduleContainerCallback.getWidgetSharedData(AD_ID);
        notifyViaEmail = moduleContainerCallback.getWidgetSharedData("notifyViaEmail");
        notifyViaSMS = moduleContainerCallback.getWidgetSharedData("notifyViaSMS");
        String showInfoWidget = moduleContainerCallback.getWidgetSharedData("showInfoWidget");
        showCopyToSupp = moduleContainerCallback.getWidgetSharedData("showCopyToSupp");
        if (selectedCard != null) {
            CardVCUtil.renderCardFromDao(selectedCard, TravelView, R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
        }
        // The banner visibility is only changed when the flag is present, so a missing flag keeps
        // the current state.
        if (!BaseMethods.isNullOrEmptyString(showInfoWidget)) {
            if ("Y".equalsIgnoreCase(showInfoWidget)) {
                highlightedContainer.setVisibility(View.VISIBLE);
            } else
                highlightedContainer.setVisibility(View.GONE);
        }
        // setUpData publishes the SOURCE_ values before the verify layout is initialised from
        // lytReviewTravelDetails.
        setUpData();
        initializeFLVerifyScreen(lytReviewTravelDetails, true, 1);
        // The members container is shown only for a non-empty card list; null or empty hides it.
        if (selectedCardList != null && !selectedCardList.isEmpty()) {
            containerReviewTravelPlanMembers.setVisibility(View.VISIBLE);
            populateMembersData(selectedCardList);
        } else {
            containerReviewTravelPlanMembers.setVisibility(View.GONE);
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set during the base class's
        // own onCreate.
        vc_id = ReviewTravelPlan.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up first, because clickListeners attaches handlers to the button
        // fields that initialize fills.
        initialize();
        clickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.fragment_review_travel_plans, container, false);
        return this.contentView;
    }

    private void initialize() {
        scrollView = (ScrollView) contentView.findViewById(R.id.scView);
        TravelView = (LinearLayout) contentView.findViewById(R.id.TravelView);
        // The layout holds BaseWidgetView wrappers, so each widget is obtained through
        // getWidgetView and then cast.
        highlightedContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.highlightedContainer)).getWidgetView();
        lytReviewTravelDetails = (LinearLayout) contentView.findViewById(R.id.lytReviewTravelDetails);
        containerReviewTravelPlanMembers = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.containerReviewTravelPlanMembers)).getWidgetView();
        lytMembersList = (LinearLayout) contentView.findViewById(R.id.lytMembersList);
        btnClose = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnClose)).getWidgetView();
        btnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSave)).getWidgetView();
        btnEdit = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnEdit)).getWidgetView();
        // This id comes from the base library's R class, not the app's.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
    }

    private void clickListeners() {
        btnClose.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                highlightedContainer.setVisibility(View.GONE);
            }
        });
        btnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Save does nothing when no flow type was passed in, so no request is built.
                if (!BaseMethods.isNullOrEmptyString(addTravelRestrictions)) {
                    setUpRequestData(addTravelRestrictions);
                }
            }
        });
        btnEdit.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClicked();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves without submitting and marks CallService "N" for the TravelPlans
                // screen.
                moduleContainerCallback.addWidgetSharedData("CallService", "N");
                moduleContainerCallback.jumpTo("TravelPlans");
            }
        });
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Writes the current values back to shared data so that AddTravelPlan reopens prefilled,
        // then jumps there.
        moduleContainerCallback.addWidgetSharedData("notifyViaEmail", notifyViaEmail);
        moduleContainerCallback.addWidgetSharedData("notifyViaSMS", notifyViaSMS);
        moduleContainerCallback.addSharedDataObj("selectedCountries", localIds);
        // "addFlow" or "addEditFlow" becomes "addEditFlow", and any other value, including empty,
        // becomes "editFlow". For example, "addFlow" goes back as "addEditFlow" and "editFlow"
        // stays "editFlow".
        moduleContainerCallback.addWidgetSharedData("addTravelRestriction", !BaseMethods.isNullOrEmptyString(addTravelRestrictions) && ("addFlow".equalsIgnoreCase(addTravelRestrictions) || "addEditFlow".equalsIgnoreCase(addTravelRestrictions)) ? "addEditFlow" : "editFlow");
        // Keeps the banner's dismissed or shown state for the next visit.
        moduleContainerCallback.addWidgetSharedData("showInfoWidget", highlightedContainer.getVisibility() == View.VISIBLE ? "Y" : "N");
        moduleContainerCallback.addWidgetSharedData("showCopyToSupp", showCopyToSupp);
        moduleContainerCallback.addWidgetSharedData("fromTravelPlans", "N");
        moduleContainerCallback.jumpTo("AddTravelPlan");
        return true;
    }

    /**
     * Each field falls back to message 11567 when empty. Dates display getValue, while the request
     * later sends getKey of the same pair.
     */
    private void setUpData() {
        baseModuleCallBack.addWidgetSharedData(SOURCE_START_DATE_TIME, !BaseMethods.isNullOrEmptyString(startDateTime.getValue()) ? startDateTime.getValue() : BaseMethods.getMessages(getContext(), "11567"));
        baseModuleCallBack.addWidgetSharedData(SOURCE_END_DATE_TIME, !BaseMethods.isNullOrEmptyString(endDateTime.getValue()) ? endDateTime.getValue() : BaseMethods.getMessages(getContext(), "11567"));
        // getLocalIds runs here even for display, and this is what sets countryIds for the later
        // request.
        baseModuleCallBack.addWidgetSharedData(SOURCE_DESTINATIONS, !BaseMethods.isNullOrEmptyString(getLocalIds(localIds)) ? getLocalIds(localIds) : BaseMethods.getMessages(getContext(), "11567"));
        baseModuleCallBack.addWidgetSharedData(SOURCE_ALERT_CHANNEL, !BaseMethods.isNullOrEmptyString(alertChannel) ? alertChannel : BaseMethods.getMessages(getContext(), "11567"));
        baseModuleCallBack.addWidgetSharedData(SOURCE_ALERT_RECIPIENT, !BaseMethods.isNullOrEmptyString(getAlertRecipient(alertRecipient)) ? getAlertRecipient(alertRecipient) : BaseMethods.getMessages(getContext(), "11567"));
    }

    /**
     * Clears earlier rows so repeated visibility changes do not duplicate them, then adds one row
     * per card in list order.
     */
    private void populateMembersData(List<CardDao> selectedCardList) {
        if (lytMembersList.getChildCount() > 0) {
            lytMembersList.removeAllViews();
        }
        for (int i = 0; i < selectedCardList.size(); i++) {
            String cardholderName = "";
            LinearLayout linearLayout2 = new LinearLayout(activity);
            LinearLayout.LayoutParams lpRtLbl = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            lpRtLbl.gravity = Gravity.RIGHT;
            linearLayout2.setLayoutParams(lpRtLbl);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            // With a holder name, the label is name, newline, then masked number and currency.
            // Without a name it is just masked number and currency, or message 11567 if the masked
            // number is also empty.
            if (!BaseMethods.isNullOrEmptyString(selectedCardList.get(i).getCardHolderName())) {
                cardholderName = selectedCardList.get(i).getCardHolderName() + "\n" + selectedCardList.get(i).getMaskedCardNo() + " "
                        + selectedCardList.get(i).getCurrencyCode();
            } else {
                if (BaseMethods.isNullOrEmptyString(selectedCardList.get(i).getMaskedCardNo()))
                    cardholderName = BaseMethods.getMessages(getContext(), "11567");
                else
                    cardholderName = selectedCardList.get(i).getMaskedCardNo() + " " + selectedCardList.get(i).getCurrencyCode();
            }
            // One shared key is overwritten for each card, so setDynamicView must be called right
            // after, while the key still holds this card's label.
            baseModuleCallBack.addWidgetSharedData(SOURCE_CARD_MEMBER, cardholderName);
            // Only the final card's row is built with isLastView true.
            if ((i == selectedCardList.size() - 1)) {
                setDynamicView("TravelMembers", linearLayout2, true);
            } else {
                setDynamicView("TravelMembers", linearLayout2, false);
            }
        }

    }

    // Returns the destination names for display and keeps their ids in countryIds
    private String getLocalIds(List<KeyValuePair> localIds) {
        // For pairs (k1, "France") and (k2, "Spain") the display string is "France, Spain" and
        // countryIds becomes "k1,k2". An empty list yields "" for both.
        StringBuilder finalString = new StringBuilder();
        StringBuilder sbFinal = new StringBuilder();
        for (KeyValuePair pair : localIds) {
            // The separator depends on the display text already built, so an empty first value
            // means the next entry gets no leading comma.
            if (!BaseMethods.isNullOrEmptyString(finalString.toString())) {
                finalString.append(",");
                finalString.append(" ");
                finalString.append(pair.getValue());
                sbFinal.append(",");
                sbFinal.append(pair.getKey());

            } else {
                finalString.append(pair.getValue());
                sbFinal.append(pair.getKey());
            }
        }
        countryIds = sbFinal.toString();
        return finalString.toString();
    }

    /**
     * Maps the recipient code: "1" gives message 11918, "2" gives 11920, and "3" gives both joined
     * by ", ". Any other value, including null or empty, falls through to message 11567.
     */
    private String getAlertRecipient(String selectedRecipient) {
        StringBuilder alertReceipts = new StringBuilder();
        if ("1".equals(selectedRecipient)) {
            alertReceipts.append(BaseMethods.getMessages(activity, "11918"));
        } else {
            if ("2".equals(selectedRecipient)) {
                alertReceipts.append(BaseMethods.getMessages(activity, "11920"));
            } else {
                if ("3".equals(selectedRecipient)) {
                    alertReceipts.append(BaseMethods.getMessages(activity, "11918"));
                    alertReceipts.append(",");
                    alertReceipts.append(" ");
                    alertReceipts.append(BaseMethods.getMessages(activity, "11920"));
                }
            }

        }
        if (BaseMethods.isNullOrEmptyString(alertReceipts.toString())) {
            alertReceipts.append(BaseMethods.getMessages(activity, "11567"));
        }
        return alertReceipts.toString();
    }

    /**
     * Builds a row from the sorted VC properties stored for the given key, filled through
     * baseModuleCallBack. The row is added to the members list only if one was produced.
     */
    private void setDynamicView(String userSharedDataKey, LinearLayout linearLayout2,
                                boolean isLastView) {
        LinearLayout linearLayout = MCPMethods.populateTitleRows(this, linearLayout2,
                Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(userSharedDataKey)), baseModuleCallBack, isLastView, 1);
        if (linearLayout != null) {
            lytMembersList.addView(linearLayout);
        }
    }

    /**
     * Only non-empty values are added, so a missing field is left out of the request entirely
     * rather than sent blank.
     */
    private void setUpRequestData(String addTravelPlanFlowType) {
        if (reqMap != null && !reqMap.isEmpty()) {
            reqMap.clear();
        }
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            reqMap.put(CARD_REF_NO, selectedCard.getCardReferenceNo());
        }
        if (!BaseMethods.isNullOrEmptyString(adId)) {
            reqMap.put(AD_ID, adId);
        }
        // countryIds comes from the last getLocalIds call in setUpData, not from localIds
        // directly.
        if (!BaseMethods.isNullOrEmptyString(countryIds)) {
            reqMap.put(LOCAL_IDS, countryIds);
        }
        // The date keys are sent here, not the display values shown in the summary.
        if (!BaseMethods.isNullOrEmptyString(startDateTime.getKey())) {
            reqMap.put(EFFECTIVE_DATE, startDateTime.getKey());
        }
        if (!BaseMethods.isNullOrEmptyString(endDateTime.getKey())) {
            reqMap.put(EXPIRY_DATE, endDateTime.getKey());
        }
        if (!BaseMethods.isNullOrEmptyString(alertRecipient)) {
            reqMap.put(CARD_RECIPIENT_OPTS, alertRecipient);
        }
        if (!BaseMethods.isNullOrEmptyString(notifyViaSMS)) {
            reqMap.put(CARD_NOTIFY_SMS, notifyViaSMS);
        }
        if (!BaseMethods.isNullOrEmptyString(notifyViaEmail)) {
            reqMap.put(CARD_NOTIFY_EMAIL, notifyViaEmail);
        }
        // Member cards are sent only for add flows, as indexed keys. Two cards give
        // appReqBean.cardReferenceNoList[0] and appReqBean.cardReferenceNoList[1].
        if ("addFlow".equalsIgnoreCase(addTravelPlanFlowType) || "addEditFlow".equalsIgnoreCase(addTravelPlanFlowType)) {
            if (selectedCardList != null && !selectedCardList.isEmpty()) {
                for (int i = 0; i < selectedCardList.size(); i++) {
                    reqMap.put(CARD_REF_NO_LIST + "[" + i + "]", selectedCardList.get(i).getCardReferenceNo());
                }
            }
        }
        addTravelPlan(reqMap, addTravelPlanFlowType);
    }

    /**
     * An empty map sends nothing and shows nothing. Otherwise the flow type picks the add or edit
     * endpoint and the matching success text, with a progress dialog shown until either callback
     * hides it.
     */
    private void addTravelPlan(Map<String, String> requestMap, String addTravelPlanFlowType) {
        if (requestMap != null && !requestMap.isEmpty()) {
            TravelPlanService travelPlanService = MCPAppManager.getServiceManager().getService(TravelPlanService.class);
            Call<ServerResponse<String>> callMethod;
            if ("addFlow".equalsIgnoreCase(addTravelPlanFlowType) || "addEditFlow".equalsIgnoreCase(addTravelPlanFlowType)) {
                // The success text is stored in the global placeholder map before the call is
                // queued, so onSuccess can find it under this key.
                MessagePlaceholders.placeholders.put("$Travel_plan_success_message$", BaseMethods.getMessages(activity, "12060"));
                callMethod = travelPlanService.addTravelPlan(requestMap);
            } else {
                MessagePlaceholders.placeholders.put("$Travel_plan_success_message$", BaseMethods.getMessages(activity, "12081"));
                callMethod = travelPlanService.editTravelPlan(requestMap);
            }
            showProgressDialog();
            callMethod.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
                @Override
                protected void onError(ResponseCodes errorBody) {
                    // The base callback handles the error first; this fragment only hides the
                    // progress dialog, and the user stays on this screen.
                    super.onError(errorBody);
                    ReviewTravelPlan.this.hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<String> responseBody) {
                    ReviewTravelPlan.this.hideProgressDialog();
                    // Message 12082 is resolved against the placeholder stored before the call, so
                    // its text differs between add and edit.
                    String infoManageCardsOption = Methods.getDynamicMessages(BaseMethods.getMessages(ReviewTravelPlan.this.activity, "12082"), "$Travel_plan_success_message$");
                    // The fragment is passed twice to the success dialog; its two roles are
                    // defined by TravelPlanSuccess.
                    TravelPlanSuccess travelPlanSuccess = new TravelPlanSuccess(ReviewTravelPlan.this.getContext(), ReviewTravelPlan.this, ReviewTravelPlan.this, infoManageCardsOption);
                    ReviewTravelPlan.this.showDialogWithBlurredBackground(travelPlanSuccess);
                }
            });

        }
    }

}
