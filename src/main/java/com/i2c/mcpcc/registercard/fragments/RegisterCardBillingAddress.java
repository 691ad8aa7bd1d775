/*
 * Shows a preview of the card being registered: when the fragment becomes visible it fetches the
 * shared registration response, copies its masked card number and program name into fields, and
 * renders the card layout into a container view. onActivityCreated binds that container, so it
 * must have run before setMenuVisibility(true) reaches updateCardView. The cached number and
 * program persist across visibility changes, so a later response with blank values leaves the last
 * drawn card in place.
 */
package com.i2c.mcpcc.registercard.fragments;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterCardBillingAddress extends DynamicFormFragment {

    /**
     * Key for the registration response that an earlier step puts into the module container's
     * shared objects.
     */
    private static final String RESPONSE = "response";
    /**
     * Key–value data handed to the card renderer; it is cleared and refilled on each render.
     */
    private final Map<String, String> cardData = new ConcurrentHashMap<>();
    private ActivateRegisterUserCreationGenericResponse registerCardData;
    private LinearLayout cardContainer;
    private String maskCardNumber = "";
    private String cardPrg = "";

    /**
     * Overwrites a cached value only when the response value is non-empty, and draws only when
     * both cached values are set; e.g. a masked number with an empty program name on first show
     * draws nothing.
     */
    private void updateCardView() {
        if (!BaseMethods.isNullOrEmptyString(registerCardData.getMaskedCardNo())) {
            maskCardNumber = registerCardData.getMaskedCardNo();
        }

        if (!BaseMethods.isNullOrEmptyString(registerCardData.getCardProgramName())) {
            cardPrg = registerCardData.getCardProgramName();
        }

        if (!BaseMethods.isNullOrEmptyString(maskCardNumber) && !BaseMethods.isNullOrEmptyString(cardPrg)) {
            cardData.clear();
            cardData.put("card.fullMaskedCardNo", maskCardNumber);
            cardData.put("card.cardPrgId", cardPrg);

            // Clearing first keeps a repeat render from adding a second card view beside the
            // first.
            cardContainer.removeAllViews();
            CardVCUtil.renderCardWithData(cardContainer, R.layout.pre_active_card_view, cardData, this, "PreActiveCardView");
        }
    }

    @Override
    protected String getVCID() {
        return this.vc_id = RegisterCardBillingAddress.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.register_card_billing_address;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        cardContainer = contentView.findViewById(R.id.bg_view);
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            registerCardData = (ActivateRegisterUserCreationGenericResponse) moduleContainerCallback
                    .getSharedObjData(RESPONSE);
            if (registerCardData != null) {
                updateCardView();
            }
        }
    }
}
