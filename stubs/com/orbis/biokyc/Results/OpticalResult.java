// Stand-in for the Orbis BioKYC SDK: what the optical (camera) read of a document found.
package com.orbis.biokyc.Results;

import android.graphics.Bitmap;

import java.util.Date;

public final class OpticalResult {

    public static Bitmap documentImage;
    public static Bitmap documentImageBack;
    public static Bitmap faceImage;
    public static double classificationScore;
    public static String documentNumber;
    public static String nationality;
    public static String qidPassportNumber;
    public static String givenNames;
    public static String surname;
    public static String gender;
    public static Date qidPassportExpiryDate;
    public static Date dateofBirth;
    public static Date dateOfExpiry;

    private OpticalResult() {
    }
}
