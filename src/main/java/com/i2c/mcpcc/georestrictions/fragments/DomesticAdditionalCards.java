/*
 * Shows the currently selected card read-only above a multi-card selector, then hands the user's
 * choice back to the previous screen through the module container's shared data.
 * `setMenuVisibility` binds the views and listeners each time the fragment becomes visible, so it
 * relies on `contentView` already being inflated by `onCreateView`. The cards come from the shared
 * keys "CardsList" and "CardDao". Save, cancel and back all write "SelectedCardList" and then call
 * `goPrev`.
 */
package com.i2c.mcpcc.georestrictions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.creditpayment.autopay.fragments.SetupAutoPay;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardSelectors;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;

public class DomesticAdditionalCards extends MCPBaseFragment {
    /**
     * `cardBg` hosts the read-only render of the selected card and `multiCardPickerWv` hosts the
     * selector; both are looked up again on every `initView`.
     */
    LinearLayout cardBg, multiCardPickerWv;

    ButtonWidget saveBtn, cancelBtn;
    CardDao selectedCard = null;
    List<CardDao> cards = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = DomesticAdditionalCards.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_domestic_additional_cards, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs only when the fragment becomes visible, so shared data is re-read, the views are
        // rebuilt and the listeners are reattached on each showing.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, SetupAutoPay.class.getSimpleName());
            initView();
            setListeners();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        cardBg = (LinearLayout) contentView.findViewById(R.id.dAdditionalCardVw);
        multiCardPickerWv = (LinearLayout) contentView.findViewById(R.id.multiCardPickerVw);

        // Either shared value may be null; a null selected card, or a null or empty list, simply
        // leaves that section unrendered.
        cards = (List<CardDao>) moduleContainerCallback.getSharedObjData("CardsList");
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        if (selectedCard != null) {
            CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(selectedCard), this, "CardPickerReadOnlyView");
        }
        if (cards != null && !cards.isEmpty()) {
            CardSelectors.showCardSelector(multiCardPickerWv, activity, cards, "MultiCardSelectorView", null);
        }

        // The listeners go on the inner widgets of the `BaseWidgetView` wrappers, and `onClick`
        // compares against these same inner views.
        saveBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addCardSaveBtn)).getWidgetView();
        cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addCardCancelBtn)).getWidgetView();
    }

    private void setListeners() {
        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back behaves like cancel: a null "SelectedCardList" lets the caller tell it apart from
        // save, which always stores a list.
        moduleContainerCallback.addSharedDataObj("SelectedCardList", null);
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(saveBtn)) {
            List<String> selectedCardReferenceNo = new ArrayList<>();
            // Cards without a reference number are skipped; for example, three selected cards with
            // one null reference yield a list of two.
            if (!CardSelectors.getSelectedCards(multiCardPickerWv).isEmpty()) {
                for (int j = 0; j < CardSelectors.getSelectedCards(multiCardPickerWv).size(); j++) {
                    if (CardSelectors.getSelectedCards(multiCardPickerWv).get(j).getCardReferenceNo() != null) {
                        selectedCardReferenceNo.add(CardSelectors.getSelectedCards(multiCardPickerWv).get(j).getCardReferenceNo());
                    }
                }
            }
            // When nothing is selected this stores an empty list, not null.
            moduleContainerCallback.addSharedDataObj("SelectedCardList", selectedCardReferenceNo);
            moduleContainerCallback.goPrev();
        } else if (v.equals(cancelBtn)) {
            moduleContainerCallback.addSharedDataObj("SelectedCardList", null);
            moduleContainerCallback.goPrev();
        }
    }
}
