/*
 * Lists the available shipping methods for a bulk order and records the one the user picks. The
 * list is bound each time the fragment becomes visible, in setMenuVisibility(true), rather than in
 * onActivityCreated. It reads the "ShippingMethods" shared object and hands it to a
 * SelectShippingMethodAdapter with this fragment as the click listener. Tapping a row copies that
 * method's fields into widget shared data and jumps back to BulkOrderShippingMethod. The left
 * button goes back to the same screen without recording anything.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.adapters.SelectShippingMethodAdapter;
import com.i2c.mcpcc.bulkorder.model.ShippingMethodDetailsList;
import com.i2c.mcpcc.bulkorder.util.AdapterClickListener;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;

import java.util.List;

public class BulkOrderShipOptions extends MCPBaseFragment implements AdapterClickListener {

    /**
     * These are the widget shared-data keys written on selection. ShippingFee and ShipFee both
     * receive the fee, and ShipType and shipMethod both receive the abbreviation.
     */
    private static final String SHIPPING_FEE = "ShippingFee";
    private static final String SHIPP_METHOD = "shipMethod";
    private static final String SHIP_DESCRIPTION = "ShipDescription";
    private static final String SHIP_FEE = "ShipFee";
    private static final String SHIP_ID = "ShipID";
    private static final String SHIP_TYPE = "ShipType";
    RecyclerView rvShippingMethod;
    /**
     * This is the same list the adapter displays, so adapter positions index directly into it in
     * onViewHolderClick.
     */
    List<ShippingMethodDetailsList> shipMethodsList;

    public BulkOrderShipOptions() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = BulkOrderShipOptions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bulk_order_ship_options, container, false);
        this.contentView = rootView;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);

        // Rebinding on every visible call means the list is read fresh from shared data each time.
        // It also relies on contentView having been inflated already.
        if (menuVisibility) {
            rvShippingMethod = (RecyclerView) contentView.findViewById(R.id.rvShippingMethod);
            // This is an unchecked cast: the shared object stored under "ShippingMethods" is
            // expected to be a List of ShippingMethodDetailsList.
            shipMethodsList = (List<ShippingMethodDetailsList>) moduleContainerCallback.getSharedObjData("ShippingMethods");
            rvShippingMethod.setLayoutManager(new LinearLayoutManager(activity));

            // The fragment is passed as the last two arguments; as an AdapterClickListener, its
            // onViewHolderClick below records the chosen row.
            SelectShippingMethodAdapter selectShippingMethodAdapter = new SelectShippingMethodAdapter(activity, appWidgetsProperties,
                    shipMethodsList, this, this);
            rvShippingMethod.setAdapter(selectShippingMethodAdapter);

        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(BulkOrderShippingMethod.class.getSimpleName());
        // Returns true after jumping back to the shipping method screen.
        return true;
    }

    @Override
    public void onAdapterClick() {

    }

    /**
     * position indexes shipMethodsList, so position 1 copies the second method's fields. The fee
     * is turned into text by string concatenation, so a fee of 5.0 is stored as "5.0" under both
     * fee keys.
     */
    @Override
    public void onViewHolderClick(int position) {
        moduleContainerCallback.addData("is_selected", "1");
        moduleContainerCallback.addWidgetSharedData(SHIP_TYPE, shipMethodsList.get(position).getShippingMethodAbrv());
        moduleContainerCallback.addWidgetSharedData(SHIP_DESCRIPTION, shipMethodsList.get(position).getShippingMethodDesc());
        moduleContainerCallback.addWidgetSharedData(SHIP_FEE, "" + shipMethodsList.get(position).getShippingMethodFee());
        moduleContainerCallback.addWidgetSharedData(SHIPPING_FEE, "" + shipMethodsList.get(position).getShippingMethodFee());
        moduleContainerCallback.addWidgetSharedData(SHIP_ID, shipMethodsList.get(position).getShippingMethodId());
        moduleContainerCallback.addWidgetSharedData(SHIPP_METHOD, shipMethodsList.get(position).getShippingMethodAbrv());
        // Records this screen as prevVc in module data before returning to
        // BulkOrderShippingMethod.
        moduleContainerCallback.addData("prevVc", BulkOrderShipOptions.class.getSimpleName());
        moduleContainerCallback.jumpTo(BulkOrderShippingMethod.class.getSimpleName());
    }
}
