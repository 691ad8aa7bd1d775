/*
 * Holds one category's details: codes, descriptions, help and tooltip texts, level data, owner
 * ids, locale, a parent category code, a string-to-string placeholder map and a list of detail
 * strings. It is reached from ReasonDAO. Every field is independent; setters store values as given
 * and getters return them, with no parsing or defaulting.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;
import java.util.Map;

public class ReasonsResponse extends BaseModel
{
	/**
	 * allowBlock, alwDispAmtChange, alwDispRsnChange, isSysGenerate and isVisible are Strings
	 * rather than booleans, so a caller reads them by comparing text, and null means never set.
	 */
	private String allowBlock;
	private String alwDispAmtChange;
	private String alwDispRsnChange;
	/**
	 * appId, brandId and cardPrgId are stored as text, so any numeric comparison needs parsing by
	 * the caller.
	 */
	private String appId;
	private String brandId;
	private String cardPrgId;
	private String categoryAbrv;
	private String categoryCode;
	private String categoryDesc;
	private String helpText;
	private String isSysGenerate;
	private String isVisible;
	private String levelDesc;
	/**
	 * levelN is a String, so ordering levels numerically requires parsing it first; compared as
	 * text, "10" sorts before "9".
	 */
	private String levelN;
	private String levelToolTip;
	private String locale;
	/**
	 * parentCategoryCode is plain text; this class holds no reference to a parent ReasonsResponse,
	 * so a parent can only be found by matching codes.
	 */
	private String parentCategoryCode;
	/**
	 * The placeholder map and detail list are stored by reference; changes a caller makes to the
	 * passed map or list show through the getters.
	 */
	private Map<String, String> placeHoldersMap;
	private List<String> reasonDetails;
	/**
	 * toolTip and levelToolTip are separate fields; setting one does not fill the other.
	 */
	private String toolTip;

	public String getAllowBlock() {
		return allowBlock;
	}

	public String getAlwDispAmtChange() {
		return alwDispAmtChange;
	}

	public String getAlwDispRsnChange() {
		return alwDispRsnChange;
	}

	public String getAppId() {
		return appId;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getCardPrgId() {
		return cardPrgId;
	}

	public String getCategoryAbrv() {
		return categoryAbrv;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public String getHelpText() {
		return helpText;
	}

	public String getIsSysGenerate() {
		return isSysGenerate;
	}

	public String getIsVisible() {
		return isVisible;
	}

	public String getLevelDesc() {
		return levelDesc;
	}

	public String getLevelN() {
		return levelN;
	}

	public String getLevelToolTip() {
		return levelToolTip;
	}

	public String getLocale() {
		return locale;
	}

	public String getParentCategoryCode() {
		return parentCategoryCode;
	}

	public Map<String, String> getPlaceHoldersMap() {
		return placeHoldersMap;
	}

	public List<String> getReasonDetails() {
		return reasonDetails;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setAllowBlock( String allowBlock ) {
		this.allowBlock = allowBlock;
	}

	public void setAlwDispAmtChange( String alwDispAmtChange ) {
		this.alwDispAmtChange = alwDispAmtChange;
	}

	public void setAlwDispRsnChange( String alwDispRsnChange ) {
		this.alwDispRsnChange = alwDispRsnChange;
	}

	public void setAppId( String appId ) {
		this.appId = appId;
	}

	public void setBrandId( String brandId ) {
		this.brandId = brandId;
	}

	public void setCardPrgId( String cardPrgId ) {
		this.cardPrgId = cardPrgId;
	}

	public void setCategoryAbrv( String categoryAbrv ) {
		this.categoryAbrv = categoryAbrv;
	}

	public void setCategoryCode( String categoryCode ) {
		this.categoryCode = categoryCode;
	}

	public void setCategoryDesc( String categoryDesc ) {
		this.categoryDesc = categoryDesc;
	}

	public void setHelpText( String helpText ) {
		this.helpText = helpText;
	}

	public void setIsSysGenerate( String isSysGenerate ) {
		this.isSysGenerate = isSysGenerate;
	}

	public void setIsVisible( String isVisible ) {
		this.isVisible = isVisible;
	}

	public void setLevelDesc( String levelDesc ) {
		this.levelDesc = levelDesc;
	}

	public void setLevelN( String levelN ) {
		this.levelN = levelN;
	}

	public void setLevelToolTip( String levelToolTip ) {
		this.levelToolTip = levelToolTip;
	}

	public void setLocale( String locale ) {
		this.locale = locale;
	}

	public void setParentCategoryCode( String parentCategoryCode ) {
		this.parentCategoryCode = parentCategoryCode;
	}

	public void setPlaceHoldersMap( Map<String, String> placeHoldersMap ) {
		this.placeHoldersMap = placeHoldersMap;
	}

	public void setReasonDetails( List<String> reasonDetails ) {
		this.reasonDetails = reasonDetails;
	}

	public void setToolTip( String toolTip ) {
		this.toolTip = toolTip;
	}
}
