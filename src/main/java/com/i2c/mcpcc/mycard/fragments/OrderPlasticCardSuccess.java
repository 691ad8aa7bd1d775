/*
 * Confirmation screen shown after a plastic card order. Once the layout exists, it wires the
 * go-home button. Each time the screen becomes visible, it refreshes the navigation bar and fills
 * the details container. The home button sets the shared "refreshUI" flag and jumps to the MyCards
 * screen, while the left navigation button steps back one screen.
 */
package com.i2c.mcpcc.mycard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class OrderPlasticCardSuccess extends MCPBaseFragment {
    private LinearLayout transferDetailsDynamicView;

    private final IWidgetTouchListener continueToHomeListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            startHomeScreen();
        }
    };

    private void startHomeScreen() {
        // The flag is shared before the jump, so it is already in place when MyCards is reached.
        moduleContainerCallback.addSharedDataObj("refreshUI", true);
        moduleContainerCallback.jumpTo(MyCards.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        transferDetailsDynamicView = contentView.findViewById(R.id.transferDetailsDynamicView);
        ButtonWidget backToHomeButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnGotoHome)).getWidgetView();
        backToHomeButton.setTouchListener(continueToHomeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = OrderPlasticCardSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_plastic_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // This runs only when the screen becomes visible, and it uses transferDetailsDynamicView,
        // which onActivityCreated binds.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), OrderPlasticCardSuccess.class.getSimpleName());
            initializeFLVerifyScreen(transferDetailsDynamicView, true, 1);
        }
    }
}
