package com.i2c.mcpcc.cards.network;

import com.i2c.mcpcc.mycard.dao.DirectDepositDao;
import com.i2c.mcpcc.mycard.dao.FetchCardDataDao;
import com.i2c.mcpcc.mycard.dao.MiniStatementDao;
import com.i2c.mcpcc.mycard.response.ReissueCardResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

import okhttp3.w;

/**
 * Card-level calls; every call except reissue is keyed only by the card reference number.
 */
public interface MyCardService {

    /**
     * The parameter holds the card reference number despite its name, sent as "cardReferenceNo".
     */
    @e_2
    @n_2("fetchMiniStatement.action")
    d_2<ServerResponse<ArrayList<MiniStatementDao>>> fetchMiniStatement(@c("cardReferenceNo") String reqBean);

    @e_2
    @n_2("acctSummaryEnabledSection.action")
    d_2<ServerResponse<List<String>>> fetchAccountSummarySections(@c("cardReferenceNo") String reqBean);


    /**
     * Caller supplies all request fields; a ConcurrentHashMap rejects null keys and values, so
     * every field must be non-null.
     */
    @e_2
    @n_2("reissueCard.action")
    d_2<ServerResponse<ReissueCardResponse>> reissueCard(@o.b0.d_2 ConcurrentHashMap<String, String> params);


    @e_2
    @n_2("fetchDDStatement.action")
    d_2<ServerResponse<List<DirectDepositDao>>> fetchDirectDepositStatement
            (@c("cardReferenceNo") String cardRefNo);

    @e_2
    @n_2("fetchCardData.action")
    d_2<ServerResponse<FetchCardDataDao>> fetchCardData
            (@c("cardReferenceNo") String cardRefNo);

    /**
     * Returns the raw response body rather than a ServerResponse wrapper, since the result is a
     * PDF file.
     */
    @e_2
    @n_2("fetchVirtualCardPDF.action")
    d_2<w> fetchVirtualCardPdf
            (@c("cardReferenceNo") String cardRefNo);
}
