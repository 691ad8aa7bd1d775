/*
 * Shows the upgrade success layout, fills its container manually and refreshes the card list once
 * the activity is created. The left button clears the whole back stack and reports the click as
 * handled.
 */
package com.i2c.mcpcc.upgradecard.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;

public class CardUpgSuccess extends DynamicFormFragment {

    @Override
    protected int getViewResId() {
        return R.layout.upgrade_card_success;
    }

    @Override
    protected String getVCID() {
        // This also stores the identifier in vc_id, which onCreate repeats before calling super.
        vc_id = CardUpgSuccess.class.getSimpleName();
        return vc_id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setManualDataFL(R.id.upgradeCrdSuccessCOntainer);
        refreshCardList();
    }

    @Override
    public boolean onLeftButtonClicked() {
        clearBackStackInclusive(null);
        return true;
    }
}
