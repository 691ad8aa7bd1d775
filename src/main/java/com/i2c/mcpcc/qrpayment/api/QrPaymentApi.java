package com.i2c.mcpcc.qrpayment.api;

import com.i2c.mcpcc.qrpayment.model.C2CTransferPaymentModel;
import com.i2c.mcpcc.qrpayment.model.QrFeeModel;
import com.i2c.mcpcc.qrpayment.model.QrMerchantDetailModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Api interface for QR payment
 */
public interface QrPaymentApi {
    /**
     * Api to get C2C QR fee
     *
     * @param cardReferenceNo The card reference number.
     * @param amount          The transfer amount.
     * @param tipAmount       The tip amount.
     * @return the call with a QrFeeModel response
     */
    @FormUrlEncoded
    @POST("fetchQRC2CFee.action")
    Call<ServerResponse<QrFeeModel>> fetchQrC2CFee(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                  @Field("requestBean.transferAmount") String amount,
                                                  @Field("requestBean.tipAmount") String tipAmount
    );

    /**
     * Api to Submit C2C QR payment
     *
     * @return the call with a C2CTransferPaymentModel response
     */
    @POST("makeC2CTransferMerchantPayment.action")
    Call<ServerResponse<C2CTransferPaymentModel>> makeC2CTransferMerchantPayment();

    /**
     * Api to fetch QR merchant detail
     *
     * @param cardReferenceNo The card reference number.
     * @return the call with a QrMerchantDetailModel response
     */
    @FormUrlEncoded
    @POST("fetchQrMerchantDetail.action")
    Call<ServerResponse<QrMerchantDetailModel>> fetchQrMerchantDetail(@Field("requestBean.cardReferenceNo")
                                                                     String cardReferenceNo);
}
