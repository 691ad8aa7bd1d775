/*
 * Shows the dispute reason choices as a two-column grid and sends the user to the next dispute
 * step. Once the activity exists, the buttons are wired and LogDisputeData is read from the module
 * container's shared objects; its attachment size and format limits are put into the widget cache.
 * Its dispute types are then sorted and bound to the grid adapter. The chosen reason reaches
 * selectedOpt through handleDisputeReasonSelected. Continue publishes it and opens
 * DisputeCardUsageInfo when that type has question controls, otherwise DisputeTransReason.
 */
package com.i2c.mcpcc.disputetransactions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.adapters.DisputeReasonAdapter;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <h1>DisputeReason</h1>
 * <p>
 * A View [Fragment] class for Log Dispute Reason screen.
 */
public class DisputeReason extends MCPBaseFragment {

    public static final String NO_POSTED_TRANS_DISMISS_TAG = "5";
    public static final String QUESTION_TYPE_AMOUNT = "a";

    /**
     * Slot names in the module container that DisputeTransReason and DisputeTransReasonReview read
     * and write too, so changing a value here changes the hand-off between all three screens.
     */
    public static final String KEY_LOG_DISPUTE_DATA = "LogDisputeData";
    public static final String KEY_SELECTED_CARD = "DisputeSelectedCard";
    public static final String KEY_SELECTED_TRANS = "DisputeSelectedTrans";
    public static final String KEY_SELECTED_DISPUTE_REASON = "SelectedDisputeReason";
    public static final String KEY_DISPUTE_CONSENT = "DisputeConsent";
    public static final String KEY_DISPUTE_SELECTED_FILES = "DisputeSelectedFiles";
    public static final String KEY_DISPUTE_EDIT_CASE = "DisputeEditCase";
    public static final String KEY_DISPUTE_TRANS_EDIT_CASE = "DisputeTransEditCase";
    public static final String KEY_DISPUTE_SELECTED_TRANS_ITEM = "DisputeSelectedTransItem";
    public static final String KEY_DISPUTE_SELECTED_TRANS_ITEM_DATA = "DisputeSelectedTransItemData";
    public static final String KEY_DISPUTE_SELECTED_TRANS_ITEM_INDEX = "DisputeSelectedTransItemIndex";
    public static final String KEY_DISPUTE_CARD_USAGE_INFO = "DisputeCardUsageInfo";

    private ButtonWidget btnContinue, btnCancel;
    private RecyclerView rvDisputeReasons;
    private DisputeReasonAdapter disputeReasonAdapter;
    private LogDisputeData logDisputeData = null;
    /**
     * Key into getDisputeTypesMap(), null until handleDisputeReasonSelected is called; Continue
     * stores and looks up whatever value it holds at that moment.
     */
    private String selectedOpt;


    @Override
    public void onCreate(Bundle p_savedInstanceState) {
        // Assigned before super.onCreate so the screen id is already set while the base class runs
        // its own onCreate.
        vc_id = DisputeReason.class.getSimpleName();
        super.onCreate(p_savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        contentView = p_inflater.inflate(R.layout.fragment_log_dispute_reason, p_container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle p_savedInstanceState) {
        super.onActivityCreated(p_savedInstanceState);
        // Order matters: initialize must find rvDisputeReasons before setFundingMethods binds it,
        // and setData must fill logDisputeData first because setFundingMethods does nothing while
        // it is null.
        initialize();
        setData();
        setFundingMethods();
    }

    /**
     * Used to assign the widgets their respective views from the
     * predefined xml layout and to set the touch listeners to the
     * continue and cancel button
     */
    private void initialize() {
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        rvDisputeReasons = contentView.findViewById(R.id.rvDisputeReasons);

        btnContinue.setTouchListener(btnContinueTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);
    }

    /**
     * Used to extract the received objects from application shared data
     * store and assign the objects to created fragment class level member
     * variables
     */
    private void setData() {
        // The instanceof test also rejects null, so with no shared dispute data logDisputeData
        // stays null and the grid is never given an adapter.
        if (moduleContainerCallback.getSharedObjData(KEY_LOG_DISPUTE_DATA) instanceof LogDisputeData) {
            logDisputeData = (LogDisputeData) moduleContainerCallback.getSharedObjData(KEY_LOG_DISPUTE_DATA);

            //adding max file size to widget cache
            if (!BaseMethods.isNullOrEmptyString(logDisputeData.getLmtDispAttchmntsize())) {
                // Written only when the value is non-null and non-empty, so an empty limit adds
                // nothing to the cache.
                CacheManager.getInstance().addWidgetData("$max_file_size$", logDisputeData.getLmtDispAttchmntsize());
            }

            //adding supported file types to widget cache
            if (!BaseMethods.isNullOrEmptyString(logDisputeData.getDispAttchmntTypesCSV())) {
                CacheManager.getInstance().addWidgetData("$file_formats$", logDisputeData.getDispAttchmntTypesCSV());
            }
        }
    }

    /**
     * Used to set the data to [rvDisputeReasons]
     */
    private void setFundingMethods() {
        if (logDisputeData != null) {
            // The map's values are copied into a new list so sorting leaves the shared map
            // untouched; display order comes from LogDisputeType.compareTo.
            ArrayList<LogDisputeType> disputeTypesList = new ArrayList<>(logDisputeData.getDisputeTypesMap().values());
            Collections.sort(disputeTypesList, LogDisputeType::compareTo);

            disputeReasonAdapter = new DisputeReasonAdapter(activity, disputeTypesList, this, appWidgetsProperties);
            // Two columns per row; the span lookup below decides whether an item fills a whole row
            // or half of it.
            GridLayoutManager manager = new GridLayoutManager(activity, 2);

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //view type 0 takes both columns, view type 1 takes one
                    if (disputeReasonAdapter != null)
                        switch (disputeReasonAdapter.getItemViewType(position)) {
                            case 0:
                                return 2;
                            case 1:
                                return 1;
                        }
                    // Reached for any view type other than 0 or 1, or when no adapter is set.
                    return -1;
                }
            });

            rvDisputeReasons.setLayoutManager(manager);
            rvDisputeReasons.setAdapter(disputeReasonAdapter);
        }
    }

    /**
     * Used to set the selected dispute reason from user input
     *
     * @param p_str the selected dispute reason
     */
    public void handleDisputeReasonSelected(String p_str) {
        // Each call overwrites the previous choice; no check is made against the dispute types map
        // here.
        selectedOpt = p_str;
    }

    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View p_view) {
            // Stored with addData rather than addSharedDataObj, so the later screens read it back
            // with getData.
            moduleContainerCallback.addData(KEY_SELECTED_DISPUTE_REASON, selectedOpt);

            // Shared data is read again instead of using the field; if none is present the reason
            // is still stored but no navigation happens.
            if (moduleContainerCallback.getSharedObjData(KEY_LOG_DISPUTE_DATA) instanceof LogDisputeData) {
                LogDisputeData logDisputeData = (LogDisputeData) moduleContainerCallback.getSharedObjData(KEY_LOG_DISPUTE_DATA);
                // Each step guards the next: the map, the selected type, its question control map,
                // and a size above zero. A type with three question controls goes to
                // DisputeCardUsageInfo; one whose control map is empty or null goes to
                // DisputeTransReason.
                if (logDisputeData.getDisputeTypesMap() != null
                        && logDisputeData.getDisputeTypesMap().get(selectedOpt) != null
                        && logDisputeData.getDisputeTypesMap().get(selectedOpt).getDisputeCategoriesQuestionControlMap() != null
                        && logDisputeData.getDisputeTypesMap().get(selectedOpt).getDisputeCategoriesQuestionControlMap().size() > 0) {
                    //Question Data Available, Open Question fragment
                    moduleContainerCallback.jumpTo(DisputeCardUsageInfo.class.getSimpleName());
                } else {
                    moduleContainerCallback.jumpTo(DisputeTransReason.class.getSimpleName());
                }
            }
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
