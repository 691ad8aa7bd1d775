/*
 * Retrofit declarations of form-encoded POST calls for card screens, covering statements, enabled
 * summary sections, card data, reissue and a virtual card PDF. All but the reissue call send just
 * the card reference number. Each returns a Call that the caller must enqueue or execute.
 */
package com.i2c.mcpcc.cards.network;

import com.i2c.mcpcc.mycard.dao.DirectDepositDao;
import com.i2c.mcpcc.mycard.dao.FetchCardDataDao;
import com.i2c.mcpcc.mycard.dao.MiniStatementDao;
import com.i2c.mcpcc.mycard.response.ReissueCardResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import okhttp3.ResponseBody;

public interface MyCardService {

    @FormUrlEncoded
    @POST("fetchMiniStatement.action")
    Call<ServerResponse<ArrayList<MiniStatementDao>>> fetchMiniStatement(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * The parameter is named reqBean, but its value is sent as the cardReferenceNo field.
     */
    @FormUrlEncoded
    @POST("acctSummaryEnabledSection.action")
    Call<ServerResponse<List<String>>> fetchAccountSummarySections(@Field("cardReferenceNo") String reqBean);


    /**
     * Every map entry becomes a form field. ConcurrentHashMap rejects null keys and values, so
     * each parameter must be non-null before it is put in.
     */
    @FormUrlEncoded
    @POST("reissueCard.action")
    Call<ServerResponse<ReissueCardResponse>> reissueCard(@retrofit2.http.FieldMap ConcurrentHashMap<String, String> params);


    @FormUrlEncoded
    @POST("fetchDDStatement.action")
    Call<ServerResponse<List<DirectDepositDao>>> fetchDirectDepositStatement
            (@Field("cardReferenceNo") String cardRefNo);

    @FormUrlEncoded
    @POST("fetchCardData.action")
    Call<ServerResponse<FetchCardDataDao>> fetchCardData
            (@Field("cardReferenceNo") String cardRefNo);

    /**
     * Returns the raw body without the ServerResponse wrapper, so the caller reads the PDF bytes
     * itself and must close the body.
     */
    @FormUrlEncoded
    @POST("fetchVirtualCardPDF.action")
    Call<ResponseBody> fetchVirtualCardPdf
            (@Field("cardReferenceNo") String cardRefNo);
}
