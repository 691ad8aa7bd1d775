/*
 * Describes one disputed transaction as a Gson-mapped bean. It holds the original transaction's
 * amount, date, merchant and masked card; the dispute amount and statuses; two category objects;
 * questions; attachments; and reopen or withdraw permissions with their titles and reasons.
 * Annotated fields use fixed JSON keys. Unannotated ones (attachment flag, document type list,
 * downloaded attachments, image list, added flag) hold state that a Gson requiring @Expose skips.
 * Accessors only store and return references, with no validation or derived values.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Trans dispute info
 */

public class DisputeTransDao extends BaseModel {

    /**
     * Defaults to false. It is set through setAttchmentAllowed and read through
     * isAttachmentAllowed, so searches for its setter must use that spelling.
     */
    private boolean attachmentAllowed = false;
    /**
     * Public, unlike the other fields, so callers can change it directly without the setter. Its
     * key and type match the field of the same name in DisputeDetailResponsePayload.
     */
    @SerializedName("cardHolderBinaryDocumentsMap")
    @Expose
    public Map<String, List<DisputeAttachmentDao>> cardHolderBinaryDocumentsMap;
    /**
     * These three ch-prefixed status fields are stored separately from disputeStatus and
     * disputeStatusDescription, and nothing here keeps the two sets in step.
     */
    @SerializedName("chDispTransStatusChngDate")
    @Expose
    private String chDispTransStatusChngDate;
    @SerializedName("chDispTransStatusCode")
    @Expose
    private String chDispTransStatusCode;
    @SerializedName("chDispTransStatusDesc")
    @Expose
    private String chDispTransStatusDesc;
    private List<ChDocTypesVo> chDocTypesVoList = null;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;
    @SerializedName("currencySymbol")
    @Expose
    private String currencySymbol;
    /**
     * Both category fields use DisputeTransCatDao, whose getReasonCode and getReasonDescription
     * return the catCode and catDesc of whichever object is read.
     */
    @SerializedName("dispCatDetailInfo")
    @Expose
    private DisputeTransCatDao dispCatDetailInfo;
    @SerializedName("dispCatReasonInfo")
    @Expose
    private DisputeTransCatDao dispCatReasonInfo;
    @SerializedName("dispQuestDetailList")
    @Expose
    private List<DispQuestDetailDao> dispQuestDetailList;
    /**
     * disputeAmount and transAmount are separate boxed values, and nothing here ties one to the
     * other. Unboxing either while it is null throws NullPointerException.
     */
    @SerializedName("disputeAmount")
    @Expose
    private Double disputeAmount;
    @SerializedName("disputeStatus")
    @Expose
    private String disputeStatus;
    @SerializedName("disputeStatusDescription")
    @Expose
    private String disputeStatusDescription;
    /**
     * A boxed Integer, so a missing id is null. Comparing two ids with == tests identity rather
     * than value outside the small range Integer caches.
     */
    @SerializedName("disputeTransId")
    @Expose
    private Integer disputeTransId;
    private List<ChDocTypesVo> downloadedAttachments;
    /**
     * The JSON key is the all-lowercase esignOffProvided while the field is eSignOffProvided, so
     * only the annotation links them. Its accessors are geteSignOffProvided and
     * seteSignOffProvided.
     */
    @SerializedName("esignOffProvided")
    @Expose
    private String eSignOffProvided;
    /**
     * Gson maps this nested object from the iconURLObj key, and it is null when that key is
     * absent.
     */
    @SerializedName("iconURLObj")
    @Expose
    private IconURLObj iconURLObj;
    private List<ImageObjectVo> imageObjectVoList = null;
    /**
     * Not exposed. It is read by isTransactionAdded and written by setTransactionAdded, which
     * assigns it without this because the parameter name differs.
     */
    private boolean isTransactionAdded;
    /**
     * Stored exactly as received; this class does not mask or alter the value.
     */
    @SerializedName("maskedCardNo")
    @Expose
    private String maskedCardNo;
    @SerializedName("orgTraceAuditNum")
    @Expose
    private String orgTraceAuditNum;
    @SerializedName("rejectReason")
    @Expose
    private String rejectReason;
    @SerializedName("reopenNotAlwdReason")
    @Expose
    private String reopenNotAlwdReason;
    @SerializedName("reopenNotAlwdTitle")
    @Expose
    private String reopenNotAlwdTitle;
    @SerializedName("transAmount")
    @Expose
    private Double transAmount;
    @SerializedName("transDate")
    @Expose
    private String transDate;
    @SerializedName("transDescription")
    @Expose
    private String transDescription;
    @SerializedName("transMerchantName")
    @Expose
    private String transMerchantName;
    /**
     * The reopen and withdraw permissions are Strings, not booleans, each paired with a title and
     * reason string. This class does not tie the reason fields to the permission value.
     */
    @SerializedName("transReopenAlwd")
    @Expose
    private String transReopenAlwd;
    @SerializedName("transResolutionDate")
    @Expose
    private String transResolutionDate;
    @SerializedName("transWthdrawAlwd")
    @Expose
    private String transWthdrawAlwd;
    @SerializedName("withdrawNotAlwdReason")
    @Expose
    private String withdrawNotAlwdReason;
    @SerializedName("withdrawNotAlwdTitle")
    @Expose
    private String withdrawNotAlwdTitle;

    /**
     * Returns the public field's current value, which other code may have replaced directly
     * without calling the setter.
     */
    public Map<String, List<DisputeAttachmentDao>> getCardHolderBinaryDocumentsMap() {
        return cardHolderBinaryDocumentsMap;
    }

    public String getChDispTransStatusChngDate() {
        return chDispTransStatusChngDate;
    }

    public String getChDispTransStatusCode() {
        return chDispTransStatusCode;
    }

    public String getChDispTransStatusDesc() {
        return chDispTransStatusDesc;
    }

    public List<ChDocTypesVo> getChDocTypesVoList() {
        return chDocTypesVoList;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public DisputeTransCatDao getDispCatDetailInfo() {
        return dispCatDetailInfo;
    }

    public DisputeTransCatDao getDispCatReasonInfo() {
        return dispCatReasonInfo;
    }

    public List<DispQuestDetailDao> getDispQuestDetailList() {
        return dispQuestDetailList;
    }

    public Double getDisputeAmount() {
        return disputeAmount;
    }

    public String getDisputeStatus() {
        return disputeStatus;
    }

    public String getDisputeStatusDescription() {
        return disputeStatusDescription;
    }

    public Integer getDisputeTransId() {
        return disputeTransId;
    }

    public List<ChDocTypesVo> getDownloadedAttachments() {
        return downloadedAttachments;
    }

    public IconURLObj getIconURLObj() {
        return iconURLObj;
    }

    public List<ImageObjectVo> getImageObjectVoList() {
        return imageObjectVoList;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public String getOrgTraceAuditNum() {
        return orgTraceAuditNum;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getReopenNotAlwdReason() {
        return reopenNotAlwdReason;
    }

    public String getReopenNotAlwdTitle() {
        return reopenNotAlwdTitle;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransDescription() {
        return transDescription;
    }

    public String getTransMerchantName() {
        return transMerchantName;
    }

    public String getTransReopenAlwd() {
        return transReopenAlwd;
    }

    public String getTransResolutionDate() {
        return transResolutionDate;
    }

    public String getTransWthdrawAlwd() {
        return transWthdrawAlwd;
    }

    public String getWithdrawNotAlwdReason() {
        return withdrawNotAlwdReason;
    }

    public String getWithdrawNotAlwdTitle() {
        return withdrawNotAlwdTitle;
    }

    public String geteSignOffProvided() {
        return eSignOffProvided;
    }

    public boolean isAttachmentAllowed() {
        return attachmentAllowed;
    }

    public boolean isTransactionAdded() {
        return isTransactionAdded;
    }

    /**
     * Sets the field that isAttachmentAllowed reads. No other method changes it after
     * construction.
     */
    public void setAttchmentAllowed(boolean attachmentAllowed) {
        this.attachmentAllowed = attachmentAllowed;
    }

    public void setCardHolderBinaryDocumentsMap(Map<String, List<DisputeAttachmentDao>> cardHolderBinaryDocumentsMap) {
        this.cardHolderBinaryDocumentsMap = cardHolderBinaryDocumentsMap;
    }

    public void setChDispTransStatusChngDate(String chDispTransStatusChngDate) {
        this.chDispTransStatusChngDate = chDispTransStatusChngDate;
    }

    public void setChDispTransStatusCode(String chDispTransStatusCode) {
        this.chDispTransStatusCode = chDispTransStatusCode;
    }

    public void setChDispTransStatusDesc(String chDispTransStatusDesc) {
        this.chDispTransStatusDesc = chDispTransStatusDesc;
    }

    public void setChDocTypesVoList(List<ChDocTypesVo> chDocTypesVoList) {
        this.chDocTypesVoList = chDocTypesVoList;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDispCatDetailInfo(DisputeTransCatDao dispCatDetailInfo) {
        this.dispCatDetailInfo = dispCatDetailInfo;
    }

    public void setDispCatReasonInfo(DisputeTransCatDao dispCatReasonInfo) {
        this.dispCatReasonInfo = dispCatReasonInfo;
    }

    public void setDispQuestDetailList(List<DispQuestDetailDao> dispQuestDetailList) {
        this.dispQuestDetailList = dispQuestDetailList;
    }

    public void setDisputeAmount(Double disputeAmount) {
        this.disputeAmount = disputeAmount;
    }

    public void setDisputeStatus(String disputeStatus) {
        this.disputeStatus = disputeStatus;
    }

    public void setDisputeStatusDescription(String disputeStatusDescription) {
        this.disputeStatusDescription = disputeStatusDescription;
    }

    public void setDisputeTransId(Integer disputeTransId) {
        this.disputeTransId = disputeTransId;
    }

    public void setDownloadedAttachments(List<ChDocTypesVo> downloadedAttachments) {
        this.downloadedAttachments = downloadedAttachments;
    }

    public void setIconURLObj(IconURLObj iconURLObj) {
        this.iconURLObj = iconURLObj;
    }

    public void setImageObjectVoList(List<ImageObjectVo> imageObjectVoList) {
        this.imageObjectVoList = imageObjectVoList;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setOrgTraceAuditNum(String orgTraceAuditNum) {
        this.orgTraceAuditNum = orgTraceAuditNum;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setReopenNotAlwdReason(String reopenNotAlwdReason) {
        this.reopenNotAlwdReason = reopenNotAlwdReason;
    }

    public void setReopenNotAlwdTitle(String reopenNotAlwdTitle) {
        this.reopenNotAlwdTitle = reopenNotAlwdTitle;
    }

    public void setTransAmount(Double transAmount) {
        this.transAmount = transAmount;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransDescription(String transDescription) {
        this.transDescription = transDescription;
    }

    public void setTransMerchantName(String transMerchantName) {
        this.transMerchantName = transMerchantName;
    }

    public void setTransReopenAlwd(String transReopenAlwd) {
        this.transReopenAlwd = transReopenAlwd;
    }

    public void setTransResolutionDate(String transResolutionDate) {
        this.transResolutionDate = transResolutionDate;
    }

    public void setTransWthdrawAlwd(String transWthdrawAlwd) {
        this.transWthdrawAlwd = transWthdrawAlwd;
    }

    public void setTransactionAdded(boolean transactionAdded) {
        isTransactionAdded = transactionAdded;
    }

    public void setWithdrawNotAlwdReason(String withdrawNotAlwdReason) {
        this.withdrawNotAlwdReason = withdrawNotAlwdReason;
    }

    public void setWithdrawNotAlwdTitle(String withdrawNotAlwdTitle) {
        this.withdrawNotAlwdTitle = withdrawNotAlwdTitle;
    }

    /**
     * Stores whatever string is given, including null. The key written to JSON stays
     * esignOffProvided.
     */
    public void seteSignOffProvided(String eSignOffProvided) {
        this.eSignOffProvided = eSignOffProvided;
    }
}
