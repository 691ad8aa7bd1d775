package com.i2c.mcpcc.linkbackupcard.api;

import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * The Interface Link Backup Card Api.
 */
public interface LinkBackupCardApi {

    /**
     * Api to consume for Linking Primary Card as Backup Card
     *
     * @param params           request parameters
     * @return the call with a String response
     */
    @FormUrlEncoded
    @POST("linkPrimaryAsBackupCardV2.action")
    public Call<ServerResponse<String>> linkPrimaryAsBackupCard(@retrofit2.http.FieldMap ConcurrentHashMap<String, String> params);
}
