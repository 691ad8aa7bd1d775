package com.i2c.mcpcc.sendmoney.api2;

import com.i2c.mcpcc.model.SendMoneyHistoryResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Send and receive money endpoints.
 */
public interface SendMoneyService {
    /**
     * The request will be used to get the send receive money history
     *
     * @return Call with Model Class on success response
     */
    @e_2
    @n_2("fetchSendReceiveMoneyHistoryV2.action")
    d_2<ServerResponse<SendMoneyHistoryResponse>> fetchSendReceiveMoneyHistory(@c("cardReferenceNo") String cardReferenceNo,
                                                                               @c("sendReceiveMoney.showTransCount") String showTxnCount,
                                                                               @c("sendReceiveMoney.pageNo") int trasPageNo);
    /**
     * The request will be used to get the  reclaim Money
     *
     * @return Call with Model Class on success response
     */
    @e_2
    @n_2("reclaimMoney.action")
    d_2<ServerResponse> reclaimMoney(@c("cardReferenceNo") String cardReferenceNo,
                                     @c("sendReceiveMoney.transferId") Long transferId);

}
