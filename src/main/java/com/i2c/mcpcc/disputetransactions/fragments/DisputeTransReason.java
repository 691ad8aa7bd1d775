/*
 * Lists the selected card, transactions, dispute reason and attachment entry as sections of a
 * vertical list and gathers the dispute details before review. The adapter is built once in
 * onActivityCreated. setData refills it from the module container each time the fragment becomes
 * menu-visible, so values written while the user was on another screen are picked up on return.
 * Those include a transaction detail or an edit request. addTransDetailClicked stores the chosen
 * transaction and opens AddDisputeTransDetail. Continue writes the transactions, dispute data,
 * optional consent and attachments back to shared data and opens DisputeTransReasonReview.
 */
package com.i2c.mcpcc.disputetransactions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.adapters.DisputeTransReasonAdapter;
import com.i2c.mcpcc.disputetransactions.models.DisputeTransReasonData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

/**
 * <h1>DisputeTransReason</h1>
 * <p>
 * A View [Fragment] class for the Dispute Trans Reason Fragment that shows the Dispute Trans information.
 */
public class DisputeTransReason extends MCPBaseFragment {

    private ButtonWidget btnContinue, btnCancel;
    private DisputeTransReasonAdapter infoAdapter;
    /**
     * The same list reference is given to the adapter, so updating one of its elements in setData
     * changes what the adapter shows.
     */
    private List<TransactionHistory> disputedTrans;
    /**
     * Kept so onLeftButtonClicked and Continue can use the dispute data after setData has run.
     */
    private LogDisputeData logDisputeData = null;


    @Override
    public void onCreate(@Nullable Bundle p_savedInstanceState) {
        vc_id = DisputeTransReason.class.getSimpleName();
        super.onCreate(p_savedInstanceState);
    }

    @Override
    public void setMenuVisibility(final boolean p_visible) {
        super.setMenuVisibility(p_visible);

        // Refreshed only on becoming visible, not when hidden, so each return to this screen
        // re-reads the shared data.
        if (p_visible) {
            setData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        contentView = p_inflater.inflate(R.layout.fragment_dispute_trans_reason, p_container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle p_savedInstanceState) {
        super.onActivityCreated(p_savedInstanceState);
        initializeViews();
        setListeners();
    }

    /**
     * Used to assign the widgets their respective views from the
     * predefined xml layout
     */
    private void initializeViews() {
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        RecyclerView rvSections = contentView.findViewById(R.id.rvSections);
        rvSections.setLayoutManager(new LinearLayoutManager(activity));
        infoAdapter = new DisputeTransReasonAdapter(this);
        rvSections.setAdapter(infoAdapter);
    }

    /**
     * Used to pass the shared dispute data (card, transactions,
     * dispute reason and edit state) to the adapter
     */
    private void setData() {
        //check if dispute reason data exits against selected transaction
        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_DISPUTE_SELECTED_TRANS_ITEM_DATA) instanceof DisputeTransReasonData) {
            // A pending detail for one transaction, located by its index in disputedTrans.
            DisputeTransReasonData infoObject = (DisputeTransReasonData) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_DISPUTE_SELECTED_TRANS_ITEM_DATA);

            // Uses the list from the previous pass, since the list is re-read only further down.
            // With two transactions an index of 1 is applied; an index of 2 is skipped.
            if (disputedTrans != null && disputedTrans.size() > infoObject.getIndex()) {
                disputedTrans.get(infoObject.getIndex()).setDisputeReason(infoObject);
                disputedTrans.get(infoObject.getIndex()).setDisputeAmount(infoObject.getDisputeAmount());
                infoAdapter.notifyItemChanged(0);
            }

            // Removed even when the index was out of range, so the same detail is never applied
            // twice on later visits.
            moduleContainerCallback.removeWidgetSharedData(DisputeReason.KEY_DISPUTE_SELECTED_TRANS_ITEM_DATA);
        }

        //check for selected card
        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_SELECTED_CARD) != null) {
            infoAdapter.setSelectedCard((CardDao) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_SELECTED_CARD));
        }

        //check for the selected transaction(s)
        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_SELECTED_TRANS) != null) {
            disputedTrans = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_SELECTED_TRANS);
            infoAdapter.setDisputedTrans(disputedTrans);
        }

        //check for dispute categories
        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_LOG_DISPUTE_DATA) instanceof LogDisputeData) {
            logDisputeData = (LogDisputeData) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_LOG_DISPUTE_DATA);
            infoAdapter.setLogDisputeData(logDisputeData);
        }

        //check for the selected dispute reason
        if (moduleContainerCallback.getData(DisputeReason.KEY_SELECTED_DISPUTE_REASON) != null) {
            infoAdapter.setSelectedReason(moduleContainerCallback.getData(DisputeReason.KEY_SELECTED_DISPUTE_REASON));
        }

        //check for the edit case
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(DisputeReason.KEY_DISPUTE_EDIT_CASE))) {
            // Set only when the review screen asked for an edit; the number picks the section to
            // expand. For example, editTransButtonClicked(3) leaves "1" and "3", giving
            // setExpandView(1) and setExpandTransView(3).
            infoAdapter.setExpandView(Integer.parseInt(moduleContainerCallback.getData(DisputeReason.KEY_DISPUTE_EDIT_CASE)));

            //check for trans series
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(DisputeReason.KEY_DISPUTE_TRANS_EDIT_CASE))) {
                infoAdapter.setExpandTransView(Integer.parseInt(moduleContainerCallback.getData(DisputeReason.KEY_DISPUTE_TRANS_EDIT_CASE)));
            }

            // A full refresh happens only in the edit case; other updates rely on the adapter's
            // setters.
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used to assign the button continue and button cancel press
     * listeners
     */
    private void setListeners() {
        btnContinue.setTouchListener(btnContinueTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);
    }


    @Override
    public boolean onLeftButtonClicked() {
        // With more than one dispute type the user returns to the reason grid; with one or none,
        // normal back handling runs. With no dispute data nothing happens, yet true still marks
        // the click as handled.
        if (logDisputeData != null) {
            if (logDisputeData.getDisputeTypesMap() != null
                    && logDisputeData.getDisputeTypesMap().size() > 1) {
                moduleContainerCallback.jumpTo(DisputeReason.class.getSimpleName());
            } else {
                onBackPressed();
            }
        }
        return true;
    }


    /**
     * Used to store the index and the selected transaction in the
     * shared data and open the transaction detail screen
     */
    public void addTransDetailClicked(int p_index) {
        // Both the index and the item are stored before the jump; p_index must lie within
        // disputedTrans or get throws.
        moduleContainerCallback.addSharedDataObj(DisputeReason.KEY_DISPUTE_SELECTED_TRANS_ITEM_INDEX, p_index);
        moduleContainerCallback.addSharedDataObj(DisputeReason.KEY_DISPUTE_SELECTED_TRANS_ITEM, disputedTrans.get(p_index));
        moduleContainerCallback.jumpTo(AddDisputeTransDetail.class.getSimpleName());
    }

    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View p_view) {
            // The list, possibly updated in setData, is written back so the review screen reads
            // the same data.
            moduleContainerCallback.addSharedDataObj(DisputeReason.KEY_SELECTED_TRANS, disputedTrans);

            //adding the log dispute data
            moduleContainerCallback.addSharedDataObj(DisputeReason.KEY_LOG_DISPUTE_DATA, logDisputeData);
            if (infoAdapter != null) {
                if (logDisputeData != null) {
                    // Consent is stored unless the flag is "N" in any case; a null flag also
                    // stores it, since equalsIgnoreCase(null) is false.
                    if (!"N".equalsIgnoreCase(logDisputeData.getShowDisputeCorspChnl())) {
                        moduleContainerCallback.addSharedDataObj(DisputeReason.KEY_DISPUTE_CONSENT, infoAdapter.getConsent());
                    }
                }

                moduleContainerCallback.addSharedDataObj(DisputeReason.KEY_DISPUTE_SELECTED_FILES, infoAdapter.getAttachmentModelList());

                // Navigation happens only when the adapter exists, after the consent and
                // attachments have been stored.
                moduleContainerCallback.jumpTo(DisputeTransReasonReview.class.getSimpleName());
            }
        }
    };

    private final IWidgetTouchListener btnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View p_view) {
            onBackPressed();
        }
    };
}
