/*
 * Wraps three ManualPaymentService calls. Each call returns a fresh MutableLiveData that gets one
 * value when its Retrofit call completes. The fetch and listing calls post the payload on success
 * and null after the base callback handles an error or failure. The update call posts a response
 * code string instead, so callers compare it with ResponseCodes.SUCCESS. The ViewModel keeps no
 * state between calls.
 */
package com.i2c.mcpcc.creditpayment.manualdistribution.viewModel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.i2c.mcpcc.chequepayment.api.ManualPaymentService;
import com.i2c.mcpcc.creditpayment.model.ManualDistributionModel;
import com.i2c.mcpcc.creditpayment.model.ViewManualDistModel;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

public class ManualViewModel extends ViewModel {

    public MutableLiveData<ManualDistributionModel> getManualPaymentsDist(String accountNo, String spn, Activity activity) {
        // postValue may be called from any thread, and the value is delivered to observers on the
        // main thread.
        MutableLiveData<ManualDistributionModel> data = new MutableLiveData<>();
        AppManager.getServiceManager().getService(ManualPaymentService.class).getManualPaymentDistributions(accountNo, spn).enqueue(new RetrofitCallback<ServerResponse<ManualDistributionModel>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                // The super call runs the base callback's own error handling first; null then
                // tells observers there is no payload.
                data.postValue(null);
            }

            @Override
            public void showFailureError(ResponseCodes errorResponse) {
                super.showFailureError(errorResponse);
                data.postValue(null);
            }

            @Override
            protected void onSuccess(ServerResponse<ManualDistributionModel> response) {
                data.postValue(response.getResponsePayload());
            }
        });
        return data;
    }

    public MutableLiveData<String> updatePaymentsDist(ConcurrentHashMap<String, String> map, Activity activity) {
        // A new LiveData per call means an observer sees only this request's outcome.
        MutableLiveData<String> data = new MutableLiveData<>();
        AppManager.getServiceManager().getService(ManualPaymentService.class).postChequePaymentDistribution(map).enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                // Error and failure post the error's code and success posts the server's response
                // code, so observers get a code string and decide success themselves.
                data.postValue(errorResponse.getCode());
            }

            @Override
            public void showFailureError(ResponseCodes errorResponse) {
                super.showFailureError(errorResponse);
                data.postValue(errorResponse.getCode());
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                data.postValue(response.getResponseCode());
            }
        });
        return data;
    }

    public MutableLiveData<ViewManualDistModel> viewManualListings(String accountNumber, int no, Activity activity) {
        MutableLiveData<ViewManualDistModel> data = new MutableLiveData<>();
        // The int argument is passed to the service unchanged.
        AppManager.getServiceManager().getService(ManualPaymentService.class).viewManualPayments(accountNumber,no).enqueue(new RetrofitCallback<ServerResponse<ViewManualDistModel>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                data.postValue(null);
            }

            @Override
            public void showFailureError(ResponseCodes errorResponse) {
                super.showFailureError(errorResponse);
                data.postValue(null);
            }

            @Override
            protected void onSuccess(ServerResponse<ViewManualDistModel> response) {
                data.postValue(response.getResponsePayload());
            }
        });
        return data;
    }
}
