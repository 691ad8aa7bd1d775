/*
 * Shows an error dialog during card enrollment with a restart button and an OK button. Restart
 * dismisses the dialog and then asks the owning fragment to cancel the enrollment; OK only
 * dismisses. The dialog registers itself as its own DialogListener and forwards onDialogDismissed
 * to that same fragment.
 */
package com.i2c.mcpcc.cardenrollment.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class CardEnrFailure extends DynamicDialog implements DialogListener {

    private final MCPBaseFragment moduleContainerCallback;

    public CardEnrFailure(@NonNull Context context, MCPBaseFragment moduleContainerCallback) {
        super(context);
        this.moduleContainerCallback = moduleContainerCallback;
    }

    @Override
    protected String getVcId() {
        return CardEnrFailure.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_of_error_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogListener(this);
        // Either button may be absent from the layout; a missing one simply gets no click handler.
        BaseWidgetView restartBtnLayout = dialogView.findViewById(R.id.btnRestart);
        BaseWidgetView okBtnLayout = dialogView.findViewById(R.id.btnOk);

        if (restartBtnLayout != null) {
            ButtonWidget restartBtn = (ButtonWidget) restartBtnLayout.getWidgetView();
            restartBtn.setEnable(true);
            restartBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes first, so the dialog is closed before the fragment cancels
                    // the enrollment.
                    dismiss();
                    moduleContainerCallback.cancelCardEnrollment();
                }
            });
        }
        if (okBtnLayout != null) {
            okBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onDialogDismissed() {
        // Relays the dismissal event unchanged to the fragment passed at construction.
        moduleContainerCallback.onDialogDismissed();
    }
}
