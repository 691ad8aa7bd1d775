/*
 * Routes a Retrofit reply to overridable hooks: one required success hook, empty default hooks for
 * each special server outcome, and an error hook. The protected onFailure(ResponseCodes) narrows
 * any code outside a fixed set to EXE before calling onError. Subclasses implement Retrofit's two
 * entry points and choose which hook to call.
 */
package com.i2c.mobile.base.networking.callback;

import com.i2c.mobile.base.networking.response.ResponseCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<T> {

    /**
     * Each outcome hook does nothing by default, so a subclass overrides only the outcomes it
     * cares about.
     */
    protected void onShowCustomErrorMessage(T message) {

    }

    protected void onVerificationRequired(T message) {

    }

    protected void onKYCRequired(T message) {

    }


    protected void onReKYC(T message) {

    }

    protected void onKF(T message) {

    }

    protected void onF2(T message) {

    }

    protected void onAdditionalAuth(T message) {

    }

    protected abstract void onSuccess(T message);

    protected void onError(ResponseCodes code) {

    }

    /**
     * Forwards the listed special codes to onError as they are; any other code goes to onError as
     * EXE.
     */
    protected void onFailure(ResponseCodes description) {
        if (description != ResponseCodes.RAUTHENTICATE && description != ResponseCodes.SYSTEM_MALFUNCTION
                && description != ResponseCodes.WTL && description != ResponseCodes.SD && description != ResponseCodes.MIM) {
            // For example, NE arriving here reaches onError as EXE, while WTL passes through
            // unchanged.
            description = ResponseCodes.EXE;
        }
        onError(description);
    }

    @Override
    public abstract void onFailure(Call<T> call, Throwable t);

    @Override
    public abstract void onResponse(Call<T> call, Response<T> response);

}
