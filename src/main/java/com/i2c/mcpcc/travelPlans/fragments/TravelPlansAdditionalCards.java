/*
 * Fragment step in a travel-plan flow that shows the chosen card and a selector over a shared card
 * list so the user can pick more cards. Each time it becomes visible, it reloads dates,
 * destinations, and alert and notification settings from the module container's shared data. Save
 * writes those values back with the picked cards and advances. Cancel goes back, and the left
 * button jumps to AddTravelPlan with a recomputed flow mode. initialize must bind the views in
 * onActivityCreated before the buttons get their listeners.
 */
package com.i2c.mcpcc.travelPlans.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vcwidget.CardSelectors;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;

public class TravelPlansAdditionalCards extends MCPBaseFragment {
    /**
     * Assigned to vc_id in onCreate before the base class's onCreate runs.
     */
    private static final String VC_ID = "TravelPlansAdditionalCards";
    private ButtonWidget btnSave, btnCancel;
    private CardDao selectedCard;
    /**
     * Replaced on every setMenuVisibility call by the shared "CardsList" object, which may be
     * null.
     */
    private List<CardDao> cardList = new ArrayList<>();
    private static final String CARD_DAO = "cardDao";
    private ScrollView scrollView;
    private LinearLayout lytCardList, AdditionalCardBg;
    /**
     * The dates and destinations start as empty objects, but setMenuVisibility replaces them
     * (possibly with null) and Save forwards them unchanged.
     */
    private KeyValuePair startDateTime = new KeyValuePair();
    private KeyValuePair endDateTime = new KeyValuePair();
    private List<KeyValuePair> localIds = new ArrayList<>();
    private String alertChannel = "";
    private String alertRecipient = "";
    private String addTravelRestrictions = "";
    /**
     * Save reads and writes the notify flags under these keys, while onLeftButtonClicked writes
     * them under plain notifyViaEmail and notifyViaSMS.
     */
    private static final String CARD_NOTIFY_EMAIL = "appReqBean.cardNotifyViaEmail";
    private String notifyViaEmail;
    private static final String CARD_NOTIFY_SMS = "appReqBean.cardNotifyViaSms";
    private String notifyViaSMS, highlightedContainer, showCopyToSupp;
    /**
     * Holds the cards picked at the last Save, and an empty selection leaves the earlier contents
     * in place.
     */
    private final List<CardDao> selectedCardList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.travel_plans_additional_cards, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before clickListeners, which dereferences btnSave and btnCancel.
        initialize();
        clickListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the id is already in place during the base class's
        // onCreate.
        vc_id = VC_ID;
        super.onCreate(savedInstanceState);
    }

    private void clickListeners(){
        btnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {

                // getSelectedCards is called up to four times per click; each call reads the
                // selectors in lytCardList again.
                if(!CardSelectors.getSelectedCards(lytCardList).isEmpty()){
                    // Clearing first keeps only the current selection rather than adding to
                    // earlier picks.
                    selectedCardList.clear();
                    selectedCardList.addAll(CardSelectors.getSelectedCards(lytCardList));
                }
                if (lytCardList!=null && CardSelectors.getSelectedCards(lytCardList)!=null
                        && !CardSelectors.getSelectedCards(lytCardList).isEmpty()) {
                    // Written only when the current selection is non-empty, so an empty selection
                    // adds no SelectedCardList entry on this click.
                    moduleContainerCallback.addSharedDataObj("SelectedCardList", selectedCardList);
                }
                // The remaining values are forwarded exactly as setMenuVisibility last loaded
                // them, then goNext advances the flow.
                moduleContainerCallback.addSharedDataObj("startDateTime", startDateTime);
                moduleContainerCallback.addSharedDataObj("endDateTime", endDateTime);
                moduleContainerCallback.addSharedDataObj("destinations", localIds);
                moduleContainerCallback.addWidgetSharedData("alertChannel", alertChannel);
                moduleContainerCallback.addWidgetSharedData("alertRecipient", alertRecipient);
                moduleContainerCallback.addWidgetSharedData("addTravelRestriction", addTravelRestrictions);
                moduleContainerCallback.addWidgetSharedData(CARD_NOTIFY_EMAIL, notifyViaEmail);
                moduleContainerCallback.addWidgetSharedData(CARD_NOTIFY_SMS, notifyViaSMS);
                moduleContainerCallback.addWidgetSharedData("showInfoWidget", highlightedContainer);
                moduleContainerCallback.addWidgetSharedData("showCopyToSupp", showCopyToSupp);
                moduleContainerCallback.goNext();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.goPrev();
            }
        });
    }

    private void initialize() {
        scrollView = contentView.findViewById(R.id.scView);
        AdditionalCardBg= contentView.findViewById(R.id.AdditionalCardBg);
        lytCardList = contentView.findViewById(R.id.lytCardList);
        // Each button is a ButtonWidget wrapped in a BaseWidgetView, and the cancel id comes from
        // the base library's R class rather than the app's.
        btnSave = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSave)).getWidgetView());
        btnCancel =  ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());
    }

    @Override
    public boolean onLeftButtonClicked() {
        // These flags and the destinations go under different keys (notifyViaEmail, notifyViaSMS,
        // selectedCountries) from those Save uses.
        moduleContainerCallback.addWidgetSharedData("notifyViaEmail",notifyViaEmail);
        moduleContainerCallback.addWidgetSharedData("notifyViaSMS",notifyViaSMS);
        moduleContainerCallback.addSharedDataObj("selectedCountries",localIds);
        // "addFlow" and "addEditFlow" are sent back as "addEditFlow", ignoring case; any other
        // value, including null or empty, becomes "editFlow".
        moduleContainerCallback.addWidgetSharedData("addTravelRestriction",!BaseMethods.isNullOrEmptyString(addTravelRestrictions) && (addTravelRestrictions.equalsIgnoreCase("addFlow") || addTravelRestrictions.equalsIgnoreCase("addEditFlow"))?"addEditFlow":"editFlow");
        moduleContainerCallback.addWidgetSharedData("showInfoWidget", highlightedContainer);
        moduleContainerCallback.addWidgetSharedData("showCopyToSupp", showCopyToSupp);
        moduleContainerCallback.addWidgetSharedData("fromTravelPlans", "N");
        moduleContainerCallback.jumpTo("AddTravelPlan");
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Reload the travel plan data shared by the previous steps
        if (menuVisible){
            // Checked because setMenuVisibility can run before initialize has bound the views.
            if (scrollView != null)
                scrollView.smoothScrollTo(0, 0);
            // Casts are unchecked, so a shared list holding another element type fails only when
            // its items are used.
            selectedCard =(CardDao) moduleContainerCallback.getSharedObjData(CARD_DAO);
            startDateTime =(KeyValuePair) moduleContainerCallback.getSharedObjData("startDateTime");
            endDateTime =(KeyValuePair) moduleContainerCallback.getSharedObjData("endDateTime");
            localIds = (List<KeyValuePair>) moduleContainerCallback.getSharedObjData("destinations");
            alertChannel = moduleContainerCallback.getWidgetSharedData("alertChannel");
            alertRecipient = moduleContainerCallback.getWidgetSharedData("alertRecipient");
            addTravelRestrictions = moduleContainerCallback.getWidgetSharedData("addTravelRestriction");
            notifyViaEmail = moduleContainerCallback.getWidgetSharedData(CARD_NOTIFY_EMAIL);
            notifyViaSMS = moduleContainerCallback.getWidgetSharedData(CARD_NOTIFY_SMS);
            highlightedContainer = moduleContainerCallback.getWidgetSharedData("showInfoWidget");
            showCopyToSupp = moduleContainerCallback.getWidgetSharedData("showCopyToSupp");
        }

        // Read on every call, visible or not, and the rendering below uses whatever selectedCard
        // was last loaded.
        cardList = (List<CardDao>) moduleContainerCallback.getSharedObjData("CardsList");

        // The card is drawn into AdditionalCardBg only when it has a non-empty card reference
        // number.
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())){
            CardVCUtil.renderCardFromDao(selectedCard, AdditionalCardBg, R.layout.vc_widget_card_picker,
                    this, "CardPickerView");
        }

        // The multi-card selector is rebuilt in lytCardList from the shared list on each call
        // where that list is non-empty.
        if (cardList != null && !cardList.isEmpty()){
            CardSelectors.showCardSelector(lytCardList, activity, cardList,
                    "MultiCardSelectorView", null);
        }
    }
}
