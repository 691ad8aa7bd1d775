/*
 * Shows the result screen after a BPay-funded load in the multi-currency load flow. Widgets are
 * bound once in onActivityCreated. Each time the fragment becomes visible, setMenuVisibility reads
 * the shared "successDao", "currentCard", "cartDetails" and "promoCashbackResponse" objects from
 * the module container and fills the labels from them. The amount due is the cart total minus any
 * promo cashback. The "make another load" button clears the cart shared objects, sets four "Y"
 * flags for the earlier screens and jumps back to purse selection, while the history button clears
 * the back stack and opens the transaction history menu.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfunds.cart.LoadFundsCartHelper;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CurrencyCart;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.MultiLoadFndsSuccessDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PromoCashBackResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class MultiLoadFndsBPaySuccess extends MCPBaseFragment {

    private LabelWidget emailIntimation;
    ButtonWidget btnMakeAnotherLoad;
    ButtonWidget btnTransHistory;
    private LabelWidget transferId;
    private LabelWidget billerCode;
    private LabelWidget referenceNo;
    private LabelWidget fundingAmtDue;
    private LabelWidget status;
    private LabelWidget date;

    private void initialize() {

        // Each label is the inner widget of a BaseWidgetView found in contentView, so initialize
        // must run only after onCreateView has inflated the layout.
        emailIntimation = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.emailIntimation)).getWidgetView();
        transferId = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.transferIdVal)).getWidgetView();
        billerCode = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valBillerCode)).getWidgetView();
        referenceNo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valReferenceNo)).getWidgetView();
        fundingAmtDue = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valFundingAmtDue)).getWidgetView();
        status = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valPaymentStatus)).getWidgetView();
        date = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valDate)).getWidgetView();

        btnMakeAnotherLoad = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnMakeAnotherTrans)).getWidgetView();
        btnTransHistory = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransHstry)).getWidgetView();

        // The history button shows only when the menu has a name for the "m_TransHistory" task; a
        // null or empty name hides it, so its click handler cannot be reached.
        if (BaseMethods.isNullOrEmptyString(Methods.getMenuNameForTask("m_TransHistory"))) {
            btnTransHistory.setVisibility(View.GONE);
        } else {
            btnTransHistory.setVisibility(View.VISIBLE);
        }
    }
    // Fills the success screen from the funding result and the current cart
    private void populateView(MultiLoadFndsSuccessDao successDao) {

        // The card supplies the currency code, symbol and email used below and is read without a
        // null check, so "currentCard" must be in shared data before this screen becomes visible.
        CardDao card = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        CurrencyCart currentCart = (CurrencyCart) moduleContainerCallback.getSharedObjData("cartDetails");
        // With no cart in shared data the load amount is the empty string, which also sends the
        // amount due down the non-promo branch below with that empty amount.
        String loadAmount = currentCart == null ? "" : currentCart.getTotalLoadAmount();
        // Null or empty fields from the result are shown as blank text.
        transferId.setText(BaseMethods.isNullOrEmptyString(successDao.getTransactionId()) ? "" : successDao.getTransactionId());
        billerCode.setText(BaseMethods.isNullOrEmptyString(successDao.getBillerCode()) ? "" : successDao.getBillerCode());
        referenceNo.setText(BaseMethods.isNullOrEmptyString(successDao.getReferenceNo()) ? "" : successDao.getReferenceNo());

        PromoCashBackResponse promoCashBackResponse = (PromoCashBackResponse) moduleContainerCallback.getSharedObjData("promoCashbackResponse");
        // The promo branch needs a promo response, a non-empty load amount and a non-empty
        // promo amount. Otherwise the full cart total is shown.
        if(promoCashBackResponse != null
                && !BaseMethods.isNullOrEmptyString(loadAmount)
                && !BaseMethods.isNullOrEmptyString(promoCashBackResponse.getPromoAmount())) {
            // Both strings are parsed as decimals; for example a load amount of "100.00" and a
            // promo amount of "5.00" give 95.0, which String.valueOf passes on as "95.0".
            double dueAmount = Double.parseDouble(loadAmount) - Double.parseDouble(promoCashBackResponse.getPromoAmount());

            fundingAmtDue
                    .setAmountText(card.getCurrencyCode(),
                            card.getCurrencySymbol(), String.valueOf(dueAmount));
        } else {
            fundingAmtDue
                    .setAmountText(card.getCurrencyCode(),
                            card.getCurrencySymbol(), loadAmount);
        }

        status.setText(BaseMethods.isNullOrEmptyString(successDao.getTransactionStatus()) ? "" : successDao.getTransactionStatus());
        date.setText(BaseMethods.isNullOrEmptyString(successDao.getTransactionDate()) ? "" : successDao.getTransactionDate());

        // The masked card email is published under the "$emailAdr$" key before replacePlaceHolder
        // runs, so the intimation label can substitute it into its text.
        baseModuleCallBack.addWidgetSharedData("$emailAdr$", Methods.maskEmailMiddle(card.getEmail()));
        emailIntimation.replacePlaceHolder(true);
    }

    private void setupListener() {
        // To make another load
        btnMakeAnotherLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops "cartDetails" and "cartsList" first so the next load does not start with
                // this load's cart.
                clearData();
                // These four "Y" flags stay in the container for the earlier screens to read; the
                // funding method screen, for one, deselects its chosen button and removes
                // "fundingOptReset" when it finds that flag.
                moduleContainerCallback.addData("T&CToggle"
                        , "Y");
                moduleContainerCallback.addData("savedCartToggle"
                        , "Y");
                moduleContainerCallback.addData("fundingOptReset"
                        , "Y");
                moduleContainerCallback.addData("shouldFetchLoadParams"
                        , "Y");
                // Unlike the history button, this path does not call clearBackStackInclusive
                // before moving on.
                moduleContainerCallback.jumpTo(MultiLoadFndsPurseSelection.class.getSimpleName());
            }
        });

        // To view transaction history
        btnTransHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the back stack, passing null, before switching to the transaction history
                // task.
                clearBackStackInclusive(null);
                goToFragment("m_TransHistory", "");
            }
        });
    }

    /**
     * Remove the temporary shared object data that has been stored during the load flow.
     */
    private void clearData() {
        // The keys are set to null rather than removed, so later reads get null; this screen then
        // treats the missing cart as an empty load amount.
        moduleContainerCallback.addSharedDataObj("cartDetails", null);
        moduleContainerCallback.addSharedDataObj("cartsList", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_multi_currency_bpay_success, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate and is the id later passed to updateParentNavigation.
        vc_id = MultiLoadFndsBPaySuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // The labels are filled on each visibility change rather than at creation, so a return to
        // this screen shows whatever "successDao" is current.
        if (isVisibleToUser) {
            // The cart timer snackbar and the "timerDialog" data are cleared whenever this screen
            // shows.
            LoadFundsCartHelper.hideTimerSnackbar();
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            moduleContainerCallback.removeData("timerDialog");

            MultiLoadFndsSuccessDao successDao = (MultiLoadFndsSuccessDao)
                    moduleContainerCallback.getSharedObjData("successDao");
            // With no stored result the labels keep their previous text, but the card list is
            // still refreshed.
            if (successDao != null) {
                populateView(successDao);
            }
            refreshCardList();
        }
    }

    /**
     * Overridden method to disable the left button of header.
     *
     * @return True to disable left button of header.
     */
    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }
}
