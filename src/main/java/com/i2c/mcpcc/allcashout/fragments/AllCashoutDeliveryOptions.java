/*
 * Shows a card picker and a grid of delivery options for the card stored in the module container's
 * shared data. Once the activity is created, it finds the recycler view and the picker container.
 * It then draws the shared card with CardVCUtil. If the dashboard menu item has a task id, it asks
 * FetchListServiceModel to load the options into the recycler view. Nothing is drawn or fetched
 * when no CardDao is shared or the picker container is missing.
 */
package com.i2c.mcpcc.allcashout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.allcashout.servicemodel.FetchListServiceModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.util.BaseMethods;

public class AllCashoutDeliveryOptions extends MCPBaseFragment {

    private RecyclerView deliveryRecyclerView;
    private LinearLayout cardPickerView;
    /**
     * Taken from the shared object "cardDao"; stays null when that entry is missing or has another
     * type, which skips both rendering and fetching.
     */
    private CardDao selectedCardDao;

    @Override
    public String getVCid() {
        return AllCashoutDeliveryOptions.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id comes from getVCid and is set before the parent's onCreate, so both methods give
        // the same class name.
        vc_id = getVCid();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_delivery_options, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first, because initCardPickerView reads both view fields.
        findViewsFromLayout();
        initCardPickerView();
    }

    private void findViewsFromLayout() {
        deliveryRecyclerView = contentView.findViewById(R.id.rvDeliveryButtons);
        cardPickerView = contentView.findViewById(R.id.llCardPickerView);
    }

    private void initCardPickerView() {
        Object obj = moduleContainerCallback.getSharedObjData("cardDao");
        if (obj != null && obj instanceof CardDao) {
            selectedCardDao = (CardDao) obj;
        }
        if (selectedCardDao != null && cardPickerView != null) {
            CardVCUtil.CardVCUtilConfiguration configuration = new CardVCUtil.CardVCUtilConfiguration();
            configuration.setCardContainerView(cardPickerView);
            configuration.setBaseFragment(this);
            configuration.setCardData(selectedCardDao);
            configuration.setShowPickerArrowInInfoView(true);
            CardVCUtil.renderCard(configuration);
            // Start an API call to fetch the delivery options
            // then bind the results.
            if (!BaseMethods.isNullOrEmptyString(getDashboardMenuItem().getTaskId())) {
                // Gets the recycler view and this fragment, so it can show progress and attach the
                // adapter when the response arrives.
                FetchListServiceModel fetchListServiceModel = new FetchListServiceModel();
                fetchListServiceModel.fetchDeliveryOptions(getDashboardMenuItem().getTaskId(),
                        deliveryRecyclerView, this);
            }
        }
    }
}
