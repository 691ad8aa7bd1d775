/*
 * Static helpers for the multi-currency load-funds cart. They clear the cart entries kept in a
 * module container's shared data, stop and dismiss the countdown snackbar held by
 * MultiLoadFndsAmtInput, read that snackbar's remaining time, and turn cart items into indexed
 * request fields. jumpToPurseSelection runs the clearing and the timer stop before it navigates,
 * so the purse selection screen opens with no cart data and no running countdown.
 */
package com.i2c.mcpcc.loadfunds.cart;

import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsAmtInput;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsPurseSelection;
import com.i2c.mcpcc.loadfundsmulticurrency.model.WalletCartItem;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.TimerLabelWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LoadFundsCartHelper {

    /**
     * Sets both cart keys, cartDetails and cartsList, in the container's shared data to null.
     */
    public static void clearCartData(ModuleContainer2 moduleContainer) {
        moduleContainer.addSharedDataObj("cartDetails", null);
        moduleContainer.addSharedDataObj("cartsList", null);
    }

    // Stops the cart countdown shown in the snackbar and dismisses the snackbar.
    public static void hideTimerSnackbar() {
        if (MultiLoadFndsAmtInput.getSnackbar() != null) {
            TimerLabelWidget timerView = (TimerLabelWidget) ((BaseWidgetView) MultiLoadFndsAmtInput.getSnackbar()
                    .getView()
                    .findViewById(R.id.timerWidgetView)).getWidgetView();
            timerView.stopCountDown();
            MultiLoadFndsAmtInput.getSnackbar().dismiss();
        }
    }

    /**
     * Returns null, not an empty map, for a null or empty list. Each item adds two fields keyed by
     * its list index. For example, the item at index 0 fills
     * loadFundsReqObj.lineItemList[0].fromCurrency with its card's currency code and
     * loadFundsReqObj.lineItemList[0].fromAmountStr with its amount.
     */
    public static Map<String, String> buildCartParams(List<WalletCartItem> cartItems) {
        if (cartItems == null || cartItems.isEmpty()) {
            return null;
        }
        // ConcurrentHashMap rejects null values, so a card with a null currency code or an item
        // with a null amount throws NullPointerException in the loop below.
        Map<String, String> cartFields = new ConcurrentHashMap<>();
        for (int index = 0; index < cartItems.size(); index++) {
            WalletCartItem cartItem = cartItems.get(index);
            String currencyKey = "loadFundsReqObj.lineItemList[" + index + "].fromCurrency";
            String amountKey = "loadFundsReqObj.lineItemList[" + index + "].fromAmountStr";
            cartFields.put(currencyKey, cartItem.getCard().getCurrencyCode());
            cartFields.put(amountKey, cartItem.getAmountToGet());
        }
        return cartFields;
    }

    // Returns the time left on the snackbar countdown, or -1 when no snackbar is shown.
    public static long getRemainingTime() {
        if (MultiLoadFndsAmtInput.getSnackbar() != null) {
            TimerLabelWidget timerView = (TimerLabelWidget) ((BaseWidgetView) MultiLoadFndsAmtInput.getSnackbar()
                    .getView()
                    .findViewById(R.id.timerWidgetView)).getWidgetView();
            return timerView.getRemainingTime();
        }
        return -1L;
    }

    /**
     * Clearing and stopping the timer come first, so the cart and countdown are already reset when
     * jumpTo switches screens.
     */
    public static void jumpToPurseSelection(ModuleContainer2 moduleContainer) {
        clearCartData(moduleContainer);
        hideTimerSnackbar();
        moduleContainer.jumpTo(MultiLoadFndsPurseSelection.class.getSimpleName());
    }
}
