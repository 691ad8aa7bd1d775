/*
 * Stateless singleton helpers for the load funds screens. isPublicFlow reads the module's
 * "fromCardEnr" flag. getPublicCard builds a card from the enrollment result shared in the same
 * module container. filterPaymentTypes drops funding methods that have no id. Nothing is stored
 * between calls, so the one instance can be shared by every screen.
 */
package com.i2c.mcpcc.loadfunds.util;

import com.i2c.mcpcc.cardenrollment.fragments.CardEnrConfirmation;
import com.i2c.mcpcc.cardenrollment.model.CardEnrSuccessResp;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules shared by the load funds screens. The public flow is the load funds module opened from
 * the card enrollment (before login): its module data has "fromCardEnr" = "Y" and the card is the
 * one just enrolled, taken from the enrollment result.
 */
public final class LoadFundsUtil {

    /**
     * The instance is created eagerly, and the private constructor below stops any other instance
     * from being made.
     */
    private static final LoadFundsUtil INSTANCE = new LoadFundsUtil();

    private LoadFundsUtil() {
    }

    public static LoadFundsUtil getInstance() {
        return INSTANCE;
    }

    public boolean isPublicFlow(ModuleContainer2 moduleContainer) {
        // A null container or a missing flag gives false, because equalsIgnoreCase on null is
        // false. The match ignores case, so "y" also counts.
        return moduleContainer != null && "Y".equalsIgnoreCase(moduleContainer.getData("fromCardEnr"));
    }

    /** The enrolled card the public flow loads, or null when there is no enrollment result. */
    public CardDao getPublicCard(ModuleContainer2 moduleContainer) {
        Object data = moduleContainer != null ? moduleContainer.getSharedObjData(CardEnrConfirmation.ENR_SUCCESS_RESP) : null;
        // instanceof is also false for null, so a missing or differently typed shared object gives
        // null instead of a ClassCastException.
        if (!(data instanceof CardEnrSuccessResp)) {
            return null;
        }
        CardEnrSuccessResp enrollment = (CardEnrSuccessResp) data;
        // A new CardDao is built on every call, copying only the enrollment fields below. Other
        // card fields keep their defaults.
        CardDao card = new CardDao();
        card.setCardReferenceNo(enrollment.getReferenceId());
        card.setCardProgramId(enrollment.getCardProgramId());
        card.setMaskedCardNo(enrollment.getMaskedCardNumber());
        card.setFullMaskedCardNo(enrollment.getFullMaskedCardNumber());
        card.setCurrencyCode(enrollment.getCurrencyCode());
        card.setCurrencySymbol(enrollment.getCurrencySymbol());
        card.setCardStatusDesc(enrollment.getCardStatusDesc());
        card.setType("p");
        return card;
    }

    /** The funding methods that can be offered: those the server sent with an id. */
    public List<PaymentType> filterPaymentTypes(List<PaymentType> paymentTypes) {
        // A null list gives null, not an empty list, so callers must handle both.
        if (paymentTypes == null) {
            return null;
        }
        List<PaymentType> filtered = new ArrayList<>();
        for (PaymentType paymentType : paymentTypes) {
            // This skips null entries and entries with a null or empty id, and keeps the order of
            // the rest. For example, [A id "1", null, B id ""] gives [A].
            if (paymentType != null && !BaseMethods.isNullOrEmptyString(paymentType.getId())) {
                filtered.add(paymentType);
            }
        }
        return filtered;
    }
}
