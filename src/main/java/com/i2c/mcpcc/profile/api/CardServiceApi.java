package com.i2c.mcpcc.profile.api;

import com.i2c.mcpcc.mycardsv3.dao.FetchCardPayeesResponse;
import com.i2c.mcpcc.mycardsv3.dao.MiniStatementDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;
import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

import okhttp3.w;

public interface CardServiceApi {

    /**
     * Form-encoded request that returns the raw body, which the profile image saver writes to
     * disk.
     */
    @n_2("getProfileImage.action")
    @e_2
    d_2<w> getProfileImage(@c("userId") String userId);

    @n_2("fetchMiniStatement.action")
    @e_2
    d_2<ServerResponse<ArrayList<MiniStatementDao>>> fetchMiniStatement(@c("cardReferenceNo") String cardReferenceNo);

    /**
     * The payload map is sent as form fields, so its keys must match the names the action expects.
     */
    @n_2("fetchCardHolderPayees.action")
    @e_2
    d_2<ServerResponse<FetchCardPayeesResponse>> fetchCardHolderPayees(@o.b0.d_2 Map<String, String> payload);
}
