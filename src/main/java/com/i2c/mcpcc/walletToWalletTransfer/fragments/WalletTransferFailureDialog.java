/*
 * Shows a wallet transfer failure dialog. When its OK button is pressed, the dialog closes itself
 * and asks the fragment that opened it to clear its data. The constructor keeps a typed reference
 * to that fragment when it is a WalletTransferSingle or WalletTransferMulti. getVcId and
 * getViewResId supply the string id and the layout the dialog uses.
 */
package com.i2c.mcpcc.walletToWalletTransfer.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class WalletTransferFailureDialog extends DynamicDialog implements DialogCallback, DialogListener {
	private static final String OK_BUTTON_TAG = "3";
	private WalletTransferSingle walletTransferSingle;
	private WalletTransferMulti walletTransferMulti;

	public WalletTransferFailureDialog(@NonNull Context context, MCPBaseFragment mcpBaseFragment, DialogListener dialogListener) {
		super(context);
		this.dialogListener = dialogListener;
		// At most one of the two references is set. If the fragment is neither type, both stay
		// null and OK only dismisses the dialog.
		if (mcpBaseFragment instanceof WalletTransferSingle) {
			walletTransferSingle = (WalletTransferSingle) mcpBaseFragment;
		} else if (mcpBaseFragment instanceof WalletTransferMulti) {
			walletTransferMulti = (WalletTransferMulti) mcpBaseFragment;
		}
	}

	@Override
	protected String getVcId() {
		return getContext().getResources().getString(R.string.vc_wallet_transfer_failure_dialog);
	}

	@Override
	public void onDialogDismissed() {

	}

	@Override
	public void onButtonClick(String tag, String buttonName) {
		// Tags other than OK_BUTTON_TAG are ignored. dismiss runs before clearDataCall, and the
		// single-transfer fragment is checked first, though the constructor never sets both.
		if (OK_BUTTON_TAG.equals(tag)) {
			dismiss();
			if (walletTransferSingle != null) {
				walletTransferSingle.clearDataCall();
			} else if (walletTransferMulti != null) {
				walletTransferMulti.clearDataCall();
			}
			return;
		}
	}

	@Override
	public void onTextChange(String s) {

	}

	/**
	 * In case of you want to perform default task by yourself rather than default implementation call super as
	 * super.updateUI();
	 */
	@Override
	protected void updateUI() {
		super.updateUI();
	}

	@Override
	protected int getViewResId() {
		return R.layout.layout_account_dialog;
	}
}
