/*
 * Shows the confirmation screen after a bulk card payment as a dynamic form inside R.id.llMain.
 * Both its continue button and the left header button return to the m_CrMakePayment module in the
 * back stack.
 */
package com.i2c.mcpcc.additionalcardpayment.fragments;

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

public class AdditionalCardPmtSuccess extends DynamicFormFragment {
    /**
     * Tag used to find the continue button inside the dynamic form layout.
     */
    private static final String TAG_CONTINUE_BUTTON = "4";
    private ButtonWidget successBtn;
    @Override
    protected int getViewResId() {
        return R.layout.fragment_add_card_pmt_success;
    }

    @Override
    protected String getVCID() {
        return AdditionalCardPmtSuccess.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before initView, which searches dynamicFormLayout for the continue button by its
        // tag.
        setManualDataFL(R.id.llMain);
        initView();
        setListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_card_pmt_success, container, false);
        return contentView;
    }

    private void initView() {
        successBtn = ((ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CONTINUE_BUTTON)).getWidgetView());
    }

    private void setListeners() {
        successBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                jumpToBackStackModule("m_CrMakePayment");
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = AdditionalCardPmtSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        jumpToBackStackModule("m_CrMakePayment");
        // Returns true after navigating back to the payment module.
        return true;
    }
}
