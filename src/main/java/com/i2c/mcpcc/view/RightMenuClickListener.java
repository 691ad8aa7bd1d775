/*
 * On a tap, picks the bytes to save in a fixed order: the web view's PDF bytes, then a terms
 * response shared under KEY_PDF, then the page's HTML as UTF-8. The bytes are put into the shared
 * data as a stream under "inputStream" before createNewFile runs.
 */
package com.i2c.mcpcc.view;

import android.view.View;

import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Download (right menu) button of the shared web view: saves the document it shows, the PDF when
 * there is one, else the HTML, through the screen's file save (createNewFile).
 */
public class RightMenuClickListener implements View.OnClickListener {

    private static final String DEFAULT_PDF_NAME = "temp.pdf";
    private static final String DEFAULT_HTML_NAME = "document.html";

    private final SharedWebview sharedWebview;

    public RightMenuClickListener(SharedWebview sharedWebview) {
        this.sharedWebview = sharedWebview;
    }

    @Override
    public void onClick(View v) {
        byte[] data = null;
        String fileName = null;
        // The PDF type also stays for the terms case; only the HTML case changes it.
        String mimeType = "application/pdf";
        if (sharedWebview.isPdf() && sharedWebview.getPdfByteArray() != null) {
            data = sharedWebview.getPdfByteArray();
            fileName = sharedWebview.getFileName();
        } else if (sharedWebview.moduleContainerCallback.getSharedObjData(SharedWebview.KEY_PDF) instanceof TermsAndConditionsResponse) {
            TermsAndConditionsResponse response = (TermsAndConditionsResponse) sharedWebview.moduleContainerCallback.getSharedObjData(SharedWebview.KEY_PDF);
            // A null or empty fileBytesData falls back to fileBytesDataMbl, which may itself be
            // null, and then nothing is saved.
            data = response.getFileBytesData() != null && response.getFileBytesData().length > 0 ? response.getFileBytesData() : response.getFileBytesDataMbl();
            fileName = response.getFileName();
        } else if (sharedWebview.getHtmlString() != null) {
            data = sharedWebview.getHtmlString().getBytes(StandardCharsets.UTF_8);
            fileName = DEFAULT_HTML_NAME;
            mimeType = "text/html";
        }
        if (data == null) {
            return;
        }
        // The default name also covers a terms response without a file name; the HTML case always
        // sets its own name.
        if (BaseMethods.isNullOrEmptyString(fileName)) {
            fileName = DEFAULT_PDF_NAME;
        }
        sharedWebview.moduleContainerCallback.addSharedDataObj("inputStream", new ByteArrayInputStream(data));
        sharedWebview.createNewFile(fileName.trim(), mimeType);
    }
}
