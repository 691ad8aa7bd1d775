package com.i2c.mcpcc.postingpreferences.api;

import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Updates posting preferences from a map of fields and returns a plain String payload.
 */
public interface PostingPreferencesService {

    /**
     * The request is APIs is to update the posting preferences
     *
     * @return Call with Model Class on success response
     */
    @n_2("updatePostingPreferences.action")
    @e_2
    d_2<ServerResponse<String>> updatePostingPreferences(@o.b0.d_2 Map<String, String> body);

}
