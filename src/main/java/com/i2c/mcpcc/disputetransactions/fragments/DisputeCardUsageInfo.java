/*
 * Shows the card-usage questions, attachments and consent for the disputed transactions through
 * DisputeCardUsageInfoAdapter, then forwards the answers to LogDisputeReview. Each time the
 * fragment becomes visible, setData copies the selected card, the transaction list,
 * LogDisputeData, the chosen reason and an optional expand position from shared data into the
 * adapter. Continue writes the transactions, dispute data, attachments and, when enabled, the
 * consent back to shared data. It moves on only when the adapter returns non-empty usage
 * parameters. Cancel calls onBackPressed.
 */
package com.i2c.mcpcc.disputetransactions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.adapters.DisputeCardUsageInfoAdapter;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class DisputeCardUsageInfo extends MCPBaseFragment {

    private DisputeCardUsageInfoAdapter infoAdapter;
    private ButtonWidget btnCancel, btnContinue;
    /**
     * This field and disputedTrans keep earlier values across visits, because setData only
     * overwrites them when the shared objects are present.
     */
    private LogDisputeData logDisputeData = null;
    private List<TransactionHistory> disputedTrans;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = DisputeCardUsageInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_dispute_card_usage_info, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        setListeners();
    }

    private void initializeViews() {

        BaseWidgetView btnContinueBase = (BaseWidgetView) contentView.findViewById(R.id.btnContinue);
        btnContinue = (ButtonWidget) btnContinueBase.getWidgetView();

        BaseWidgetView btnCancelBase = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        btnCancel = (ButtonWidget) btnCancelBase.getWidgetView();

        RecyclerView rvCardUsageInfo = (RecyclerView) contentView.findViewById(R.id.rvCardUsageInfo);
        rvCardUsageInfo.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter is created once here; setData later fills it with the step's data.
        infoAdapter=new DisputeCardUsageInfoAdapter(DisputeCardUsageInfo.this);
        rvCardUsageInfo.setAdapter(infoAdapter);
    }

    private void setData() {
        //set data from previous steps

        if(moduleContainerCallback.getSharedObjData("DisputeSelectedCard") != null) {
            infoAdapter.setSelectedCard((CardDao) moduleContainerCallback.
                    getSharedObjData("DisputeSelectedCard"));
        }

        if(moduleContainerCallback.getSharedObjData("DisputeSelectedTrans") != null) {
            // A raw cast with no check of the element types; the list is kept so Continue can
            // store it back.
            disputedTrans = (List)
                    moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");
            infoAdapter.setDisputedTrans(disputedTrans);
        }

        if(moduleContainerCallback.getSharedObjData("LogDisputeData") instanceof LogDisputeData) {

            logDisputeData = (LogDisputeData) moduleContainerCallback.getSharedObjData("LogDisputeData");
            infoAdapter.setLogDisputeData(logDisputeData);
        }

        if(moduleContainerCallback.getData("SelectedDisputeReason") != null) {
            infoAdapter.setSelectedReason
                    (moduleContainerCallback.getData("SelectedDisputeReason"));
        }

        // The edit-case value is parsed as an int, so non-numeric text throws
        // NumberFormatException. This branch is the only place where the adapter is told to
        // redraw.
        if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData
                ("DisputeEditCase"))) {
            infoAdapter.setExpandView(Integer.parseInt(moduleContainerCallback.getData
                    ("DisputeEditCase")));
            infoAdapter.notifyDataSetChanged();
        }
    }

    private void setListeners() {
        btnContinue.setTouchListener(btnContinueTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);

    }


    /**
     * The shared objects are written before the parameters are checked, so they are updated even
     * when the jump does not happen.
     */
    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // add data to shared data
            moduleContainerCallback.addSharedDataObj("DisputeSelectedTrans", disputedTrans);
            moduleContainerCallback.addSharedDataObj("LogDisputeData", logDisputeData);
            if(infoAdapter != null){
                // Consent is stored unless the corresponding-channel flag is "N" (ignoring case),
                // and it is not stored when logDisputeData is null.
                if(logDisputeData != null && !"N".equalsIgnoreCase(logDisputeData.getShowDisputeCorspChnl()))
                    moduleContainerCallback.addSharedDataObj("DisputeConsent", infoAdapter.getConsent());
                moduleContainerCallback.addSharedDataObj("DisputeSelectedFiles", infoAdapter.getAttachmentModelList());
                List<DynamicQuestionRequest> parameters = infoAdapter.getUsageInfoParams();

                // A null or empty parameter list keeps the user on this step.
                if(parameters != null && !parameters.isEmpty()) {
                    moduleContainerCallback.addSharedDataObj
                            ("DisputeCardUsageInfo", parameters);
                    // Jump to fragment
                    moduleContainerCallback.jumpTo(LogDisputeReview.class.getSimpleName());

                }
            }
        }
    };

    private final IWidgetTouchListener btnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
                onBackPressed();
        }
    };

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Reloading on each visible change makes the adapter reflect any data that earlier steps
        // have changed.
        if(menuVisible){
            setData();
        }
    }


}
