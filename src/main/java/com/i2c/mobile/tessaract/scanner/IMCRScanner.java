/*
 * Contract for reading MICR data from a document into a response object.
 */
package com.i2c.mobile.tessaract.scanner;

import com.i2c.mobile.tessaract.domain.OCRResponseObject;

public interface IMCRScanner {
    OCRResponseObject readMICRData();
}
