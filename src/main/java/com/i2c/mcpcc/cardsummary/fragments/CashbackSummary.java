/*
 * Syncs the current card's reward and cashback figures into the shared widget data cache and sizes
 * the summary rows. onCreateView runs addDataInCache before inflating. Each of the five Card.*
 * keys is added when the card has a usable value and removed otherwise, so the singleton cache
 * keeps no value left from an earlier write. onActivityCreated then sets one row to the adjusted
 * height for "80" and four rows to the height for "75".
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
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.util.BaseMethods;

public class CashbackSummary extends MCPBaseFragment {
    private void setHeightsToView() {
        // The params class has to match the parent each row sits in, which is why linear1 gets
        // FrameLayout params while the other rows get LinearLayout params.
        contentView.findViewById(R.id.linear1).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("80", getContext())));
        contentView.findViewById(R.id.linear2).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
        contentView.findViewById(R.id.linear3).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
        contentView.findViewById(R.id.linear4).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
        contentView.findViewById(R.id.linear5).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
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
        vc_id = CashbackSummary.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    private void addDataInCache() {
        // Each date is kept only when its stringified value is non-empty; otherwise the key is
        // removed rather than left holding an older value.
        if (BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getNextRedemptionOn())))
            CacheManager.getInstance().removeWidgetData("Card.NextRedemptionOn");
        else
            CacheManager.getInstance().addWidgetData("Card.NextRedemptionOn", String.valueOf(CardSummary.getCurrentCard().getNextRedemptionOn()));

        if (BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getRewardLastRedemptionDate())))
            CacheManager.getInstance().removeWidgetData("Card.RewardLastRedemptionDate");
        else
            CacheManager.getInstance().addWidgetData("Card.RewardLastRedemptionDate", String.valueOf(CardSummary.getCurrentCard().getRewardLastRedemptionDate()));

        // Since && binds tighter than ||, this reads as empty OR (non-empty AND at most zero); for
        // example, 0 redeem points removes the key, while 150 stores "150".
        if (BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getRedeemPoints())) || !BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getRedeemPoints())) && CardSummary.getCurrentCard().getRedeemPoints() <= 0)
            CacheManager.getInstance().removeWidgetData("Card.RedeemPoints");
        else
            CacheManager.getInstance().addWidgetData("Card.RedeemPoints", String.valueOf(CardSummary.getCurrentCard().getRedeemPoints()));

        // Same rule for the last cashback credit: a credit of 0 or below, such as -5, removes the
        // key, while a positive credit is stored as its String.valueOf text.
        if (BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getLastCashBackCredit())) || !BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getLastCashBackCredit())) && CardSummary.getCurrentCard().getLastCashBackCredit() <= 0)
            CacheManager.getInstance().removeWidgetData("Card.LastCashBackCredit");
        else
            CacheManager.getInstance().addWidgetData("Card.LastCashBackCredit", String.valueOf(CardSummary.getCurrentCard().getLastCashBackCredit()));

        // Pending points arrive as a string and are parsed; a non-numeric value is treated like
        // zero and removes the key.
        if (BaseMethods.isNullOrEmptyString(CardSummary.getCurrentCard().getPendingPoints()) || !BaseMethods.isNullOrEmptyString(CardSummary.getCurrentCard().getPendingPoints()) && (!BaseMethods.isDouble(CardSummary.getCurrentCard().getPendingPoints()) || Double.parseDouble(CardSummary.getCurrentCard().getPendingPoints()) <= 0))
            CacheManager.getInstance().removeWidgetData("Card.PendingPoints");
        else
            CacheManager.getInstance().addWidgetData("Card.PendingPoints", String.valueOf(CardSummary.getCurrentCard().getPendingPoints()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation so the cache reflects this card before the layout's widgets exist.
        addDataInCache();
        contentView = inflater.inflate(R.layout.cashback_summary_layout, container, false);
        return contentView;
    }
}
