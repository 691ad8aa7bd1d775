/*
 * Runs the bulk-order confirmation screen. It shows four expandable summary sections (account,
 * billing, shipping, shipping method) above two recycler lists, one of card line items and one of
 * amounts, and both lists are built on the shared "lineItemsList" object. Each time
 * setMenuVisibility(true) runs, the fragment reloads that list from the module container and
 * rebuilds both adapters. Line-item rows call back through CardLineItemListener to edit, delete or
 * collapse their sibling rows. A delete goes from deleteActionInterface to a confirmation dialog,
 * then to onButtonClick and deleteLineItem, which either refreshes the same list in place or jumps
 * back to card detail when no items remain.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.adapters.CardDetailAmountViewAdapter;
import com.i2c.mcpcc.bulkorder.adapters.ConfirmInformationAdapter;
import com.i2c.mcpcc.bulkorder.model.LineItem;
import com.i2c.mcpcc.bulkorder.model.LineItemPackage;
import com.i2c.mcpcc.bulkorder.service.GiftCardApi;
import com.i2c.mcpcc.bulkorder.util.CardLineItemListener;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;

public class BulkOrderGPConfInformation extends MCPBaseFragment implements CardLineItemListener, DialogCallback {

    /**
     * VC name of the delete confirmation dialog; onButtonClick only deletes when the returned
     * dialog id is "5".
     */
    private static final String DIALOG_VC = "BulkOrderDeleteCardDialog";

    /**
     * VC IDS...
     */

    private static final String CONFIRM_INFO_SHIP_VIEW = "ConfirmInfoShippingView";
    private static final String CONFIRM_INFO_BILL_VIEW = "ConfirmInfoBillingView";
    private static final String CONFIRM_INFO_SHIP_METHOD_VIEW = "ConfirmInfoShipMethodView";
    private static final String CONFIRM_INFO_ACCOUNT_VIEW = "ConfirmInfoAccountView";
    ExpandableLayout accountInfoExpandableLayout;
    ExpandableLayout billInfoExpandableLayout;
    ExpandableLayout shipInfoExpandableLayout;
    ExpandableLayout shipMethodExpandableLayout;
    RecyclerView cartDetailsRecyclerView;
    RecyclerView cardDetailsAmountView;
    /**
     * Filled in onActivityCreated in the order account, billing, shipping, shipping method;
     * collapseLayouts reads indices 0 to 3, so all four entries must be present before any section
     * or row click.
     */
    List<ExpandableLayout> expandableLayouts = new ArrayList<>();
    /**
     * Taken from shared data in setMenuVisibility; the same list object is handed to both adapters
     * and is changed in place by deleteLineItem, so the adapters see its updates.
     */
    List<LineItem> lineItemList;

    ButtonWidget btnEditBillInfo,
            btnEditShipInfo,
            btnEditShipMethod,
            btnContinue;
    /**
     * Holds the line number as text between the delete tap and the dialog confirmation, when
     * deleteLineItem sends it to the service.
     */
    String lineNoToDelete;

    /**
     * Closes every summary section, then hands the card rows to collapseRemainingView. It loops a
     * fixed four times, so calling it with fewer entries in expandableLayouts throws
     * IndexOutOfBoundsException.
     */
    public void collapseLayouts(int layoutIndexNotToCollapse, int mode) {
        for (int i = 0; i < 4; i++) {
            if (expandableLayouts.get(i).isExpanded()) {
                expandableLayouts.get(i).collapse();
            }
        }

        collapseRemainingView(layoutIndexNotToCollapse, mode);
    }


    /**
     * @param layoutIndexNotToCollapse
     * @param mode 1 will close all cards 0 will not close the selected one
     */
    public void collapseRemainingView(int layoutIndexNotToCollapse, int mode) {
        // getChildCount and getChildAt cover only the row views currently attached, so the index
        // is a position among those children, not an adapter position. Example: index 2 with four
        // attached rows in mode 0 collapses rows 0, 1 and 3. Mode 1 ignores the index.
        if (mode == 1) {
            for (int i = 0; i < cartDetailsRecyclerView.getChildCount(); i++) {
                ExpandableLayout expandableLayout = cartDetailsRecyclerView.getChildAt(i).findViewById(R.id.cardDetailsExpandableLayout);
                expandableLayout.collapse();
            }
        } else {
            for (int i = 0; i < cartDetailsRecyclerView.getChildCount(); i++) {
                if (layoutIndexNotToCollapse != i) {
                    ExpandableLayout expandableLayout = cartDetailsRecyclerView.getChildAt(i).findViewById(R.id.cardDetailsExpandableLayout);
                    expandableLayout.collapse();
                }
            }
        }


    }

    @Override
    public void collapseRemainingViews(int layoutIndexNotToCollapse) {
        // Row callback: mode 0 keeps the tapped row open while all summary sections and the other
        // rows close.
        collapseLayouts(layoutIndexNotToCollapse, 0);
    }

    @Override
    public void deleteActionInterface(int lineNo) {
        // Only stored here; the network call waits until the user confirms the dialog.
        lineNoToDelete = Integer.toString(lineNo);
        moduleContainerCallback.showDialogVC(DIALOG_VC, this);
    }

    /*******
     * TOUCH LISTENERS
     *******/
    View.OnClickListener expandlayouClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mode 1 closes every card row as well, so only the account section is left open, and
            // the amount list is shown with it.
            collapseLayouts(0, 1);
            accountInfoExpandableLayout.expand();
            cardDetailsAmountView.setVisibility(View.VISIBLE);
        }
    };
    View.OnClickListener expandlayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The other three section listeners follow the same pattern, each opening only its own
            // section.
            collapseLayouts(0, 1);
            billInfoExpandableLayout.expand();
        }
    };
    View.OnClickListener expandlayoutClickListenerr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            collapseLayouts(0, 1);
            shipInfoExpandableLayout.expand();
        }
    };
    View.OnClickListener expandlayoutClickListenerrr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            collapseLayouts(0, 1);
            shipMethodExpandableLayout.expand();
        }
    };
    IWidgetTouchListener editBillInfoClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Records this screen as prevVc so the billing screen can return here after the edit.
            moduleContainerCallback.addData("prevVc", vc_id);
            moduleContainerCallback.jumpTo(BulkOrderBillingAddress.class.getSimpleName());
        }
    };
    IWidgetTouchListener editShipInfoClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.addData("prevVc", vc_id);
            moduleContainerCallback.jumpTo(BulkOrderShippingAddress.class.getSimpleName());
        }
    };
    IWidgetTouchListener editShipMethodClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.addData("prevVc", vc_id);
            moduleContainerCallback.jumpTo(BulkOrderShippingMethod.class.getSimpleName());
        }
    };
    IWidgetTouchListener mBtnContinueClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Moving on to payment sets no prevVc, unlike the edit buttons.
            moduleContainerCallback.jumpTo(BulkOrderSelectPaymentMethod.class.getSimpleName());
        }
    };

    public void deleteLineItem() {
        // The call runs asynchronously; both callbacks hide the progress dialog that is shown
        // next.
        Call<ServerResponse<LineItemPackage>> call = AppManager.getServiceManager().getService(GiftCardApi.class).deleteLineItem(lineNoToDelete);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<LineItemPackage>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<LineItemPackage> response) {
                hideProgressDialog();

                // A non-empty result replaces the list contents in place, so the adapters built
                // from this list reference in setMenuVisibility show the new items.
                if (response.getResponsePayload() != null && response.getResponsePayload().getLineItems() != null && response.getResponsePayload().getLineItems().size() > 0) {
                    // The payload is copied before lineItemList is cleared, so the clear cannot
                    // affect the items about to be added, even if both refer to the same list.
                    List<LineItem> newItems = new ArrayList<>(response.getResponsePayload().getLineItems());
                    lineItemList.clear();
                    lineItemList.addAll(newItems);
                    moduleContainerCallback.addSharedDataObj("lineItemsList", lineItemList);
                    // Resetting prevVc and line to a single space drops any earlier edit context,
                    // so the card detail screen is not entered in edit mode from old values.
                    moduleContainerCallback.addData("prevVc", " ");
                    moduleContainerCallback.addData("line", " ");
                    // The adapters exist only after setMenuVisibility(true) has run, hence the
                    // null checks.
                    if (cartDetailsRecyclerView.getAdapter() != null)
                        cartDetailsRecyclerView.getAdapter().notifyDataSetChanged();
                    if (cardDetailsAmountView != null && cardDetailsAmountView.getAdapter() != null)
                        cardDetailsAmountView.getAdapter().notifyDataSetChanged();
                } else {
                    // A missing or empty payload means no items remain; the emptied list is
                    // republished and the user is sent back to card detail.
                    lineItemList.clear();
                    moduleContainerCallback.addData("prevVc", " ");
                    moduleContainerCallback.addSharedDataObj("lineItemsList", lineItemList);
                    moduleContainerCallback.jumpTo(BulkOrderGPCardDetail.class.getSimpleName());
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*******
         * INITIALIZERS
         *******/
        LinearLayout accountInfoLayout = contentView.findViewById(R.id.AccountInfoLinearLayout);
        LinearLayout billInfoLayout = contentView.findViewById(R.id.billInfoLinearLayout);
        LinearLayout shipInfoLayout = contentView.findViewById(R.id.shipInfoLinearLayout);
        LinearLayout shipMethodLayout = contentView.findViewById(R.id.ShipMethodLinearLayout);
        btnEditBillInfo = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnEditBillInfo)).getWidgetView();
        btnEditShipInfo = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnEditShipInfo)).getWidgetView();
        btnEditShipMethod = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnEditShipMethod)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        accountInfoExpandableLayout = (ExpandableLayout) contentView.findViewById(R.id.accountInfoExpandableLayout);
        billInfoExpandableLayout = (ExpandableLayout) contentView.findViewById(R.id.billInfoExpandableLayout);
        shipInfoExpandableLayout = (ExpandableLayout) contentView.findViewById(R.id.shipInfoExpandableLayout);
        shipMethodExpandableLayout = (ExpandableLayout) contentView.findViewById(R.id.shipMethodExpandableLayout);
        // Adding order sets the indices that collapseLayouts walks: 0 account, 1 billing, 2
        // shipping, 3 shipping method.
        expandableLayouts.add(accountInfoExpandableLayout);
        expandableLayouts.add(billInfoExpandableLayout);
        expandableLayouts.add(shipInfoExpandableLayout);
        expandableLayouts.add(shipMethodExpandableLayout);
        /*******
         * TOUCH LISTENERS
         *******/
        btnEditBillInfo.setTouchListener(editBillInfoClickListener);
        btnEditShipInfo.setTouchListener(editShipInfoClickListener);
        btnEditShipMethod.setTouchListener(editShipMethodClickListener);
        btnContinue.setTouchListener(mBtnContinueClickListener);
        /*******
         * CLICK LISTENERS
         *******/
        accountInfoLayout.setOnClickListener(expandlayouClickListener);
        billInfoLayout.setOnClickListener(expandlayoutClickListener);
        shipInfoLayout.setOnClickListener(expandlayoutClickListenerr);
        shipMethodLayout.setOnClickListener(expandlayoutClickListenerrr);

        // Runs here and again on every setMenuVisibility(true), so each visit refreshes the
        // translated section contents.
        setDynamicViews();

        /**
         * CANCEL BUTTON CLICK
         */
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties the shared list object in place, so every holder of that
                // reference sees it cleared. It republishes the list, clears the back stack and
                // opens enrollment under the dashboard task. A null shared entry would make clear
                // throw.
                List<LineItem> itemListClear = ((List) moduleContainerCallback.getSharedObjData("lineItemsList"));
                itemListClear.clear();
                moduleContainerCallback.addSharedDataObj("lineItemsList", (List)moduleContainerCallback.getSharedObjData("lineItemsList"));
                clearBackStackInclusive(null);
                goToFragment(getDashboardMenuItem().getTaskId(), BulkOrderGPEnrollment.class.getSimpleName());
            }
        });
    }

    @Override
    public void onButtonClick(String dialogId, String buttonText) {
        // Every button dismisses the dialog, but only dialog id "5" triggers the delete.
        if ("5".equals(dialogId)) {
            deleteLineItem();
        }
        dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate and is later stored as prevVc by the edit listeners.
        vc_id = BulkOrderGPConfInformation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bulk_order_conf_information, container, false);

        return contentView;
    }

    @Override
    public void onEditClickListener(int lineNumber) {
        moduleContainerCallback.addData("prevVc", BulkOrderGPConfInformation.class.getSimpleName());
        // lineNumber indexes lineItemList, while "line" receives that item's own getLineNo value,
        // which card detail uses to find the item to edit.
        moduleContainerCallback.addData("line", Integer.toString(lineItemList.get(lineNumber).getLineNo()));
        moduleContainerCallback.jumpTo(BulkOrderGPCardDetail.class.getSimpleName());
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back leads to the shipping method step; returning true reports the press as handled.
        moduleContainerCallback.jumpTo(BulkOrderShippingMethod.class.getSimpleName());
        return true;
    }

    /**
     * VC TRANSLATION
     */
    public void setDynamicViews() {
        // vcNames and layoutList are parallel lists: index i pairs a VC name with its container
        // (shipping, billing, shipping method, account). Changing the order in one list without
        // the other puts content in the wrong section.
        List<String> vcNames = new ArrayList<>();
        List<LinearLayout> layoutList = new ArrayList<>();
        //add abstract names here
        vcNames.add(CONFIRM_INFO_SHIP_VIEW);
        vcNames.add(CONFIRM_INFO_BILL_VIEW);
        vcNames.add(CONFIRM_INFO_SHIP_METHOD_VIEW);
        vcNames.add(CONFIRM_INFO_ACCOUNT_VIEW);
        LinearLayout cardInfoContainer = contentView.findViewById(R.id.accountInfoContainer);
        LinearLayout billInfoContainer = contentView.findViewById(R.id.billInfoContainer);
        LinearLayout shipInfoContainer = contentView.findViewById(R.id.shipInfoContainer);
        LinearLayout shipMethodInfoContainer = contentView.findViewById(R.id.shipMethodContainer);
        layoutList.add(shipInfoContainer);
        layoutList.add(billInfoContainer);
        layoutList.add(shipMethodInfoContainer);
        layoutList.add(cardInfoContainer);

        GiftCardHelper.updateCardFees(this, 0);


        for (int i = 0; i < 4; i++) {
            // The properties are read synchronously for each VC and sorted before the null check.
            // Only a non-empty map clears its container and repopulates it, so a VC with no
            // properties leaves its container's existing views in place.
            Map<String, Map<String, String>> dynamicViewsMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcNames.get(i));
            Map<String, Map<String, String>> sortedDynamicViewMap = Methods.getSortedDynamicData(dynamicViewsMap);
            if (dynamicViewsMap != null && !dynamicViewsMap.isEmpty()) {

                layoutList.get(i).removeAllViews();
                Methods.populateDynamicWidgetsWithMessage(BulkOrderGPConfInformation.this, layoutList.get(i), sortedDynamicViewMap, baseModuleCallBack, true, 1, true);
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // If no shared list is stored, lineItemList keeps its previous value, which is still null
        // on the first visit. New adapters are built on each visit, so row state from earlier
        // adapters is not kept.
        if (menuVisible) {
            if (moduleContainerCallback.getSharedObjData("lineItemsList") != null)
                lineItemList = (List) moduleContainerCallback.getSharedObjData("lineItemsList");
            setDynamicViews();
            cartDetailsRecyclerView = contentView.findViewById(R.id.rvCardDetailsRecyclerView);
            cartDetailsRecyclerView.setNestedScrollingEnabled(false);
            cartDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // The fragment is passed twice, once for each callback role the adapter takes; rows
            // report edit, delete and collapse through the CardLineItemListener methods above.
            ConfirmInformationAdapter cardAdapter = new ConfirmInformationAdapter(activity, appWidgetsProperties, baseModuleCallBack, BulkOrderGPConfInformation.this, lineItemList, BulkOrderGPConfInformation.this);
            cartDetailsRecyclerView.setAdapter(cardAdapter);
            cardDetailsAmountView = contentView.findViewById(R.id.rvCardDetailsAmountView);
            cardDetailsAmountView.setNestedScrollingEnabled(false);
            cardDetailsAmountView.setLayoutManager(new LinearLayoutManager(activity));
            // Built on the same lineItemList reference, so deleteLineItem's in-place update and
            // notifyDataSetChanged refresh both lists together.
            CardDetailAmountViewAdapter amountViewAdapter = new CardDetailAmountViewAdapter(activity, appWidgetsProperties, BulkOrderGPConfInformation.this, lineItemList);
            cardDetailsAmountView.setAdapter(amountViewAdapter);
        }
    }

    @Override
    public void onTextChange(String moduleID) {

    }
}
