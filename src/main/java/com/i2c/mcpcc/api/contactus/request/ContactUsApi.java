package com.i2c.mcpcc.api.contactus.request;

import com.i2c.mcpcc.contactus.response.HtmlMediaTileContent;
import com.i2c.mcpcc.contactus.response.MiscListOfDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * The public and secure variants are separate methods that call different action paths. Only
 * fetchMiscListOfData carries the mcpmobile/ prefix, so keep each path as written.
 */
public interface ContactUsApi {
    @n_2("mcpmobile/fetchMiscListOfData.action")
    d_2<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData();

    /**
     * The caller's map entries are sent as they are, so the keys must already match the names the
     * server expects.
     */
    @e_2
    @n_2("contactUsV2.action")
    d_2<ServerResponse<String>> contactUs(@o.b0.d_2 Map<String, String> params);


    /**
     * The tile id goes out under the dotted name mediaTileReqObj.tileId.
     */
    @e_2
    @n_2("fetchPublicMediaTileContent.action")
    d_2<ServerResponse<HtmlMediaTileContent>> fetchPublicMediaTileContent(@c("mediaTileReqObj.tileId") String tileId);


    @n_2("fetchSecureMiscListOfData.action")
    d_2<ServerResponse<MiscListOfDataResponse>> fetchSecureMiscListOfData();

    @e_2
    @n_2("secureContactUsV2.action")
    d_2<ServerResponse<String>> secureContactUs(@o.b0.d_2 Map<String, String> params);
}
