package com.i2c.mcpcc.p1.orderplasticcard;

import com.i2c.mcpcc.orderplasticcard.response.DefaultCardDesignDAO;
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao;
import com.i2c.mcpcc.orderplasticcard.response.OrderPlasticCardConfigsResponse;
import com.i2c.mcpcc.orderplasticcard.response.processPlasticCardResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Each method posts its arguments as form fields to the named action, and the string in each field
 * annotation is the exact wire key the server reads.
 */
public interface OrderPlasticCardApi {

    /**
     * Returns the shipping methods with their postage fees for a card; the chosen method and fee
     * are later passed back in processOrderPlasticCard.
     */
    @e_2
    @n_2("fetchShippingMethodList.action")
    d_2<ServerResponse<List<FetchPostageFeeDao>>> fetchShippingMethodList(
            @c("orderPlasticCardReqObj.cardReferenceNo") String cardReferenceNo,
            @c("orderPlasticCardReqObj.cardProgramId") String cardProgramId);

    @e_2
    @n_2("processOrderPlasticCardV2.action")
    d_2<ServerResponse<processPlasticCardResponse>> processOrderPlasticCard(
            @c("orderPlasticCardReqObj.shippingMethod") String shippingMethod,
            @c("orderPlasticCardReqObj.firstName") String firstName,
            @c("orderPlasticCardReqObj.lastName") String lastName,
            @c("orderPlasticCardReqObj.email") String email,
            @c("orderPlasticCardReqObj.mobileNo") String mobileNo,
            @c("orderPlasticCardReqObj.addressLine1") String addressLine1,
            @c("orderPlasticCardReqObj.addressLine2") String addressLine2,
            @c("orderPlasticCardReqObj.city") String city,
            @c("orderPlasticCardReqObj.state") String state,
            @c("orderPlasticCardReqObj.country") String country,
            @c("orderPlasticCardReqObj.zip") String zipCode,
            @c("orderPlasticCardReqObj.postageFee") String postageFee,
            @c("orderPlasticCardReqObj.cardFee") String cardFee,
            @c("cardProgramId") String cardProgramId1,
            @c("orderPlasticCardReqObj.cardProgramId") String cardProgramId2,
            @c("usePrimaryAddress") Boolean usePrimaryAddress,
            @c("cardReferenceNo") String cardReferenceNo);

    @e_2
    @n_2("fetchCardDefaultDesignDetails.action")
    d_2<ServerResponse<DefaultCardDesignDAO>> fetchCardDefaultDesignDetails(
            @c("cardReferenceNo") String cardReferenceNo);

    @e_2
    @n_2("fetchOrderPlasticCardConfigs.action")
    d_2<ServerResponse<OrderPlasticCardConfigsResponse>> fetchOrderPlasticCardConfigs(
            @c("cardReferenceNo") String cardReferenceNo);

    /**
     * This posts to the same action as processOrderPlasticCard but leaves out the shipping,
     * address and fee fields, so it is the call to use when the order ships to the address already
     * held for the user.
     */
    @e_2
    @n_2("processOrderPlasticCardV2.action")
    d_2<ServerResponse<processPlasticCardResponse>> processOrderPlasticCardNoAddress(
            @c("orderPlasticCardReqObj.firstName") String firstName,
            @c("orderPlasticCardReqObj.lastName") String lastName,
            @c("orderPlasticCardReqObj.email") String email,
            @c("orderPlasticCardReqObj.mobileNo") String mobileNo,
            @c("cardProgramId") String cardProgramId1,
            @c("orderPlasticCardReqObj.cardProgramId") String cardProgramId2,
            @c("usePrimaryAddress") Boolean usePrimaryAddress,
            @c("cardReferenceNo") String cardReferenceNo);

}
