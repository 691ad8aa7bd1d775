// Stand-in for the Orbis BioKYC SDK capture screen PassportCamera: there is no camera here, so it reads the document
// that the run supplies (SuppliedDocument) into the optical result and ends as done; with none supplied
// it ends as cancelled.
package com.orbis.biokyc.PassportScanning;

import android.app.Activity;
import android.os.Bundle;

import com.orbis.biokyc.SuppliedDocument;
import com.orbis.biokyc.Results.Result;

public class PassportCamera extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuppliedDocument document = SuppliedDocument.get();
        if (document == null) {
            Result.errorCode = -1;
            Result.message = "Cancelled";
            setResult(RESULT_CANCELED);
        } else {
            document.fillOpticalResult();
            Result.errorCode = 0;
            setResult(RESULT_OK);
        }
        finish();
    }
}
