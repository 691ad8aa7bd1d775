/*
 * Receives the server reply for a promotion transactions request and passes it to the calling
 * fragment through PromotionHelper, hiding the fragment's progress dialog on both outcomes.
 */
package com.i2c.mcpcc.managepromotions;

import android.content.Context;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.managepromotions.dao.TransactionsResponse;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

class TransactionsCallback extends RetrofitCallback<ServerResponse<TransactionsResponse>> {
    final MCPBaseFragment callingFragment;

    TransactionsCallback(Context context, MCPBaseFragment fragment) {
        super(context);
        this.callingFragment = fragment;
    }

    @Override
    protected void onError(ResponseCodes responseCode) {
        // The base error handling runs first; the helper is then given null, so the fragment
        // learns of a failure through the same dispatch path as a payload.
        super.onError(responseCode);
        callingFragment.hideProgressDialog();
        PromotionHelper.dispatchTransactionResponse(callingFragment, null);
    }

    @Override
    protected void onSuccess(ServerResponse<TransactionsResponse> baseObjectRetrofitResponse) {
        callingFragment.hideProgressDialog();
        PromotionHelper.dispatchTransactionResponse(callingFragment, baseObjectRetrofitResponse.getResponsePayload());
    }
}
