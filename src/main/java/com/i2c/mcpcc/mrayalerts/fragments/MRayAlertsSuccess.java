/*
 * Shows a success screen whose single button clears the fragment back stack and opens the
 * subscription menu task through Methods.openMenuTask. The layout is inflated in onCreateView and
 * kept in contentView. The button listener is attached in onActivityCreated, so contentView must
 * already hold the inflated layout when initViews runs.
 */
package com.i2c.mcpcc.mrayalerts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class MRayAlertsSuccess extends MCPBaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The identifier is assigned before super.onCreate runs, so it is already set while the
        // base class's onCreate executes.
        vc_id = MRayAlertsSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragments_mralerts_success, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    public void initViews() {
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSuccessMRay)).getWidgetView()).setTouchListener(btnManageSubClickListener);
    }

    IWidgetTouchListener btnManageSubClickListener = view -> {
        // The back stack is cleared before the menu task opens, so the next screen is not stacked
        // on top of this success screen.
        clearBackStackInclusive(null);
        Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_MaaSubscription", this);
    };
}
