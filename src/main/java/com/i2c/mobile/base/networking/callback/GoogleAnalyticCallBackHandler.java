/*
 * Lazily creates one shared handler that stores a single analytics listener. Callers register it
 * with setInterfaceObj and read it with getInstance().getInterfaceObj(), which returns null until
 * one is set.
 */
package com.i2c.mobile.base.networking.callback;

public class GoogleAnalyticCallBackHandler {
    /**
     * Static, so every handler reference sees the same listener.
     */
    private static GoogleAnalyticCallBackInterface interfaceObj;

    private GoogleAnalyticCallBackHandler() {
    }

    private static GoogleAnalyticCallBackHandler googleAna;

    public static GoogleAnalyticCallBackHandler getInstance() {
        if (googleAna == null)
            googleAna = new GoogleAnalyticCallBackHandler();

        return googleAna;
    }


    public GoogleAnalyticCallBackInterface getInterfaceObj() {
        return interfaceObj;
    }

    public void setInterfaceObj(GoogleAnalyticCallBackInterface interfaceObjLocal) {
        interfaceObj = interfaceObjLocal;
    }
}
