package com.i2c.mcpcc.qrpayment.api;

import com.i2c.mcpcc.qrpayment.model.C2CTransferPaymentModel;
import com.i2c.mcpcc.qrpayment.model.QrFeeModel;
import com.i2c.mcpcc.qrpayment.model.QrMerchantDetailModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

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
    @e_2
    @n_2("fetchQRC2CFee.action")
    d_2<ServerResponse<QrFeeModel>> fetchQrC2CFee(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                  @c("requestBean.transferAmount") String amount,
                                                  @c("requestBean.tipAmount") String tipAmount
    );

    /**
     * Api to Submit C2C QR payment
     *
     * @return the call with a C2CTransferPaymentModel response
     */
    @n_2("makeC2CTransferMerchantPayment.action")
    d_2<ServerResponse<C2CTransferPaymentModel>> makeC2CTransferMerchantPayment();

    /**
     * Api to fetch QR merchant detail
     *
     * @param cardReferenceNo The card reference number.
     * @return the call with a QrMerchantDetailModel response
     */
    @e_2
    @n_2("fetchQrMerchantDetail.action")
    d_2<ServerResponse<QrMerchantDetailModel>> fetchQrMerchantDetail(@c("requestBean.cardReferenceNo")
                                                                     String cardReferenceNo);
}
