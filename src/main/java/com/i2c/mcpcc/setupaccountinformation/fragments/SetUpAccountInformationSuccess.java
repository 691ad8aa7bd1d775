/*
 * Success screen at the end of account setup. It inflates a dynamic form, attaches a click handler
 * to the form's OK button, and replays the scroll view's layout animation each time the page
 * becomes visible. Both the OK button and the left button end the flow through closeModule, which
 * clears the back stack.
 */
package com.i2c.mcpcc.setupaccountinformation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mobile.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class SetUpAccountInformationSuccess extends DynamicFormFragment {

    /**
     * Tag of the OK button widget inside the dynamic form layout.
     */
    private static final String SUCCESS_CREATE_USER_BUTTON_TAG = "5";

    @Override
    protected int getViewResId() {
        return com.i2c.mcpcc.lascoV32.R.layout.fragment_setup_account_info_success;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Points the dynamic form at its container before initView searches that form for the
        // button by tag.
        setManualDataFL(com.i2c.mcpcc.lascoV32.R.id.createUserSuccessView);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = SetUpAccountInformationSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getVCID() {
        return SetUpAccountInformationSuccess.class.getSimpleName();
    }

    private void initView() {
        // Finds the tagged form view and takes its inner ButtonWidget; the click handler is
        // attached only when that inner widget exists.
        ButtonWidget okButton = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.
                findViewWithTag(SUCCESS_CREATE_USER_BUTTON_TAG)).getWidgetView();
        if (okButton != null)
            okButton.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    onLeftButtonClicked();
                }
            });
    }

    @Override
    public boolean onLeftButtonClicked() {
        closeModule();
        return true;
    }

    public void closeModule() {
        clearBackStackInclusive(null);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), SetUpAccountInformationSuccess.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            // The layout animation runs on every return to this page, not only when the page is
            // first created.
            animateView();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    public void animateView() {
        // The scroll view id comes from the base library's R, while the layout and container ids
        // above use the fully qualified app R.
        ScrollView scrollView = contentView.findViewById(R.id.scrollView);
        scrollView.scheduleLayoutAnimation();
    }
}
