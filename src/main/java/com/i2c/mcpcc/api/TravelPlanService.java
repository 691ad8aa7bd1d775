package com.i2c.mcpcc.api;

import com.i2c.mcpcc.travelPlans.Model.TravelPlansResponse;
import com.i2c.mcpcc.upgradecard.dao.DataListDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Plan add, edit, delete and complete return only a status string, so the caller refetches
 * restrictions to see the result.
 */
public interface TravelPlanService {

    /**
     * Shares the fetchSecureMiscListOfData action with other services but is decoded into
     * DataListDao.
     */
    @n_2("fetchSecureMiscListOfData.action")
    @e_2
    d_2<ServerResponse<DataListDao>> fetchMiscListOfData(@c("reqLists") String lists);

    @n_2("deleteTravelPlan.action")
    @e_2
    d_2<ServerResponse<String>> deleteTravelPlan(@o.b0.d_2 Map<String, String> data);

    @n_2("editTravelPlan.action")
    @e_2
    d_2<ServerResponse<String>> editTravelPlan(@o.b0.d_2 Map<String, String> data);

    @n_2("fetchTravelRestrictions.action")
    @e_2
    d_2<ServerResponse<TravelPlansResponse>> fetchTravelRestrictions(@c("cardReferenceNo") String cardRefNo);

    @n_2("addTravelPlan.action")
    @e_2
    d_2<ServerResponse<String>> addTravelPlan(@o.b0.d_2 Map<String, String> data);

    @n_2("completeTravelPlan.action")
    @e_2
    d_2<ServerResponse<String>> completeTravelPlan(@o.b0.d_2 Map<String, String> data);
}
