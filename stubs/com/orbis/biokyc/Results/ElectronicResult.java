// Stand-in for the Orbis BioKYC SDK: the face image read from a passport's chip.
package com.orbis.biokyc.Results;

import android.graphics.Bitmap;

public final class ElectronicResult {

    public static Bitmap faceImage;

    private ElectronicResult() {
    }
}
