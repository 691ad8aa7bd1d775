package com.i2c.mcpcc.transfers.service;

import com.i2c.mcpcc.trasnferhistory.model.TransferEditDetailsModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * The map's keys become the request's field names, so callers must use the server's exact field
 * names.
 */
public interface TransferDetailService {
    //fetch transfer details
    @n_2("viewTransferDetail.action")
    @e_2
    d_2<ServerResponse<TransferEditDetailsModel>> viewTransferDetail(@o.b0.d_2 Map<String, String> values);
}
