package com.i2c.mcpcc.chequepayment.api;

import com.i2c.mcpcc.creditpayment.model.ManualDistributionModel;
import com.i2c.mcpcc.creditpayment.model.ViewManualDistModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Manual and cheque payment endpoints.
 */
public interface ManualPaymentService {

    /**
     * The request is API to fetch the view manual paymebnt
     *
     * @return Call with Model Class on success response
     */
    @n_2("viewManualPayments.action")
    @e_2
    d_2<ServerResponse<ViewManualDistModel>> viewManualPayments(@c("cardReferenceNo") String cardRefNo
            , @c("pageNo") int cardPageNumber
    );

    /**
     * The request will post the cheque payment distribution
     *
     * @return Call with Model Class on success response
     */
    @n_2("postChequePaymentDistribution.action")
    @e_2
    d_2<ServerResponse<String>> postChequePaymentDistribution(@o.b0.d_2 ConcurrentHashMap<String, String> params);

    /**
     * The request will fetch the manual payment distributions
     *
     * @return Call with Model Class on success response
     */
    @n_2("getManualPaymentDistributions.action")
    @e_2
    d_2<ServerResponse<ManualDistributionModel>> getManualPaymentDistributions(@c("cardReferenceNo") String cardRefNo,
                                                                               @c("paymentSrNo") String loadId
    );
}
