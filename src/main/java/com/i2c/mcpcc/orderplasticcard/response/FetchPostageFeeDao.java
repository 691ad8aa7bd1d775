/*
 * Describes one postage fee option: an id, key and value, two description fields, a nested Extras
 * object next to a string extrasList, and flags for selection and for showing another option.
 * Every member is a plain getter or setter that stores or returns the value as given, with no
 * checks and nothing derived.
 */
package com.i2c.mcpcc.orderplasticcard.response;

import com.i2c.mcpcc.base.BaseModel;

public class FetchPostageFeeDao extends BaseModel {
	/**
	 * desc and description are separate fields; neither is filled from the other, so each must be
	 * set on its own.
	 */
	private String desc;
	private String description;
	/**
	 * extras and extrasList are independent: setting one leaves the other untouched.
	 */
	private Extras extras;
	private String extrasList;
	private String fileDta;
	private String hideField;
	private String id;
	private String key;
	/**
	 * Both booleans are false until their setters are called.
	 */
	private boolean selected;
	private boolean showOtherOption;
	private String value;

	public String getDesc() {
		return desc;
	}

	public String getDescription() {
		return description;
	}

	public Extras getExtras() {
		return extras;
	}

	public String getExtrasList() {
		return extrasList;
	}

	public String getFileDta() {
		return fileDta;
	}

	public String getHideField() {
		return hideField;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isShowOtherOption() {
		return showOtherOption;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExtras(Extras extras) {
		this.extras = extras;
	}

	public void setExtrasList(String extrasList) {
		this.extrasList = extrasList;
	}

	public void setFileDta(String fileDta) {
		this.fileDta = fileDta;
	}

	public void setHideField(String hideField) {
		this.hideField = hideField;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShowOtherOption(boolean showOtherOption) {
		this.showOtherOption = showOtherOption;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
