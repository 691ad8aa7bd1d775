/*
 * Passes the dismissal of the reward info dialog on to the adapter's fragment activity, cast to
 * BaseActivity, by calling its onDialogDismissed.
 */
package com.i2c.mcpcc.cardsummary.adapters;

import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogListener;

class RewardSummaryDismissListener implements DialogListener {

	final RewardDynamicAdapter adapter;

	RewardSummaryDismissListener(RewardDynamicAdapter rewardDynamicAdapter) {
		adapter = rewardDynamicAdapter;
	}

	@Override
	public void onDialogDismissed() {
		((BaseActivity)adapter.fragment.activity).onDialogDismissed();
	}
}
