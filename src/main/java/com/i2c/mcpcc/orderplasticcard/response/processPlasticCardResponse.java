/*
 * Carries the result of a plastic card request: the card balance, the card number in two masked
 * forms and the name on the card, all strings set and read without conversion.
 */
package com.i2c.mcpcc.orderplasticcard.response;

import com.i2c.mcpcc.base.BaseModel;

public class processPlasticCardResponse extends BaseModel {
	/**
	 * Kept as a string, so any formatting is whatever the setter received.
	 */
	private String cardBalance;
	private String fullMaskCardNo;
	private String halfMaskCardNo;
	private String nameOnCard;

	public String getCardBalance() {
		return cardBalance;
	}

	public String getFullMaskCardNo() {
		return fullMaskCardNo;
	}

	public String getHalfMaskCardNo() {
		return halfMaskCardNo;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}

	public void setFullMaskCardNo(String fullMaskCardNo) {
		this.fullMaskCardNo = fullMaskCardNo;
	}

	public void setHalfMaskCardNo(String halfMaskCardNo) {
		this.halfMaskCardNo = halfMaskCardNo;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

}
