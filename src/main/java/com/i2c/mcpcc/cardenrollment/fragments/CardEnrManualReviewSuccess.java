/*
 * Shows the final screen after enrollment has gone to manual review. Both the Back to Home button
 * and the navigation back button call closeModule, which clears the back stack including this
 * screen. The visibility and refresh hooks update the parent navigation and background and hide
 * the module title.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class CardEnrManualReviewSuccess extends MCPBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrManualReviewSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_card_enroll_mr_success, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseWidgetView btnCancelView = contentView.findViewById(R.id.btnBackToHome);
        // The listener is attached only when the layout contains the button.
        if (btnCancelView != null) {
            ((ButtonWidget) btnCancelView.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View v) {
                    closeModule();
                }
            });
        }
    }


    /**
     * Visibility toggles the background image on and off; the navigation and title are updated
     * only when the screen is shown.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrManualReviewSuccess.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            moduleContainerCallback.handleModuleTitle(false);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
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
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.updateNavigation(getContext(), CardEnrManualReviewSuccess.class.getSimpleName());
        moduleContainerCallback.handleModuleTitle(false);
    }

}
