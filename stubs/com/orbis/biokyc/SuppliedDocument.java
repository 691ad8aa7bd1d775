// Stand-in for the Orbis BioKYC SDK: there is no camera here, so the capture screens read the document
// that the run supplies instead. The system property "orbis.document" names a properties file:
// front, back, face, selfie (image files, relative to that file), documentNumber, givenNames, surname,
// nationality, gender, qidPassportNumber, dateOfBirth, dateOfExpiry, qidPassportExpiryDate (MM/dd/yyyy),
// classificationScore and matchScore. Without one, a capture screen ends as cancelled.
package com.orbis.biokyc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.orbis.biokyc.Results.OpticalResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public final class SuppliedDocument {

    private final Properties fields;
    private final File folder;

    private SuppliedDocument(Properties fields, File folder) {
        this.fields = fields;
        this.folder = folder;
    }

    /** The document the run supplies, or null when it supplies none (or it can't be read). */
    public static SuppliedDocument get() {
        String path = System.getProperty("orbis.document");
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        Properties fields = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            fields.load(in);
        } catch (IOException e) {
            return null;
        }
        return new SuppliedDocument(fields, file.getAbsoluteFile().getParentFile());
    }

    /** Fills the optical result with the document's images and fields. */
    public void fillOpticalResult() {
        OpticalResult.documentImage = image("front");
        OpticalResult.documentImageBack = image("back");
        OpticalResult.faceImage = image("face");
        OpticalResult.classificationScore = number("classificationScore");
        OpticalResult.documentNumber = fields.getProperty("documentNumber");
        OpticalResult.givenNames = fields.getProperty("givenNames");
        OpticalResult.surname = fields.getProperty("surname");
        OpticalResult.nationality = fields.getProperty("nationality");
        OpticalResult.gender = fields.getProperty("gender");
        OpticalResult.qidPassportNumber = fields.getProperty("qidPassportNumber");
        OpticalResult.dateofBirth = date("dateOfBirth");
        OpticalResult.dateOfExpiry = date("dateOfExpiry");
        OpticalResult.qidPassportExpiryDate = date("qidPassportExpiryDate");
    }

    public Bitmap image(String name) {
        String file = fields.getProperty(name);
        if (file == null || file.isEmpty()) {
            return null;
        }
        return BitmapFactory.decodeFile(new File(folder, file).getPath());
    }

    public double number(String name) {
        String value = fields.getProperty(name);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private Date date(String name) {
        String value = fields.getProperty(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
