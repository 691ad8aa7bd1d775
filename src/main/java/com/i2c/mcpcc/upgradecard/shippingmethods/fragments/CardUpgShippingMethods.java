/*
 * Fragment that lets the user pick a card-upgrade shipping method from a list and hands the choice
 * back to the caller. When it becomes visible, setMenuVisibility reads the method list, the
 * selected card and a saved method id from the module container's shared data, then resolves the
 * preselected method. onActivityCreated then wires the buttons and builds the adapter, which
 * reports taps back through setSelectedShippingMethod. Select passes the current method to a
 * TaskCompleteListener stored under a shared key and goes back; Cancel only goes back. The adapter
 * needs the list and card filled in before onActivityCreated runs.
 */
package com.i2c.mcpcc.upgradecard.shippingmethods.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.upgradecard.dao.ShippingMethodObj;
import com.i2c.mcpcc.upgradecard.shippingmethods.adapters.CardUpgShippingMethodsAdapter;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class CardUpgShippingMethods extends MCPBaseFragment {

    private ShippingMethodObj selectedShippingMethodObj;
    private List<ShippingMethodObj> shippingMthdList;
    private RecyclerView shippingMethodsRV;
    private ButtonWidget btnSelect;
    private ButtonWidget btnCancel;
    private CardDao selectedCard;

    private void initialize() {

        shippingMethodsRV = contentView.findViewById(R.id.shippingMthdRecyclerView);
        btnSelect = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSelect)).getWidgetView();
        // The Cancel id comes from the base library's resources, not from this module's R.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        setupItemListeners();
    }

    private void setupItemListeners() {

        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is looked up under its shared-data key when the click happens; if
                // none is registered, the choice is not delivered but the screen still closes.
                TaskCompleteListener taskCompleteListener = (TaskCompleteListener)
                        moduleContainerCallback.getSharedObjData("CardUpgOrderPlasticCallBack");

                if (taskCompleteListener != null) {
                    taskCompleteListener.onTaskComplete(getSelectedShippingMethod());
                }


                onBackPressed();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    private void initUpgCardShippingMethodAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        shippingMethodsRV.setLayoutManager(layoutManager);
        // Position 0 is only a starting value; the next line replaces it with the selection
        // resolved in setMenuVisibility.
        CardUpgShippingMethodsAdapter adapter = new CardUpgShippingMethodsAdapter(this, selectedCard, shippingMthdList, 0);
        shippingMethodsRV.setAdapter(adapter);
        adapter.setSelectedShippingMethod(selectedShippingMethodObj);
    }

    public ShippingMethodObj getSelectedShippingMethod() {
        return selectedShippingMethodObj;
    }

    public int getShippingMethodObjIndexFromID(String ID, List<ShippingMethodObj> shippingMethodObjList) {

        // Returns the position of the first method whose id equals ID exactly, or -1 when the list
        // is null or empty, ID is null or empty, or no id matches. For ids [A, B, C] and ID "B"
        // the loop returns 1.
        int index = 0;

        if (shippingMethodObjList != null && !shippingMethodObjList.isEmpty() && !BaseMethods.isNullOrEmptyString(ID)) {

            for (ShippingMethodObj shippingMethodObj : shippingMethodObjList) {

                if (shippingMethodObj.getShippingMethodId().equals(ID)) {

                    return index;
                }

                index++;
            }
        }
        return -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        initUpgCardShippingMethodAdapter();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set to the class's simple name before super.onCreate; the adapter later reads
        // it to load widget properties.
        vc_id = CardUpgShippingMethods.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.upgrade_card_shipping_methods, container, false);
        return contentView;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {

            moduleContainerCallback.updateParentNavigation(activity, CardUpgShippingMethods.class.getSimpleName());

            if (moduleContainerCallback.getSharedObjData("shippingMethodsList") != null &&
                    moduleContainerCallback.getSharedObjData("shippingMethodsList") instanceof List) {
                // The list is replaced only when the shared value is a List; the element type is
                // not checked, so this is an unchecked cast.
                shippingMthdList = (List<ShippingMethodObj>) moduleContainerCallback.getSharedObjData("shippingMethodsList");
            }

            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");


            if (shippingMthdList != null) {

                String SelectedMthID = moduleContainerCallback.getData("SELECTED_METHOD_ID");

                int index = getShippingMethodObjIndexFromID(SelectedMthID, shippingMthdList);
                // A missing or unknown saved id falls back to the first method: an index of -1
                // selects position 0.
                selectedShippingMethodObj = shippingMthdList.get(index > -1 ? index : 0);
            }
        }
    }

    public void setSelectedShippingMethod(ShippingMethodObj selectedShippingMethodObj) {
        this.selectedShippingMethodObj = selectedShippingMethodObj;
    }
}
