package com.i2c.mcpcc.profiledata.api;

import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.incomeinfo.response.FetchIncomeResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

public interface ProfileDataApi {

    /**
     * Form-encoded post; the whole requested list set goes in one reqLists field.
     */
    @e_2
    @n_2("fetchSecureMiscListOfData.action")
    d_2<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData(@c("reqLists") String list);


    /**
     * The map entries are sent as extra form fields beside the card reference and task id, so a
     * map key that repeats either name sends that field twice.
     */
    @e_2
    @n_2("updateUserProfileIncomeInfo.action")
    d_2<ServerResponse<FetchIncomeResponse>> updateIncomeInfo(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                              @c("requestBean.taskId") String taskId,
                                                              @o.b0.d_2 Map<String, String> params);

    /**
     * Sends only the card reference and task id, with no extra fields.
     */
    @e_2
    @n_2("fetchUserProfileIncomeInfo.action")
    d_2<ServerResponse<FetchIncomeResponse>> fetchIncomeInfo(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                             @c("requestBean.taskId") String taskId);
}
