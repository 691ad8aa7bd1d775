/*
 * Shows a dialog for a separated input widget, using that widget's dialog view-config id. It
 * reports back to the widget when some buttons close it.
 */
package com.i2c.mobile.base.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

public class SeparatedInputWidgetDialogue extends DynamicDialog implements DialogCallback {


    SeparatedInputWidget separatedInputWidget;

    public SeparatedInputWidgetDialogue(@NonNull Context context, SeparatedInputWidget separatedInputWidget) {
        super(context, separatedInputWidget.getDialogueBoxVCid());
        this.separatedInputWidget = separatedInputWidget;
    }


    @Override
    protected String getVcId() {
        // Returns null while no widget is set.
        return  separatedInputWidget != null? separatedInputWidget.getDialogueBoxVCid() : null;
    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_separatedinputwidget_dialog;
    }


    @Override
    public void onButtonClick(String identifier, String features) {
        // Tags "3" and "4" dismiss the dialog and then call the widget's
        // onBlurredDialogueDismissed. Tag "5" only dismisses, without notifying the widget. Other
        // tags are ignored.
        switch(identifier){
            case "3":
            case "4":
                dismiss();
                separatedInputWidget.onBlurredDialogueDismissed();
                break;
            case "5":
                dismiss();
                break;
        }
    }

    @Override
    public void onTextChange(String tag) {

    }
}
