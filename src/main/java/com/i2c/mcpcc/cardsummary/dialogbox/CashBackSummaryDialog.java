/*
 * A dynamic dialog that uses its simple class name as its id and R.layout.layout_bioauth_dialog as
 * its view. It dismisses itself when the button with view id "6" is clicked, and its own dismissal
 * and text-change callbacks do nothing.
 */
package com.i2c.mcpcc.cardsummary.dialogbox;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class CashBackSummaryDialog extends DynamicDialog implements DialogCallback, DialogListener {

	public CashBackSummaryDialog(@NonNull Context context, DialogListener dialogListener) {
		super(context);
		this.dialogListener = dialogListener;
	}

	/**
	 * The activity serves both as the dialog's context and as its listener.
	 */
	public CashBackSummaryDialog(BaseActivity dialogListener) {
		super(dialogListener);
		this.dialogListener = dialogListener;
	}

	@Override
	protected String getVcId() {
		return CashBackSummaryDialog.class.getSimpleName();
	}

	@Override
	protected int getViewResId() {
		return R.layout.layout_bioauth_dialog;
	}

	@Override
	public void onDialogDismissed() {

	}

	@Override
	public void onButtonClick(String btnViewId, String data) {
		// Calling equals on the literal means a null id is simply ignored.
		if ("6".equals(btnViewId)) {
			dismiss();
		}
	}

	@Override
	public void onTextChange(String countryCode) {

	}

	@Override
	protected void updateUI() {
		super.updateUI();
	}

}
