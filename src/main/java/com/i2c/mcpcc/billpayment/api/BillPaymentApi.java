/*
 * Declares the Retrofit endpoints behind bill payment: payee listing, search, add, review, update
 * and delete, plus making, updating, cancelling and listing payments. Every method is a
 * form-encoded POST to a relative .action path on the Retrofit base URL, and every response wraps
 * its payload in ServerResponse. Methods that take a map send each entry as one form field, so
 * callers supply the exact field names. The rest fix their field names with @Field. A returned
 * Call sends nothing until it is executed or enqueued.
 */
package com.i2c.mcpcc.billpayment.api;

import com.i2c.mcpcc.billpayment.response.AddPayeeResponse;
import com.i2c.mcpcc.billpayment.response.CancelScheduledPaymentResponse;
import com.i2c.mcpcc.billpayment.response.DeletePayeeResponse;
import com.i2c.mcpcc.billpayment.response.FetchBPGroupsAndCategoriesCreditResponse;
import com.i2c.mcpcc.billpayment.response.FetchBillPaymentHistoryResponse;
import com.i2c.mcpcc.billpayment.response.FetchCardPayeesResponse;
import com.i2c.mcpcc.billpayment.response.FindPayeeCreditResponse;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.billpayment.response.ReviewPayeeInfoResponse;
import com.i2c.mcpcc.billpayment.response.UpdatePayeeResponse;
import com.i2c.mcpcc.billpayment.response.makePaymentResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface BillPaymentApi {

    /**
     * Field names and values come entirely from the map, and Retrofit rejects a null key or value
     * in a field map.
     */
    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<MiscListOfDataResponse>> fetchSecureMiscListOfData(@retrofit2.http.FieldMap Map<String,String> requestData);
    @FormUrlEncoded
    @POST("fetchCardHolderPayees.action")
    Call<ServerResponse<FetchCardPayeesResponse>> fetchCardHolderPayees(@retrofit2.http.FieldMap Map<String,String> requestData);
    /**
     * Shares AddPayeeResponse with addPayeePreValidation, so both results are parsed by one type.
     */
    @FormUrlEncoded
    @POST("addBillPayee.action")
    Call<ServerResponse<AddPayeeResponse>> addBillPayee(@retrofit2.http.FieldMap Map<String,String> requestData);

    @FormUrlEncoded
    @POST("cancelBillPayment.action")
    Call<ServerResponse<CancelScheduledPaymentResponse>> cancelBillPayment(@retrofit2.http.FieldMap Map<String,String> requestData);
    /**
     * updateBillPayment, systemPayeeMakeBillPayment and makeBillPayment all parse their result
     * into makePaymentResponse.
     */
    @FormUrlEncoded
    @POST("updateBillPayment.action")
    Call<ServerResponse<makePaymentResponse>> updateBillPayment(@retrofit2.http.FieldMap Map<String,String> requestData);
    @FormUrlEncoded
    @POST("systemPayeeMakeBillPayment.action")
    Call<ServerResponse<makePaymentResponse>> systemPayeeMakeBillPayment(@retrofit2.http.FieldMap Map<String,String> requestData);

    /**
     * Posts to the same findBillPayee.action as findBillPayee and findBillPayeeByFirstCharacter,
     * but filters by category and sends no pageNo.
     */
    @FormUrlEncoded
    @POST("findBillPayee.action")
    Call<ServerResponse<FindPayeeCreditResponse>> findBillPayeeByCategory(@Field("cardReferenceNo") String cardReferenceNo,
                                                                            @Field("payeeRequestInfo.PayeeCategory") String payeeCategory);

    /**
     * pageNo travels as a string form field, and a null argument leaves that field out of the
     * body.
     */
    @FormUrlEncoded
    @POST("fetchBPGroupsAndCategories.action")
    Call<ServerResponse<FetchBPGroupsAndCategoriesCreditResponse>> fetchBPGroupsAndCategories (@Field("cardReferenceNo") String cardReferenceNo,
                                                                                               @Field("pageNo") String pageNo);

    @FormUrlEncoded
    @POST("makeBillPayment.action")
    Call<ServerResponse<makePaymentResponse>> makeBillPayment(@retrofit2.http.FieldMap Map<String,String> requestData);


    @FormUrlEncoded
    @POST("addPayeePreValidation.action")
    Call<ServerResponse<AddPayeeResponse>> addPayeePreValidation (@retrofit2.http.FieldMap Map<String, String> requestData);

    /**
     * The ConcurrentHashMap throws on a null key or value at put time, before Retrofit ever sees
     * it.
     */
    @FormUrlEncoded
    @POST("findBillPayee.action")
    Call<ServerResponse<FindPayeeCreditResponse>> findBillPayee(@retrofit2.http.FieldMap ConcurrentHashMap<String, String> params);
    @FormUrlEncoded
    @POST("updateBillPayee.action")
    Call<ServerResponse<UpdatePayeeResponse>> updateBillPayee(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * Filters by first character and sends pageNo, unlike the category search on the same action.
     */
    @FormUrlEncoded
    @POST("findBillPayee.action")
    Call<ServerResponse<FindPayeeCreditResponse>> findBillPayeeByFirstCharacter(@Field("cardReferenceNo") String CardReferenceNo,
                                                                                      @Field("payeeRequestInfo.payeeFirstCharacter") String payeeFirstCharacter,
                                                                                      @Field("pageNo") String pageNo);

    @FormUrlEncoded
    @POST("fetchSchedulePaymentsHistory.action")
    Call<ServerResponse<FetchBillPaymentHistoryResponse>> fetchSchedulePaymentsHistory (@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * The arguments run serial number first, then account number, which is the reverse of
     * reviewPayeeInfo.
     */
    @FormUrlEncoded
    @POST("deleteBillPayee.action")
    Call<ServerResponse<DeletePayeeResponse>> deleteBillPayee(@Field("cardReferenceNo") String CardReferenceNo,
                                                                   @Field("payeeRequestInfo.payeeSerialNo") String payeeSerialNo,
                                                                    @Field("payeeRequestInfo.payeeAccountNumber") String payeeAccountNumber);

    /**
     * payeeAccountId is sent under the field name payeeRequestInfo.payeeAccountNumber, and the
     * arguments run account first, then serial.
     */
    @FormUrlEncoded
    @POST("reviewPayeeInfo.action")
    Call<ServerResponse<ReviewPayeeInfoResponse>> reviewPayeeInfo(@Field("cardReferenceNo") String CardReferenceNo,
                                                                        @Field("payeeRequestInfo.payeeAccountNumber") String payeeAccountId,
                                                                        @Field("payeeRequestInfo.payeeSerialNo") String payeeSerialNo);
}
