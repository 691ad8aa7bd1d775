/*
 * Shows the current card's available points and its reward entries. onCreateView inflates the
 * layout, and onActivityCreated calls setView. setView writes the points into a label and binds
 * the card's reward info to a RewardDynamicAdapter in a vertical list when that info is non-null
 * and non-empty. Otherwise both the list and its container are hidden.
 */
package com.i2c.mcpcc.cardsummary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardsummary.adapters.RewardDynamicAdapter;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class RewardSummary extends MCPBaseFragment {

    private void addDataInCache() {

    }

    private void setView() {

        // Both widgets sit inside BaseWidgetView wrappers and are reached through getWidgetView
        // and a cast.
        LabelWidget amtPoints = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amtPoints)).getWidgetView();
        ContainerWidget containerRewards = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.containerRewards)).getWidgetView();

        amtPoints.setText(CardSummary.getCurrentCard().getAvailablePoints());

        RecyclerView rvRewards = contentView.findViewById(R.id.rvRewards);
        if (CardSummary.getCurrentCard().getRewardInfo() != null && CardSummary.getCurrentCard().getRewardInfo().size() != 0) {

            RewardDynamicAdapter rewardDynamicAdapter = new RewardDynamicAdapter(CardSummary.getCurrentCard().getRewardInfo(), appWidgetsProperties, RewardSummary.this);

            // The layout manager refuses vertical scrolling, so the list never scrolls by itself.
            rvRewards.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvRewards.setAdapter(rewardDynamicAdapter);

        } else {
            rvRewards.setVisibility(View.GONE);
            // The container widget is hidden too, so no empty reward section is left on screen.
            containerRewards.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = RewardSummary.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        addDataInCache();
        contentView = inflater.inflate(R.layout.rewardsummary_layout, container, false);
        return contentView;
    }
}
