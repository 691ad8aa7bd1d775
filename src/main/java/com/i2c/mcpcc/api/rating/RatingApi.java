package com.i2c.mcpcc.api.rating;

import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.n_2;
import o.d_2;

/**
 * Takes no arguments; the call sends only the fixed action path.
 */
public interface RatingApi {

    @n_2("resetRatingInfo.action")
    d_2<ServerResponse<String>> resetRatingInfo();

}
