/*
 * Finds the MICR line in OCR text. The text is split on line breaks, and the lines are tried from
 * last to first with all whitespace removed. The first line that matches the regex is stored under
 * "micr"; null or empty input, or no match, gives an empty map.
 */
package com.i2c.mobile.tessaract.extracter;

import com.i2c.mobile.tessaract.Methods.BaseMethods;
import com.i2c.mobile.tessaract.utils.DocumentScannerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BankChequeExtracter implements IExtracter {

    @Override
    public Map<String, String> extractData(final String scannedData, final String regExp) {
        Map<String, String> dataToBeReturn = new ConcurrentHashMap<>();
        if (!BaseMethods.isNullOrEmptyString(scannedData)) {
            List<String> extractedData = Arrays.asList(scannedData.split("\\r?\\n"));
            if (DocumentScannerUtils.isListPopulated(extractedData)) {
                // Arrays.asList is backed by the split array, so reversing it in place works and
                // the bottom line is tested first.
                Collections.reverse(extractedData);
                for (String data : extractedData) {
                    data = data.replaceAll("\\s", "");
                    if (DocumentScannerUtils.isValidRegex(regExp, data)) {
                        dataToBeReturn.put("micr", data);
                        break;
                    }
                }
            }
        }
        final String RETURNING_MAP = "# Returning map of size: [" + dataToBeReturn.size() + "]";
        return dataToBeReturn;
    }
}
