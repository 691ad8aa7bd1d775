/*
 * Contract for turning raw OCR text and a regex into named fields.
 */
package com.i2c.mobile.tessaract.extracter;

import java.util.Map;

public interface IExtracter {
    Map<String, String> extractData(final String scannedData, final String regExp);
}
