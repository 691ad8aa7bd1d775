/*
 * Reads the MICR line of a document image with Tesseract OCR. readMICRData fills in a missing
 * default, prepares a folder on external storage, and copies traineddata files into it from the
 * app's tessdata assets. It then runs recognition on the bitmap in the MICR language and hands the
 * text, with the MICR regex, to the extracter. The result is an OCRResponseObject coded "00" with
 * the parsed map on a match, "NDF" when nothing matched, and "EXC" when anything is thrown;
 * instances are built through the nested Builder.
 */
package com.i2c.mobile.tessaract.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.i2c.mobile.tessaract.Methods.BaseMethods;
import com.i2c.mobile.tessaract.domain.OCRResponseObject;
import com.i2c.mobile.tessaract.extracter.BankChequeExtracter;
import com.i2c.mobile.tessaract.extracter.IExtracter;
import com.i2c.mobile.tessaract.utils.DocumentScannerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Logger;

public class TesseractScanner extends DocumentScanner {
    private static final Logger LGR = Logger.getLogger(TesseractScanner.class.getSimpleName());
    private static final String TESSDATA = "tessdata";
    /**
     * Tesseract is initialized with this directory and reads language files from its tessdata
     * subfolder, which is where copyTessDataFiles puts the asset files.
     */
    private static final String DATA_PATH = Environment.getExternalStorageDirectory().toString() + "/mcpcc/";
    private static final String TAG = "TesseractScanner";
    /**
     * Holds the last OCR output. If extractText throws, startOCR returns the previous value, or
     * "empty" on first use.
     */
    private String result = "empty";
    private TessBaseAPI tessBaseApi;
    /**
     * This private field hides the inherited dataPath, so the constructor and handleMandatoryData
     * here work on this copy.
     */
    private String dataPath;
    private Bitmap imageBitmap;
    private Context context;

    /**
     * A null or empty regex or MICR language keeps the defaults from DocumentScanner. A null
     * extracter is replaced later by handleMandatoryData.
     */
    public TesseractScanner(String micrRegex, String micrLang, String dataPath, Bitmap imageBitmap, Context context, IExtracter extracter) {
        this.extracter = extracter;
        this.dataPath = dataPath;
        this.imageBitmap = imageBitmap;
        this.context = context;
        if (!BaseMethods.isNullOrEmptyString(micrRegex))
            this.micrRegex = micrRegex;
        if (!BaseMethods.isNullOrEmptyString(micrLang))
            this.micrLanguage = micrLang;
    }

    private void copyTessDataFiles(String path) throws IOException {
        // Lists the asset files under the given asset folder, e.g. "tessdata". This call can throw
        // IOException, which prepareTesseract catches.
        String fileList[] = context.getAssets().list(path);

        if (fileList != null) {
            for (String fileName : fileList) {
                // Only names containing "traineddata" are copied, and a file already on disk is
                // skipped, so each file is copied once.
                if (fileName.contains("traineddata")) {

                    try {
                        String pathToDataFile = DATA_PATH + path + "/" + fileName;
                        File f = new File(pathToDataFile);
                        if (!f.exists()) {

                            InputStream in = context.getAssets().open(path + "/" + fileName);
                            OutputStream out = new FileOutputStream(DATA_PATH
                                    + path + "/" + fileName);

                            byte[] buff = new byte[1024];
                            int len;

                            // Copies in 1024-byte chunks until read returns no more bytes.
                            while ((len = in.read(buff)) > 0) {
                                out.write(buff, 0, len);
                            }

                            in.close();
                            out.close();
                        }
                    } catch (IOException e) {
                        // An I/O failure for one file is caught here, and the loop moves on to the
                        // next file.
                        final String COPY_FAILED = "Unable to copy files to tessdata " + e.toString();
                    }
                    final String COPIED = "Copied " + fileName + "to tessdata";
                }
            }
        }
    }

    private String extractText(Bitmap bMap, String DATA_LANG) {
        try {
            // A new TessBaseAPI is created on every call and released with end() below, so no
            // engine stays open between scans.
            tessBaseApi = new TessBaseAPI();
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }

        // Sets the image resolution Tesseract assumes to 300 DPI.
        tessBaseApi.setVariable("user_defined_dpi", "300");
        // init reads the language data for DATA_LANG from the tessdata folder under DATA_PATH, so
        // the files must already be copied.
        tessBaseApi.init(DATA_PATH, DATA_LANG);
        tessBaseApi.setImage(bMap);
        // Returned unchanged if getUTF8Text throws.
        String result = "empty result";
        try {
            result = tessBaseApi.getUTF8Text();
        } catch (Exception e) {

        }

        tessBaseApi.end();
        return result;
    }

    private String fetchData(String lang) {

        // The language files must be on disk before extractText initializes Tesseract.
        prepareTesseract();
        return startOCR(imageBitmap, lang);
    }

    private void prepareDirectory(String path) {

        File dir = new File(path);
        // mkdirs also creates missing parent folders. A failure is not raised, and the per-file
        // copy then fails and is skipped.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                final String CREATION_FAILED = "ERROR: Creation of directory " + path + " failed, check does Android Manifest have permission to write to external storage.";
            }
        } else {
            final String CREATED = "Created directory " + path;
        }
    }

    private void prepareTesseract() {
        // Any failure here is printed and swallowed, so recognition is still tried with whatever
        // files already exist.
        try {
            prepareDirectory(DATA_PATH + TESSDATA);
            copyTessDataFiles(TESSDATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String startOCR(Bitmap bitmap, String lang) {
        try {
            result = extractText(bitmap, lang);
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    @Override
    public void handleMandatoryData() {
        // The else-if chain applies at most one default per call, in the order extracter, data
        // path, regex, language. For example, with a null extracter and an empty regex, only the
        // extracter is set.
        if (extracter == null) {
            extracter = new BankChequeExtracter();
        } else if (BaseMethods.isNullOrEmptyString(dataPath)) {
            dataPath = "file:///assets/tessdata/";
        } else if (BaseMethods.isNullOrEmptyString(micrRegex)) {
            micrRegex = ".*\\[\\d{9}\\[.*";
        } else if (BaseMethods.isNullOrEmptyString(micrLanguage)) {
            micrLanguage = "mcr";
        }
    }

    @Override
    public OCRResponseObject readMICRData() {
        final String READING_MCR = "********* [TesseractScanner] - readMCRData ***********";
        LGR.info(READING_MCR);
        String plainText;
        Map<String, String> extractedData;
        OCRResponseObject result = null;
        try {
            // Runs first so that a null extracter is replaced before extractData is called.
            handleMandatoryData();
            // Starts as "NDF" and switches to "00" with the parsed map only when the extracter
            // returns a populated map. The plain text is attached either way.
            result = new OCRResponseObject("NDF", "No Data Found");
            plainText = fetchData(micrLanguage);
            extractedData = extracter.extractData(plainText, micrRegex);
            if (DocumentScannerUtils.isMapPopulated(extractedData)) {
                result.setResponseCode("00");
                result.setResponseDesc("Success");
                result.setParsedDataMap(extractedData);
            }
            result.setPlainText(plainText);
        } catch (Exception e1) {
            final String EXCEPTION_OCCURRED = "#Exception# occurred while reading MCR data: ";
            LGR.info(EXCEPTION_OCCURRED + e1);
            result = new OCRResponseObject("EXC", "Processing failed due to exception");
        } catch (Throwable e2) {
            // Catching Throwable also covers Errors, so the caller gets an "EXC" response instead
            // of a crash.
            final String THROWABLE_OCCURRED = "#Throwable# occurred while reading MCR data: ";
            LGR.info(THROWABLE_OCCURRED + e2);
            result = new OCRResponseObject("EXC", "Processing failed due to exception");
        }
        return result;
    }

    /**
     * Collects scanner settings. Fields left unset reach the constructor as null, and the
     * inherited defaults then apply.
     */
    public static class Builder {

        private String micrRegex;
        private String micrLanguage;
        private String ocrLanguage;
        private Context context;
        private IExtracter extracter;
        private String dataPath;
        private Bitmap imageBitmap;

        public TesseractScanner build() {
            return new TesseractScanner(micrRegex, micrLanguage, dataPath, imageBitmap, context, extracter);
        }

        public Builder setDataPath(final String dataPath) {
            this.dataPath = dataPath;
            return this;
        }

        public Builder setExtracter(final IExtracter extracter) {
            this.extracter = extracter;
            return this;
        }

        public Builder setImageBitmap(final Bitmap imageBitmap) {
            this.imageBitmap = imageBitmap;
            return this;
        }

        public Builder setMicrLanguage(final String micrLanguage) {
            this.micrLanguage = micrLanguage;
            return this;
        }

        public Builder setMicrRegex(final String micrRegex) {
            this.micrRegex = micrRegex;
            return this;
        }

        public Builder setOcrLanguage(final String ocrLanguage) {
            this.ocrLanguage = ocrLanguage;
            return this;
        }

        /**
         * The context's assets supply the traineddata files that are copied before recognition.
         */
        public Builder with(final Context context) {
            this.context = context;
            return this;
        }
    }
}
