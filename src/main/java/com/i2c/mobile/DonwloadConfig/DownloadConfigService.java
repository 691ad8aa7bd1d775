/*
 * Retrofit declaration for the configuration download: it posts the file id as a form field and
 * returns the raw body, which DownloadConfig reads either as a zip or as JSON.
 */
package com.i2c.mobile.DonwloadConfig;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Call;

import okhttp3.ResponseBody;

public interface DownloadConfigService {
    @FormUrlEncoded()
    @POST(value = "downloadApplicationConfig.action")
    @Headers("Content-Type:application/octet-stream")
    Call<ResponseBody> downloadApplicationConfig(@Field(value = "fileId") String id);
}
