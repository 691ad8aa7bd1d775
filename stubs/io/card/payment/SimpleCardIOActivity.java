// Stand-in for card.io's SimpleCardIOActivity, which the served card.io 5.5.1 does not have (its
// CardIOActivity is final): the activity the app subclasses to run the card scanner under its own
// name. It starts the library's CardIOActivity with the same extras and hands its result back.
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SimpleCardIOActivity extends Activity {

    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent scan = new Intent(this, CardIOActivity.class);
            if (getIntent() != null && getIntent().getExtras() != null) {
                scan.putExtras(getIntent().getExtras());
            }
            startActivityForResult(scan, REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            setResult(resultCode, data);
            finish();
        }
    }
}
