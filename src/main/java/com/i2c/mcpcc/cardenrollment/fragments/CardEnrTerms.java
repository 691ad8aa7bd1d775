/*
 * Shows the enrollment terms in a web widget. Each time the screen becomes visible, it reads the
 * shared "Screen_info" response and loads the terms URL, or the inline terms HTML when no URL is
 * given. Back always returns to the confirmation screen.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

public class CardEnrTerms extends MCPBaseFragment {
    public static final String FROM_TERMS_AND_CONDS = "fromTermsConditions";

    private WebKitWidget wvTerms;
    private EnrollmentResponse enrollmentFlowResp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrTerms.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enroll_terms, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    private void initUI() {
        wvTerms = (WebKitWidget) ((BaseWidgetView) contentView.findViewById(R.id.wvTerms)).getWidgetView();
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(CardEnrConfirmation.class.getSimpleName());
        return true;
    }

    /**
     * The URL takes precedence over the inline HTML. When both are empty the widget is left
     * unchanged. enrollmentFlowResp must be non-null, or this throws.
     */
    private void setUI() {

        if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getTermsURL())) {
            wvTerms.setURL(enrollmentFlowResp.getTermsURL());
            wvTerms.setView();
        } else if (!BaseMethods.isNullOrEmptyString(enrollmentFlowResp.getTermsData())) {
            wvTerms.setHtml(enrollmentFlowResp.getTermsData());
            wvTerms.setView();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrTerms.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            moduleContainerCallback.handleModuleTitle(false);
            enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.handleModuleTitle(false);
        moduleContainerCallback.handlePreviousVCTitle(false);
        moduleContainerCallback.updateNavigation(getContext(), CardEnrTerms.class.getSimpleName());
    }

}
