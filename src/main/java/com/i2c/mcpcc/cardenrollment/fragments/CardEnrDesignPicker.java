/*
 * Shows a dialog listing card designs for the package-design step and hands the chosen design back
 * to its owning CardEnrPackageDesign. initUI runs right after super.onCreate and looks up the list
 * and the two header buttons in dialogView. show() then gives the list its layout manager.
 * cardDesignSelected passes a design to the fragment's replaceDefaultCardDesign and closes the
 * dialog. Back and close only dismiss it.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.ccart.Model.CardDesign;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class CardEnrDesignPicker extends DynamicDialog implements DialogCallback, View.OnClickListener {

    /**
     * Owning screen: it receives the picked design and supplies the activity used as the list's
     * layout context.
     */
    public final CardEnrPackageDesign fragment;
    private RecyclerView rvCardDesigns;

    public CardEnrDesignPicker(BaseActivity listener, CardEnrPackageDesign fragment) {
        super(listener);
        this.dialogListener = listener;
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initUI();
    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_enrollment_designs_dialog;
    }

    @Override
    protected String getVcId() {
        return CardEnrDesignPicker.class.getSimpleName();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() on every show, so it relies on rvCardDesigns having already been
        // assigned by initUI.
        rvCardDesigns.setLayoutManager(new LinearLayoutManager(fragment.activity));
    }

    private void initUI() {
        BaseWidgetView btnBack = dialogView.findViewById(R.id.btnBack);
        FrameLayout btnClose = (BaseWidgetView) dialogView.findViewById(R.id.btnClose);
        rvCardDesigns = dialogView.findViewById(R.id.rvCardDesigns);

        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        ButtonWidget btn = (ButtonWidget) btnBack.getWidgetView();
        // Tints the back button image white; applyProperties is needed for the stored property to
        // take effect on the widget.
        btn.putPropertyValue(PropertyId.IMG_COLOR.getPropertyId(), "#ffffff");
        btn.applyProperties();
    }

    @Override
    public void onButtonClick(String tag, String data) {

    }

    @Override
    public void onTextChange(String val) {

    }

    public void cardDesignSelected(CardDesign design) {
        // The fragment is updated before dismissing, so the new design is in place when the dialog
        // closes.
        fragment.replaceDefaultCardDesign(design);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both header buttons share this listener and do the same thing; clicks from any other
        // view are ignored.
        if (id == R.id.btnBack || id == R.id.btnClose) {
            dismiss();
        }
    }
}
