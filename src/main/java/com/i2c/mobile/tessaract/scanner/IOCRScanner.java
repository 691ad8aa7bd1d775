/*
 * Contract for reading general OCR text from a document into a response object.
 */
package com.i2c.mobile.tessaract.scanner;

import com.i2c.mobile.tessaract.domain.OCRResponseObject;

public interface IOCRScanner {
    OCRResponseObject readOCRData();
}
