/*
 * Click listener that reads the terms-and-conditions response stored under the "PDF" key in shared
 * data and, when it has a file name, asks the SharedWebview to create that file.
 */
package com.i2c.mcpcc.view;

import android.view.View;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mobile.base.util.BaseMethods;

class TermsPdfClickListener implements View.OnClickListener {

    final SharedWebview sharedWebview;

    TermsPdfClickListener(SharedWebview sharedWebview) {
        this.sharedWebview = sharedWebview;
    }

    @Override
    public void onClick(View view) {
        // The SharedWebview must also be an MCPBaseFragment, because the callback is reached
        // through that cast.
        TermsAndConditionsResponse termsAndConditionsResponse =
                (TermsAndConditionsResponse) ((MCPBaseFragment) this.sharedWebview).moduleContainerCallback.getSharedObjData("PDF");
        if (!BaseMethods.isNullOrEmptyString(termsAndConditionsResponse.getFileName())) {
            sharedWebview.createNewFile(termsAndConditionsResponse.getFileName());
        }
    }
}
