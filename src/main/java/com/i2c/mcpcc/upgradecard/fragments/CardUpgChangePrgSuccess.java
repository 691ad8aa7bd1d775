/*
 * Success screen shown after a card program change. After the activity is created it holds the
 * card image widget, and on each menu visibility change it stretches the widget's first child
 * frame and its image view to full width. The left button clears the back stack.
 */
package com.i2c.mcpcc.upgradecard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;

public class CardUpgChangePrgSuccess extends MCPBaseFragment {
    BaseWidgetView cardImage;

    private void initUI() {
        cardImage = ((BaseWidgetView) contentView.findViewById(R.id.imgCardProgram));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardUpgChangePrgSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater
                .inflate(R.layout.upgrade_card_prg_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Passes null to clear the back stack inclusively and returns true to report the click as
        // handled.
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
        // Resizing happens only when cardImage is set (it is null before onActivityCreated), its
        // first child is a FrameLayout, and the ImageWidget has an image view. Only the widths
        // change, to MATCH_PARENT; the heights keep their values.
        if (cardImage != null && cardImage.getWidgetView().getChildAt(0) != null && cardImage.getWidgetView().getChildAt(0) instanceof FrameLayout && ((ImageWidget) cardImage.getWidgetView()).getImageView() != null) {
            FrameLayout.LayoutParams vi = (FrameLayout.LayoutParams) cardImage.getWidgetView().getChildAt(0).getLayoutParams();
            vi.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cardImage.getWidgetView().getChildAt(0).setLayoutParams(vi);
            FrameLayout.LayoutParams vi2 = (FrameLayout.LayoutParams) ((ImageWidget) cardImage.getWidgetView()).getImageView().getLayoutParams();
            vi2.width = FrameLayout.LayoutParams.MATCH_PARENT;
            ((ImageWidget) cardImage.getWidgetView()).getImageView().setLayoutParams(vi2);
        }
    }
}
