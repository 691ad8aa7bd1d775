/*
 * Shows the success screen after a card PIN is unlocked, built on a dynamic form layout. onCreate
 * sets the view-controller id before the base class runs. onCreateView inflates the layout named
 * by getViewResId. onActivityCreated registers the manual data container, finds the continue
 * button and then attaches its listener. Both the continue button and the container's left button
 * call onBackPressed.
 */
package com.i2c.mcpcc.unlockpin.fragments;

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

public class UnlockPinSuccess extends DynamicFormFragment {
    /**
     * findViewWithTag uses this tag to find the continue button in dynamicFormLayout. If no widget
     * carries it, the lookup returns null and the getWidgetView call fails.
     */
    private static final String TAG_CONTINUE_BUTTON = "5";
    private ButtonWidget mSuccessBtn;

    private void initializeViews() {
        BaseWidgetView mSuccessBtnWgt = dynamicFormLayout.findViewWithTag(TAG_CONTINUE_BUTTON);
        // setListeners depends on this field being set here first; otherwise it would call
        // setTouchListener on null.
        mSuccessBtn = (ButtonWidget) mSuccessBtnWgt.getWidgetView();
    }

    private void setListeners() {
        mSuccessBtn.setTouchListener(mSuccessBtnTouchListener);
    }

    /*********************************Listeners**************************************************/
    private final IWidgetTouchListener mSuccessBtnTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View caller) {
            // Continue does the same as going back.
            onBackPressed();
        }
    };

    /*********************************Life Cycle**************************************************/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set while the base class's onCreate
        // runs.
        vc_id = UnlockPinSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before initializeViews, which searches dynamicFormLayout for the button.
        setManualDataFL(R.id.llUnlockPinSccssContr);
        initializeViews();
        setListeners();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getActivity(), UnlockPinSuccess.class.getSimpleName());
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_unlock_pin_success;
    }

    @Override
    public boolean onLeftButtonClicked() {
            // Matches the continue button's action and always reports the click as handled by
            // returning true.
            onBackPressed();
        return true;
    }

    @Override
    protected String getVCID() {
        return UnlockPinSuccess.class.getSimpleName();
    }
}
