/*
 * Shows the main card followed by its secondary cards, so one payment can be split across them.
 * The card and the list are read from the module container's shared objects "CardDao" and
 * "SECONDARY_CARDS", which the listing screen stores before it moves here. Reading them and
 * binding the list both wait until setMenuVisibility reports the fragment visible, not
 * onActivityCreated. The adapter is built on the first visible pass and only refreshed on later
 * ones, until the left button clears it.
 */
package com.i2c.mcpcc.creditpayment.manualdistribution.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.manualdistribution.adapters.ManualDistributeAdapter;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;

public class ManualDistribute extends MCPBaseFragment {

    private RecyclerView manualDistributionRecyclerView;
    /**
     * Stays null until the first visible pass with a non-empty list; onLeftButtonClicked sets it
     * back to null, so the next visit builds a new adapter.
     */
    ManualDistributeAdapter manualDistributeAdapter;
    private CardDao selectedCard;
    private List<CardDao> secondaryCardsOfMainCard;

    protected String getVCID() {
        return ManualDistribute.class.getSimpleName();
    }

    protected int getViewResId() {
        return R.layout.fragment_manual_distribution;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set while the base class's onCreate
        // runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only looks up the RecyclerView here; the data is bound later from setMenuVisibility.
        initView();
    }

    private void initView() {
        manualDistributionRecyclerView = contentView.findViewById(R.id.distributionRecyclerView);
    }

    private void initialize() {
        // Both are unchecked casts of whatever the container holds under these keys; either is
        // null if nothing was stored.
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        secondaryCardsOfMainCard = (List<CardDao>) moduleContainerCallback.getSharedObjData("SECONDARY_CARDS");
    }

    private void setAdapter() {
        // selectedCard must be non-null here, because its currency code and symbol are put in the
        // widget cache before any list check.
        CacheManager.getInstance().addWidgetData("currency_code", selectedCard.getCurrencyCode());
        CacheManager.getInstance().addWidgetData("currency_symbol", selectedCard.getCurrencySymbol());
        manualDistributionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A null or empty secondary list leaves the RecyclerView with no adapter.
        if (secondaryCardsOfMainCard != null && !secondaryCardsOfMainCard.isEmpty()) {
            if (manualDistributeAdapter == null) {
                // This changes the shared list in place: the main card goes first and a CardDao
                // built with true goes last, so two secondary cards become four rows. It runs only
                // while the adapter is null, so later visible passes do not add these rows again.
                secondaryCardsOfMainCard.add(0, selectedCard);
                secondaryCardsOfMainCard.add(new CardDao(true));
                manualDistributeAdapter = new ManualDistributeAdapter(this, activity, appWidgetsProperties, secondaryCardsOfMainCard);
                manualDistributionRecyclerView.setAdapter(manualDistributeAdapter);
            } else {
                manualDistributeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Runs on every visible pass, so the shared data is read again each time the fragment is
        // shown.
        if (visible) {
            initialize();
            setAdapter();
        }
    }
    public void showErrorDialog() {
        // The text is the message looked up under id "12268". The dialog cannot be dismissed by
        // cancelling, gets a transparent window background, and is shown only while the activity
        // exists and is not finishing.
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "12268"));

        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null) {
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            genericErrorDialog.show();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clearing the adapter makes the next setAdapter rebuild the list instead of only
        // refreshing it.
        manualDistributeAdapter = null;
        return super.onLeftButtonClicked();
    }
}
