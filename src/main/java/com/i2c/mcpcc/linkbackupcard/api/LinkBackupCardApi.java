package com.i2c.mcpcc.linkbackupcard.api;

import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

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
    @e_2
    @n_2("linkPrimaryAsBackupCardV2.action")
    public d_2<ServerResponse<String>> linkPrimaryAsBackupCard(@o.b0.d_2 ConcurrentHashMap<String, String> params);
}
