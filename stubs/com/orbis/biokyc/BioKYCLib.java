// Stand-in for the Orbis BioKYC SDK (ID/passport scanning and selfie face match), which no registry serves:
// keeps the image to match against and clears the static results between runs.
package com.orbis.biokyc;

import android.graphics.Bitmap;

import com.orbis.biokyc.Results.BiometricResult;
import com.orbis.biokyc.Results.ElectronicResult;
import com.orbis.biokyc.Results.OpticalResult;
import com.orbis.biokyc.Results.Result;

public final class BioKYCLib {

    private static Bitmap matchingImage;

    private BioKYCLib() {
    }

    public static void resetData() {
        Result.errorCode = 0;
        Result.message = null;
        OpticalResult.documentImage = OpticalResult.documentImageBack = OpticalResult.faceImage = null;
        OpticalResult.classificationScore = 0;
        OpticalResult.documentNumber = OpticalResult.nationality = OpticalResult.qidPassportNumber = null;
        OpticalResult.givenNames = OpticalResult.surname = OpticalResult.gender = null;
        OpticalResult.qidPassportExpiryDate = OpticalResult.dateofBirth = OpticalResult.dateOfExpiry = null;
        ElectronicResult.faceImage = null;
        BiometricResult.MatchScore = 0;
        BiometricResult.CapturedImage = null;
        matchingImage = null;
    }

    public static void setMatchingImage(Bitmap image) {
        matchingImage = image;
    }
}
