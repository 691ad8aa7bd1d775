package com.i2c.mcpcc.managewallets.api;

import com.i2c.mcpcc.managewallets.response.AddRemovePurseResponse;
import com.i2c.mcpcc.managewallets.response.MultiPurseFeesResponse;
import com.i2c.mcpcc.managewallets.response.PursePreferenceResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Purse endpoints, each a form-encoded POST keyed by the card reference number and returning a
 * call object for the server response.
 */
public interface PurseApi {

    @e_2
    @n_2("fetchMultiPurseFees.action")
    d_2<ServerResponse<MultiPurseFeesResponse>> fetchMultiPurseFees(@c("cardReferenceNo") String cardReferenceNo);

    @e_2
    @n_2("fetchPursePreference.action")
    d_2<ServerResponse<PursePreferenceResponse>> fetchPursePreference(@c("cardReferenceNo") String cardReferenceNo);

    @e_2
    @n_2("activatePurse.action")
    d_2<ServerResponse<AddRemovePurseResponse>> activatePurse(@c("cardReferenceNo") String cardReferenceNo);

    @e_2
    @n_2("fetchDefaultPursePreference.action")
    d_2<ServerResponse<PursePreferenceResponse>> fetchDefaultPursePreference(@c("cardReferenceNo") String cardReferenceNo);

    /**
     * The whole list goes in one form field of this name; the response body type is left
     * unparameterised.
     */
    @e_2
    @n_2("addMultiplePurse.action")
    d_2<ServerResponse> addMultiplePurse(@c("cardReferenceNo") String cardReferenceNo, @c("pursesCardProgramIdList") List<String> pursesCardProgramIdList);

    @e_2
    @n_2("inactivatePurse.action")
    d_2<ServerResponse<AddRemovePurseResponse>> inactivatePurse(@c("cardReferenceNo") String cardReferenceNo);

    @e_2
    @n_2("deletePurse.action")
    d_2<ServerResponse<AddRemovePurseResponse>> deletePurse(@c("cardReferenceNo") String cardReferenceNo);

    /**
     * Takes purse card reference numbers, not program ids; like addMultiplePurse, the response is
     * untyped.
     */
    @e_2
    @n_2("updatePursePreference.action")
    d_2<ServerResponse> updatePursePreference(@c("cardReferenceNo") String cardReferenceNo, @c("purseCardReferenceNo") List<String> purseCardReferenceNo);
}
