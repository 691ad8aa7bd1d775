/*
 * Shows the confirmation page after a MovoCoin is created and returns to MovoCoinMain. The form
 * button found by tag and the left navigation button take the same path: both set the shared flag
 * success to true and then jump to MovoCoinMain. The button is wired in onActivityCreated, after
 * setManualDataFL has set up the dynamic form that initView searches.
 */
package com.i2c.mcpcc.movocoin.fragments;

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

/**
 * Fragment to display success page after creating new movo coin
 */
public class MovoCoinCreateSuccess extends DynamicFormFragment {

    /**
     * Must match the view tag of the button widget in the dynamic form, since initView looks it up
     * by this tag inside dynamicFormLayout.
     */
    private static final String TAG_BTN_VIEW_MOVOCOIN = "4";
    private final IWidgetTouchListener viewCoinsBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {
            // Delegates to onLeftButtonClicked, so the button and the navigation arrow always do
            // the same thing.
            onLeftButtonClicked();
        }
    };

    private void initView() {
        BaseWidgetView btnAddCoin = dynamicFormLayout.findViewWithTag(TAG_BTN_VIEW_MOVOCOIN);
        ((ButtonWidget) btnAddCoin.getWidgetView()).setTouchListener(viewCoinsBtnClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setManualDataFL(R.id.llMain);
        initView();

        initMandatoryWidgets();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_create_movo_coin_success;
    }

    @Override
    protected String getVCID() {
        return MovoCoinCreateSuccess.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MovoCoinCreateSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The flag is stored before the jump, so it is already in shared data when MovoCoinMain is
        // shown.
        moduleContainerCallback.addSharedDataObj("success", true);
        moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Only the parent navigation is updated on show; this screen reads no shared data.
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinCreateSuccess.class.getSimpleName());

        }
    }
}
