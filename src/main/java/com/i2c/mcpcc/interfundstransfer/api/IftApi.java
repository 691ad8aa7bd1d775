package com.i2c.mcpcc.interfundstransfer.api;

import com.i2c.mcpcc.interfundstransfer.response.IFTResp;
import com.i2c.mcpcc.interfundstransfer.response.IntrFundsTransferData;
import com.i2c.mcpcc.interfundstransfer.response.VerifyIFT;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Interface {@link IftApi} is responsible for communicating APi's for <b>Inter Fund Transfer</b> module.
 *
 */
public interface IftApi {

	/**
	 * Fetch the data for IFT transfer.
	 *
	 * @param referencenumber The card reference number for which data is to be fetched.
	 *
	 * @return The server call
	 */
    @FormUrlEncoded
    @POST("fetchIftTransferData.action")
    Call<ServerResponse<IntrFundsTransferData>> fetchIftTransferData(@Field("loadFundsReqObj.cardReferenceNo") String referencenumber);

	/**
	 * Verify IFT transfer
	 *
	 * @param referenceNumber The card reference number.
	 * @param params The params
	 *
	 * @return The server call
	 */
	@FormUrlEncoded
	@POST("verifyIftTransfer.action")
	Call<ServerResponse<VerifyIFT>> verifyIftTransfer(@Field("cardReferenceNo")String referenceNumber, @FieldMap Map<String,String> params);

	/**
	 * Submit the request for IFT transfer
	 *
	 * @param cardReference  The card reference number.
	 *
	 * @return The submit the IFT call
	 */
	@FormUrlEncoded
	@POST("iftTransfer.action")
	Call<ServerResponse<IFTResp>> submitIftTransfer(@Field("loadFundsReqObj.cardReferenceNo") String cardReference);

}
