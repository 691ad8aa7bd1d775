/*
 * Shows the gathered dispute for review before it is submitted, reusing the DisputeTransReason
 * layout with a review adapter. setData runs each time the fragment becomes menu-visible. It
 * copies the card, transactions, dispute data, attachments, reason, consent and edit case from the
 * module container into the adapter, then refreshes it. The edit callbacks record which section to
 * expand and return to DisputeTransReason, which reads those values in its own setData. Continue
 * passes this fragment and the container to DisputeServiceModel.submitDispute.
 */
package com.i2c.mcpcc.disputetransactions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.adapters.DisputeTransReasonReviewAdapter;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.servicesmodel.DisputeServiceModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

/**
 * <h1>DisputeTransReasonReview</h1>
 * <p>
 * A View [Fragment] class for reviewing the Dispute Trans Reason information before submitting.
 */
public class DisputeTransReasonReview extends MCPBaseFragment {
    private ButtonWidget btnContinue, btnCancel;

    private DisputeTransReasonReviewAdapter infoAdapter;

    @Override
    public void onCreate(@Nullable Bundle p_savedInstanceState) {
        // Assigned before super.onCreate so the screen id is already set while the base class runs
        // its own onCreate.
        vc_id = DisputeTransReasonReview.class.getSimpleName();
        super.onCreate(p_savedInstanceState);
    }

    @Override
    public void setMenuVisibility(final boolean p_visible) {
        super.setMenuVisibility(p_visible);

        // Runs on each return to visibility, so changes made on DisputeTransReason appear here.
        if (p_visible) {
            setData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        // Same layout as DisputeTransReason, which is why btnContinue, btnCancel and rvSections
        // are found by the same ids.
        contentView = p_inflater.inflate(R.layout.fragment_dispute_trans_reason, p_container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle p_savedInstanceState) {
        super.onActivityCreated(p_savedInstanceState);
        initializeViews();
        setListeners();
    }

    private void initializeViews(){
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        RecyclerView rvSections=contentView.findViewById(R.id.rvSections);
        rvSections.setLayoutManager(new LinearLayoutManager(activity));
        infoAdapter=new DisputeTransReasonReviewAdapter(this);
        rvSections.setAdapter(infoAdapter);
    }

    private void setData() {
        // instanceof rather than a null check, so a value of another type is ignored instead of
        // cast.
        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_SELECTED_CARD) instanceof CardDao) {
            infoAdapter.setSelectedCard((CardDao) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_SELECTED_CARD));
        }

        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_SELECTED_TRANS) != null) {
            List<TransactionHistory> disputedTrans = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_SELECTED_TRANS);
            infoAdapter.setDisputedTrans(disputedTrans);
        }

        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_LOG_DISPUTE_DATA) instanceof LogDisputeData) {
            LogDisputeData logDisputeData = (LogDisputeData) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_LOG_DISPUTE_DATA);
            infoAdapter.setLogDisputeData(logDisputeData);
        }

        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_DISPUTE_SELECTED_FILES) != null) {
            // Raw List cast; it holds whatever DisputeTransReason stored from
            // getAttachmentModelList.
            infoAdapter.setAttachmentModelList((List) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_DISPUTE_SELECTED_FILES));
        }

        //check for the selected dispute reason
        if (moduleContainerCallback.getData(DisputeReason.KEY_SELECTED_DISPUTE_REASON) != null) {
            // Read with getData because DisputeReason stored it with addData.
            infoAdapter.setSelectedReason(moduleContainerCallback.getData(DisputeReason.KEY_SELECTED_DISPUTE_REASON));
        }

        // DisputeTransReason stores consent only with addSharedDataObj, so both the presence check
        // and the value read use getSharedObjData.
        if (moduleContainerCallback.getSharedObjData(DisputeReason.KEY_DISPUTE_CONSENT) != null) {
            infoAdapter.setConsent((KeyValuePair) moduleContainerCallback.getSharedObjData(DisputeReason.KEY_DISPUTE_CONSENT));
        }

        // Only the section number is passed here; the transaction edit case is used by
        // DisputeTransReason alone.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(DisputeReason.KEY_DISPUTE_EDIT_CASE))) {
            infoAdapter.setExpandView(Integer.parseInt(moduleContainerCallback.getData(DisputeReason.KEY_DISPUTE_EDIT_CASE)));
        }

        // Refreshed on every visible pass, unlike DisputeTransReason, which refreshes fully only
        // in the edit case.
        infoAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        btnContinue.setTouchListener(btnContinueTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);
    }

    public void editButtonClicked(int p_type) {
        // Stored as text and parsed back with Integer.parseInt by DisputeTransReason;
        // editButtonClicked(2) leads there to setExpandView(2).
        moduleContainerCallback.addData(DisputeReason.KEY_DISPUTE_EDIT_CASE, String.valueOf(p_type));
        moduleContainerCallback.jumpTo(DisputeTransReason.class.getSimpleName());
    }

    public void editTransButtonClicked(int p_type) {
        // The section is fixed at "1" and the transaction number goes under its own key, so
        // DisputeTransReason expands section 1 and then that transaction.
        moduleContainerCallback.addData(DisputeReason.KEY_DISPUTE_EDIT_CASE, "1");
        moduleContainerCallback.addData(DisputeReason.KEY_DISPUTE_TRANS_EDIT_CASE, String.valueOf(p_type));
        moduleContainerCallback.jumpTo(DisputeTransReason.class.getSimpleName());
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back always returns to DisputeTransReason, whatever the number of dispute types.
        moduleContainerCallback.jumpTo(DisputeTransReason.class.getSimpleName());
        return true;
    }

    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View p_view) {
            // fetching the service model object for call
            DisputeServiceModel disputeServiceModel = new DisputeServiceModel();
            // A new model is made per click; it receives this fragment and the container for the
            // submission.
            disputeServiceModel.submitDispute(DisputeTransReasonReview.this, moduleContainerCallback);
        }
    };


    private final IWidgetTouchListener btnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View p_view) {
            // Cancel leaves through the base fragment's back handling.
            onBackPressed();
        }
    };

}
