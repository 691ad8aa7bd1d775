/*
 * Shows the current card's payment summary and an entry point to make a payment. onCreateView
 * caches payment amounts and dates under Card.* keys before inflating. onActivityCreated then
 * calls setView, setListener and setHeightsToView in that order, and setView must come first
 * because it assigns makePaymentArrow, which the other two use. The arrow is shown only when the
 * make-payment menu is in the secure menus and the minimum payment due parsed by getMinPaymentDue
 * is above zero. Its click opens the make-payment module with the current card attached.
 */
package com.i2c.mcpcc.cardsummary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class PaymentInfo extends MCPBaseFragment {
    /**
     * Assigned in setView and null before it.
     */
    private BaseWidgetView makePaymentArrow;

    private void setHeightsToView() {
        // Built first so the else branch can add an end margin before the params are applied to
        // the first row.
        FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("80", getContext()));
        // For example, a card whose minimum due string is rejected by isDigit counts as 0 here, so
        // the arrow stays hidden even when the menu item is present.
        if (Methods.containsMenuItem("m_CrMakePayment", AppManager.getCacheManager().getSecureMenus()) && getMinPaymentDue() > 0) {
            makePaymentArrow.setVisibility(View.VISIBLE);
        } else {
            makePaymentArrow.setVisibility(View.GONE);
            // With the arrow gone, the first row gets an end margin of the adjusted width for
            // "15"; when the arrow is visible no margin is set.
            margin.setMarginEnd(BaseMethods.widthAdjustment("15", getContext()));
        }
        contentView.findViewById(R.id.linear1).setLayoutParams(margin);
        contentView.findViewById(R.id.linear2).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
        contentView.findViewById(R.id.linear3).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
        contentView.findViewById(R.id.linear4).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));

    }

    private double getMinPaymentDue() {
        // parseDouble is reached only for strings isDigit accepts, so any other string yields 0.0
        // instead of a NumberFormatException.
        if (BaseMethods.isDigit(CardSummary.getCurrentCard().getMinPaymentDue())) {
            return Double.parseDouble(CardSummary.getCurrentCard().getMinPaymentDue());

        } else {
            return 0.0;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setView();
        setListener();
        setHeightsToView();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = PaymentInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    private void addDataInCache() {
        CacheManager.getInstance().addWidgetData("Card.LastPaymentReceivedAmount", BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getLastPaymentReceivedAmount())) ? "0.00" : String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getLastPaymentReceivedAmount()));
        // Unlike the other amounts, the minimum payment due is taken from the card itself rather
        // than from its statement.
        CacheManager.getInstance().addWidgetData("Card.MinPaymentDue", BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getMinPaymentDue())) ? "0.00" : String.valueOf(CardSummary.getCurrentCard().getMinPaymentDue()));
        CacheManager.getInstance().addWidgetData("Card.PstTotPayments", BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getPstTotPayments())) ? "0.00" : String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getPstTotPayments()));
        CacheManager.getInstance().addWidgetData("Card.MinimumPaymentAmount", BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getMinimumPaymentAmount())) ? "0.00" : String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getMinimumPaymentAmount()));
        // The two dates are cached without a "0.00" style default; setView hides their rows when
        // the date is empty.
        CacheManager.getInstance().addWidgetData("Card.PaymentDueDate", String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getPaymentDueDate()));
        CacheManager.getInstance().addWidgetData("Card.LastPaymentReceiveDate", String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getLastPaymentReceiveDate()));
    }

    /**
     * This method is used to add a listener on fragment views
     */
    private void setListener() {
        makePaymentArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a ModuleContainer result is used: it receives the current card as shared
                // data under "selectedCard" and is pushed on top with a fade, while any other
                // result makes the click do nothing.
                BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), new DashboardMenuItem().setTaskId("m_CrMakePayment"));

                if (fragment instanceof ModuleContainer) {
                    ((ModuleContainer) fragment).addSharedDataObj("selectedCard", CardSummary.getCurrentCard());
                    addFragmentOnTopWithFadeAnimation(fragment);
                }
            }
        });

    }

    private void setView() {
        BaseWidgetView layPaymentDueDate = contentView.findViewById(R.id.paymentDueDate);
        BaseWidgetView lytLastPaymentDate = contentView.findViewById(R.id.lastPaymentDate);
        makePaymentArrow = contentView.findViewById(R.id.makePaymentArrow);
        if (BaseMethods.isNullOrEmptyString(CardSummary.getCurrentCard().getCreditCardStatementVo().getPaymentDueDate()))
            layPaymentDueDate.setVisibility(View.GONE);
        else
            layPaymentDueDate.setVisibility(View.VISIBLE);
        if (BaseMethods.isNullOrEmptyString(CardSummary.getCurrentCard().getCreditCardStatementVo().getLastPaymentReceiveDate()))
            lytLastPaymentDate.setVisibility(View.GONE);
        else
            lytLastPaymentDate.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        addDataInCache();
        contentView = inflater.inflate(R.layout.paymentinfo_layout, container, false);
        return contentView;
    }
}
