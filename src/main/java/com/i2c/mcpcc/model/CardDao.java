/*
 * Holds the data of one card account as a serializable, cloneable model that account pickers and
 * expandable card lists read directly. Through SelectableAccount it supplies a balance string, a
 * currency symbol and a nickname label, and through ParentListItem it exposes childList as the
 * rows nested under this card. Most members are plain accessors over stored strings, but a few
 * getters derive values: the name getters rewrite their field through
 * Methods.applyDisplayNameOption, getLastDebitPosted inverts the stored amount, and the address
 * getters join the non-empty parts. Card kind is spread over separate fields: type decides primary
 * or secondary, cardCategory decides credit or debit, and statusCode decides active, each matched
 * against the constants declared at the top.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.cardsummary.model.RewardInfo;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.expandableRecylerView.model.ParentListItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is both a selectable account and a parent list row whose children are other
 * CardDao objects, so a card tree is built by nesting instances in childList and in the other
 * CardDao lists. Because the class is Serializable, every non-transient field it holds, including
 * the nested lists, RewardInfo items and the statement and view-detail objects, must itself be
 * serializable for the whole card to be written out. Cloneable only enables clone, which is
 * defined at the end.
 */
public class CardDao extends BaseModel implements Serializable, SelectableAccount,ParentListItem<CardDao>,Cloneable{


    /**
     * Codes matched against the type field: isPrimary compares with TYPE_PRIMARY and
     * isSuplementory with TYPE_SECONDRY, both with case-sensitive equals, so a type of "P" or "S"
     * is neither primary nor secondary.
     */
    public static final String TYPE_PRIMARY = "p";
    public static final String TYPE_SECONDRY = "s";
    public static final String TYPE_PURSE = "v";
    public static final String USER_ROLE_CARD_HOLDER = "CardHolder";
    /**
     * Category codes matched against cardCategory with equalsIgnoreCase, so "P" or "p" counts as
     * debit and "C" or "c" counts as credit. CARD_CATEGORY_DEBIT has the same value as
     * TYPE_PRIMARY, so each must only be compared with its own field; swapping them would silently
     * give wrong answers rather than an error.
     */
    public static final String CARD_CATEGORY_DEBIT = "p";
    public static final String CATEGORY_CREDIT_CARD = "C";
    /**
     * Status codes for the statusCode field; isActive compares with STATUS_ACTIVE using
     * case-sensitive equals, so a status of "b" does not count as active.
     */
    public static final String STATUS_ACTIVE = "B";
    public static final String STATUS_CLOSED = "F";
    public static final String STATUS_BLOCK = "I";
    /**
     * Fixed serial id for Java serialization; changing it makes data serialized with the old id
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -3178017955734131182L;
    /**
     * TYPE_SHARE_BALANCE_SAME_PROFILE and STATUS_ACTIVE share the value "B", so a code only has
     * meaning when read from the field it belongs to.
     */
    public static final String TYPE_SHARE_BALANCE = "D";
    public static final String TYPE_SHARE_BALANCE_SAME_PROFILE = "B";
    public static final String LINK_TYPE_BACKUP = "b";
    /**
     * Read and written through getCardViewDetailMap and setCardViewDetailMap; no accessor carries
     * this field's own name, and it stays null until that setter runs.
     */
    private CardViewDetailsDao cardViewDetails;

    /**
     * False unless set by the two-argument constructor or by setAllCardView.
     */
    private boolean isAllCardView;
    private boolean disableSingleTap;
    private boolean disableSwipe;
    private String cardNo;
    private String firstName;
    private String lastName;
    private String cardProgrameName;
    private String cardCategory;
    /**
     * Starts as an empty list so getChildList and additionalCardCount work on a card built without
     * children; the five-argument constructor replaces it with the caller's list, which may be
     * null.
     */
    private List<CardDao> childList = new ArrayList<CardDao>();
    private String isVirtualCard;
    private String cardReferenceNo;
    private String parentCardReferenceNo;
    private String cardProgramId;
    private String vbvEnrolledOn;
    private String shwAltVrfOpt4ChngPin;
    private String lastTransactionDate;
    private String alwCardInfoPDFDwnlod;
    private String cardDesign;
    private String expiryDate;
    private String customerId;
    private String delivery;
    private String lastActivityDate;
    private String cardHolderName;

    private String trackingNo;

    private String priority;

    private String cardLinkType;

    private String firstActivatedOn;

    private String dDaNo;

    private String transferStatusOpts;

    private String alwDesignSlctnFrCrdReisu;

    private boolean isCorporateCust = false;


    private String country;

    private String manualDistributedAmount;

    private String defaultCard;

    private String shippingMethod;

    private String cardLogoId;

    private String deliveryFlag;

    private String lastReissueDate;

    private String transferTypeOpts;

    private String isOrderPlasticEnabled;

    private String nextRedemptionOn;

    private String loadFundAlwdCrdTypes;

    private String accumulativeBalance;

    private String availableBalance;

    private String ledgerBalance;

    private String maaSubscriptionStatus;

    private String purseCashOutAlwd;

    private String statusCode;

    /**
     * Created eagerly so a newly built card always has a statement object;
     * setCreditCardStatementVo can still store null, which is why isDelinquent checks for it
     * before reading the delinquency id.
     */
    private CreditCardStatementVo creditCardStatementVo = new CreditCardStatementVo();

    /**
     * Boxed Double, so it can hold null until set, unlike the primitive point fields below, which
     * read as 0.0 when never set.
     */
    private Double lastCashBackCredit;
    private double redeemPoints;
    private String pendingPoints;
    private String availablePoints;
    private String rewardLastRedemptionDate;
    private double forfeitPoints;
    private double rwExpiredPoints;
    private String rwCashBackEarned;

    /**
     * Boxed like lastCashBackCredit, so it starts as null and a caller unboxing it before it is
     * set gets a NullPointerException.
     */
    private Double totalPendingPayments;

    private String state;

    private String showExpiryDate;

    /**
     * Primitive int, so it reads as 0 until setPinLength is called.
     */
    private int pinLength;

    private String currencyCode;

    /**
     * Defaults to "N" rather than null, and the getter returns it unchanged.
     */
    private String disableCardDetail = "N";

    private String securityDepositStatus;

    private String cardStatusAbrv;

    private String cardSerialNo;
    private String address1;

    private String address2;

    private String address3;

    private String address4;

    private String address5;

    private String currencySymbol;

    private String currencyDesc;

    private String schTransferStatusOpts;

    private String city;

    private String fullMaskedCardNo;

    private String encCardNo;

    private String productType;

    private String cardStatusDesc;

    /**
     * Capitalized field behind getLastTransDate and setLastTransDate; it is separate from
     * lastTransactionDate and nothing here copies one into the other.
     */
    private String LastTransDate;

    private String exchangeRate;

    private String lastDepositAmount;

    private String lastDepositDate;

    private String benefitRecipientDetailToShow;

    private String balanceToShow;

    private String zipCode;

    private String lastTransAmount;

    private String cardProgAbrv;

    /**
     * Defaults to true and is independent of the type field, so isPrimaryUser and isPrimary can
     * give different answers for the same card.
     */
    private boolean primaryUser = true;

    private String allowMultipleSecDepositTrans;

    /**
     * Stored exactly as passed to setLastDebitPosted; the getter hands it back through
     * BaseMethods.inverseAmount, so it is never read back as stored.
     */
    private String lastDebitPosted;

    private String moibleNo;

    private String dateOfBirth;

    private String toCardProgramId;

    private String cHShwDdaOnScrnTask;

    private String middleName;

    private String quoteTimeoutInMins;

    private String completeAddress;

    private String allowBlockCard;
    private String followMeCardRefNo;

    /**
     * isAvailablePurse starts false and isForcefullySelectable starts true; only their setters
     * change them.
     */
    private boolean isAvailablePurse = false;

    private boolean isForcefullySelectable = true;

    private boolean isActionMenuVisible;

    private String blockSequencedPins;

    private String showSchedulePaymentTransTypeFilter;

    private String lastFinancialActivityDate;

    private String benefitRecipientName;

    private String showTrackingNo;

    private String balanceTransferAllowed;

    /**
     * Independent of statusCode: setBlocked does not change the status, and isActive does not read
     * this flag, so a card can be both blocked here and active there.
     */
    private boolean isBlocked = false;

    private String faxNo;

    private boolean isExpanded;

    /**
     * Type code read by isPrimary and isSuplementory; while it is null both return false.
     */
    private String type;


    private List<RewardInfo> rewardInfo;


    /**
     * Boxed Boolean, so besides true and false it can be null until set, and unboxing that null
     * throws a NullPointerException.
     */
    private Boolean googleWalletStatus;

    private String isMainCard;


    private boolean isChildsSelected;

    private boolean isSelected;

    private String allowDebitCardOnlyParamVal;

    private String maskedCardNo;
    private String minCreditLimit;
    private String maxCreditLimit;
    private String cardProgProdType;
    /**
     * Primitive count, 0 until setTotalAssociatedPurse is called.
     */
    private int totalAssociatedPurse;
    private String email;
    private String flagIconURL;
    private String showTermsAndCondAddBankAcc;

    private boolean isPurse = false;
    private String cvv;
    private String encCvv;
    private String minPaymentDue;
    private String makeSecDepositEditable;
    private String securityDepositCardReferenceId;
    private String securityDepositAmount;
    private String pendingSecurityDepositAmount;
    /**
     * Both flags are declared on one line and read as false until their setters run.
     */
    private boolean optOutAllowed, optInAllowed;

    /**
     * Defaults to true; the two-argument constructor or setSelectable can turn it off.
     */
    private boolean selectable = true;

    private String memberId;

    private String countryName;

    /**
     * These CardDao lists have no initializer and stay null until their setters run, unlike
     * childList, so code reading them must handle null.
     */
    private List<CardDao> availablePurseAccountList;
    private List<CardDao> purseAccountList;
    private List<CardDao> sharedBalSameProfCardsList;
    private List<CardDao> sharedBalDiffProfCardsList;

    private String clearCardNo;
    private String inAppToken;
    private String showViewCardDetail;
    private String mblOptOption;

    private List<CardDao> supplementeryCardsList;

    private String encExpiryDate;
    private String allowDisputeOnCardActivity;

    private boolean isCipCleared;

    private String nickName;

    private String gender;

    private String homePhoneNo;

    private String disAlwC2CShareFunds;

    /**
     * Sets only the footer flag; every other field keeps its initializer, so childList is empty,
     * the statement object exists, and selectable and primaryUser are true. isFooterCheck is
     * declared below with no initializer, and Java assigns field initializers before any
     * constructor body runs, so the value given here is the one kept.
     */
    public CardDao(boolean isFooterCheck){
        this.isFooterCheck=isFooterCheck;
    }

    /**
     * Read through isFooterCheck and changed by setFooterCheck; false unless the one-argument
     * constructor or the setter sets it.
     */
    private boolean isFooterCheck;
    /**
     * Returns 0 for every card, whatever its type, category or status.
     */
    @Override
    public int getLeftIconRes() {
        return 0;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes through it show up in this card
     * and in additionalCardCount; it is null if the five-argument constructor received null.
     */
    @Override
    public List<CardDao> getChildList() {
        return childList;
    }

    /**
     * Always false, so the list starts with this card collapsed; the separate isExpanded field is
     * not consulted here.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }



    //get additional cards Count

    public int additionalCardCount(){
        if(this.childList!=null)
            return this.childList.size();
        else
            return 0;
    }


    public String getMaxCreditLimit() {
        return maxCreditLimit;
    }

    public void setMaxCreditLimit(String maxCreditLimit) {
        this.maxCreditLimit = maxCreditLimit;
    }


    public int getTotalAssociatedPurse() {
        return totalAssociatedPurse;
    }

    public void setTotalAssociatedPurse(int totalAssociatedPurse) {
        this.totalAssociatedPurse = totalAssociatedPurse;
    }


    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getFirstName() {
        // Each call passes the stored value through Methods.applyDisplayNameOption and overwrites
        // the field with the result, so after the first read the field no longer holds the raw
        // value given to setFirstName, and each later read feeds the already-processed value back
        // in.
        firstName = Methods.applyDisplayNameOption(firstName);
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        // Same write-back as getFirstName: every read replaces lastName with the transformed
        // value, so the raw value from setLastName is lost after the first read.
        lastName = Methods.applyDisplayNameOption(lastName);
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCardProgrameName() {
        return cardProgrameName;
    }

    public void setCardProgrameName(String cardProgrameName) {
        this.cardProgrameName = cardProgrameName;
    }

    public String getIsVirtualCard() {
        return isVirtualCard;
    }

    public void setIsVirtualCard(String isVirtualCard) {
        this.isVirtualCard = isVirtualCard;
    }

    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }

    public String getParentCardReferenceNo() {
        return parentCardReferenceNo;
    }

    public void setParentCardReferenceNo(String parentCardReferenceNo) {
        this.parentCardReferenceNo = parentCardReferenceNo;
    }

    public String getCardProgramId() {
        return cardProgramId;
    }

    public void setCardProgramId(String cardProgramId) {
        this.cardProgramId = cardProgramId;
    }

    public String getVbvEnrolledOn() {
        return vbvEnrolledOn;
    }

    public void setVbvEnrolledOn(String vbvEnrolledOn) {
        this.vbvEnrolledOn = vbvEnrolledOn;
    }

    public String getShwAltVrfOpt4ChngPin() {
        return shwAltVrfOpt4ChngPin;
    }

    public void setShwAltVrfOpt4ChngPin(String shwAltVrfOpt4ChngPin) {
        this.shwAltVrfOpt4ChngPin = shwAltVrfOpt4ChngPin;
    }

    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    public void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    public String getAlwCardInfoPDFDwnlod() {
        return alwCardInfoPDFDwnlod;
    }

    public void setAlwCardInfoPDFDwnlod(String alwCardInfoPDFDwnlod) {
        this.alwCardInfoPDFDwnlod = alwCardInfoPDFDwnlod;
    }

    public String getCardDesign() {
        return cardDesign;
    }

    public void setCardDesign(String cardDesign) {
        this.cardDesign = cardDesign;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getLastActivityDate() {
        return lastActivityDate;
    }

    public void setLastActivityDate(String lastActivityDate) {
        this.lastActivityDate = lastActivityDate;
    }

    public String getCardHolderName() {
        // Same write-back as the other name getters: each read stores the transformed holder name
        // in place of the value given to setCardHolderName.
        cardHolderName = Methods.applyDisplayNameOption(cardHolderName);
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCardLinkType() {
        return cardLinkType;
    }

    public void setCardLinkType(String cardLinkType) {
        this.cardLinkType = cardLinkType;
    }

    public String getFirstActivatedOn() {
        return firstActivatedOn;
    }

    public void setFirstActivatedOn(String firstActivatedOn) {
        this.firstActivatedOn = firstActivatedOn;
    }

    public String getdDaNo() {
        return dDaNo;
    }

    public void setdDaNo(String dDaNo) {
        this.dDaNo = dDaNo;
    }

    public String getTransferStatusOpts() {
        return transferStatusOpts;
    }

    public void setTransferStatusOpts(String transferStatusOpts) {
        this.transferStatusOpts = transferStatusOpts;
    }

    public String getAlwDesignSlctnFrCrdReisu() {
        return alwDesignSlctnFrCrdReisu;
    }

    public void setAlwDesignSlctnFrCrdReisu(String alwDesignSlctnFrCrdReisu) {
        this.alwDesignSlctnFrCrdReisu = alwDesignSlctnFrCrdReisu;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getManualDistributedAmount() {
        return manualDistributedAmount;
    }

    public void setManualDistributedAmount(String manualDistributedAmount) {
        this.manualDistributedAmount = manualDistributedAmount;
    }

    public String getDefaultCard() {
        return defaultCard;
    }

    /**
     * Takes a boolean but stores the string "true" or "false", which is what getDefaultCard
     * returns; isDefaultCard turns that string back into a boolean.
     */
    public void setDefaultCard(boolean defaultCard) {
        this.defaultCard =  defaultCard ? "true": "false";
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getCardLogoId() {
        return cardLogoId;
    }

    public void setCardLogoId(String cardLogoId) {
        this.cardLogoId = cardLogoId;
    }

    public String getDeliveryFlag() {
        return deliveryFlag;
    }

    public void setDeliveryFlag(String deliveryFlag) {
        this.deliveryFlag = deliveryFlag;
    }

    public String getLastReissueDate() {
        return lastReissueDate;
    }

    public void setLastReissueDate(String lastReissueDate) {
        this.lastReissueDate = lastReissueDate;
    }

    public String getTransferTypeOpts() {
        return transferTypeOpts;
    }

    public void setTransferTypeOpts(String transferTypeOpts) {
        this.transferTypeOpts = transferTypeOpts;
    }

    public String getIsOrderPlasticEnabled() {
        return isOrderPlasticEnabled;
    }

    public void setIsOrderPlasticEnabled(String isOrderPlasticEnabled) {
        this.isOrderPlasticEnabled = isOrderPlasticEnabled;
    }


    public String getNextRedemptionOn() {
        return nextRedemptionOn;
    }

    public void setNextRedemptionOn(String nextRedemptionOn) {
        this.nextRedemptionOn = nextRedemptionOn;
    }

    public String getLoadFundAlwdCrdTypes() {
        return loadFundAlwdCrdTypes;
    }

    public void setLoadFundAlwdCrdTypes(String loadFundAlwdCrdTypes) {
        this.loadFundAlwdCrdTypes = loadFundAlwdCrdTypes;
    }


    public Double getLastCashBackCredit() {
        return lastCashBackCredit;
    }

    public void setLastCashBackCredit(Double lastCashBackCredit) {
        this.lastCashBackCredit = lastCashBackCredit;
    }

    public String getAccumulativeBalance() {
        return accumulativeBalance;
    }

    public void setAccumulativeBalance(String accumulativeBalance) {
        this.accumulativeBalance = accumulativeBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getLedgerBalance() {
        return ledgerBalance;
    }

    public void setLedgerBalance(String ledgerBalance) {
        this.ledgerBalance = ledgerBalance;
    }

    public String getMaaSubscriptionStatus() {
        return maaSubscriptionStatus;
    }

    public void setMaaSubscriptionStatus(String maaSubscriptionStatus) {
        this.maaSubscriptionStatus = maaSubscriptionStatus;
    }

    /**
     * True only when the subscription status equals "Y" in any case; null or any other value gives
     * false, because equalsIgnoreCase returns false for a null argument.
     */
    public boolean isCardSubscribed() {
        return "Y".equalsIgnoreCase(getMaaSubscriptionStatus());
    }

    public String getPurseCashOutAlwd() {
        return purseCashOutAlwd;
    }

    public void setPurseCashOutAlwd(String purseCashOutAlwd) {
        this.purseCashOutAlwd = purseCashOutAlwd;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }


    public CreditCardStatementVo getCreditCardStatementVo() {
        return creditCardStatementVo;
    }

    public void setCreditCardStatementVo(CreditCardStatementVo creditCardStatementVo) {
        this.creditCardStatementVo = creditCardStatementVo;
    }

    public String getPendingPoints() {
        return pendingPoints;
    }

    public void setPendingPoints(String pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    public String getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(String availablePoints) {
        this.availablePoints = availablePoints;
    }

    public double getRedeemPoints() {
        return redeemPoints;
    }

    public void setRedeemPoints(double redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    public String getRewardLastRedemptionDate() {
        return rewardLastRedemptionDate;
    }

    public void setRewardLastRedemptionDate(String rewardLastRedemptionDate) {
        this.rewardLastRedemptionDate = rewardLastRedemptionDate;
    }

    public double getForfeitPoints() {
        return forfeitPoints;
    }

    public void setForfeitPoints(double forfeitPoints) {
        this.forfeitPoints = forfeitPoints;
    }


    public Double getTotalPendingPayments() {
        return totalPendingPayments;
    }

    public void setTotalPendingPayments(Double totalPendingPayments) {
        this.totalPendingPayments = totalPendingPayments;
    }

    public String getBlockSequencedPins() {
        return blockSequencedPins;
    }

    public void setBlockSequencedPins(String blockSequencedPins) {
        this.blockSequencedPins = blockSequencedPins;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getAllowDisputeOnCardActivity() {
        return allowDisputeOnCardActivity;
    }

    public void setAllowDisputeOnCardActivity(String allowDisputeOnCardActivity) {
        this.allowDisputeOnCardActivity = allowDisputeOnCardActivity;
    }

    public String getFullMaskedCardNo() {
        return fullMaskedCardNo;
    }

    public void setFullMaskedCardNo(String fullMaskedCardNo) {
        this.fullMaskedCardNo = fullMaskedCardNo;
    }

    public String getCardStatusAbrv() {
        return cardStatusAbrv;
    }

    public void setCardStatusAbrv(String cardStatusAbrv) {
        this.cardStatusAbrv = cardStatusAbrv;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public String getShowExpiryDate() {
        return showExpiryDate;
    }

    public void setShowExpiryDate(String showExpiryDate) {
        this.showExpiryDate = showExpiryDate;
    }

    public String getSecurityDepositStatus() {
        return securityDepositStatus;
    }

    public void setSecurityDepositStatus(String securityDepositStatus) {
        this.securityDepositStatus = securityDepositStatus;
    }

    public String getCardStatusDesc() {
        return cardStatusDesc;
    }

    public void setCardStatusDesc(String cardStatusDesc) {
        this.cardStatusDesc = cardStatusDesc;
    }


    public String getRwCashBackEarned() {
        return rwCashBackEarned;
    }

    public void setRwCashBackEarned(String rwCashBackEarned) {
        this.rwCashBackEarned = rwCashBackEarned;
    }


    public String getFlagIconURL() {
        return flagIconURL;
    }

    public void setFlagIconURL(String flagIconURL) {
        this.flagIconURL = flagIconURL;
    }


    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public double getRwExpiredPoints() {
        return rwExpiredPoints;
    }

    public void setRwExpiredPoints(double rwExpiredPoints) {
        this.rwExpiredPoints = rwExpiredPoints;
    }

    public String getDisableCardDetail() {
        return disableCardDetail;
    }

    public void setDisableCardDetail(String disableCardDetail) {
        this.disableCardDetail = disableCardDetail;
    }

    public String getShowViewCardDetail() {
        return showViewCardDetail;
    }

    public void setShowViewCardDetail(String showViewCardDetail) {
        this.showViewCardDetail = showViewCardDetail;
    }

    public String getMblOptOption() {
        return mblOptOption;
    }

    public void setMblOptOption(String mblOptOption) {
        this.mblOptOption = mblOptOption;
    }

    public String getLastFinancialActivityDate() {
        return lastFinancialActivityDate;
    }

    public void setLastFinancialActivityDate(String lastFinancialActivityDate) {
        this.lastFinancialActivityDate = lastFinancialActivityDate;
    }

    public String getBenefitRecipientName() {
        return benefitRecipientName;
    }

    public void setBenefitRecipientName(String benefitRecipientName) {
        this.benefitRecipientName = benefitRecipientName;
    }

    public String getShowTrackingNo() {
        return showTrackingNo;
    }

    public void setShowTrackingNo(String showTrackingNo) {
        this.showTrackingNo = showTrackingNo;
    }

    public String getBalanceTransferAllowed() {
        return balanceTransferAllowed;
    }

    public void setBalanceTransferAllowed(String balanceTransferAllowed) {
        this.balanceTransferAllowed = balanceTransferAllowed;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        this.faxNo = faxNo;
    }


    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isChildsSelected() {
        return isChildsSelected;
    }

    public void setChildsSelected(boolean childsSelected) {
        isChildsSelected = childsSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMinCreditLimit() {
        return minCreditLimit;
    }

    public void setMinCreditLimit(String minCreditLimit) {
        this.minCreditLimit = minCreditLimit;
    }


    public String getCardProgProdType() {
        return cardProgProdType;
    }

    public void setCardProgProdType(String cardProgProdType) {
        this.cardProgProdType = cardProgProdType;
    }

    /**
     * The masked number is also read by getAccountNickNameSelector, which strips its asterisks to
     * build the selector label.
     */
    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }


    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getEncCvv() {
        return encCvv;
    }

    public void setEncCvv(String encCvv) {
        this.encCvv = encCvv;
    }


    public String getEncCardNo() {
        return encCardNo;
    }

    public void setEncCardNo(String encCardNo) {
        this.encCardNo = encCardNo;
    }

    public String getcHShwDdaOnScrnTask() {
        return cHShwDdaOnScrnTask;
    }

    public void setcHShwDdaOnScrnTask(String chShwDdaOnScrnTask) {
        this.cHShwDdaOnScrnTask = chShwDdaOnScrnTask;
    }

    /**
     * Defaults to true and is kept apart from type, which is what isPrimary reads.
     */
    public boolean isPrimaryUser() {
        return primaryUser;
    }

    public void setPrimaryUser(boolean primaryUser) {
        this.primaryUser = primaryUser;
    }

    public String getBenefitRecipientDetailToShow() {
        return benefitRecipientDetailToShow;
    }

    public void setBenefitRecipientDetailToShow(String benefitRecipientDetailToShow) {
        this.benefitRecipientDetailToShow = benefitRecipientDetailToShow;
    }

    public String getBalanceToShow() {
        return balanceToShow;
    }

    public void setBalanceToShow(String balanceToShow) {
        this.balanceToShow = balanceToShow;
    }


    public String getSchTransferStatusOpts() {
        return schTransferStatusOpts;
    }

    public void setSchTransferStatusOpts(String schTransferStatusOpts) {
        this.schTransferStatusOpts = schTransferStatusOpts;
    }


    public String getCardSerialNo() {
        return cardSerialNo;
    }

    public void setCardSerialNo(String cardSerialNo) {
        this.cardSerialNo = cardSerialNo;
    }


    public String getLastTransAmount() {
        return lastTransAmount;
    }

    public void setLastTransAmount(String lastTransAmount) {
        this.lastTransAmount = lastTransAmount;
    }


    public boolean isOptOutAllowed() {
        return optOutAllowed;
    }

    public void setOptOutAllowed(boolean optOutAllowed) {
        this.optOutAllowed = optOutAllowed;
    }

    public boolean isOptInAllowed() {
        return optInAllowed;
    }

    public void setOptInAllowed(boolean optInAllowed) {
        this.optInAllowed = optInAllowed;
    }

    public String getSecondBalanceToShow() {
        return secondBalanceToShow;
    }

    public void setSecondBalanceToShow(String secondBalanceToShow) {
        this.secondBalanceToShow = secondBalanceToShow;
    }

    public String getSecondBalanceCurrencySymbol() {
        return secondBalanceCurrencySymbol;
    }

    public void setSecondBalanceCurrencySymbol(String secondBalanceCurrencySymbol) {
        this.secondBalanceCurrencySymbol = secondBalanceCurrencySymbol;
    }

    public String getSecondBalanceCurrencyCode() {
        return secondBalanceCurrencyCode;
    }

    public void setSecondBalanceCurrencyCode(String secondBalanceCurrencyCode) {
        this.secondBalanceCurrencyCode = secondBalanceCurrencyCode;
    }

    /**
     * Declared after their accessors; Java allows this, and all three stay null until their
     * setters run.
     */
    private String secondBalanceToShow;

    private String secondBalanceCurrencySymbol;
    private String secondBalanceCurrencyCode;

    public List<CardDao> getAvailablePurseAccountList() {
        return availablePurseAccountList;
    }

    public void setAvailablePurseAccountList(List<CardDao> availablePurseAccountList) {
        this.availablePurseAccountList = availablePurseAccountList;
    }


    public String getLastDebitPosted() {
        // Each read returns BaseMethods.inverseAmount of the stored value, so setLastDebitPosted
        // followed by getLastDebitPosted does not give back the same text, and passing the
        // returned value to the setter again would apply the inversion a second time on the next
        // read.
        return BaseMethods.inverseAmount(lastDebitPosted);
    }

    public void setLastDebitPosted(String lastDebitPosted) {
        this.lastDebitPosted = lastDebitPosted;
    }

    public String getLastDepositAmount() {
        return lastDepositAmount;
    }

    public void setLastDepositAmount(String lastDepositAmount) {
        this.lastDepositAmount = lastDepositAmount;
    }

    public String getPendingSecurityDepositAmount() {
        return pendingSecurityDepositAmount;
    }

    public void setPendingSecurityDepositAmount(String pendingSecurityDepositAmount) {
        this.pendingSecurityDepositAmount = pendingSecurityDepositAmount;
    }

    public String getDueDtCutofTime() {
        return dueDtCutofTime;
    }

    public void setDueDtCutofTime(String dueDtCutofTime) {
        this.dueDtCutofTime = dueDtCutofTime;
    }

    /**
     * Declared after its accessors and null until setDueDtCutofTime is called.
     */
    private String dueDtCutofTime;

    public String getSecurityDepositCardReferenceId() {
        return securityDepositCardReferenceId;
    }

    public void setSecurityDepositCardReferenceId(String securityDepositCardReferenceId) {
        this.securityDepositCardReferenceId = securityDepositCardReferenceId;
    }

    public String getMakeSecDepositEditable() {
        return makeSecDepositEditable;
    }

    public void setMakeSecDepositEditable(String makeSecDepositEditable) {
        this.makeSecDepositEditable = makeSecDepositEditable;
    }

    public String getMinPaymentDue() {
        return minPaymentDue;
    }

    public void setMinPaymentDue(String minPaymentDue) {
        this.minPaymentDue = minPaymentDue;
    }

    public String getSecurityDepositAmount() {
        return securityDepositAmount;
    }

    public void setSecurityDepositAmount(String securityDepositAmount) {
        this.securityDepositAmount = securityDepositAmount;
    }

    public String getLastTransDate() {
        return LastTransDate;
    }

    public void setLastTransDate(String lastTransDate) {
        LastTransDate = lastTransDate;
    }

    /**
     * Prefixes the currency symbol only when BaseMethods.isNullOrEmptyString reports both the
     * symbol and the balance as non-empty, and trims the balance only in that case. With symbol
     * "$" and balance " 25.00 " it returns "$25.00"; with an empty symbol it returns " 25.00 "
     * untrimmed, and with a null balance it returns null.
     */
    @Override
    public String getAccountBalance() {
        if(!BaseMethods.isNullOrEmptyString(getCurrencySymbol()) && !BaseMethods.isNullOrEmptyString(getAvailableBalance())){
            return getCurrencySymbol() + getAvailableBalance().trim();
        }else{
            return getAvailableBalance();
        }
    }

    /**
     * Reads the field directly, so it returns the same value as getCurrencySymbol, including null.
     */
    @Override
    public String getCurrencySymbolSelector() {
        return currencySymbol;
    }

    /**
     * Builds the selector label from the nickname and the masked number with every asterisk
     * removed: nickname "Sam" and masked number "****1234" give "Sam's Card - 1234". String
     * concatenation writes a null nickname as the text "null"; without a masked number the
     * nickname alone is returned, which may be null.
     */
    @Override
    public String getAccountNickNameSelector() {
        if(!BaseMethods.isNullOrEmptyString(getMaskedCardNo())) {
            return getNickName() + "'s Card - " + getMaskedCardNo().replace("*", "");
        }
        return getNickName();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMoibleNo() {
        return moibleNo;
    }

    public void setMoibleNo(String moibleNo) {
        this.moibleNo = moibleNo;
    }

    public String getHomePhoneNo() {
        return homePhoneNo;
    }

    public void setHomePhoneNo(String homePhoneNo) {
        this.homePhoneNo = homePhoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getToCardProgramId() {
        return toCardProgramId;
    }

    public void setToCardProgramId(String toCardProgramId) {
        this.toCardProgramId = toCardProgramId;
    }

    public String getQuoteTimeoutInMins() {
        return quoteTimeoutInMins;
    }

    public void setQuoteTimeoutInMins(String quoteTimeoutInMins) {
        this.quoteTimeoutInMins = quoteTimeoutInMins;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }

    public String getAllowDebitCardOnlyParamVal() {
        return allowDebitCardOnlyParamVal;
    }

    public void setAllowDebitCardOnlyParamVal(String allowDebitCardOnlyParamVal) {
        this.allowDebitCardOnlyParamVal = allowDebitCardOnlyParamVal;
    }

    public String getEncDob() {
        return encDob;
    }

    public void setEncDob(String encDob) {
        this.encDob = encDob;
    }

    private String encDob;

    /**
     * Joins first and last names with one space, reading each through its getter, which rewrites
     * the name fields as a side effect. First "Ann" and last "Lee" give "Ann Lee"; an empty first
     * name gives "Lee"; an empty last name gives "Ann " with a trailing space; both empty give "".
     */
    public String getFullName() {
        return (StringUtil.isNullOrEmptyString(getFirstName()) ? "" : getFirstName() + " ") + (StringUtil.isNullOrEmptyString(getLastName()) ? "" : getLastName());
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Joins address1, address2, address3, city and state with ", ", adds the zip code after a
     * single space, and adds countryName after ", " only when isCountry is true; address4 and
     * address5 are never included. With address1 "A", city "B", state "C", zip "D", country "E"
     * and isCountry true the result is "A, B, C D, E". There is no trailing period, and all parts
     * empty give "".
     */
    public String getAddress(boolean isCountry) {
        StringBuilder sb = new StringBuilder();
        if (!BaseMethods.isNullOrEmptyString(address1)) {
            sb.append(address1);
        }
        if (!BaseMethods.isNullOrEmptyString(address2)) {
            // Each separator is added only if something has already been written, so a missing
            // leading part never produces a leading comma: with only city "B" and state "C" the
            // result starts "B, C".
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(address2);
            } else {
                sb.append(address2);
            }
        }
        if (!BaseMethods.isNullOrEmptyString(address3)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(address3);
            } else {
                sb.append(address3);
            }
        }
        if (!BaseMethods.isNullOrEmptyString(city)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(city);
            } else {
                sb.append(city);
            }
        }

        if (!BaseMethods.isNullOrEmptyString(state)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(state);
            } else {
                sb.append(state);
            }
        }

        if (!BaseMethods.isNullOrEmptyString(zipCode)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                // The zip code takes a space rather than a comma, so it sits next to the state as
                // in "C D".
                sb.append(" ");
                sb.append(zipCode);
            } else {
                sb.append(zipCode);
            }
        }
        // The country is skipped whenever isCountry is false, even if countryName is set.
        if (isCountry && !BaseMethods.isNullOrEmptyString(countryName)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(countryName);
            } else {
                sb.append(countryName);
            }
        }

        return sb.toString();
    }

    /**
     * Same joining rules as getAddress(boolean) with the country always included, plus a closing
     * period: parts "A", "B", "C", zip "D", country "E" give "A, B, C D, E." and all parts empty
     * give "".
     */
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        if (!BaseMethods.isNullOrEmptyString(address1)) {
            sb.append(address1);
        }
        if (!BaseMethods.isNullOrEmptyString(address2)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(address2);
            } else {
                sb.append(address2);
            }
        }
        if (!BaseMethods.isNullOrEmptyString(address3)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(address3);
            } else {
                sb.append(address3);
            }
        }
        if (!BaseMethods.isNullOrEmptyString(city)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(city);
            } else {
                sb.append(city);
            }
        }

        if (!BaseMethods.isNullOrEmptyString(state)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(state);
            } else {
                sb.append(state);
            }
        }

        if (!BaseMethods.isNullOrEmptyString(zipCode)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(" ");
                sb.append(zipCode);
            } else {
                sb.append(zipCode);
            }
        }
        if (!BaseMethods.isNullOrEmptyString(countryName)) {
            if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
                sb.append(", ");
                sb.append(countryName);
            } else {
                sb.append(countryName);
            }
        }
        // The period is added only when at least one part was written, so an empty address stays
        // "" rather than ".".
        if (!BaseMethods.isNullOrEmptyString(sb.toString())) {
            sb.append(".");
        }
        return sb.toString();
    }

    public boolean isCipCleared() {
        return isCipCleared;
    }

    public void setCipCleared(boolean cipCleared) {
        isCipCleared = cipCleared;
    }


    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getAddress4() {
        return address4;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public String getAddress5() {
        return address5;
    }

    public void setAddress5(String address5) {
        this.address5 = address5;
    }

    public String getAllowMultipleSecDepositTrans() {
        return allowMultipleSecDepositTrans;
    }

    public void setAllowMultipleSecDepositTrans(String allowMultipleSecDepositTrans) {
        this.allowMultipleSecDepositTrans = allowMultipleSecDepositTrans;
    }

    public List<CardDao> getPurseAccountList() {
        return purseAccountList;
    }

    public void setPurseAccountList(List<CardDao> purseAccountList) {
        this.purseAccountList = purseAccountList;
    }

    public List<CardDao> getSharedBalSameProfCardsList() {
        return sharedBalSameProfCardsList;
    }

    public void setSharedBalSameProfCardsList(List<CardDao> sharedBalSameProfCardsList) {
        this.sharedBalSameProfCardsList = sharedBalSameProfCardsList;
    }

    public List<CardDao> getSharedBalDiffProfCardsList() {
        return sharedBalDiffProfCardsList;
    }

    public void setSharedBalDiffProfCardsList(List<CardDao> sharedBalDiffProfCardsList) {
        this.sharedBalDiffProfCardsList = sharedBalDiffProfCardsList;
    }

    public String getDisAlwC2CShareFunds() {
        return disAlwC2CShareFunds;
    }

    public void setDisAlwC2CShareFunds(String disAlwC2CShareFunds) {
        this.disAlwC2CShareFunds = disAlwC2CShareFunds;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getShowTermsAndCondAddBankAcc() {
        return showTermsAndCondAddBankAcc;
    }

    public void setShowTermsAndCondAddBankAcc(String showTermsAndCondAddBankAcc) {
        this.showTermsAndCondAddBankAcc = showTermsAndCondAddBankAcc;
    }

    public String getFollowMeCardRefNo() {
        return followMeCardRefNo;
    }

    public void setFollowMeCardRefNo(String followMeCardRefNo) {
        this.followMeCardRefNo = followMeCardRefNo;
    }

    public boolean isAvailablePurse() {
        return isAvailablePurse;
    }

    public void setAvailablePurse(boolean availablePurse) {
        isAvailablePurse = availablePurse;
    }

    public boolean isForcefullySelectable() {
        return isForcefullySelectable;
    }

    public void setForcefullySelectable(boolean forcefullySelectable) {
        isForcefullySelectable = forcefullySelectable;
    }

    /**
     * Returns the stored string rather than a boolean despite its name, so callers must compare
     * the value themselves.
     */
    public String isShowSchedulePaymentTransTypeFilter() {
        return showSchedulePaymentTransTypeFilter;
    }

    public void setShowSchedulePaymentTransTypeFilter(String showSchedulePaymentTransTypeFilter) {
        this.showSchedulePaymentTransTypeFilter = showSchedulePaymentTransTypeFilter;
    }

    public String getAllowBlockCard() {
        return allowBlockCard;
    }

    public void setAllowBlockCard(String allowBlockCard) {
        this.allowBlockCard = allowBlockCard;
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public void setCurrencyDesc(String currencyDesc) {
        this.currencyDesc = currencyDesc;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    public String getCardProgAbrv() {
        return cardProgAbrv;
    }

    public void setCardProgAbrv(String cardProgAbrv) {
        this.cardProgAbrv = cardProgAbrv;
    }

    public String getEncExpiryDate() {
        return encExpiryDate;
    }

    public void setEncExpiryDate(String encExpiryDate) {
        this.encExpiryDate = encExpiryDate;
    }

    public String getIsMainCard() {
        return isMainCard;
    }

    public void setIsMainCard(String isMainCard) {
        this.isMainCard = isMainCard;
    }


    public String getClearCardNo() {
        return clearCardNo;
    }

    public void setClearCardNo(String clearCardNo) {
        this.clearCardNo = clearCardNo;
    }

    public String getInAppToken() {
        return inAppToken;
    }

    public void setInAppToken(String inAppToken) {
        this.inAppToken = inAppToken;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    /**
     * getAccountBalance reads the symbol through this getter when building its prefixed balance.
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public boolean isDisableSingleTap() {
        return disableSingleTap;
    }

    public void setDisableSingleTap(boolean disableSingleTap) {
        this.disableSingleTap = disableSingleTap;
    }

    public List<CardDao> getSupplementeryCardsList() {
        return supplementeryCardsList;
    }

    public void setSupplementeryCardsList(List<CardDao> supplementeryCardsList) {
        this.supplementeryCardsList = supplementeryCardsList;
    }

    public Boolean getGoogleWalletStatus() {
        return googleWalletStatus;
    }

    public void setGoogleWalletStatus(Boolean googleWalletStatus) {
        this.googleWalletStatus = googleWalletStatus;
    }

    /**
     * Case-insensitive match of cardCategory against "C"; a null category gives false.
     * isDelinquent relies on this check before it reads any statement data.
     */
    public boolean isCreditCard() {
        return CATEGORY_CREDIT_CARD.equalsIgnoreCase(cardCategory);
    }

    /**
     * Case-insensitive match of cardCategory against "p"; a null category gives false, and a card
     * can be neither credit nor debit.
     */
    public boolean isDebitCard(){
        return CARD_CATEGORY_DEBIT.equalsIgnoreCase(cardCategory);
    }

    public boolean isActionMenuVisible() {
        return isActionMenuVisible;
    }

    public void setActionMenuVisible(boolean actionMenuVisible) {
        isActionMenuVisible = actionMenuVisible;
    }

    public boolean isCorporateCust() {
        return isCorporateCust;
    }

    public void setCorporateCust(boolean corporateCust) {
        isCorporateCust = corporateCust;
    }

    public boolean isPurse() {
        return isPurse;
    }

    public void setPurse(boolean purse) {
        isPurse = purse;
    }

    /**
     * Set through the one-argument constructor or setFooterCheck; false otherwise.
     */
    public boolean isFooterCheck() {
        return isFooterCheck;
    }

    public void setFooterCheck(boolean footerCheck) {
        isFooterCheck = footerCheck;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public List<RewardInfo> getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(List<RewardInfo> rewardInfo) {
        this.rewardInfo = rewardInfo;
    }


    /**
     * Leaves every field at its initializer: an empty childList, a new statement object,
     * disableCardDetail "N", selectable and primaryUser true, and other objects null.
     */
    public CardDao() {
    }

    /**
     * Sets the all-card-view flag and selectability; all other fields keep their initializers, so
     * isFooterCheck is false.
     */
    public CardDao(boolean isAllCardView,boolean selectable) {
        this.selectable = selectable;
        this.isAllCardView = isAllCardView;
    }

    /**
     * Replaces the default empty childList with the given list, which may be null, and stores the
     * names raw; they are transformed later, on the first call to their getters.
     */
    public CardDao(String cardNo, String firstName, String lastName, String cardProgrameName, List<CardDao> childList) {

        this.cardNo = cardNo;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardProgrameName = cardProgrameName;
        this.childList = childList;
    }

    /**
     * To check card active or not
     * @return
     */
    public boolean isActive() {
        // Case-sensitive comparison of getStatusCode with "B"; "b" or null give false. isBlocked
        // is not consulted, so the result depends on statusCode alone.
        return STATUS_ACTIVE.equals(getStatusCode()) ;
    }

    /**
     * To check card primary or not
     * @return
     */
    public boolean isPrimary() {
        // Case-sensitive match of the type field against "p"; null or "P" give false.
        return TYPE_PRIMARY.equals(type);
    }

    /**
     * To check card suplementery or not
     * @return
     */
    public boolean isSuplementory() {
        // Case-sensitive match of the type field against "s"; a card with a null type is neither
        // primary nor secondary.
        return TYPE_SECONDRY.equals(type);
    }

    public String getTransitFlag() {
        return transitFlag;
    }

    public void setTransitFlag(String transitFlag) {
        this.transitFlag = transitFlag;
    }

    /**
     * Declared after its accessors and null until setTransitFlag is called.
     */
    private String transitFlag;

    public boolean isDisableSwipe() {
        return disableSwipe;
    }

    public void setDisableSwipe(boolean disableSwipe) {
        this.disableSwipe = disableSwipe;
    }

    /**
     * Returns the cardViewDetails field, null until setCardViewDetailMap stores one.
     */
    public CardViewDetailsDao getCardViewDetailMap() {
        return cardViewDetails;
    }

    public void setCardViewDetailMap(CardViewDetailsDao cardViewDetailMap) {
        this.cardViewDetails = cardViewDetailMap;
    }

    public boolean isAllCardView() {
        return isAllCardView;
    }

    public void setAllCardView(boolean allCardView) {
        isAllCardView = allCardView;
    }

    public String getLastDepositDate() {
        return lastDepositDate;
    }

    public void setLastDepositDate(String lastDepositDate) {
        this.lastDepositDate = lastDepositDate;
    }

    /**
     * Checks whether a credit card account is delinquent, i.e. its delinquency id is above zero.
     *
     * @return True if the account is delinquent otherwise false
     */
    public boolean isDelinquent() {
        // Returns false without parsing anything unless the card is credit, the statement object
        // exists and its delinquency id is non-empty. A delinquency id of "2" gives true, while
        // "0" or "-1" give false.
        boolean delinquent = false;
        if (isCreditCard() && creditCardStatementVo!=null && !BaseMethods.isNullOrEmptyString(creditCardStatementVo.getDelqId())) {
                // Integer.parseInt throws a NumberFormatException for text such as "1.5", " 2" or
                // "abc", and that exception propagates out of isDelinquent to the caller.
                if (Integer.parseInt(creditCardStatementVo.getDelqId()) > 0) {
                    delinquent = true;
                }
        }
        return delinquent;
    }

    public String getType(){
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True when the stored string is "true" in any case, which is what setDefaultCard(true)
     * stores; null or empty gives false before the comparison is made.
     */
    public boolean isDefaultCard(){
        return !BaseMethods.isNullOrEmptyString(defaultCard) && "true".equalsIgnoreCase(defaultCard);
    }

    /**
     * Delegates to super.clone and casts the result; this class copies no field itself, so the
     * lists, the statement object and the other nested objects end up in the clone exactly as
     * super.clone produces them.
     */
    @Override
    public CardDao clone() throws CloneNotSupportedException {
        return (CardDao) super.clone();

    }
}
