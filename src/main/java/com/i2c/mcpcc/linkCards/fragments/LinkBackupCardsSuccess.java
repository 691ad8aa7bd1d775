/*
 * Shows the success screen after a link, built from a dynamic form layout. When the activity is
 * created, it sets the form container, makes the merged-balance widget wrap its content and
 * attaches a touch listener to the "link another card" button. That listener goes home, leaves
 * this screen and opens the link flow again with a fade animation.
 */
package com.i2c.mcpcc.linkCards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class LinkBackupCardsSuccess extends DynamicFormFragment {

    /**
     * Both tags are matched against widget tags in the dynamic form through findViewWithTag.
     */
    private static final String LBL_MERGED_BALANCE = "18";
    private static final String TAG_LINK_ANOTHER_CARD = "6";

    @Override
    protected String getVCID() {
        return LinkBackupCardsSuccess.class.getSimpleName();
    }

    private void initView() {

        BaseWidgetView ivLinkAnotherBackupCard = dynamicFormLayout.findViewWithTag(TAG_LINK_ANOTHER_CARD);
        BaseWidgetView rlBalance = dynamicFormLayout.findViewWithTag(LBL_MERGED_BALANCE);

        LinearLayout ll = new LinearLayout(getContext());
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(temp);
        // The merged-balance widget gets wrap-content width and height.
        rlBalance.setLayoutParams(temp);

        ButtonWidget btnNewBackupLink = (ButtonWidget) ivLinkAnotherBackupCard.getWidgetView();
        btnNewBackupLink.setTouchListener(newBackupLinkClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The form container is set first, then the tagged widgets are found, then the mandatory
        // widgets are initialised.
        setManualDataFL(R.id.llMain);
        initView();
        initMandatoryWidgets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = LinkBackupCardsSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), LinkBackupCardsSuccess.class.getSimpleName());
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_link_backup_success;
    }

    private final IWidgetTouchListener newBackupLinkClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // The progress dialog opens first. goToHome runs only when an activity is attached.
            // The screen then leaves itself and pushes a new fragment for the
            // "m_LnkPriCrdAsBkupCrd" menu item.
            showProgressDialog();
            if (activity != null) {
                ((MCPSecureActivity) activity).goToHome();
            }
            onBackPressed();
            DashboardMenuItem menuItem = Methods.getSecureMenuItem("m_LnkPriCrdAsBkupCrd");
            ModuleContainer fragment = (ModuleContainer) BaseMethods.getFragmentForTaskId(activity, menuItem);
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    };

    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }
}
