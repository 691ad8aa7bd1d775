package com.i2c.mcpcc.chequepayment.api;

import com.i2c.mcpcc.creditpayment.model.ManualDistributionModel;
import com.i2c.mcpcc.creditpayment.model.ViewManualDistModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Manual and cheque payment endpoints.
 */
public interface ManualPaymentService {

    /**
     * The request is API to fetch the view manual paymebnt
     *
     * @return Call with Model Class on success response
     */
    @POST("viewManualPayments.action")
    @FormUrlEncoded
    Call<ServerResponse<ViewManualDistModel>> viewManualPayments(@Field("cardReferenceNo") String cardRefNo
            , @Field("pageNo") int cardPageNumber
    );

    /**
     * The request will post the cheque payment distribution
     *
     * @return Call with Model Class on success response
     */
    @POST("postChequePaymentDistribution.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> postChequePaymentDistribution(@retrofit2.http.FieldMap ConcurrentHashMap<String, String> params);

    /**
     * The request will fetch the manual payment distributions
     *
     * @return Call with Model Class on success response
     */
    @POST("getManualPaymentDistributions.action")
    @FormUrlEncoded
    Call<ServerResponse<ManualDistributionModel>> getManualPaymentDistributions(@Field("cardReferenceNo") String cardRefNo,
                                                                               @Field("paymentSrNo") String loadId
    );
}
