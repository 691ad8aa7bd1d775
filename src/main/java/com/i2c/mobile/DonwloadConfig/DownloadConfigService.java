package com.i2c.mobile.DonwloadConfig;

import o.b0.Field;
import o.b0.FormUrlEncoded;
import o.b0.Headers;
import o.b0.POST;
import o.Call;

import okhttp3.ResponseBody;

public interface DownloadConfigService {
    @FormUrlEncoded()
    @POST(value = "downloadApplicationConfig.action")
    @Headers("Content-Type:application/octet-stream")
    Call<ResponseBody> downloadApplicationConfig(@Field(value = "fileId") String id);
}
