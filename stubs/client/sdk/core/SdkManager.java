// Stand-in for the MCP wallet SDK's core module (client.sdk.core, not served by any registry): the
// process-wide manager that knows the SDK screen on show and the result listener the host gives it.
package client.sdk.core;

import android.app.Activity;

import app.callback.ResultListener;

public class SdkManager {

    private static SdkManager instance;

    private Activity activity;
    private ResultListener callback;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The host's listener for the result of the SDK screen it starts. */
    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    public ResultListener getCallback() {
        return callback;
    }
}
