/*
 * Reports the outcome of a terms-and-conditions step back to a confirmation footer row: failure
 * switches the terms toggle off, while success marks the terms verified and switches the toggle
 * on.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import com.i2c.mobile.base.fragment.BaseFragment;

class TermsConditionsCallback implements BaseFragment.FragmentCallback {

    final EnrConfirmationAdapter.EnrConfirmFooterViewHolder footerHolder;

    TermsConditionsCallback(EnrConfirmationAdapter enrConfirmationAdapter, EnrConfirmationAdapter.EnrConfirmFooterViewHolder footerHolder) {
        this.footerHolder = footerHolder;
    }

    @Override
    public void onFailure() {
        footerHolder.tglTermsConds.setState(false);
    }

    @Override
    public void onSuccess(Object... obj) {
        footerHolder.setTermsCondsVerified(true);
        footerHolder.tglTermsConds.setState(true);
    }
}
