package com.i2c.mcpcc.api.filteredcards.request.fetch;

import com.i2c.mcpcc.select_card_new.fragment.response.FilteredCardListResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * The task id is the only input; it decides which cards the server returns.
 */
public interface FilteredCardApi {
    @e_2
    @n_2("fetchFilteredCards.action")
    d_2<ServerResponse<FilteredCardListResponse>>
    fetchFilteredCards(@c("taskId") String taskId);
}
