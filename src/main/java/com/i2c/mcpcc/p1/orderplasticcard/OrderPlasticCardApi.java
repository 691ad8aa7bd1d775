/*
 * Declares the Retrofit endpoints for ordering a physical card. The endpoints look up shipping
 * methods, read the card's default design and order configuration, and submit the order. Every
 * call is a form-encoded POST whose body keys come from the @Field names, and each returns a Call
 * wrapping a ServerResponse of the matching response type. Both submit methods post to the same
 * processOrderPlasticCardV2 action; the NoAddress variant leaves out the shipping method, address
 * and fee fields.
 */
package com.i2c.mcpcc.p1.orderplasticcard;

import com.i2c.mcpcc.orderplasticcard.response.DefaultCardDesignDAO;
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao;
import com.i2c.mcpcc.orderplasticcard.response.OrderPlasticCardConfigsResponse;
import com.i2c.mcpcc.orderplasticcard.response.processPlasticCardResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface OrderPlasticCardApi {

    /**
     * Returns the shipping options with their postage fees for one card. Both keys carry the
     * orderPlasticCardReqObj prefix that the order submission fields also use.
     */
    @FormUrlEncoded
    @POST("fetchShippingMethodList.action")
    Call<ServerResponse<List<FetchPostageFeeDao>>> fetchShippingMethodList(
            @Field("orderPlasticCardReqObj.cardReferenceNo") String cardReferenceNo,
            @Field("orderPlasticCardReqObj.cardProgramId") String cardProgramId);

    /**
     * The card program id is sent under two keys, a top-level cardProgramId and one under
     * orderPlasticCardReqObj, so callers pass it through two parameters. Retrofit leaves out any
     * field whose argument is null, so an optional value such as addressLine2 can be passed as
     * null. The Boolean flag is sent as its text form.
     */
    @FormUrlEncoded
    @POST("processOrderPlasticCardV2.action")
    Call<ServerResponse<processPlasticCardResponse>> processOrderPlasticCard(
            @Field("orderPlasticCardReqObj.shippingMethod") String shippingMethod,
            @Field("orderPlasticCardReqObj.firstName") String firstName,
            @Field("orderPlasticCardReqObj.lastName") String lastName,
            @Field("orderPlasticCardReqObj.email") String email,
            @Field("orderPlasticCardReqObj.mobileNo") String mobileNo,
            @Field("orderPlasticCardReqObj.addressLine1") String addressLine1,
            @Field("orderPlasticCardReqObj.addressLine2") String addressLine2,
            @Field("orderPlasticCardReqObj.city") String city,
            @Field("orderPlasticCardReqObj.state") String state,
            @Field("orderPlasticCardReqObj.country") String country,
            @Field("orderPlasticCardReqObj.zip") String zipCode,
            @Field("orderPlasticCardReqObj.postageFee") String postageFee,
            @Field("orderPlasticCardReqObj.cardFee") String cardFee,
            @Field("cardProgramId") String cardProgramId1,
            @Field("orderPlasticCardReqObj.cardProgramId") String cardProgramId2,
            @Field("usePrimaryAddress") Boolean usePrimaryAddress,
            @Field("cardReferenceNo") String cardReferenceNo);

    /**
     * Takes only the card reference number; the design details come back as a single
     * DefaultCardDesignDAO.
     */
    @FormUrlEncoded
    @POST("fetchCardDefaultDesignDetails.action")
    Call<ServerResponse<DefaultCardDesignDAO>> fetchCardDefaultDesignDetails(
            @Field("cardReferenceNo") String cardReferenceNo);

    /**
     * Same single-key request as the design lookup, answered with the order configuration object.
     */
    @FormUrlEncoded
    @POST("fetchOrderPlasticCardConfigs.action")
    Call<ServerResponse<OrderPlasticCardConfigsResponse>> fetchOrderPlasticCardConfigs(
            @Field("cardReferenceNo") String cardReferenceNo);

    /**
     * Same action as processOrderPlasticCard, but it sends only the contact details, both program
     * id keys, the usePrimaryAddress flag and the card reference.
     */
    @FormUrlEncoded
    @POST("processOrderPlasticCardV2.action")
    Call<ServerResponse<processPlasticCardResponse>> processOrderPlasticCardNoAddress(
            @Field("orderPlasticCardReqObj.firstName") String firstName,
            @Field("orderPlasticCardReqObj.lastName") String lastName,
            @Field("orderPlasticCardReqObj.email") String email,
            @Field("orderPlasticCardReqObj.mobileNo") String mobileNo,
            @Field("cardProgramId") String cardProgramId1,
            @Field("orderPlasticCardReqObj.cardProgramId") String cardProgramId2,
            @Field("usePrimaryAddress") Boolean usePrimaryAddress,
            @Field("cardReferenceNo") String cardReferenceNo);

}
