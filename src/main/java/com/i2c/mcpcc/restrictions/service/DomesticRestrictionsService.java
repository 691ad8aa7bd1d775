package com.i2c.mcpcc.restrictions.service;

import com.i2c.mcpcc.georestrictions.model.DomesticRestrictionConfigResponse;
import com.i2c.mcpcc.georestrictions.model.GeoRestrictionConfigResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Each method maps to one server action relative to the client's base URL; the action string, not
 * the method name, selects the endpoint.
 */
public interface DomesticRestrictionsService {

    @n_2("fetchDomesticRestrictions.action")
    @e_2
    d_2<ServerResponse<DomesticRestrictionConfigResponse>> fetchDomesticRestrictions(@c("cardReferenceNo") String cardReferenceNo);

    @n_2("updateDomesticRestrictions.action")
    @e_2
    d_2<ServerResponse> updateDomesticRestrictions(@o.b0.d_2 ConcurrentHashMap<String, String> geoRestrictionData,
                                                   @c("domRestrictnsReqObj.cardNotifyViaEmail") String emailNotify,
                                                   @c("domRestrictnsReqObj.cardNotifyViaSms") String smsNotify);

    /**
     * Takes no card reference, so the returned configuration does not depend on a selected card.
     */
    @n_2("fetchGeoRestrictionsConfigs.action")
    d_2<ServerResponse<GeoRestrictionConfigResponse>> fetchGeoRestrictionsConfigs();

    @n_2("copyDomesticRestrictions.action")
    @e_2
    d_2<ServerResponse<DomesticRestrictionConfigResponse>> copyDomesticRestrictions(@c("cardReferenceNo") String cardReferenceNo);
}
