/*
 * Shows the confirmation screen after a bulk order, listing the ordered line items that earlier
 * screens share under lineItemsList. Each time the fragment becomes visible, setMenuVisibility
 * reads that list, shows the load-more toggle when there are more than two items, and binds a new
 * BulkOrderSuccessAdapter. The toggle switches the button between selected and active states and
 * passes the new state to the adapter. Ordering another card empties the shared list and returns
 * to the dashboard.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.adapters.BulkOrderSuccessAdapter;
import com.i2c.mcpcc.bulkorder.model.LineItem;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BulkOrderGPSuccess extends MCPBaseFragment {

    private RecyclerView rvCardDesigns;
    ButtonWidget btnLoadMore;
    /**
     * Replaced by the shared list each time the screen becomes visible.
     */
    List<LineItem> lineItemsList = new ArrayList<>();
    LabelWidget tvCardDetails;

    IWidgetTouchListener mBtnLoadMore = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Flips the selected flag first, then sets the visual state from it: selected gives
            // SELECTED_STATE and unselected gives ACTIVE_STATE. The same flag tells the adapter
            // whether to load more records. requireNonNull throws if setMenuVisibility has not yet
            // set an adapter.
            btnLoadMore.setSelected(!btnLoadMore.isSelected());
            if (!btnLoadMore.isSelected()) {
                btnLoadMore.setButtonState(ButtonWidget.ACTIVE_STATE);
            } else {
                btnLoadMore.setButtonState(ButtonWidget.SELECTED_STATE);
            }
            ((BulkOrderSuccessAdapter) Objects.requireNonNull(rvCardDesigns.getAdapter())).LoadMoreRecords(btnLoadMore.isSelected());
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvCardDesigns = contentView.findViewById(R.id.rvCardDesigns);
        btnLoadMore = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnLoadMore)).getWidgetView());
        tvCardDetails = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvCardDetails)).getWidgetView());
        ButtonWidget btnOrderAnotherCard = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnOrderAnotherCard)).getWidgetView());
        btnOrderAnotherCard.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                ((List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList")).clear();
                // The shared list is cleared in place and stored back under the same key before
                // leaving, so the next order starts with no line items.
                moduleContainerCallback.addSharedDataObj("lineItemsList", (List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList"));
                GiftCardHelper.goToDashboard(BulkOrderGPSuccess.this);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs.
        vc_id = BulkOrderGPSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_bulk_order_success, container, false);
        return contentView;
    }

    DialogCallback cancelDialogCallBack = new DialogCallback() {
        @Override
        public void onButtonClick(String id, String action) {
            // Button id "5" leads to the dashboard; any other id only dismisses the dialog.
            if ("5".equalsIgnoreCase(id)) {
                GiftCardHelper.goToDashboard(BulkOrderGPSuccess.this);
            } else {
                dismissDialog();
            }

        }

        @Override
        public void onTextChange(String text) {
        }
    };

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            lineItemsList = (List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList");
            // The button shows only for more than two items: 3 items show it, while 2 items or a
            // null list hide it.
            if (lineItemsList != null && lineItemsList.size() > 2) {
                btnLoadMore.setVisibility(View.VISIBLE);
            } else {
                btnLoadMore.setVisibility(View.GONE);
            }
            // The toggle listener is attached here, each time the screen becomes visible, rather
            // than once in onActivityCreated.
            btnLoadMore.setTouchListener(mBtnLoadMore);

            // The layout manager and adapter are rebuilt on every visible transition, so the list
            // reflects the line items shared at that moment.
            rvCardDesigns = contentView.findViewById(R.id.rvCardDesigns);
            rvCardDesigns.setLayoutManager(new LinearLayoutManager(activity));
            BulkOrderSuccessAdapter bulkOrderSuccessAdapter = new BulkOrderSuccessAdapter(activity, lineItemsList, moduleContainerCallback, this);
            rvCardDesigns.setAdapter(bulkOrderSuccessAdapter);
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Always returns true and does nothing else.
        return true;
    }
}
