/*
 * Screen shown when user creation is blocked. It offers a Home button and ignores the left button.
 * Home looks up the fragment for the m_ActivateCard task and, only if it is a ModuleContainer,
 * clears the back stack and places it on top; otherwise the tap does nothing.
 */
package com.i2c.mcpcc.setupaccountinformation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class UserCreationBlocked extends MCPBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = UserCreationBlocked.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_user_creation_blocked, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The btnHome view must be a BaseWidgetView wrapping a ButtonWidget, or these casts fail
        // when the page is created.
        ButtonWidget btnHome = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnHome)).getWidgetView();
        btnHome.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(getContext(), "m_ActivateCard", false);
                if (baseFragment instanceof ModuleContainer) {
                    // The back stack is cleared before the container is added, so the clear does
                    // not remove the new container.
                    clearBackStackInclusive(null);
                    addFragmentOnTop(baseFragment);
                }
            }
        });
    }

    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }
}
