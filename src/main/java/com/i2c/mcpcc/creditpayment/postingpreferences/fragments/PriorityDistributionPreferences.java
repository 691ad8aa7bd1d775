/*
 * Lets the user order cards for priority payment distribution beneath the selected card, and saves
 * that order. Each time the fragment becomes visible, initialize renders the card from shared data
 * under "CardDao" together with a disclaimer. setAdapter then rebuilds a drag-sortable list from
 * the priority entries of the shared "PAYMENT_PREF_RES" response. updatePostingPreferences takes a
 * final card order and sends it with the selected card placed first. A success dialog's button
 * reopens the payment preferences menu, and the back button steps to the previous screen.
 */
package com.i2c.mcpcc.creditpayment.postingpreferences.fragments;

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

import com.i2c.mcpcc.creditpayment.model.PaymentPrefResponse;
import com.i2c.mcpcc.creditpayment.postingpreferences.adapters.PriorityDistributionPreferencesAdapter;
import com.i2c.mcpcc.creditpayment.postingpreferences.viewModel.PostingPrefViewModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.DistributionLabels;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.adapter.SwipeAndDragHelper;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.InfoWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Screen where the user orders the cards for the priority payment distribution.
 */
public class PriorityDistributionPreferences extends MCPBaseFragment implements DialogCallback {

    private PostingPrefViewModel prefViewModel;
    private RecyclerView priorityDistributionRecyclerView;
    private InfoWgt infoWgt;
    private LinearLayout llCard;
    /**
     * The card these preferences belong to; it is sent as the request's cardReferenceNo and also
     * as the first priority entry.
     */
    private CardDao selectedCard;

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every switch to visible, so the card, disclaimer and list are rebuilt each time;
        // it needs the views that initView finds in onActivityCreated.
        if (menuVisible) {
            initialize();
            setAdapter();
        }
    }

    //get list of priority
    private List<CardDao> getPriorityList() {
        // Falls back to an empty list when the response, its priority list or the selected card is
        // missing, so this method never returns null.
        PaymentPrefResponse paymentPreferences = (PaymentPrefResponse) moduleContainerCallback.getSharedObjData("PAYMENT_PREF_RES");
        if (paymentPreferences != null && paymentPreferences.getPriorityDistributionList() != null && selectedCard != null) {
            return prefViewModel.getFilteredList(paymentPreferences.getPriorityDistributionList(), selectedCard);
        }
        return new ArrayList<>();
    }

    private void initView() {
        priorityDistributionRecyclerView = contentView.findViewById(R.id.distributionRecyclerView);
        llCard = contentView.findViewById(R.id.llCard);
        // The layout holds a wrapper view, and the actual info widget is taken from its
        // getWidgetView.
        BaseWidgetView baseWidgetView = contentView.findViewById(R.id.infoWgt) ;
        infoWgt = (InfoWgt) baseWidgetView.getWidgetView();
    }

    private void initialize() {
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        // A bold "Disclaimer:" label followed by the message text looked up by its code.
        infoWgt.setInfoHtmlText("<b>" + "Disclaimer: " + "</b>" + BaseMethods.getMessages(activity, "12225"));
        CardVCUtil.CardVCUtilConfiguration configuration = new CardVCUtil.CardVCUtilConfiguration();
        configuration.setCardContainerView(llCard);
        configuration.setBaseFragment(this);
        configuration.setCardVcId("CardPickerReadOnlyView");
        configuration.setCardData(selectedCard);
        configuration.setMultiCardView(false);
        CardVCUtil.renderCard(configuration);

    }

    private void setAdapter() {
        List<CardDao> selectedCardsList = getPriorityList();
        priorityDistributionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Always true with getPriorityList, so an empty list still produces a list holding only
        // the appended entry.
        if (selectedCardsList != null) {
            // An entry built with true is appended after the filtered cards, so it is always the
            // last row.
            CardDao newCard = new CardDao(true);
            selectedCardsList.add(newCard);
            PriorityDistributionPreferencesAdapter adapter = new PriorityDistributionPreferencesAdapter(this,
                    activity, appWidgetsProperties, selectedCardsList);
            // The adapter receives the same ItemTouchHelper that is attached to the list below, so
            // both refer to one gesture handler.
            SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
            adapter.setTouchHelper(touchHelper);
            priorityDistributionRecyclerView.setAdapter(adapter);
            touchHelper.attachToRecyclerView(priorityDistributionRecyclerView);
        }
    }

    protected String getVCID() {
        return PriorityDistributionPreferences.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onButtonClick(String s, String s1) {
        // Dialog button handler: clears the back stack including this screen, then reopens the
        // payment preferences menu task.
        clearBackStackInclusive(null);
        Methods.openMenuTask(activity, new DashboardMenuItem(), "m_PaymentPreferences", this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = getVCID();
        prefViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PostingPrefViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Unlike the distribution screen, nothing is cleared here, so the stored
        // "DistributionType" entry remains.
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void onTextChange(String s) {

    }

    protected int getViewResId() {
        return R.layout.fragment_priority_distribution;
    }

    /**
     * Expects selectedCard to be set; it always takes index 0 and the given cards follow shifted
     * by one, so [A, B] produces priorityDistributionList[0] = selected card, [1] = A and [2] = B.
     */
    public void updatePostingPreferences(List<CardDao> finalCardsList) {
        Map<String, String> paymentPrefRequest = new ConcurrentHashMap<>();
        paymentPrefRequest.put("paymentDistributionMethod", "PRIORITY_DIST");
        paymentPrefRequest.put("priorityDistributionList[XYZ].cardReferenceNo".replace("XYZ",
                String.valueOf(0)), selectedCard.getCardReferenceNo());
        for (int index = 0; index < finalCardsList.size(); index++) {
            paymentPrefRequest.put("priorityDistributionList[XYZ].cardReferenceNo".replace("XYZ",
                    String.valueOf(index + 1)), finalCardsList.get(index).getCardReferenceNo());
        }
        showProgressDialog();
        paymentPrefRequest.put("cardReferenceNo", selectedCard.getCardReferenceNo());
        // Observed on the view lifecycle; a non-null state caches the priority distribution name
        // for the success dialog and shows that dialog, and the progress dialog is hidden in
        // either case.
        prefViewModel.updatePostingPref(paymentPrefRequest, activity).observe(getViewLifecycleOwner(),
                networkRequestState -> {
                    if (networkRequestState != null) {
                        CacheManager.getInstance().addWidgetData("$Distribution_Type$", DistributionLabels.getDistributionName("PRIORITY_DIST"));
                        moduleContainerCallback.showDialogVC("PostingPreferencesSuccessDialog", this);
                    }
                    hideProgressDialog();
                });
    }

}
