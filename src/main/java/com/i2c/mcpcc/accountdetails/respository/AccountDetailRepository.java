/*
 * Fetches account details from the server into one LiveData and copies text to the system
 * clipboard, both using the context given at construction. fetchAccountDetails enqueues an
 * asynchronous call. It posts the response payload on success and null from either failure
 * callback, so observers clear their display on failure. The same LiveData instance is created
 * once per repository and returned to every caller.
 */
package com.i2c.mcpcc.accountdetails.respository;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.MutableLiveData;

import com.i2c.mcpcc.accountdetails.models.AccountDetailsDao;
import com.i2c.mcpcc.accountdetails.respository.network.AccountDetailApi;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.Call;

public class AccountDetailRepository extends BaseObservable {

    private final Context ctx;
    private final MutableLiveData<AccountDetailsDao> accountDetailsLiveData;

    /**
     * The context is used for the clipboard service and passed to the request callback.
     */
    public AccountDetailRepository(final Context ctx) {
        accountDetailsLiveData = new MutableLiveData<>();
        this.ctx = ctx;
    }

    /**
     * Replaces the current primary clip with a plain-text clip; label names the clip and data is
     * the copied text.
     */
    public void copyDataToClipBoard(String label, String data) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, data));
    }

    public void fetchAccountDetails() {
        AccountDetailApi api = AppManager.getServiceManager().getService(AccountDetailApi.class);
        Call<ServerResponse<AccountDetailsDao>> request = api.fetchAccountDetails();
        request.enqueue(new RetrofitCallback<ServerResponse<AccountDetailsDao>>(ctx) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                // postValue can be called from any thread and delivers on the main thread; null is
                // the failure signal observers check for.
                accountDetailsLiveData.postValue(null);
            }

            @Override
            public void showFailureError(ResponseCodes errorCodes) {
                super.showFailureError(errorCodes);
                accountDetailsLiveData.postValue(null);
            }

            @Override
            protected void onSuccess(ServerResponse<AccountDetailsDao> response) {
                // A successful response whose payload is null reaches observers the same way as a
                // failure.
                accountDetailsLiveData.postValue(response.getResponsePayload());
            }
        });
    }

    /**
     * Returns the mutable instance itself, so observers registered on it see every later post.
     */
    public MutableLiveData<AccountDetailsDao> getAccountDetailsLiveData() {
        return accountDetailsLiveData;
    }

}
