/*
 * Review step of secure card activation. Each time the fragment becomes visible, it reads the
 * selected card from module shared data and renders it in the card picker. It also fills a
 * container with dynamic widgets built from the stored properties of
 * "DynamicReviewSecureActivate". Both Next and a successful card-list refresh look up the card
 * again by its reference number, publish its details as shared data, and jump to
 * SecureActivateCardSuccess. Cancel clears the back stack.
 */
package com.i2c.mcpcc.secure_activate_card.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class ReviewSecureActivate extends MCPBaseFragment {
    private LinearLayout cardPickerView;
    private LinearLayout dynamicReviewSecureActivateLayout;
    private static final String DYNAMIC_REVIEW_SECURE_ACTIVATE_VC = "DynamicReviewSecureActivate";
    /**
     * Filled from shared data whenever the fragment becomes visible, then replaced by the fresh
     * lookup in setSuccessItems.
     */
    private CardDao selectedCard;

    private void init() {
        cardPickerView = contentView.findViewById(R.id.CardPickerView);
        dynamicReviewSecureActivateLayout = contentView.findViewById(R.id.dynamicReviewSecureActivateLayout);

        ButtonWidget nextBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewSecureActivateNextBtn)).getWidgetView());
        ButtonWidget cancelBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewSecureActivateCancelBtn)).getWidgetView());

        // Success items are published before the jump, so the success screen can read them as soon
        // as it opens.
        nextBtn.setTouchListener(view -> {
            setSuccessItems();
            moduleContainerCallback.jumpTo(SecureActivateCardSuccess.class.getSimpleName());
        });

        // Cancel leaves the activation flow, as the activation screen's own cancel does.
        cancelBtn.setTouchListener(view -> clearBackStackInclusive(null));
    }

    private void setCardPicker() {
        CardVCUtil.renderCardFromDao(selectedCard, cardPickerView, R.layout.vc_widget_card_picker, this, "CardPickerView");
    }

    private void setDynamicView(String vc_id,LinearLayout container) {
        // Properties stored in the Room database for the given vc_id are sorted by
        // getSortedDynamicData and rendered into the container. Calling this again adds widgets
        // using the same data.
        Methods.populateDynamicWidgets(this, container,
                Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_id)),
                baseModuleCallBack, false, 1);
    }

    private void setSuccessItems() {
        // The card is looked up again by reference number, so the shared values come from the
        // current card list rather than the stored copy. selectedCard must already be non-null
        // here. The fresh card replaces the one stored under "selectedCard".
        selectedCard = Methods.findCardAnyLevel(selectedCard.getCardReferenceNo());
        moduleContainerCallback.addSharedDataObj("selectedCard", selectedCard);
        // These widget keys are where the success screen's widgets can read the card's name,
        // masked number, status, expiry date and available balance.
        baseModuleCallBack.addWidgetSharedData("secureName", selectedCard.getFullName());
        baseModuleCallBack.addWidgetSharedData("secureCardNumber", selectedCard.getMaskedCardNo());
        baseModuleCallBack.addWidgetSharedData("status", selectedCard.getCardStatusAbrv());
        baseModuleCallBack.addWidgetSharedData("secureExpiryDate", selectedCard.getExpiryDate());
        baseModuleCallBack.addWidgetSharedData("secureAvailableBalance", selectedCard.getAvailableBalance());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        setCardPicker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = ReviewSecureActivate.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_review_secure_activate, container, false);
        return contentView;
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> serverResponse) {
        super.onRefreshSuccess(serverResponse);
        // Hides the progress dialog first, then publishes the card details and moves on, just as
        // Next does.
        hideProgressDialog();
        setSuccessItems();
        moduleContainerCallback.jumpTo(SecureActivateCardSuccess.class.getSimpleName());
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            // The shared object is cast to CardDao and re-read on every visibility change, so the
            // review shows whichever card was stored last.
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
            setCardPicker();
            setDynamicView(DYNAMIC_REVIEW_SECURE_ACTIVATE_VC,dynamicReviewSecureActivateLayout);
        }
    }
}
