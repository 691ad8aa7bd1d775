package com.i2c.mcpcc.sendmoney.api;

import com.i2c.mcpcc.sendmoney.response.HuntCustomerResponse;
import com.i2c.mcpcc.sendmoney.response.SendMoneySuccessResponse;
import com.i2c.mcpcc.sendmoney.response.SendReceiveMoneyOptionsResponse;
import com.i2c.mcpcc.sendmoney.response.ServiceFeeResponse;
import com.i2c.mcpcc.sendmoney.response.SocialMediaContactResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Options fetch takes no form fields, so it is the only call here without form encoding.
 */
public interface SendMoneyApi {
    @n_2(value = "fetchSendReceiveMoneyOptionsV2.action")
    d_2<ServerResponse<SendReceiveMoneyOptionsResponse>> fetchSendReceiveMoneyOptions();

    @e_2
    @n_2(value = "fetchDynamicServiceFee.action")
    d_2<ServerResponse<ServiceFeeResponse>> fetchDynamicServiceFee(@c("appReqBean.taskId") String taskId, @c("appReqBean.cardProgId") String cardProgId);

    @e_2
    @n_2("submitSendMoneyV2.action")
    d_2<ServerResponse<SendMoneySuccessResponse>> submitSendMoney(@o.b0.d_2 Map<String, String> map);
    
    @e_2
    @n_2(value = "fetchSocialMediaContactsV2.action")
    d_2<ServerResponse<SocialMediaContactResponse>> fetchSocialMediaContacts(@o.b0.d_2 Map<String, String> map);

    @e_2
    @n_2(value = "huntCustomerV2.action")
    d_2<ServerResponse<HuntCustomerResponse>> huntCustomer(@o.b0.d_2 Map<String, String> map);
}
