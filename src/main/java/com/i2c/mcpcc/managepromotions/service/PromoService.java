/*
 * Declares the Retrofit endpoints for promotions: each method builds a POST to a relative action
 * path and returns an unsent Call whose reply is parsed into a ServerResponse around one payload
 * type. Nothing goes out until the caller executes or enqueues the Call, and a Call runs only
 * once. Some calls read lists, details, activity and transactions, and others terminate, apply or
 * edit promotions and submit, edit or delete deferred payments.
 */
package com.i2c.mcpcc.managepromotions.service;

import com.i2c.mcpcc.managepromotions.dao.ManagePromoConfig;
import com.i2c.mcpcc.managepromotions.dao.MyPromoMakePaymentSuccess;
import com.i2c.mcpcc.managepromotions.dao.MyPromotionDetailsDao;
import com.i2c.mcpcc.managepromotions.dao.MyPromotionsDao;
import com.i2c.mcpcc.managepromotions.dao.PaymentActivityDao;
import com.i2c.mcpcc.managepromotions.dao.TransactionsResponse;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionVerifyDetailsAdvance;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionsDetailsDao;
import com.i2c.mcpcc.managepromotions.models.PromotionBean;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime; paths with no leading slash resolve against its
 * base URL.
 */
public interface PromoService {

    @FormUrlEncoded
    @POST("fetchMyPromotions.action")
    Call<ServerResponse<MyPromotionsDao>> fetchMyPromotions(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * The promotion id goes under creditPromotionsRequest.promotionId, the same key that
     * fetchMyPromotionDetail and fetchPromotionTransactions use.
     */
    @FormUrlEncoded
    @POST("fetchAvailablePromotionDetail.action")
    Call<ServerResponse<AvailablePromotionsDetailsDao>> fetchAvailablePromotionDetail(@Field("cardReferenceNo") String cardReferenceNo,
                                                                                      @Field("creditPromotionsRequest.promotionId") String promotionId);

    @FormUrlEncoded
    @POST("fetchAvailablePromotions.action")
    Call<ServerResponse<PromotionBean>> fetchAvailablePromotions(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * Sends the promotion and request ids under promotionBean keys and gets back MyPromotionsDao,
     * the same type as fetchMyPromotions.
     */
    @FormUrlEncoded
    @POST("terminatePromotion.action")
    Call<ServerResponse<MyPromotionsDao>> terminatePromotion(@Field("cardReferenceNo") String cardReferenceNo,
                                                             @Field("promotionBean.promoId") String promoId,
                                                             @Field("promotionBean.requestId") String requestId);

    /**
     * Sends the same three fields as terminatePromotion, but the reply is an
     * AvailablePromotionsDetailsDao, as in fetchAvailablePromotionDetail.
     */
    @FormUrlEncoded
    @POST("loadEditOptInPromotion.action")
    Call<ServerResponse<AvailablePromotionsDetailsDao>> loadEditOptInPromotion(@Field("cardReferenceNo") String cardReferenceNo,
                                                                               @Field("promotionBean.promoId") String promoId,
                                                                               @Field("promotionBean.requestId") String requestId);

    /**
     * The ints and the boolean go as text; for example, page 2 with scheduled true sends
     * appReqBean.pageNo=2 and paymentActivityCriteria.scheduled=true.
     */
    @FormUrlEncoded
    @POST("fetchDeferredPaymentActivity.action")
    Call<ServerResponse<PaymentActivityDao>> fetchDeferredPaymentActivity(@Field("cardReferenceNo") String cardReferenceNo,
                                                                          @Field("appReqBean.pageNo") int pageNo,
                                                                          @Field("promoRequestId") int promoRequestId,
                                                                          @Field("paymentActivityCriteria.transType") String transType,
                                                                          @Field("paymentActivityCriteria.scheduled") boolean scheduled);


    /**
     * Also sends a request id, under creditPromotionsRequest.reqId and not
     * promotionBean.requestId.
     */
    @FormUrlEncoded
    @POST("fetchMyPromotionDetail.action")
    Call<ServerResponse<MyPromotionDetailsDao>> fetchMyPromotionDetail(@Field("cardReferenceNo") String cardReferenceNo,
                                                                       @Field("creditPromotionsRequest.promotionId") String promotionId,
                                                                       @Field("creditPromotionsRequest.reqId") String requestId);

    /**
     * Dates, amounts and durations go as strings, so the caller does all the formatting; the
     * argument named promoId fills promotionBean.requestId.
     */
    @FormUrlEncoded
    @POST("submitDeferredPayment.action")
    Call<ServerResponse<MyPromoMakePaymentSuccess>> submitDeferredPayment(@Field("cardReferenceNo") String cardReferenceNo,
                                                                          @Field("promotionBean.deferredPaymentBean.paymentDate") String paymentDate,
                                                                          @Field("promotionBean.deferredPaymentBean.payFromAccount") String payFromAccount,
                                                                          @Field("promotionBean.deferredPaymentBean.paymentAmount") String paymentAmount,
                                                                          @Field("promotionBean.deferredPaymentBean.paymentFrequency") String paymentFrequency,
                                                                          @Field("promotionBean.deferredPaymentBean.duration") String duration,
                                                                          @Field("promotionBean.requestId") String promoId);

    /**
     * Sends the same fields as submitDeferredPayment plus
     * promotionBean.deferredPaymentBean.achTransId; here too promoId fills
     * promotionBean.requestId.
     */
    @FormUrlEncoded
    @POST("editDeferredPayment.action")
    Call<ServerResponse<MyPromoMakePaymentSuccess>> editDeferredPayment(@Field("cardReferenceNo") String cardReferenceNo,
                                                                        @Field("promotionBean.deferredPaymentBean.paymentDate") String paymentDate,
                                                                        @Field("promotionBean.deferredPaymentBean.payFromAccount") String payFromAccount,
                                                                        @Field("promotionBean.deferredPaymentBean.paymentAmount") String paymentAmount,
                                                                        @Field("promotionBean.deferredPaymentBean.paymentFrequency") String paymentFrequency,
                                                                        @Field("promotionBean.deferredPaymentBean.duration") String duration,
                                                                        @Field("promotionBean.deferredPaymentBean.achTransId") String achTransId,
                                                                        @Field("promotionBean.requestId") String promoId);

    /**
     * Sends transId and recTransId under creditCardPaymentBean keys and gets back a
     * PaymentActivityDao, as fetchDeferredPaymentActivity does.
     */
    @FormUrlEncoded
    @POST("deletePayment.action")
    Call<ServerResponse<PaymentActivityDao>> deletePayment(@Field("cardReferenceNo") String cardReferenceNo,
                                                           @Field("creditCardPaymentBean.transId") String transId,
                                                           @Field("creditCardPaymentBean.recTransId") String recTransId);

    /**
     * It is not form-encoded and takes no arguments, so Retrofit sends the POST with an empty body
     * and no card reference.
     */
    @POST("fetchPromotionsConfigs.action")
    Call<ServerResponse<ManagePromoConfig>> fetchPromotionsConfigs();


    /**
     * Paged by creditPromotionsRequest.pageNo, with the int page sent as text.
     */
    @FormUrlEncoded
    @POST("fetchPromotionTransactions.action")
    Call<ServerResponse<TransactionsResponse>> fetchPromotionTransactions(@Field("cardReferenceNo") String cardReferenceNo,
                                                                          @Field("creditPromotionsRequest.promotionId") String promotionId,
                                                                          @Field("creditPromotionsRequest.pageNo") int pageNo);


    @FormUrlEncoded
    @POST("applyPromotion.action")
    Call<ServerResponse<String>> applyPromotion(@FieldMap Map<String, String> params);

    /**
     * Uses the same map-driven body as applyPromotion, posted to the edit action, and the reply
     * payload is a String.
     */
    @FormUrlEncoded
    @POST("applyEditPromotion.action")
    Call<ServerResponse<String>> applyEditPromotion(@FieldMap Map<String, String> params);

    /**
     * Also map-driven, but its reply is parsed into AvailablePromotionVerifyDetailsAdvance instead
     * of a String.
     */
    @FormUrlEncoded
    @POST("verifyDetailsAdvance.action")
    Call<ServerResponse<AvailablePromotionVerifyDetailsAdvance>> verifyDetailsAdvance(@FieldMap Map<String, String> params);


}
