package com.i2c.mcpcc.login.api;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.manage_profile.response.ProfileListData;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit-style declarations for login, trusted device registration and sign-in endpoints.
 */
public interface LoginApi {

    /**
     * API endpoint to validate user credentials and establish a user session
     *
     * @param fields Fields parameters to be sent by http request
     * @return Call object
     */
    @FormUrlEncoded
    @POST("loginUser.action")
    Call<ServerResponse<CreditLoginResponse>> loginUser(@FieldMap Map<String, String> fields);

    /**
     * API endpoint to send action over http for a corresponding endpoint
     *
     * @param action action path of the endpoint
     * @return Call object
     */
    @POST("{action}")
    Call<ServerResponse<CreditLoginResponse>> sendAction(@Path("action") String action);

    /**
     * API endpoint to fetch miscellaneous list data.
     *
     * @param reqList requested lists
     * @return Call object
     */
    @FormUrlEncoded
    @POST("fetchMiscListOfData.action")
    Call<ServerResponse<ProfileListData>> fetchProfileList(@Field("reqLists") String reqList);

    /**
     * API endpoint to register an Alert for trusted Device
     *
     * @param deviceName          Device Name to be registered
     * @param devicePlatform      Device Platform of the device to be registered
     * @param isGenerateAlertOnly Flag to whether generate an alert on a validation request
     * @return Call object
     */
    @FormUrlEncoded
    @POST("registerTrustedDevice.action")
    Call<ServerResponse<BaseModel>> registerTrustedDevice(@Field("deviceName") String deviceName,
                                                          @Field("devicePlateform") String devicePlatform,
                                                          @Field("generateAlertOnly") String isGenerateAlertOnly
    );

    /**
     * API endpoint to signin user for trusted Devices
     *
     * @param fields Parameter fields needed to be sent to server
     * @return Call object
     */
    @FormUrlEncoded
    @POST("signinUser.action")
    Call<ServerResponse<CreditLoginResponse>> signinUser(@FieldMap Map<String, String> fields);

    /**
     * API endpoint to verify trusted devices for user.
     *
     * @return Call object
     */
    @POST("verifyTrustedDevice.action")
    Call<ServerResponse<Object>> verifyTrustedDevice();

    /**
     * Logs in with gift card details instead of user credentials; every argument is posted as a
     * separate form field under the exact name in its annotation, so renaming a field name changes
     * what the server receives.
     */
    @FormUrlEncoded
    @POST("giftCardLogin.action")
    Call<ServerResponse<CreditLoginResponse>> giftCardLogin(@Field("cardNo") String cardNo,
                                                            @Field("expiryDate") String expiryDate,
                                                            @Field("cvv") String cvv,
                                                            @Field("userCaptchaItems") String userCaptchaItems,
                                                            @Field("encCaptchaVerId") String encCaptchaVerId,
                                                            @Field("packageName") String packageName,
                                                            @Field("deviceFont") String deviceFont,
                                                            @Field("deviceColorDepth") String deviceColorDepth,
                                                            @Field("deviceContrastRatio") String deviceContrastRatio,
                                                            @Field("deviceScreenSize") String deviceScreenSize,
                                                            @Field("devicePlatform") String devicePlatform);
}
