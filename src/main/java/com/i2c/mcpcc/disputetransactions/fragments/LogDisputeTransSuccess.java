/*
 * Shows the confirmation screen after a dispute is logged, built as a dynamic form from its own
 * layout. Both the form's Continue button and the left toolbar button lead back through
 * onBackPressed. The button is found by tag inside dynamicFormLayout rather than by id, so view
 * lookup has to wait until onActivityCreated has done the superclass setup and setManualDataFL.
 */
package com.i2c.mcpcc.disputetransactions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class LogDisputeTransSuccess extends DynamicFormFragment {
    /**
     * The form's continue widget carries this string as its view tag, not as an id.
     */
    private static final String TAG_CONTINUE_BUTTON = "5";
    private ButtonWidget btnContinue;
    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private void initializeViews() {
        // findViewWithTag returns null when no view has the tag. The cast chain would then fail
        // with a NullPointerException.
        btnContinue = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CONTINUE_BUTTON)).getWidgetView();
    }

    private void setListeners() {
        btnContinue.setTouchListener(btnContinueTouchListener);
    }

    @Override
    protected String getVCID() {
        // Returns the same simple class name that onCreate assigns to vc_id.
        return LogDisputeTransSuccess.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_log_dispute_trans_success;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // llMain is set up before initializeViews, which searches dynamicFormLayout for the tagged
        // button.
        setManualDataFL(R.id.llMain);
        initializeViews();
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = LogDisputeTransSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the resource from getViewResId(), so the layout is named in one place.
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        onBackPressed();
        return true;
    }
}
