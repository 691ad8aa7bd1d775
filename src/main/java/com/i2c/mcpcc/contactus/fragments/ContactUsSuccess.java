/*
 * Shows the contact-us success screen as a dynamic form fragment whose only action is a continue
 * button that goes back. onCreate sets vc_id, onCreateView inflates the layout from getViewResId,
 * and onActivityCreated points manual data at llMain, then finds the tagged button and attaches
 * its listener.
 */
package com.i2c.mcpcc.contactus.fragments;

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

public class ContactUsSuccess extends DynamicFormFragment {

    /**
     * Tag the dynamic form uses to mark the continue button; the lookup below finds the widget by
     * this value.
     */
    private static final String TAG_CONTINUE_BUTTON = "6";

    private ButtonWidget mContactUsSuccessBackBtn;

    @Override
    protected String getVCID() {
        return ContactUsSuccess.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);

        // Views are resolved before listeners are set, because setListeners dereferences the
        // button field that initializeViews fills.
        initializeViews();
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set while the base class's onCreate
        // runs.
        vc_id = ContactUsSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    private void initializeViews() {

        // Requires the form layout to hold a BaseWidgetView with this tag that wraps a
        // ButtonWidget.
        mContactUsSuccessBackBtn = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CONTINUE_BUTTON)).getWidgetView();

    }

    private void setListeners() {

        mContactUsSuccessBackBtn.setTouchListener(mContactUsSuccessBackBtnTouchListener);

    }

    private final IWidgetTouchListener mContactUsSuccessBackBtnTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Continue does not open a new screen; it goes back the same way as the back key.
            onBackPressed();
        }
    };


    @Override
    protected int getViewResId() {
        return R.layout.fragment_contact_us_success;
    }
}
