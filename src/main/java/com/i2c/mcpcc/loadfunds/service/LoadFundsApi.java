package com.i2c.mcpcc.loadfunds.service;

import com.i2c.mcpcc.loadfundsmulticurrency.dao.MultiLoadFndsSuccessDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.model.LoadBalanceParamDAO;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Endpoints for loading funds onto a card. Card-based calls take the card reference, and the
 * public calls take raw card details.
 */
public interface LoadFundsApi {

    @e_2
    @n_2("fetchLoadBalanceParams.action")
    d_2<ServerResponse<LoadBalanceParamDAO>> fetchLoadBalanceParams(@c("cardReferenceNo") String cardReferenceNo);

    @e_2
    @n_2("fetchTermsAndConditionInfo.action")
    d_2<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(@c("cardReferenceNo") String cardReferenceNo, @c("termsAndConditionReqObj.tncLocationCode") String tncLocationCode);

    @e_2
    @n_2("fetchCardLoadFundsData.action")
    d_2<ServerResponse<PurseLoadFundsResponse>> fetchLoadFundsData(@c("loadBalanceReqObj.cardReferenceNo") String cardReferenceNo);

    /**
     * Settle and execute take a free-form map, so the caller builds every field name and value.
     */
    @e_2
    @n_2("settleCardLoadFunds.action")
    d_2<ServerResponse<MultiLoadFndsSuccessDao>> settleCardLoadFunds(@o.b0.d_2 Map<String, String> map);

    @e_2
    @n_2("executeCardLoadFunds.action")
    d_2<ServerResponse<MultiLoadFndsSuccessDao>> executeCardLoadFunds(@o.b0.d_2 Map<String, String> map);

    @e_2
    @n_2("fetchPublicTermsAndConditionInfo.action")
    d_2<ServerResponse<TermsConditionResponse>> fetchPublicTermsAndConditionInfo(@c("termsAndConditionReqObj.TncLocationCode") String tncLocationCode);

    /**
     * Sends full card number, security code and expiry as form fields. "termsAndCondAccepted"
     * carries the state of the terms checkbox.
     */
    @e_2
    @n_2("executePublicLoadFunds.action")
    d_2<ServerResponse<MultiLoadFndsSuccessDao>> executePublicLoadFunds(
            @c("loadBalanceReqObj.creditCardNumber") String creditCardNumber,
            @c("loadBalanceReqObj.securityCode") String securityCode,
            @c("loadBalanceReqObj.expMonth") String expMonth,
            @c("loadBalanceReqObj.expYear") String expYear,
            @c("loadBalanceReqObj.toAmount") String toAmount,
            @c("loadBalanceReqObj.nickName") String nickName,
            @c("loadBalanceReqObj.saveCardDetails") String saveCardDetails,
            @c("loadBalanceReqObj.methodId") String methodId,
            @c("termsAndCondAccepted") String termsCheckBoxStatus);

    /**
     * The only call without form fields and without the annotation the other methods use to mark a
     * form body.
     */
    @n_2("fetchLoadfundsPublicConfig.action")
    d_2<ServerResponse<PurseLoadFundsResponse>> fetchLoadfundsPublicConfig();

}
