/*
 * Describes one question control: its text, label, data type, limits, validation pattern, answer
 * values, optional parent link and a DisputeRadioCategoryMap of options. Instances compare by
 * their displayOrder text parsed as an int, so lists of them, like those in DisputeQuestionsBean
 * and QuestionBeanResp, can be sorted with Collections.sort. State is set only through setters;
 * the mandatory and readOnly flags each have two setters writing the same field.
 */
package com.i2c.mcpcc.view.questionanswers.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Implements the raw Comparable type, so compareTo takes Object and casts it; comparing against
 * anything other than a QuestionBean throws ClassCastException.
 */
public class QuestionBean extends BaseModel implements Comparable
{
	private String active;
	private String answer;
	private String controlErrorDesc;
	private String dataType;
	private String defaultValue;
	private String displayOrder;
	private String fieldNametoAutofill;
	/**
	 * mandatory, readOnly and maxLength are primitives, so a bean never given values reports
	 * false, false and 0.
	 */
	private boolean mandatory;
	private String labelValue;
	private int maxLength;
	/**
	 * Minimum and maximum limits are kept as text; nothing here parses them or checks that
	 * minValue is not greater than maxValue.
	 */
	private String maxValue;
	private String minValue;
	/**
	 * parentQuestionId and onParentPossibleValues are stored independently; no code in this class
	 * ties a child question to its parent's answer.
	 */
	private String parentQuestionId;
	private String onParentPossibleValues;
	private String questionCode;
	private String questionDesc;
	private boolean readOnly;
	/**
	 * The three refTable fields are plain strings held for the caller; this class runs nothing
	 * with them.
	 */
	private String refTable;
	private String refTableSelect;
	private String refTableWhere;
	/**
	 * Selected date, text and plain values are three separate slots; setting one leaves the others
	 * unchanged.
	 */
	private String selectedDateValue;
	private String selectedTextValue;
	private String selectedValue;
	private String toolTip;
	private String validationRegex;

	@Override
	public int compareTo( Object o ) {
		// Orders by displayOrder ascending: both values are parsed with Integer.parseInt and
		// subtracted, e.g. this "3" against other "10" gives 3 - 10 = -7, so this bean sorts
		// first; equal orders give 0. Both displayOrder values must be integer text, since null or
		// non-numeric text throws NumberFormatException.
		int compareageother = Integer.parseInt(((QuestionBean) o).getDisplayOrder());

		return  Integer.parseInt(this.displayOrder) - compareageother;
	}

	public String getActive() {
		return active;
	}

	public String getAnswer() {
		return answer;
	}

	public String getControlErrorDesc() {
		return controlErrorDesc;
	}

	public String getDataType() {
		return dataType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * Declared here rather than with the other fields; it links this question to its MultiOption
	 * list and is null until set.
	 */
	private DisputeRadioCategoryMap disputeCategoryQuestionComboControlBean;

	public DisputeRadioCategoryMap getDisputeCategoryQuestionComboControlBean() {
		return disputeCategoryQuestionComboControlBean;
	}

	public String getFieldNametoAutofill() {
		return fieldNametoAutofill;
	}

	public String getLabelValue() {
		return labelValue;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public String getOnParentPossibleValues() {
		return onParentPossibleValues;
	}

	public String getParentQuestionId() {
		return parentQuestionId;
	}

	public String getQuestionCode() {
		return questionCode;
	}

	public String getQuestionDesc() {
		return questionDesc;
	}

	public String getRefTable() {
		return refTable;
	}

	public String getRefTableSelect() {
		return refTableSelect;
	}

	public String getRefTableWhere() {
		return refTableWhere;
	}

	public String getSelectedDateValue() {
		return selectedDateValue;
	}

	public String getSelectedTextValue() {
		return selectedTextValue;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public String getToolTip() {
		return toolTip;
	}

	public String getValidationRegex() {
		return validationRegex;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setActive( String active ) {
		this.active = active;
	}

	public void setAnswer( String answer ) {
		this.answer = answer;
	}

	public void setControlErrorDesc( String controlErrorDesc ) {
		this.controlErrorDesc = controlErrorDesc;
	}

	public void setDataType( String dataType ) {
		this.dataType = dataType;
	}

	public void setDefaultValue( String defaultValue ) {
		this.defaultValue = defaultValue;
	}

	public void setDisplayOrder( String displayOrder ) {
		this.displayOrder = displayOrder;
	}

	public void setDisputeCategoryQuestionComboControlBean( DisputeRadioCategoryMap disputeCategoryQuestionComboControlBean ) {
		this.disputeCategoryQuestionComboControlBean = disputeCategoryQuestionComboControlBean;
	}

	public void setFieldNametoAutofill( String fieldNametoAutofill ) {
		this.fieldNametoAutofill = fieldNametoAutofill;
	}

	/**
	 * setIsMandatory and setMandatory both write the mandatory field, so whichever is called last
	 * decides the value.
	 */
	public void setIsMandatory( boolean mandatory ) {
		this.mandatory = mandatory;
	}

	/**
	 * Like setReadOnly, this writes the readOnly field; both names lead to the same state.
	 */
	public void setIsReadOnly( boolean readOnly ) {
		this.readOnly = readOnly;
	}

	public void setLabelValue( String labelValue ) {
		this.labelValue = labelValue;
	}

	public void setMandatory( boolean mandatory ) {
		this.mandatory = mandatory;
	}

	public void setMaxLength( int maxLength ) {
		this.maxLength = maxLength;
	}

	public void setMaxValue( String maxValue ) {
		this.maxValue = maxValue;
	}

	public void setMinValue( String minValue ) {
		this.minValue = minValue;
	}

	public void setOnParentPossibleValues( String onParentPossibleValues ) {
		this.onParentPossibleValues = onParentPossibleValues;
	}

	public void setParentQuestionId( String parentQuestionId ) {
		this.parentQuestionId = parentQuestionId;
	}

	public void setQuestionCode( String questionCode ) {
		this.questionCode = questionCode;
	}

	public void setQuestionDesc( String questionDesc ) {
		this.questionDesc = questionDesc;
	}

	public void setReadOnly( boolean readOnly ) {
		this.readOnly = readOnly;
	}

	public void setRefTable( String refTable ) {
		this.refTable = refTable;
	}

	public void setRefTableSelect( String refTableSelect ) {
		this.refTableSelect = refTableSelect;
	}

	public void setRefTableWhere( String refTableWhere ) {
		this.refTableWhere = refTableWhere;
	}

	public void setSelectedDateValue( String selectedDateValue ) {
		this.selectedDateValue = selectedDateValue;
	}

	public void setSelectedTextValue( String selectedTextValue ) {
		this.selectedTextValue = selectedTextValue;
	}

	public void setSelectedValue( String selectedValue ) {
		this.selectedValue = selectedValue;
	}

	public void setToolTip( String toolTip ) {
		this.toolTip = toolTip;
	}

	public void setValidationRegex( String validationRegex ) {
		this.validationRegex = validationRegex;
	}
}
