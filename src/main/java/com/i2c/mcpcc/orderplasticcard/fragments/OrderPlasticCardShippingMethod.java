/*
 * Lets the user pick a shipping method for the plastic card order from a list that another screen
 * placed in shared data. When it becomes visible, it reads the selected card and
 * shippingMethodsList and builds a fresh ShippingMethodsAdapter. It passes itself to the adapter,
 * and its selectedShippingMethod field and setter hold the current choice. Select stores that
 * choice under selectedShipping and returns to OrderPlasticCard; Cancel and the left navigation
 * button return without storing anything.
 */
package com.i2c.mcpcc.orderplasticcard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderplasticcard.adapter.ShippingMethodsAdapter;
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.R;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class OrderPlasticCardShippingMethod extends MCPBaseFragment {

    private ButtonWidget cancelButton;
    private ButtonWidget selectButton;
    private EndlessRecyclerView rvShippingMethodsList;
    private CardDao selected_card;
    private List<FetchPostageFeeDao> shippingMethodsList;
    /**
     * Public and null until something sets it, either directly or through
     * setSelectedShippingMethod; Select shares whatever it holds at that moment, including null.
     */
    public FetchPostageFeeDao selectedShippingMethod;

    public OrderPlasticCardShippingMethod() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = OrderPlasticCardShippingMethod.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.fragment_order_plastic_card_shipping_method, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, OrderPlasticCardShippingMethod.class.getSimpleName());
            moduleContainerCallback.handleNavigationWidget(true);
            this.selected_card = (CardDao) moduleContainerCallback.getSharedObjData("selected_card");
            // An unchecked cast from shared data; a missing entry gives null, which is passed
            // straight to the adapter.
            this.shippingMethodsList = (List<FetchPostageFeeDao>) moduleContainerCallback.getSharedObjData("shippingMethodsList");

            // A new adapter is built on every visible call, so the list always reflects the
            // current shared card and methods.
            initorderPlasticCardAdapter();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(OrderPlasticCard.class.getSimpleName());
        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }

    private void initUi() {
        // btnCancel resolves through the imported com.i2c.mobile.R, while the other ids use the
        // fully qualified lascoV32 R class.
        cancelButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancel)).getWidgetView();
        selectButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.btnSelect)).getWidgetView();
        rvShippingMethodsList = contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.rvShippingMethodsList);
        rvShippingMethodsList.setLayoutManager(new LinearLayoutManager(activity));
        setupItemListeners();
    }
    private void initorderPlasticCardAdapter() {

        ShippingMethodsAdapter ShippingAdapter = new ShippingMethodsAdapter(shippingMethodsList,selected_card,this);
        rvShippingMethodsList.setAdapter(ShippingAdapter);
    }
    private void setupItemListeners() {
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // The chosen method is stored as a shared object, not a string, before control
                    // returns to the order form.
                    moduleContainerCallback.addSharedDataObj("selectedShipping",getSelectedShippingMethod());
                    moduleContainerCallback.jumpTo(OrderPlasticCard.class.getSimpleName());

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.jumpTo(OrderPlasticCard.class.getSimpleName());
            }
        });
    }
    public FetchPostageFeeDao getSelectedShippingMethod() {
        return selectedShippingMethod;
    }

    public void setSelectedShippingMethod(FetchPostageFeeDao selectedShippingMethod) {
        this.selectedShippingMethod = selectedShippingMethod;
    }
}
