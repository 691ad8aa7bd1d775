// Stand-in for the Orbis BioKYC SDK capture screen TakeMatchingVideo: there is no camera here, so the selfie
// and its match score against the document face are those the run supplies (SuppliedDocument: selfie,
// matchScore); with no document or no selfie supplied it ends as cancelled.
package com.orbis.biokyc.TakeMatchingVideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.orbis.biokyc.SuppliedDocument;
import com.orbis.biokyc.Results.BiometricResult;
import com.orbis.biokyc.Results.Result;

public class TakeMatchingVideo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuppliedDocument document = SuppliedDocument.get();
        Bitmap selfie = document == null ? null : document.image("selfie");
        if (selfie == null) {
            Result.errorCode = -1;
            Result.message = "Cancelled";
            setResult(RESULT_CANCELED);
        } else {
            BiometricResult.CapturedImage = selfie;
            BiometricResult.MatchScore = document.number("matchScore");
            Result.errorCode = 0;
            setResult(RESULT_OK);
        }
        finish();
    }
}
