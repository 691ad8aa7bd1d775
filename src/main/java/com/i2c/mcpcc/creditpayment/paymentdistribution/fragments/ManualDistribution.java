/*
 * Fragment that lists a selected card together with its child cards for manual amount entry. Each
 * time the fragment becomes visible, it reads the selected card from shared data and gets its
 * child cards from the session cache. It then puts the card's currency code and symbol in the
 * widget cache and sets a new ManualDistributionAdapter on the list. The list holds the selected
 * card, the children, then a footer marker. The recycler view is looked up in onActivityCreated,
 * and back navigation returns to the screen stored under prevScreen.
 */
package com.i2c.mcpcc.creditpayment.paymentdistribution.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.paymentdistribution.adapters.ManualDistributionAdapter;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;

public class ManualDistribution extends MCPBaseFragment {
    private CardDao selectedCard;
    private List<CardDao> secondaryCardsOfMainCard;
    private RecyclerView manualDistributionRecyclerView;

    protected String getVCID() {
        return ManualDistribution.class.getSimpleName();
    }

    protected int getViewResId() {
        return R.layout.fragment_manual_distribution;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so the base fragment has it during its own
        // onCreate.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Sets the FromReviewScreen flag before returning to the previous screen.
        moduleContainerCallback.addWidgetSharedData("FromReviewScreen", "Y");
        moduleContainerCallback.jumpTo(moduleContainerCallback.getData("prevScreen"));
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every show, so the list and adapter are rebuilt from current shared data each
        // time.
        if(menuVisible){
            initialize();
            setAdapter();
        }
    }

    private void initView() {
        manualDistributionRecyclerView = contentView.findViewById(R.id.distributionRecyclerView);
    }



    private void initialize() {
        // Must be non-null: setAdapter reads its currency fields without a check.
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        secondaryCardsOfMainCard = SessionCacheManager.getInstance().getChildCardsOf(selectedCard);
    }

    private void setAdapter() {
        CacheManager.getInstance().addWidgetData("currency_code", selectedCard.getCurrencyCode());
        CacheManager.getInstance().addWidgetData("currency_symbol", selectedCard.getCurrencySymbol());

        manualDistributionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // With no child list, no adapter is set and the list stays empty.
        if(secondaryCardsOfMainCard!=null){
            // Changes the returned list in place. Example: for card A with children B and C, the
            // list becomes A, B, C, footer marker.
            secondaryCardsOfMainCard.add(0, selectedCard);
            secondaryCardsOfMainCard.add(new CardDao(true));
            ManualDistributionAdapter adapter = new ManualDistributionAdapter(this, activity, appWidgetsProperties, secondaryCardsOfMainCard);
            manualDistributionRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Shows an error dialog with the message for key 12268; it cannot be cancelled and its window
     * background is transparent.
     */
    public void showErrorDialog() {
        GenericErrorDialog errorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "12268"));
        errorDialog.setCancelable(false);
        if (errorDialog.getWindow() != null)
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is only shown while the activity exists and is not finishing, because showing
        // a dialog on a finishing activity can fail.
        if (activity != null && !activity.isFinishing())
            errorDialog.show();
    }

}
