/*
 * A confirmation screen shown after additional cards are generated. Each time its visibility
 * changes, it rebuilds its dynamic content inside llMain. Before the label tagged "4" resolves its
 * placeholders, it fills "$CardRefNumber$" and "$CholderName$" from the shared "selectedCard". The
 * widget tagged "5", when present, refreshes the card list, and a successful refresh opens
 * "m_AddtCards" on top with the back stack cleared. The left button clears the back stack instead.
 */
package com.i2c.mcpcc.memberList.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class AdditionalCardsSuccess extends DynamicDialogFragment {
    LinearLayout llMain;
    ButtonWidget continueBtn;
    LabelWidget infoLabel;
    BaseWidgetView manageButton;
    CardDao selectedCard;

    /**
     * The placeholder values are stored before replacePlaceHolder runs, so the label shows the
     * selected card's masked number and holder name. Without a selected card, those placeholders
     * keep whatever values were stored before.
     */
    private void setUI() {
        if (moduleContainerCallback.getSharedObjData("selectedCard") != null) {
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
            baseModuleCallBack.addWidgetSharedData("$CardRefNumber$", selectedCard.getFullMaskedCardNo());
            baseModuleCallBack.addWidgetSharedData("$CholderName$", selectedCard.getCardHolderName());
        }
        // Views are removed first because setMenuVisibility calls this on every change, and
        // rebuilding would otherwise stack duplicate widgets.
        llMain.removeAllViews();
        setManualDataFL(R.id.llMain);
        // The layout built by setManualDataFL must contain a widget tagged "4"; this lookup
        // assumes it is there.
        BaseWidgetView baseWidgetView = contentView.findViewWithTag("4");
        infoLabel = (LabelWidget) baseWidgetView.getWidgetView();
        infoLabel.setParentFragment(this);
        infoLabel.replacePlaceHolder(true);
        // The widget tagged "5" is optional. When it is missing, no button is enabled and no
        // refresh listener is attached.
        if (contentView.findViewWithTag("5") != null)
            manageButton = (BaseWidgetView) contentView.findViewWithTag("5");
        if (manageButton != null) {
            continueBtn = (ButtonWidget) manageButton.getWidgetView();
            continueBtn.setEnable(true);
        }

        if (manageButton != null) {
            // A click starts a card-list refresh, and its result arrives in onRefreshSuccess or
            // onRefereshFailure.
            manageButton.getWidgetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCardList();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        llMain = contentView.findViewById(R.id.llMain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AdditionalCardsSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_additional_cards_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Passing null clears the whole back stack rather than returning to the review step.
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        setUI();
    }

    /**
     * Called when refreshing the card list fails
     */
    @Override
    protected void onRefereshFailure() {
        // Adds nothing beyond the base failure handling.
        super.onRefereshFailure();
    }

    /**
     * Called when refreshing the card list succeeds
     */
    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        // After the base class processes the refreshed list, "m_AddtCards" opens on top with the
        // back stack cleared, so Back cannot return to this confirmation.
        addFragmentOnTopWithClearBackStack(null, "m_AddtCards");
    }
}
