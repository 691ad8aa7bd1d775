/*
 * Holds one line of a bulk card order: product and card program choices, face value and quantity,
 * the line's money amounts, shipping and delivery choices, message text, and the recipient's name,
 * address and contact data. The accessors perform no validation and compute nothing from other
 * fields. The one exception is getFaceValue, which turns the stored double into text. The face
 * value and two line amounts also have separate pre- and post-decimal string fields, and callers
 * must keep those in step with the numbers.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.CardDao;

import java.util.List;

public class LineItem extends BaseModel {
    private String accessCode;
    private String accessCodeEnc;
    private String applicationId;
    private String buyerEmail;
    private String buyerName;
    /**
     * Held as text rather than a boolean; this class neither checks nor limits which values it
     * holds.
     */
    private String cardBatchFlag;
    /**
     * A primitive int, so a line that never gets a batch number reads as 0, which looks the same
     * as an explicit 0.
     */
    private int cardBatchNo;
    private String cardCategory;
    private String cardDesignId;
    /**
     * Dates on this line are plain strings; this class does not parse them or enforce any format.
     */
    private String cardGenDate;
    private String cardPrgId;
    /**
     * A double with no link to quantity or to any line amount; no total is derived from it here.
     */
    private double costPerBox;
    /**
     * Stored and set apart from lineNo; nothing here keeps the two equal or ordered.
     */
    private int currentLineNo;  //current line number
    /**
     * deliveryDate and deliveryDateDBFormat are two independent strings. Setting one leaves the
     * other unchanged, so a caller that changes the date must update both.
     */
    private String deliveryDate;
    private String deliveryDateDBFormat;
    /**
     * Stored as a double and taken as a double by the setter, but handed out as text by
     * getFaceValue.
     */
    private double faceValue;
    /**
     * The pre- and post-decimal parts are their own fields and are not split out of faceValue
     * here. For example, after setFaceValue(25.5) both still hold whatever was last set, or null
     * if never set.
     */
    private String faceValuePostDecimalValue;
    private String faceValuePreDecimalValue;
    /**
     * A double, unlike quantity, which is an int; no code in this class ties the two together.
     */
    private double faceValueQuantity;
    private String freeText;
    private String fullMessageText;
    private String generateActiveCards;
    private String initLoadFlag;
    /**
     * Kept as a string. Because its getter is getIsShippedIndividually, bean naming rules give a
     * String property called isShippedIndividually, not a boolean shippedIndividually.
     */
    private String isShippedIndividually;
    /**
     * The line's money fields are independent doubles: faces amount, services amount, shipping fee
     * and total. lineTotalAmount is not summed from the others here, so a caller that changes one
     * part must work out and set the total itself.
     */
    private double lineFacesAmount;
    private String lineFacesAmountPostDecimalValue;
    private String lineFacesAmountPreDecimalValue;
    /**
     * Defaults to 0 until set, like every int field here.
     */
    private int lineNo;
    private double lineServicesAmount;
    private double lineShippingFee;
    private String lineShippingMethod;
    private double lineTotalAmount;
    /**
     * Like the face value parts, these two strings are set on their own. They can disagree with
     * lineTotalAmount if only one side is updated.
     */
    private String lineTotalAmountPostDecimalValue;
    private String lineTotalAmountPreDecimalValue;
    private String memberId;
    /**
     * messageText, messageText2, messageText3 and fullMessageText are four separate strings;
     * fullMessageText is not built from the other three in this class.
     */
    private String messageText;
    private String messageText2;
    private String messageText3;
    /**
     * Primitive int, so an order id that was never assigned reads as 0.
     */
    private int orderId;
    /**
     * A String, whereas lineNo, currentLineNo and recordId are ints. Comparing a parent link
     * against those numbers needs a conversion such as Integer.parseInt.
     */
    private String parentLineId;
    /**
     * The reference is stored and returned as given, with no copy, and is null until set.
     */
    private PreservedFieldValueMap preservedFieldValueMap;
    /**
     * An int here, while Product keeps productId as a String. Copying an id from a Product into
     * this field means parsing it, e.g. Integer.parseInt("42") gives 42. A non-numeric id would
     * throw NumberFormatException during that parse.
     */
    private int productId;
    private String productName;
    /**
     * No lower or upper bound is enforced; Product's minOrderQuantity and maxOrderQuantity are not
     * consulted here.
     */
    private int quantity;
    /**
     * The five address lines, city, state, zip code and country are separate from
     * recipientCompleteAddress. No code here builds the complete address from the parts, so
     * changing a part leaves the complete form stale until it is set again.
     */
    private String recipientAddress1;
    private String recipientAddress2;
    private String recipientAddress3;
    private String recipientAddress4;
    private String recipientAddress5;
    private String recipientCity;
    private String recipientCompleteAddress;
    /**
     * Held beside recipientEmail, but this class never compares the two.
     */
    private String recipientConfirmEmail;
    private String recipientCountry;
    private String recipientDateOfBirth;
    private String recipientEmail;
    /**
     * First, last and full name are three independent strings; recipientFullName is not joined
     * from the other two here.
     */
    private String recipientFirstName;
    private String recipientFullName;
    private String recipientLastName;
    private String recipientPhoneNo;
    private String recipientSecondaryPhoneNo;
    private String recipientState;
    private String recipientZipCode;
    private int recordId;
    /**
     * A primitive boolean, so it is false until set, and its getter follows the isX form,
     * isSameDayDelivery.
     */
    private boolean sameDayDelivery;
    /**
     * Null until set; the list is kept by reference, so it is shared with whoever passed it in.
     */
    private List<CardDao> secondaryCardList;
    /**
     * Stored and returned exactly as given; the accessors apply no formatting.
     */
    private String ssn;

    public String getAccessCode() {
        return accessCode;
    }

    public String getAccessCodeEnc() {
        return accessCodeEnc;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getCardBatchFlag() {
        return cardBatchFlag;
    }

    public int getCardBatchNo() {
        return cardBatchNo;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public String getCardDesignId() {
        return cardDesignId;
    }

    public String getCardGenDate() {
        return cardGenDate;
    }

    public String getCardPrgId() {
        return cardPrgId;
    }

    public double getCostPerBox() {
        return costPerBox;
    }

    public int getCurrentLineNo() {
        return currentLineNo;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryDateDBFormat() {
        return deliveryDateDBFormat;
    }

    /**
     * Converts the stored double with Double.toString. setFaceValue(25) reads back as "25.0" and
     * setFaceValue(0.1) as "0.1", while values of ten million or more use exponent form, e.g.
     * "1.0E7". A value that was never set reads "0.0". Callers who need the number again parse it,
     * e.g. with Double.parseDouble.
     */
    public String getFaceValue() {
        return Double.toString(faceValue);
    }

    public String getFaceValuePostDecimalValue() {
        return faceValuePostDecimalValue;
    }

    public String getFaceValuePreDecimalValue() {
        return faceValuePreDecimalValue;
    }

    public double getFaceValueQuantity() {
        return faceValueQuantity;
    }

    public String getFreeText() {
        return freeText;
    }

    public String getFullMessageText() {
        return fullMessageText;
    }

    public String getGenerateActiveCards() {
        return generateActiveCards;
    }

    public String getInitLoadFlag() {
        return initLoadFlag;
    }

    public String getIsShippedIndividually() {
        return isShippedIndividually;
    }

    public double getLineFacesAmount() {
        return lineFacesAmount;
    }

    public String getLineFacesAmountPostDecimalValue() {
        return lineFacesAmountPostDecimalValue;
    }

    public String getLineFacesAmountPreDecimalValue() {
        return lineFacesAmountPreDecimalValue;
    }

    public int getLineNo() {
        return lineNo;
    }

    public double getLineServicesAmount() {
        return lineServicesAmount;
    }

    public double getLineShippingFee() {
        return lineShippingFee;
    }

    public String getLineShippingMethod() {
        return lineShippingMethod;
    }

    public double getLineTotalAmount() {
        return lineTotalAmount;
    }

    public String getLineTotalAmountPostDecimalValue() {
        return lineTotalAmountPostDecimalValue;
    }

    public String getLineTotalAmountPreDecimalValue() {
        return lineTotalAmountPreDecimalValue;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageText2() {
        return messageText2;
    }

    public String getMessageText3() {
        return messageText3;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getParentLineId() {
        return parentLineId;
    }

    public PreservedFieldValueMap getPreservedFieldValueMap() {
        return preservedFieldValueMap;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRecipientAddress1() {
        return recipientAddress1;
    }

    public String getRecipientAddress2() {
        return recipientAddress2;
    }

    public String getRecipientAddress3() {
        return recipientAddress3;
    }

    public String getRecipientAddress4() {
        return recipientAddress4;
    }

    public String getRecipientAddress5() {
        return recipientAddress5;
    }

    public String getRecipientCity() {
        return recipientCity;
    }

    public String getRecipientCompleteAddress() {
        return recipientCompleteAddress;
    }

    public String getRecipientConfirmEmail() {
        return recipientConfirmEmail;
    }

    public String getRecipientCountry() {
        return recipientCountry;
    }

    public String getRecipientDateOfBirth() {
        return recipientDateOfBirth;
    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    public String getRecipientFirstName() {
        return recipientFirstName;
    }

    public String getRecipientFullName() {
        return recipientFullName;
    }

    public String getRecipientLastName() {
        return recipientLastName;
    }

    public String getRecipientPhoneNo() {
        return recipientPhoneNo;
    }

    public String getRecipientSecondaryPhoneNo() {
        return recipientSecondaryPhoneNo;
    }

    public String getRecipientState() {
        return recipientState;
    }

    public String getRecipientZipCode() {
        return recipientZipCode;
    }

    public int getRecordId() {
        return recordId;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this line item.
     */
    public List<CardDao> getSecondaryCardList() {
        return secondaryCardList;
    }

    public String getSsn() {
        return ssn;
    }

    public boolean isSameDayDelivery() {
        return sameDayDelivery;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setAccessCodeEnc(String accessCodeEnc) {
        this.accessCodeEnc = accessCodeEnc;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setCardBatchFlag(String cardBatchFlag) {
        this.cardBatchFlag = cardBatchFlag;
    }

    public void setCardBatchNo(int cardBatchNo) {
        this.cardBatchNo = cardBatchNo;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public void setCardDesignId(String cardDesignId) {
        this.cardDesignId = cardDesignId;
    }

    public void setCardGenDate(String cardGenDate) {
        this.cardGenDate = cardGenDate;
    }

    public void setCardPrgId(String cardPrgId) {
        this.cardPrgId = cardPrgId;
    }

    public void setCostPerBox(double costPerBox) {
        this.costPerBox = costPerBox;
    }

    public void setCurrentLineNo(int currentLineNo) {
        this.currentLineNo = currentLineNo;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryDateDBFormat(String deliveryDateDBFormat) {
        this.deliveryDateDBFormat = deliveryDateDBFormat;
    }

    /**
     * Accepts any double, including negative values and NaN; no range check is made.
     */
    public void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public void setFaceValuePostDecimalValue(String faceValuePostDecimalValue) {
        this.faceValuePostDecimalValue = faceValuePostDecimalValue;
    }

    public void setFaceValuePreDecimalValue(String faceValuePreDecimalValue) {
        this.faceValuePreDecimalValue = faceValuePreDecimalValue;
    }

    public void setFaceValueQuantity(double faceValueQuantity) {
        this.faceValueQuantity = faceValueQuantity;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public void setFullMessageText(String fullMessageText) {
        this.fullMessageText = fullMessageText;
    }

    public void setGenerateActiveCards(String generateActiveCards) {
        this.generateActiveCards = generateActiveCards;
    }

    public void setInitLoadFlag(String initLoadFlag) {
        this.initLoadFlag = initLoadFlag;
    }

    public void setIsShippedIndividually(String isShippedIndividually) {
        this.isShippedIndividually = isShippedIndividually;
    }

    public void setLineFacesAmount(double lineFacesAmount) {
        this.lineFacesAmount = lineFacesAmount;
    }

    public void setLineFacesAmountPostDecimalValue(String lineFacesAmountPostDecimalValue) {
        this.lineFacesAmountPostDecimalValue = lineFacesAmountPostDecimalValue;
    }

    public void setLineFacesAmountPreDecimalValue(String lineFacesAmountPreDecimalValue) {
        this.lineFacesAmountPreDecimalValue = lineFacesAmountPreDecimalValue;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public void setLineServicesAmount(double lineServicesAmount) {
        this.lineServicesAmount = lineServicesAmount;
    }

    public void setLineShippingFee(double lineShippingFee) {
        this.lineShippingFee = lineShippingFee;
    }

    public void setLineShippingMethod(String lineShippingMethod) {
        this.lineShippingMethod = lineShippingMethod;
    }

    public void setLineTotalAmount(double lineTotalAmount) {
        this.lineTotalAmount = lineTotalAmount;
    }

    public void setLineTotalAmountPostDecimalValue(String lineTotalAmountPostDecimalValue) {
        this.lineTotalAmountPostDecimalValue = lineTotalAmountPostDecimalValue;
    }

    public void setLineTotalAmountPreDecimalValue(String lineTotalAmountPreDecimalValue) {
        this.lineTotalAmountPreDecimalValue = lineTotalAmountPreDecimalValue;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setMessageText2(String messageText2) {
        this.messageText2 = messageText2;
    }

    public void setMessageText3(String messageText3) {
        this.messageText3 = messageText3;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setParentLineId(String parentLineId) {
        this.parentLineId = parentLineId;
    }

    public void setPreservedFieldValueMap(PreservedFieldValueMap preservedFieldValueMap) {
        this.preservedFieldValueMap = preservedFieldValueMap;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRecipientAddress1(String recipientAddress1) {
        this.recipientAddress1 = recipientAddress1;
    }

    public void setRecipientAddress2(String recipientAddress2) {
        this.recipientAddress2 = recipientAddress2;
    }

    public void setRecipientAddress3(String recipientAddress3) {
        this.recipientAddress3 = recipientAddress3;
    }

    public void setRecipientAddress4(String recipientAddress4) {
        this.recipientAddress4 = recipientAddress4;
    }

    public void setRecipientAddress5(String recipientAddress5) {
        this.recipientAddress5 = recipientAddress5;
    }

    public void setRecipientCity(String recipientCity) {
        this.recipientCity = recipientCity;
    }

    public void setRecipientCompleteAddress(String recipientCompleteAddress) {
        this.recipientCompleteAddress = recipientCompleteAddress;
    }

    public void setRecipientConfirmEmail(String recipientConfirmEmail) {
        this.recipientConfirmEmail = recipientConfirmEmail;
    }

    public void setRecipientCountry(String recipientCountry) {
        this.recipientCountry = recipientCountry;
    }

    public void setRecipientDateOfBirth(String recipientDateOfBirth) {
        this.recipientDateOfBirth = recipientDateOfBirth;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public void setRecipientFirstName(String recipientFirstName) {
        this.recipientFirstName = recipientFirstName;
    }

    public void setRecipientFullName(String recipientFullName) {
        this.recipientFullName = recipientFullName;
    }

    public void setRecipientLastName(String recipientLastName) {
        this.recipientLastName = recipientLastName;
    }

    public void setRecipientPhoneNo(String recipientPhoneNo) {
        this.recipientPhoneNo = recipientPhoneNo;
    }

    public void setRecipientSecondaryPhoneNo(String recipientSecondaryPhoneNo) {
        this.recipientSecondaryPhoneNo = recipientSecondaryPhoneNo;
    }

    public void setRecipientState(String recipientState) {
        this.recipientState = recipientState;
    }

    public void setRecipientZipCode(String recipientZipCode) {
        this.recipientZipCode = recipientZipCode;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setSameDayDelivery(boolean sameDayDelivery) {
        this.sameDayDelivery = sameDayDelivery;
    }

    /**
     * Keeps the caller's list rather than a copy, unlike Product's image setter, so later changes
     * the caller makes to that list show up here.
     */
    public void setSecondaryCardList(List<CardDao> secondaryCardList) {
        this.secondaryCardList = secondaryCardList;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }
}
