/*
 * Shared string constants for the OCR code: settings keys, language data names, a line-split regex
 * and response code and description pairs.
 */
package com.i2c.mobile.tessaract.domain;

public class OCRConstants {

	public static final String TESSERACT_DPI_KEY = "user_defined_dpi";
	public static final String TESSERACT_DEFAULT_DPI = "300";
	public static final String MICR_DATA_KEY = "micr";
	public static final String MCR_LANGUAGE_DATA_KEY = "mcr";
	public static final String OCR_LANGUAGE_DATA_KEY = "eng";
	/**
	 * A regex for line breaks that matches a newline with or without a leading carriage return, so
	 * text from either style of line ending splits the same way.
	 */
	public static final String CARRIAGE_RETURN_LINE_FEED = "\\r?\\n";
	public static final String SPACE_REGEX = "\\s";
	public static final String TRAINED_DATA = "traineddata";
	public static final String TESSERACT_SCANNER_TYPE_KEY = "T";

	public static final String MICR_DEFAULT_DATA_PATH = "file:///assets/tessdata/";
	/**
	 * Matches any whole string that contains a '[' followed by exactly nine digits and another
	 * '[', such as "x[123456789[y".
	 */
	public static final String MICR_DEFAULT_REGEX = ".*\\[\\d{9}\\[.*";

	// Response Codes
	public static final String SUCCESS_RESPONSE_CODE = "00";
	public static final String SUCCESS_RESPONSE_DESC = "Success";

	/**
	 * Some response codes are two digits and others are three letters, so callers should compare
	 * codes as strings.
	 */
	public static final String EXCEPTION_RESPONSE_CODE = "EXC";
	public static final String EXCEPTION_RESPONSE_DESC = "Processing failed due to exception";
	
	public static final String MANDATORY_DATA_MISSING_RESPONSE_CODE = "12";
	public static final String MANDATORY_DATA_MISSING_RESPONSE_DESC = "Mandatory Data Missing";
	
	public static final String DATA_NOT_FOUND_RESPONSE_CODE = "NDF";
	public static final String DATA_NOT_FOUND_RESPONSE_DESC = "No Data Found";

}
