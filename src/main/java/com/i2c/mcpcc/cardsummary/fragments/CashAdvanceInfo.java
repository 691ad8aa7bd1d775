/*
 * Publishes the current card's cash advance balance, available cash advance limit and cash advance
 * limit into the shared widget data cache under Card.* keys, then sizes the layout's rows.
 * onCreateView fills the cache before inflating the layout, and onActivityCreated later gives
 * three rows full width and the adjusted height for "75".
 */
package com.i2c.mcpcc.cardsummary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.util.BaseMethods;

public class CashAdvanceInfo extends MCPBaseFragment {
    private void setHeightsToView() {
        contentView.findViewById(R.id.linear1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
        contentView.findViewById(R.id.linear2).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
        contentView.findViewById(R.id.linear3).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeightsToView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so it is already set while the base onCreate
        // runs.
        vc_id = CashAdvanceInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    private void addDataInCache() {
        // Each value is read twice, once stringified for the check and once for the stored text;
        // when isNullOrEmptyString accepts the string, "0.00" is stored instead, so each of the
        // three keys is written on every call.
        CacheManager.getInstance().addWidgetData("Card.CashAdvanceBalance", BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getCashAdvanceBalance())) ? "0.00" : String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getCashAdvanceBalance()));
        CacheManager.getInstance().addWidgetData("Card.AvailableCashAdvanceLimit", BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getAvailableCashAdvanceLimit())) ? "0.00" : String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getAvailableCashAdvanceLimit()));
        CacheManager.getInstance().addWidgetData("Card.CashAdvanceLimit", BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getCashAdvanceLimit())) ? "0.00" : String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getCashAdvanceLimit()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation, so the values are in the cache before any widget of the inflated
        // layout exists.
        addDataInCache();
        contentView = inflater.inflate(R.layout.cashadvance_layout, container, false);
        return contentView;
    }
}
