package com.i2c.mcpcc.reissue;

import com.i2c.mcpcc.block_reissue.model.BlockUnblockCardResp;
import com.i2c.mcpcc.block_reissue.model.ResponsePayload;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Calls used in the card block and unblock flow. Every argument is sent as a named form field.
 */
public interface BlockUnblockCardApi {

    /**
     * API: sendConfirmationMsg.action
     */
    @e_2
    @n_2("sendConfirmationMsg.action")
    d_2<ServerResponse<ResponsePayload>> sendConfirmationMsg(
            @c("appReqBean.cardReferenceNo") String cardReferenceNo,
            @c("appReqBean.taskId") String taskId);


    /**
     * API: fetchServiceFees.action
     */
    @e_2
    @n_2("fetchServiceFees.action")
    d_2<ServerResponse<Map<String, String>>> fetchServiceFees(@c("serviceFeeBean.serviceId") String serviceId);


    /**
     * API: blockUnblockCardV2.action
     */
    @e_2
    @n_2("blockUnblockCardV2.action")
    d_2<ServerResponse<BlockUnblockCardResp>> blockUnblockCard(@o.b0.d_2 Map<String, String> params);
}
