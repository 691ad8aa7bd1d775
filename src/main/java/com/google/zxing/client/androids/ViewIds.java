/*
 * Re-exports two view ids of the app's generated R class under this package; the private
 * constructor prevents instances.
 */
package com.google.zxing.client.androids;

import com.i2c.mcpcc.lascoV32.R;

/**
 * View and message identifiers, read from the app's resource ids.
 */
public final class ViewIds {
    public static final int encode_failed = R.id.encode_failed;
    public static final int encode_succeeded = R.id.encode_succeeded;

    private ViewIds() {
    }
}
