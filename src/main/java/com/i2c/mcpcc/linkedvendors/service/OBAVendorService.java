package com.i2c.mcpcc.linkedvendors.service;

import com.i2c.mcpcc.obaVendor.models.OBAVendorsResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Vendor calls are scoped by card reference number, so a vendor id alone identifies nothing.
 */
public interface OBAVendorService {

    @n_2("fetchLinkedOBAVendors.action")
    @e_2
    d_2<ServerResponse<OBAVendorsResponse>> fetchLinkedOBAVendors(@c("cardReferenceNo") String cardReferenceNo);

    /**
     * Both the card reference and the vendor id are required to delink.
     */
    @n_2("delinkOBAVendor.action")
    @e_2
    d_2<ServerResponse> delinkOBAVendor(@c("cardReferenceNo") String cardReferenceNo,
                                        @c("vendorId") String vendorId);
}
