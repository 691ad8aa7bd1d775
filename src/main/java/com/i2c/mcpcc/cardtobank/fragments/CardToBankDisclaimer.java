/*
 * Shows a disclaimer dialog whose form is built by the DynamicDialog base class. After the base
 * updateUI fills dynamicFormLayout, this class scans its children, loads message 11833 as HTML
 * into the disclaimer web widget, and wires the widget tagged "4" to dismiss the dialog. The
 * constructor's listener goes into the inherited dialogListener field, and this class's own
 * DialogCallback and DialogListener methods do nothing.
 */
package com.i2c.mcpcc.cardtobank.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

public class CardToBankDisclaimer extends DynamicDialog implements DialogCallback, DialogListener {

    private BaseWidgetView cancelButton;

    /**
     * The layout is not read here; the base class picks it up later through getViewResId.
     */
    public CardToBankDisclaimer(@NonNull Context context,DialogListener dialogListener) {
        super(context);
        this.dialogListener = dialogListener;

    }

    /**
     * Must run only after updateUI has assigned cancelButton, otherwise the call on it throws a
     * NullPointerException.
     */
    private void setListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    @Override
    protected String getVcId() {
        return CardToBankDisclaimer.class.getSimpleName();
    }
    @Override
    public void onDialogDismissed() {

    }
    @Override
    public void onButtonClick(String tag, String clickedButton) {

    }
    @Override
    public void onTextChange(String text) {

    }
        @Override
    protected void updateUI() {
        super.updateUI();
        // Runs after super.updateUI so that the dynamic children already exist; each child is
        // searched both for the disclaimer text view and for the tag-4 button.
        for(int i =0;i<=dynamicFormLayout.getChildCount();i++)
        {
            View view= dynamicFormLayout.getChildAt(i);
            WebKitWidget webKitWidget = null;
            if(view!=null &&view.findViewById(R.id.disclaimer_text)!=null){
                webKitWidget=(WebKitWidget) ((BaseWidgetView)view.findViewById(R.id.disclaimer_text)).getWidgetView();
            }
            if(view!=null && view.findViewWithTag("4")!=null){
                cancelButton=(BaseWidgetView) view.findViewWithTag("4");
                setListener();
            }
            if(webKitWidget!=null) {
                webKitWidget.setHtml(BaseMethods.getMessages(getContext(), "11833"));
                webKitWidget.setView();
            }
        }

    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_card_to_bank_disclaimer_dialog;
    }
}
