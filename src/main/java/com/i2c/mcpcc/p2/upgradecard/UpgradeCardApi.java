package com.i2c.mcpcc.p2.upgradecard;

import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.upgradecard.dao.DataListDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardProgramDetailObj;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Field keys prefixed with updateCardRequest. or termsAndConditionReqObj. address fields of nested
 * request objects on the server side.
 */
public interface UpgradeCardApi {

    @e_2
    @n_2("fetchSecureMiscListOfData.action")
    d_2<ServerResponse<DataListDao>> fetchSecureMiscListOfData(
            @c("reqLists") String reqLists
    );

    @e_2
    @n_2("fetchTermsAndConditionInfo.action")
    d_2<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(
            @c("cardReferenceNo") String cardReferenceNo,
            @c("termsAndConditionReqObj.tncLocationCode") String tncLocationCode
    );


    /**
     * Everything besides the card reference goes in the map, and each entry becomes its own form
     * field, so the key names have to match what the server reads.
     */
    @e_2
    @n_2("upgradeCard.action")
    d_2<ServerResponse<Object>> upgradeCard(
            @c("cardReferenceNo") String cardReferenceNo,
            @o.b0.d_2 Map<String, String> params
    );


    /**
     * fetchUpgradeCardDetail and fetchAdditionalData send the same two fields and differ only in
     * the action they call and in the type they read back.
     */
    @e_2
    @n_2("fetchUpgradeCardDetail.action")
    d_2<ServerResponse<UpGradeCardProgramDetailObj>> fetchUpgradeCardDetail(
            @c("cardReferenceNo") String cardReferenceNo,
            @c("updateCardRequest.toCardPrgId") String toCardProgramId
    );


    @e_2
    @n_2("fetchAdditionalData.action")
    d_2<ServerResponse<UpGradeCardDao>> fetchAdditionalData(
            @c("cardReferenceNo") String cardReferenceNo,
            @c("updateCardRequest.toCardPrgId") String toCardProgramId
    );

    @e_2
    @n_2("fetchUpgradeData.action")
    d_2<ServerResponse<UpGradeCardDao>> fetchUpgradeData(
            @c("cardReferenceNo") String cardReferenceNo
    );

}
