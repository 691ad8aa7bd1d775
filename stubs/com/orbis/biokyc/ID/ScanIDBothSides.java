// Stand-in for the Orbis BioKYC SDK capture screen ScanIDBothSides: there is no camera here, so it ends at once as cancelled.
package com.orbis.biokyc.ID;

import android.app.Activity;
import android.os.Bundle;

import com.orbis.biokyc.Results.Result;

public class ScanIDBothSides extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Result.errorCode = -1;
        Result.message = "Cancelled";
        setResult(RESULT_CANCELED);
        finish();
    }
}
