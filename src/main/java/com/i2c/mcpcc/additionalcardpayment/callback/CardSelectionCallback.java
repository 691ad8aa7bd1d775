/*
 * Callback contract that a card-selection list uses to report a cancelled or saved payment entry
 * and to ask its host to scroll.
 */
package com.i2c.mcpcc.additionalcardpayment.callback;

import com.i2c.mcpcc.additionalcardpayment.adapters.CardSelectionAdapter;
import com.i2c.mcpcc.additionalcardpayment.request.MakePaymentRequestInfo;

public interface CardSelectionCallback {
    void onCancelCallback(MakePaymentRequestInfo info, int position, CardSelectionAdapter.CardSelectionViewHolder holder);
    void onSaveCallback(MakePaymentRequestInfo info);
    void smoothScrollToPosition(int last);

}
