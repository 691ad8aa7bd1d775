/*
 * Shows the balance of a looked-up gift card: the card itself plus its available amount, both
 * taken from the response shared under "GIFT_RESPONSE". onActivityCreated binds the views. Each
 * time the screen becomes visible, initData reads the response and initCardPickerView renders the
 * card into the background container. Check another card clears the back stack and opens the gift
 * card detail menu. Back jumps to the verification screen with a flag marking the balance screen
 * as the source.
 */
package com.i2c.mcpcc.giftcard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.giftcard.models.GiftCardBalanceResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * Gift Card Balance Screen
 */
public class GiftCardBalance extends MCPBaseFragment {

    private LinearLayout cardBg;
    private CardDao selectedCard;
    /**
     * Rebuilt each time the screen becomes visible and a card is available.
     */
    CardVCUtil.CardVCUtilConfiguration cardVCUtilConfig;
    private LabelWidget lblAmountGiftCardBalance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.vc_id = GiftCardBalance.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragments_giftcard_balance, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Click listener of the check another card button.
     * Clears the back stack and opens the gift card detail menu.
     */
    IWidgetTouchListener btnCheckAnotherCardClickListener = view -> {

        clearBackStackInclusive(null);
        // A blank menu item is passed, and the "m_GiftCardDetail" key names the menu to open.
        DashboardMenuItem menuItem = new DashboardMenuItem();
        Methods.openMenuTask(getContext(), menuItem, "m_GiftCardDetail", GiftCardBalance.this);
    };

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // initData must run first, because rendering needs the selectedCard it sets. If visibility
        // arrives before the views are bound, the null checks skip both the label update and the
        // card rendering.
        if (menuVisible) {
            initData();
            initCardPickerView();
        }
    }

    private void initCardPickerView() {
        if (selectedCard != null && cardBg != null) {
            cardVCUtilConfig = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfig.setCardContainerView(cardBg);
            cardVCUtilConfig.setBaseFragment(this);
            cardVCUtilConfig.setCardData(selectedCard);
            CardVCUtil.renderCard(cardVCUtilConfig);
        }
    }

    private void initData() {
        GiftCardBalanceResponse giftCardBalanceResponse = (GiftCardBalanceResponse)moduleContainerCallback.getSharedObjData("GIFT_RESPONSE");
        // With no response, selectedCard keeps its earlier value, which may be null, and then no
        // card is rendered.
        if(giftCardBalanceResponse!=null){
            selectedCard = giftCardBalanceResponse.getCardInfo();
            if (lblAmountGiftCardBalance != null) {
                // The currency code and symbol come from the card, and the amount comes from the
                // response.
                lblAmountGiftCardBalance.setAmountText(selectedCard.getCurrencyCode(),selectedCard.getCurrencySymbol(),giftCardBalanceResponse.getAvailableBalance());
            }
        }
    }

    public void initViews() {
        cardBg = contentView.findViewById(R.id.bg_view);
        // Both widgets sit inside BaseWidgetView wrappers, and getWidgetView unwraps them to reach
        // the label and button.
        lblAmountGiftCardBalance = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblAmountGiftCardBalance)).getWidgetView());
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCheckAnotherCard)).getWidgetView()).setTouchListener(btnCheckAnotherCardClickListener);
    }


    @Override
    public boolean onLeftButtonClicked() {
        // The flag is passed as the string "true", not as a boolean.
        moduleContainerCallback.addData("FROM_ACTIVITY_BALANCE", "true");
        moduleContainerCallback.jumpTo("GiftCardVerification");
        return true;
    }
}
