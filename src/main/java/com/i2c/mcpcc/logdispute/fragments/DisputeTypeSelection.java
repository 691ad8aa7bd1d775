/*
 * Lets the user pick a dispute category before choosing transactions. The choices come from the
 * dispute types in the shared payload, sorted, with the first one preselected. Continue publishes
 * the selected category and jumps to transaction selection. Cancel and back both return to the
 * claim resolver screen.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeCategoryDetailBean;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.adapter.DisputeTypesAdapter;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DisputeTypeSelection extends MCPBaseFragment {
    private RecyclerView rvDisputeTypes;
    private DisputeTypesAdapter adapter;
    /**
     * Payload read in populateData. proceedDispute does nothing while it is null.
     */
    private LogDisputeData logDisputeResponse;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_dispute_types_selection, container, false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = DisputeTypeSelection.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // initUI must run first, because populateData sets the adapter on rvDisputeTypes.
        populateData();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        // Nothing is refreshed when this screen becomes visible; the list is built once in
        // onActivityCreated.
        super.setMenuVisibility(isVisibleToUser);
    }

    private void initUI() {
        rvDisputeTypes = contentView.findViewById(R.id.rvDisputeTypes);
        rvDisputeTypes.setLayoutManager(new LinearLayoutManager(activity));

        BaseWidgetView continueBtnWidget = (BaseWidgetView) contentView.findViewById(R.id.btnContinue);
        ((ButtonWidget) continueBtnWidget.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // The adapter reports the category that is currently selected. A null result makes
                // proceedDispute return without navigating.
                LogDisputeCategoryDetailBean logDisputeCategoryDetailBean = adapter.getSelectedDisputType();
                proceedDispute(logDisputeCategoryDetailBean);
            }
        });

        // The cancel button's id comes from the base library's resources, not from this app's R
        // class.
        BaseWidgetView btnCloseWidget = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        ((ButtonWidget) btnCloseWidget.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClicked();
            }
        });

    }

    private void populateData() {
        logDisputeResponse = (LogDisputeData) moduleContainerCallback.getSharedObjData("DisputePayload");
        // Requires a non-null payload with at least one dispute type, because index 0 is selected
        // below.
        List<LogDisputeType> disputeTypes = new ArrayList(logDisputeResponse.getDisputeTypesMap().values());
        // Types are ordered by LogDisputeType's own compareTo.
        Collections.sort(disputeTypes, LogDisputeType::compareTo);
        List<LogDisputeCategoryDetailBean> disputeCategoryDetailBeans = new ArrayList<>();
        for (LogDisputeType disputeType : disputeTypes) {
            disputeCategoryDetailBeans.add(disputeType.getDisputeCategoryDetailBean());
        }
        // The first type in sorted order starts selected, so a choice exists before the user taps
        // anything.
        disputeCategoryDetailBeans.get(0).setSelected(true);
        adapter = new DisputeTypesAdapter(activity, disputeCategoryDetailBeans, appWidgetsProperties);
        rvDisputeTypes.setAdapter(adapter);
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(ClaimResolver.class.getSimpleName());
        return true;
    }

    private void proceedDispute(LogDisputeCategoryDetailBean logDisputeCategoryDetailBean) {
        if (logDisputeCategoryDetailBean == null || logDisputeResponse == null || logDisputeResponse.getDisputeTypesMap() == null)
            return;
        // The abbreviation is written to widget shared data only when it is present. Otherwise
        // this code leaves that entry untouched.
        if (!BaseMethods.isNullOrEmptyString(logDisputeCategoryDetailBean.getCategoryAbrv())) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.DISPUTE_TYPE.getValue(), logDisputeCategoryDetailBean.getCategoryAbrv());
        }
        // The category code and the flag tell the transaction selection screen which type was
        // chosen and that the user came from here.
        moduleContainerCallback.addSharedDataObj("selectedDisputeType", logDisputeCategoryDetailBean.getCategoryCode());
        moduleContainerCallback.addSharedDataObj("fromdisputetypescreen", true);
        moduleContainerCallback.jumpTo(DisputeTransactionsSelection.class.getSimpleName());
    }
}
