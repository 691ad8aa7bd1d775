/*
 * Abstract base for scanners that holds shared settings with defaults and accessors: the MICR
 * regex, the MICR and OCR language codes, an extracter and a data path. Both read methods return
 * null here and handleMandatoryData does nothing, so a subclass overrides them to do real work.
 */
package com.i2c.mobile.tessaract.scanner;

import com.i2c.mobile.tessaract.domain.OCRResponseObject;
import com.i2c.mobile.tessaract.extracter.IExtracter;

public abstract class DocumentScanner implements IOCRScanner, IMCRScanner {

    /**
     * Matches text containing "[", then exactly nine digits, then another "[", e.g.
     * "A[123456789[B". The extracter tests it against lines with the whitespace removed.
     */
    protected String micrRegex = ".*\\[\\d{9}\\[.*";

    protected String micrLanguage = "mcr";

    protected String ocrLanguage = "eng";

    protected IExtracter extracter;

    protected String dataPath = "file:///assets/tessdata/";


    public IExtracter getExtracter() {
        return extracter;
    }

    public String getMicrLanguage() {
        return micrLanguage;
    }

    public String getMicrRegex() {
        return micrRegex;
    }

    public String getOcrLanguage() {
        return ocrLanguage;
    }

    public void setExtracter(IExtracter extracter) {
        this.extracter = extracter;
    }

    public void setMicrLanguage(String micrLanguage) {
        this.micrLanguage = micrLanguage;
    }

    public void setMicrRegex(String micrRegex) {
        this.micrRegex = micrRegex;
    }

    public void setOcrLanguage(String ocrLanguage) {
        this.ocrLanguage = ocrLanguage;
    }

    public void handleMandatoryData() {

    }

    @Override
    public OCRResponseObject readMICRData() {
        return null;
    }

    @Override
    public OCRResponseObject readOCRData() {
        return null;
    }
}
