/*
 * Shows the bulk-order cart's line items in a list and lets the user edit, delete or collapse
 * them, then go on to shipping or back to the card detail screen. Each time the menu becomes
 * visible, the list is read from shared data under "lineItemsList" and a new adapter is built for
 * it. The adapter reports edit, delete and collapse actions back through the line-item listener
 * methods. A delete first stores the line number and opens a confirmation dialog. Only that
 * dialog's "5" key sends the request, whose response either replaces the list and the shared data
 * or, when no items remain, jumps back to card detail. contentView is inflated in onCreateView,
 * and setMenuVisibility looks up the list view in it.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.adapters.CartDetailsAdapter;
import com.i2c.mcpcc.bulkorder.model.LineItem;
import com.i2c.mcpcc.bulkorder.model.LineItemPackage;
import com.i2c.mcpcc.bulkorder.service.GiftCardApi;
import com.i2c.mcpcc.bulkorder.util.CardLineItemListener;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;

public class BulkOrderCartDetails extends MCPBaseFragment implements CardLineItemListener, DialogCallback {
    /**
     * Key of the delete confirmation dialog; its button clicks arrive in this fragment's own
     * onButtonClick.
     */
    private static final String DIALOG_VC = "BulkOrderDeleteCardDialog";
    /**
     * Cancel-dialog key that leaves the flow for the dashboard; onButtonClick tests the same
     * literal "5" to confirm a delete.
     */
    private static final String TAG_CONTINUE = "5";
    RecyclerView cartDetailsRecyclerView;
    ButtonWidget btnCancel;
    ButtonWidget btnContinue;
    /**
     * Holds the line number as a string between deleteActionInterface and the request sent once
     * the dialog is confirmed.
     */
    String lineNoToDelete;
    /**
     * Current cart items, replaced from shared data when the menu becomes visible and by a
     * non-empty delete response.
     */
    List<LineItem> lineItemList;
    /**
     * Kept separate from this fragment's own onButtonClick, where key "5" would send a delete;
     * here "5" (case ignored) goes to the dashboard and any other key only dismisses.
     */
    DialogCallback cancelDialogCallBack = new DialogCallback() {
        @Override
        public void onButtonClick(String key, String tag) {
            if (TAG_CONTINUE.equalsIgnoreCase(key))
                GiftCardHelper.goToDashboard(BulkOrderCartDetails.this);
            else dismissDialog();
        }

        @Override
        public void onTextChange(String input) {
        }
    };

    @Override
    public void onTextChange(String input) {

    }

    @Override
    public void onEditClickListener(int position) {
        moduleContainerCallback.addData("prevVc", BulkOrderCartDetails.class.getSimpleName());
        moduleContainerCallback.addData("selectedCardCategory", lineItemList.get(position).getCardCategory());
        moduleContainerCallback.addData("selectedProduct", lineItemList.get(position).getProductName());
        moduleContainerCallback.addData("selectedCardDesign", lineItemList.get(position).getCardDesignId());
        moduleContainerCallback.addData("amount", String.valueOf(lineItemList.get(position).getLineFacesAmount()));
        moduleContainerCallback.addData("line", Integer.toString(lineItemList.get(position).getLineNo()));
        moduleContainerCallback.jumpTo(BulkOrderGPCardDetail.class.getSimpleName());
    }

    /**
     * Only records the line and opens the dialog; nothing is sent until the dialog's "5" button
     * reaches onButtonClick.
     */
    @Override
    public void deleteActionInterface(int lineNo) {
        lineNoToDelete = String.valueOf(lineNo);
        moduleContainerCallback.showDialogVC(DIALOG_VC,this);
    }

    @Override
    public void collapseRemainingViews(int position) {
        collapseRemainingView(position);
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // If shared data holds no list, the field keeps its previous value and the adapter is
        // built with that.
        if (menuVisible) {
            if(moduleContainerCallback.getSharedObjData("lineItemsList")!=null){
                lineItemList = (List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList");
            }
            cartDetailsRecyclerView = contentView.findViewById(R.id.rvCartDetailsRecyclerView);
            cartDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

            RecyclerView.Adapter cardDesignsAdapter = new CartDetailsAdapter(activity, appWidgetsProperties, BulkOrderCartDetails.this, baseModuleCallBack, lineItemList, this);
            cartDetailsRecyclerView.setAdapter(cardDesignsAdapter);
            cardDesignsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, and getVCid returns this value.
        vc_id = BulkOrderCartDetails.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bulk_order_cart_details, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Cancel id comes from the base library's R and the Continue id from the app's R; each
        // wrapper view yields its inner ButtonWidget.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();

        btnCancel.setTouchListener(view -> {

            // Uses cancelDialogCallBack, so this dialog's keys never reach the delete handling in
            // onButtonClick.
            moduleContainerCallback.showExternalDialogVC("CancelAddEditPayee",cancelDialogCallBack);

        });
        btnContinue.setTouchListener(view -> {
            // This path records "prevVc" through addWidgetSharedData, while the edit path uses
            // addData.
            moduleContainerCallback.addWidgetSharedData("prevVc",BulkOrderCartDetails.class.getSimpleName());
            moduleContainerCallback.jumpTo(BulkOrderShippingAddress.class.getSimpleName());
        });
    }
    /**
     * Collapses the expandable section of every attached row except the one whose child index
     * equals position. For example, with three rows and position 1, rows 0 and 2 collapse. Rows
     * without llExpandableLayout are skipped, and nothing happens before the list view is set up.
     */
    public void collapseRemainingView(int position) {
        if (cartDetailsRecyclerView != null) {
            for (int i = 0; i < cartDetailsRecyclerView.getChildCount(); i++) {

                if (position != i) {
                    ExpandableLayout expandableLayout = cartDetailsRecyclerView.getChildAt(i).findViewById(R.id.llExpandableLayout);
                    if (expandableLayout != null) {
                        expandableLayout.collapse();
                    }
                }
            }
        }
    }

    public void deleteLineItem() {

        // Sends the stored lineNoToDelete; the progress dialog stays up until either callback
        // hides it.
        final Call<ServerResponse<LineItemPackage>> addCardToBulkCall = AppManager.getServiceManager().getService(GiftCardApi.class).deleteLineItem(lineNoToDelete);
        showProgressDialog();
        addCardToBulkCall.enqueue(new RetrofitCallback<ServerResponse<LineItemPackage>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                // The base RetrofitCallback handles the error first, then the progress dialog is
                // hidden.
                super.onError(responseCodes);
                BulkOrderCartDetails.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<LineItemPackage> cardDetailsServerResp) {
               BulkOrderCartDetails.this.hideProgressDialog();
                if (cardDetailsServerResp.getResponsePayload() != null && cardDetailsServerResp.getResponsePayload().getLineItems() != null && cardDetailsServerResp.getResponsePayload().getLineItems().size()>0) {
                    // The new list replaces the field, and the adapter built in setMenuVisibility
                    // still holds the old list, so a new adapter is set with it.
                    // notifyDataSetChanged alone only redraws whatever list that adapter was given.
                    lineItemList = cardDetailsServerResp.getResponsePayload().getLineItems();
                    moduleContainerCallback.addSharedDataObj("lineItemsList", lineItemList);
                    // Resets the edit context to a single space, so a later visit to card detail
                    // is not treated as editing the deleted line.
                    moduleContainerCallback.addData("prevVc", " ");
                    moduleContainerCallback.addData("line", " ");
                    cartDetailsRecyclerView.setAdapter(new CartDetailsAdapter(activity, appWidgetsProperties, BulkOrderCartDetails.this, baseModuleCallBack, lineItemList, BulkOrderCartDetails.this));
                } else {
                    // no line items left: go back to the card detail screen
                    lineItemList.clear();
                    moduleContainerCallback.addData("prevVc", " ");
                    moduleContainerCallback.addSharedDataObj("lineItemsList", lineItemList);
                    moduleContainerCallback.jumpTo(BulkOrderGPCardDetail.class.getSimpleName());

                }
            }
        });
    }

    /**
     * The left button always returns to card detail; returning true marks the click as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(BulkOrderGPCardDetail.class.getSimpleName());
        return true;
    }

    @Override
    public String getVCid() {
        return vc_id;
    }

    /**
     * Handles the delete confirmation: key "5" starts the delete request, and the dialog is
     * dismissed for every key, even right after the request is queued.
     */
    @Override
    public void onButtonClick(String ID, String entryText) {
        if ("5".equals(ID)) {
            deleteLineItem();
        }

        dismissDialog();
    }
}
