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

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Most calls take a caller-built request map, so the keys and required fields come from the
 * caller, not from these signatures. Calls with fixed parameters list their keys explicitly.
 */
public interface BillPaymentApi {

    @e_2
    @n_2("fetchSecureMiscListOfData.action")
    d_2<ServerResponse<MiscListOfDataResponse>> fetchSecureMiscListOfData(@o.b0.d_2 Map<String,String> requestData);
    @e_2
    @n_2("fetchCardHolderPayees.action")
    d_2<ServerResponse<FetchCardPayeesResponse>> fetchCardHolderPayees(@o.b0.d_2 Map<String,String> requestData);
    @e_2
    @n_2("addBillPayee.action")
    d_2<ServerResponse<AddPayeeResponse>> addBillPayee(@o.b0.d_2 Map<String,String> requestData);

    @e_2
    @n_2("cancelBillPayment.action")
    d_2<ServerResponse<CancelScheduledPaymentResponse>> cancelBillPayment(@o.b0.d_2 Map<String,String> requestData);
    @e_2
    @n_2("updateBillPayment.action")
    d_2<ServerResponse<makePaymentResponse>> updateBillPayment(@o.b0.d_2 Map<String,String> requestData);
    @e_2
    @n_2("systemPayeeMakeBillPayment.action")
    d_2<ServerResponse<makePaymentResponse>> systemPayeeMakeBillPayment(@o.b0.d_2 Map<String,String> requestData);

    /**
     * "findBillPayee.action" also backs findBillPayee and findBillPayeeByFirstCharacter. The three
     * differ only in which request keys they send, so a change to that action affects all three.
     */
    @e_2
    @n_2("findBillPayee.action")
    d_2<ServerResponse<FindPayeeCreditResponse>> findBillPayeeByCategory(@c("cardReferenceNo") String cardReferenceNo,
                                                                            @c("payeeRequestInfo.PayeeCategory") String payeeCategory);

    /**
     * pageNo is sent as a String, so callers convert page numbers before calling.
     */
    @e_2
    @n_2("fetchBPGroupsAndCategories.action")
    d_2<ServerResponse<FetchBPGroupsAndCategoriesCreditResponse>> fetchBPGroupsAndCategories (@c("cardReferenceNo") String cardReferenceNo,
                                                                                               @c("pageNo") String pageNo);

    @e_2
    @n_2("makeBillPayment.action")
    d_2<ServerResponse<makePaymentResponse>> makeBillPayment(@o.b0.d_2 Map<String,String> requestData);


    @e_2
    @n_2("addPayeePreValidation.action")
    d_2<ServerResponse<AddPayeeResponse>> addPayeePreValidation (@o.b0.d_2 Map<String, String> requestData);

    /**
     * This parameter is declared as ConcurrentHashMap, not Map, so callers must build that exact
     * type.
     */
    @e_2
    @n_2("findBillPayee.action")
    d_2<ServerResponse<FindPayeeCreditResponse>> findBillPayee(@o.b0.d_2 ConcurrentHashMap<String, String> params);
    @e_2
    @n_2("updateBillPayee.action")
    d_2<ServerResponse<UpdatePayeeResponse>> updateBillPayee(@o.b0.d_2 Map<String, String> params);

    @e_2
    @n_2("findBillPayee.action")
    d_2<ServerResponse<FindPayeeCreditResponse>> findBillPayeeByFirstCharacter(@c("cardReferenceNo") String CardReferenceNo,
                                                                                      @c("payeeRequestInfo.payeeFirstCharacter") String payeeFirstCharacter,
                                                                                      @c("pageNo") String pageNo);

    @e_2
    @n_2("fetchSchedulePaymentsHistory.action")
    d_2<ServerResponse<FetchBillPaymentHistoryResponse>> fetchSchedulePaymentsHistory (@o.b0.d_2 Map<String, String> params);

    /**
     * A payee is identified by both serial number and account number, and both must be supplied.
     */
    @e_2
    @n_2("deleteBillPayee.action")
    d_2<ServerResponse<DeletePayeeResponse>> deleteBillPayee(@c("cardReferenceNo") String CardReferenceNo,
                                                                   @c("payeeRequestInfo.payeeSerialNo") String payeeSerialNo,
                                                                    @c("payeeRequestInfo.payeeAccountNumber") String payeeAccountNumber);

    /**
     * The account number comes before the serial number here, the reverse of deleteBillPayee.
     * Arguments are plain Strings, so a swap would not fail at compile time.
     */
    @e_2
    @n_2("reviewPayeeInfo.action")
    d_2<ServerResponse<ReviewPayeeInfoResponse>> reviewPayeeInfo(@c("cardReferenceNo") String CardReferenceNo,
                                                                        @c("payeeRequestInfo.payeeAccountNumber") String payeeAccountId,
                                                                        @c("payeeRequestInfo.payeeSerialNo") String payeeSerialNo);
}
