// Stand-in for the Orbis BioKYC SDK: the selfie captured and its match score against the document face.
package com.orbis.biokyc.Results;

import android.graphics.Bitmap;

public final class BiometricResult {

    public static double MatchScore;
    public static Bitmap CapturedImage;

    private BiometricResult() {
    }
}
