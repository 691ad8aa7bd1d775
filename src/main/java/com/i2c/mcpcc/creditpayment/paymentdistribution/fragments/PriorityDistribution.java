/*
 * Shows the selected card read-only above a reorderable list of the user's other cards, whose
 * order is the payment priority. onCreate builds the PostingPrefViewModel, onCreateView inflates
 * the layout, and onActivityCreated binds the widgets and renders the card. After that, each
 * setMenuVisibility(true) re-reads the shared "CardDao" and "PRIORITY_LIST" objects, filters the
 * list through the view model and attaches a fresh drag-enabled adapter. The back button flags the
 * return and jumps to the screen stored under "prevScreen".
 */
package com.i2c.mcpcc.creditpayment.paymentdistribution.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.model.PriorityList;
import com.i2c.mcpcc.creditpayment.paymentdistribution.adapters.PriorityDistributionAdapter;
import com.i2c.mcpcc.creditpayment.postingpreferences.viewModel.PostingPrefViewModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.adapter.SwipeAndDragHelper;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.InfoWgt;

import java.util.List;

public class PriorityDistribution extends MCPBaseFragment {
    private LinearLayout llCard;
    private CardDao selectedCard;
    private RecyclerView priorityDistributionRecyclerView;
    private List<CardDao> secondaryCardList;
    private InfoWgt infoWgt;
    private PostingPrefViewModel prefViewModel;

    /**
     * Filters the stored priority list against the current selectedCard through the view model, so
     * it must run after initialize; the result can be null, which setAdapter checks.
     */
    private void fetchPriorityList() {
        List<PriorityList> priorityLists = (List<PriorityList>) moduleContainerCallback.getSharedObjData("PRIORITY_LIST");
        secondaryCardList = prefViewModel.getFilteredList(priorityLists, selectedCard);
    }

    /**
     * Needs contentView from onCreateView, which is why it runs from onActivityCreated rather than
     * onCreate.
     */
    private void initView() {
        priorityDistributionRecyclerView = contentView.findViewById(R.id.distributionRecyclerView);
        llCard = contentView.findViewById(R.id.llCard);
        infoWgt = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.infoWgt)).getWidgetView();
    }

    /**
     * Re-reads the shared selected card, then sets the disclaimer text from the message key passed
     * to BaseMethods.getMessages, and renders the card once in llCard as a single, non-multi
     * "CardPickerReadOnlyView".
     */
    private void initialize() {
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        infoWgt.setInfoHtmlText("<b>Disclaimer: </b>" + BaseMethods.getMessages(activity, "12225"));
        CardVCUtil.CardVCUtilConfiguration cardVCUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();
        cardVCUtilConfiguration.setCardContainerView(llCard);
        cardVCUtilConfiguration.setBaseFragment(PriorityDistribution.this);
        cardVCUtilConfiguration.setCardVcId("CardPickerReadOnlyView");
        cardVCUtilConfiguration.setCardData(selectedCard);
        cardVCUtilConfiguration.setMultiCardView(false);
        CardVCUtil.renderCard(cardVCUtilConfiguration);
    }

    private void setAdapter() {
        // The layout manager is set even when there is no list, so the RecyclerView is simply left
        // empty in that case.
        priorityDistributionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (secondaryCardList != null) {
            // Adds one CardDao built with true after the filtered cards, so the adapter gets one
            // more entry than the filter returned.
            secondaryCardList.add(new CardDao(true));
            PriorityDistributionAdapter priorityDistributionAdapter = new PriorityDistributionAdapter(this, activity, appWidgetsProperties, secondaryCardList, selectedCard);
            // The swipe-and-drag callback wraps the adapter so move events reach it; the
            // ItemTouchHelper is handed back to the adapter and attached only after the adapter is
            // set on the view.
            SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(priorityDistributionAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
            priorityDistributionAdapter.setTouchHelper(touchHelper);
            priorityDistributionRecyclerView.setAdapter(priorityDistributionAdapter);
            touchHelper.attachToRecyclerView(priorityDistributionRecyclerView);

        }
    }

    @Override
    protected String getVCID() {
        return PriorityDistribution.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initialize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        // Scopes the view model to this fragment; NewInstanceFactory builds it with its
        // no-argument constructor.
        prefViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PostingPrefViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    /**
     * Sets the shared "FromReviewScreen" flag to "Y" before returning to the screen id stored
     * under "prevScreen", and reports the click as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.addWidgetSharedData("FromReviewScreen", "Y");
        moduleContainerCallback.jumpTo(moduleContainerCallback.getData("prevScreen"));
        return true;
    }


    /**
     * Work happens only when the fragment becomes visible, and the order is required: initialize
     * sets selectedCard, fetchPriorityList filters with it, and setAdapter consumes the filtered
     * list.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            initialize();
            fetchPriorityList();
            setAdapter();
        }

    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_priority_distribution;
    }
}
