/*
 * Holds one card design's identifiers, name, abbreviation and image bytes with the image type,
 * plus two flags. The image array is copied on both set and get, so no caller ever shares the
 * stored array. The customization flag is kept as a string and read through isCustomDesign, while
 * the backup flag is a boolean exposed by two getters.
 */
package com.i2c.mcpcc.orderplasticcard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class CardDesignDAO extends BaseModel {
	private String externalDesignId;
	private String designGroupId;
	private String cardDesignName;
	private String cardDesignAbrv;
	private String cardDesignId;
	private byte[] cardDesignImage;
	private String cardDesignImageType;
	private String isCustomized;
	private boolean isBackUpCard;

	public String getCardDesignAbrv() {
		return cardDesignAbrv;
	}

	public String getCardDesignId() {
		return cardDesignId;
	}

	public byte[] getCardDesignImage() {
		// Returns a fresh copy on each call, so changing the returned array leaves the stored
		// image as it was; a null image stays null.
		return cardDesignImage == null ? null : Arrays.copyOf(cardDesignImage, cardDesignImage.length);
	}

	public String getCardDesignImageType() {
		return cardDesignImageType;
	}

	public String getCardDesignName() {
		return cardDesignName;
	}

	public String getDesignGroupId() {
		return designGroupId;
	}

	public String getExternalDesignId() {
		return externalDesignId;
	}

	/**
	 * Reads the same field as isBackUpCard(), so both getter names always give the same value.
	 */
	public boolean getIsBackUpCard() {
		return isBackUpCard;
	}

	public String getIsCustomized() {
		return isCustomized;
	}

	public boolean isBackUpCard() {
		return isBackUpCard;
	}

	public boolean isCustomDesign() {
		// Compares against "Y" ignoring case, with the literal first so a null isCustomized gives
		// false instead of throwing; "y" gives true, "N" gives false.
		return "Y".equalsIgnoreCase(isCustomized);
	}

	public void setBackUpCard(boolean isBackUpCard) {
		this.isBackUpCard = isBackUpCard;
	}

	public void setCardDesignAbrv(String cardDesignAbrv) {
		this.cardDesignAbrv = cardDesignAbrv;
	}

	public void setCardDesignId(String cardDesignId) {
		this.cardDesignId = cardDesignId;
	}

	/**
	 * Copies the input so later changes to the caller's array do not reach this object. A null
	 * argument stores null, matching the getter's null handling.
	 */
	public void setCardDesignImage(byte[] cardDesignImage) {
		this.cardDesignImage = cardDesignImage == null ? null : Arrays.copyOf(cardDesignImage, cardDesignImage.length);
	}

	public void setCardDesignImageType(String cardDesignImageType) {
		this.cardDesignImageType = cardDesignImageType;
	}

	public void setCardDesignName(String cardDesignName) {
		this.cardDesignName = cardDesignName;
	}

	public void setDesignGroupId(String designGroupId) {
		this.designGroupId = designGroupId;
	}

	public void setExternalDesignId(String externalDesignId) {
		this.externalDesignId = externalDesignId;
	}

	public void setIsCustomized(String isCustomized) {
		this.isCustomized = isCustomized;
	}

}
