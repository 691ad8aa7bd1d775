/*
 * Shows a read-only summary of a dispute and lets the user submit it, go back, or jump to an
 * earlier step to edit it. The dispute data is not passed in directly: each time the fragment
 * becomes visible, setData reads the selected card, the transactions, the dispute settings,
 * attachments, consent and card-usage answers from the module container's shared objects. It then
 * hands them to LogDisputeReviewAdapter, which renders them in a RecyclerView. Continue hands
 * submission to DisputeServiceModel, and Cancel goes back.
 */
package com.i2c.mcpcc.disputetransactions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.adapters.LogDisputeReviewAdapter;
import com.i2c.mcpcc.disputetransactions.models.AttachmentModel;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.servicesmodel.DisputeServiceModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class LogDisputeReview extends MCPBaseFragment {
    private ButtonWidget btnContinue, btnCancel;
    private LogDisputeReviewAdapter infoAdapter;

    /**
     * Continue starts submission of the whole dispute; this fragment does no further checks of its
     * own before that call.
     */
    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            callLogDisputeBulk();
        }
    };

    /**
     * Cancel uses the same back navigation as the system Back button.
     */
    private final IWidgetTouchListener btnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Each tap builds a new DisputeServiceModel local to this call, so the fragment keeps no
     * service object between taps.
     */
    private void callLogDisputeBulk() {
        DisputeServiceModel model = new DisputeServiceModel();
        model.submitDispute(this, moduleContainerCallback);
    }

    /**
     * Looks up views inside contentView, so it can only run after onCreateView has inflated the
     * layout. The buttons sit inside BaseWidgetView wrappers, and the usable ButtonWidget comes
     * from getWidgetView(). The Cancel id is taken from the library's resource class, not from the
     * app's.
     */
    private void initializeViews() {
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        RecyclerView rvCardUsageInfo = contentView.findViewById(R.id.rvCardUsageInfo);
        // A LinearLayoutManager with no orientation argument lays the rows out vertically.
        rvCardUsageInfo.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given this fragment, and editButtonClicked is public, so any holder of
        // the reference can start an edit.
        infoAdapter = new LogDisputeReviewAdapter(this);
        rvCardUsageInfo.setAdapter(infoAdapter);
    }

    /**
     * Needs infoAdapter, so initializeViews must have run first. A key that is missing leaves the
     * adapter's previous value for that part untouched. The card and the dispute data are checked
     * with instanceof, so a value of another type there is skipped. The other four keys are only
     * null-checked and then cast.
     */
    private void setData() {
        if (moduleContainerCallback.getSharedObjData("DisputeSelectedCard") instanceof CardDao) {
            infoAdapter.setSelectedCard((CardDao) moduleContainerCallback.getSharedObjData("DisputeSelectedCard"));
        }
        if (moduleContainerCallback.getSharedObjData("DisputeSelectedTrans") != null) {

            // A raw List is passed on, so its element type is not checked here.
            List transactionList = (List) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");
            infoAdapter.setDisputedTrans(transactionList);
        }
        if (moduleContainerCallback.getSharedObjData("LogDisputeData") instanceof LogDisputeData) {
            LogDisputeData model = (LogDisputeData) moduleContainerCallback.getSharedObjData("LogDisputeData");
            infoAdapter.setLogDisputeData(model);
        }
        if (moduleContainerCallback.getSharedObjData("DisputeSelectedFiles") != null) {
            List<AttachmentModel> imageList = (List<AttachmentModel>) moduleContainerCallback.getSharedObjData("DisputeSelectedFiles");
            infoAdapter.setAttachmentModelList(imageList);
        }
        if (moduleContainerCallback.getSharedObjData("DisputeConsent") != null) {
            KeyValuePair modle = (KeyValuePair) moduleContainerCallback.getSharedObjData("DisputeConsent");
            infoAdapter.setConsent(modle);
        }
        if (moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo") != null) {
            List<DynamicQuestionRequest> mList = (List<DynamicQuestionRequest>) moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo");
            infoAdapter.setDynamicQuestionRequests(mList);
        }
        // Runs even when no key was found, so the list is redrawn on every visible call.
        infoAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        btnContinue.setTouchListener(btnContinueTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);
    }

    /**
     * Records which part to edit and opens the card-usage step. The int is stored as text under
     * "DisputeEditCase"; for example, 3 is saved as "3". The target step is addressed by the
     * simple class name of DisputeCardUsageInfo.
     */
    public void editButtonClicked(int vc_id) {
        moduleContainerCallback.addData("DisputeEditCase", String.valueOf(vc_id));
        moduleContainerCallback.jumpTo(DisputeCardUsageInfo.class.getSimpleName());
    }

    /**
     * Views are wired here, after onCreateView, because initializeViews reads contentView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before the superclass call, so it already holds this class's simple name
        // when super.onCreate runs.
        vc_id = LogDisputeReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned for the framework to attach.
        contentView = inflater.inflate(R.layout.fragment_log_dispute_review, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            setData();
        }
    }
}
