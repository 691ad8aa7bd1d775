/*
 * Holds display settings for an upper and a lower action bar, meaning background colour, text
 * colour and font size for each, plus one title font style, all as strings behind getter and
 * setter pairs. Nothing is parsed or checked, so the colour and size formats are whatever callers
 * agree on, and every value is null until set.
 */
package com.i2c.mcpcc.model;

public class ActionBarProperties {
	private String upperActionBarBgColor;
	private String lowerActionBarBgColor;
	private String upperActionBarTxtColor;
	private String lowerActionBarTxtColor;
	private String titleFontStyle;
	/**
	 * Font sizes are kept as text, so a caller needing a number must parse it, for example "14" to
	 * 14. Non-numeric text fails there, not here.
	 */
	private String upperActionBarFontSize;
	private String lowerActionBarFontSize;

	public String getLowerActionBarBgColor() {
		return lowerActionBarBgColor;
	}

	public String getLowerActionBarFontSize() {
		return lowerActionBarFontSize;
	}

	public String getLowerActionBarTxtColor() {
		return lowerActionBarTxtColor;
	}

	public String getTitleFontStyle() {
		return titleFontStyle;
	}

	public String getUpperActionBarBgColor() {
		return upperActionBarBgColor;
	}

	public String getUpperActionBarFontSize() {
		return upperActionBarFontSize;
	}

	public String getUpperActionBarTxtColor() {
		return upperActionBarTxtColor;
	}

	public void setLowerActionBarBgColor(String lowerActionBarBgColor) {
		this.lowerActionBarBgColor = lowerActionBarBgColor;
	}

	public void setLowerActionBarFontSize(String lowerActionBarFontSize) {
		this.lowerActionBarFontSize = lowerActionBarFontSize;
	}

	public void setLowerActionBarTxtColor(String lowerActionBarTxtColor) {
		this.lowerActionBarTxtColor = lowerActionBarTxtColor;
	}

	public void setTitleFontStyle(String titleFontStyle) {
		this.titleFontStyle = titleFontStyle;
	}

	public void setUpperActionBarBgColor(String upperActionBarBgColor) {
		this.upperActionBarBgColor = upperActionBarBgColor;
	}

	public void setUpperActionBarFontSize(String upperActionBarFontSize) {
		this.upperActionBarFontSize = upperActionBarFontSize;
	}

	public void setUpperActionBarTxtColor(String upperActionBarTxtColor) {
		this.upperActionBarTxtColor = upperActionBarTxtColor;
	}

}
