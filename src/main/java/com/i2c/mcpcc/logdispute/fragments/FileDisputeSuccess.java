/*
 * Shows the confirmation after a dispute is filed and offers two ways to continue. One opens
 * dispute case management on top of this screen; the other starts another dispute at type
 * selection. A base-class helper refills the dynamic area each time the screen becomes visible,
 * and back closes the whole module.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class FileDisputeSuccess extends MCPBaseFragment {

    /**
     * Container that setUI fills each time the screen is shown.
     */
    private LinearLayout llDynamicView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_file_dispute_success, container, false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = FileDisputeSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            setUI();
        }
    }


    private void initUI() {
        llDynamicView = contentView.findViewById(R.id.llDynamicView);
        ButtonWidget btnViewDisputeCases = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnViewDisputeCases)).getWidgetView();
        ButtonWidget btnFileAnotherDispute = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnFileAnotherDispute)).getWidgetView();
        BaseWidgetView arrow1 = contentView.findViewById(R.id.arrow1);
        BaseWidgetView arrow2 = contentView.findViewById(R.id.arrow2);

        // The arrow widgets get their margins here in code, as comma-separated strings.
        arrow1.getWidgetView().applyMargins("20,20,0,0");
        arrow2.getWidgetView().applyMargins("20,15,0,0");

        btnViewDisputeCases.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Adds the case-management module by its id on top, leaving this screen below it.
                addFragmentOnTop("m_ManageDisputeCases");
            }
        });
        btnFileAnotherDispute.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Sets the same flag that DisputeTypeSelection sets in proceedDispute before the
                // flow restarts at type selection.
                moduleContainerCallback.addSharedDataObj("fromdisputetypescreen",true);
                moduleContainerCallback.jumpTo(DisputeTypeSelection.class.getSimpleName());
            }
        });
    }

    private void setUI() {
        // Runs on every visible call to setMenuVisibility, passing fixed arguments to the base
        // helper.
        initializeFLVerifyScreen(llDynamicView, true, 1, false);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back does not step to an earlier dispute screen. It clears the back stack, passing null
        // to the inclusive clear.
        closeModule();
        return true;
    }

    public void closeModule() {
        clearBackStackInclusive(null);
    }
}
