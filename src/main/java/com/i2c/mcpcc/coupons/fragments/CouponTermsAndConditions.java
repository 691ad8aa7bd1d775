/*
 * Shows coupon terms-and-conditions text on a label. The layout is inflated in onCreateView and
 * the label is bound in onActivityCreated. Each time the fragment becomes the visible page, the
 * text is read again from the shared module container data under "termsNCondition" and replaces
 * the label's text.
 */
package com.i2c.mcpcc.coupons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * coupon terms and conditions fragment
 */
public class CouponTermsAndConditions extends MCPBaseFragment {

    /**
     * Same key Coupons.goNext stores the text under, so the two classes must keep it identical.
     */
    private static final String COUPONS_TERMS = "termsNCondition";
    private LabelWidget termsNCond;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = CouponTermsAndConditions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_coupons_terms_n_conds, container, false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The text is fetched on every visible switch rather than once, so text stored by a later
        // goNext call replaces what was shown before.
        if (menuVisible) {
            String data = moduleContainerCallback.getData(COUPONS_TERMS);
            termsNCond.setText(data);
        }
    }

    private void initView() {
        // The couponTnC view is a BaseWidgetView wrapper; the label is its inner widget, cast to
        // LabelWidget.
        termsNCond = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.couponTnC)).getWidgetView();
    }
}
