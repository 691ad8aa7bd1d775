/*
 * Shows an error dialog on the generic error layout, filling one label with a message and another
 * with an amount formatted in the card's currency. The constructor only stores its inputs, and
 * updateUI writes them into widgets found by tag. Any button press dismisses the dialog.
 */
package com.i2c.mcpcc.spendingLimit.dialogs;

import android.content.Context;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class SpendingLimitExceedDialog extends DynamicDialog implements DialogCallback, DialogListener {
    /**
     * Identifier returned from getVcId for this dialog's form.
     */
    private static final String VC = "SpendingLimitsExceedDialogue";

    private final String errorMsg;
    private final String amount;
    private final CardDao card;

    /**
     * If amount is non-empty, card must be non-null, because updateUI reads its currency code and
     * symbol.
     */
    public SpendingLimitExceedDialog(Context context, CardDao card, String message, String amount, DialogListener listener) {
        super(context);
        this.card = card;
        this.amount = amount;
        this.errorMsg = message;
        this.dialogListener = listener;
    }

    @Override
    public void onButtonClick(String tag, String formVCId) {
        // The tag is not checked, so every button closes the dialog.
        dismiss();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Tag 4 takes the message and tag 5 the amount; an absent widget or a null or empty value
        // leaves that label unchanged.
        BaseWidgetView widgetErrorMsg = dynamicFormLayout.findViewWithTag("4");
        BaseWidgetView widgetAmount = dynamicFormLayout.findViewWithTag("5");
        if (widgetErrorMsg != null && !BaseMethods.isNullOrEmptyString(errorMsg)) {
            ((LabelWidget) widgetErrorMsg.getWidgetView()).setText(errorMsg);
        }
        if (widgetAmount != null && !BaseMethods.isNullOrEmptyString(amount)) {
            ((LabelWidget) widgetAmount.getWidgetView()).setAmountText(card.getCurrencyCode(), card.getCurrencySymbol(), amount);
        }

    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected String getVcId() {
        return VC;
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }
}
