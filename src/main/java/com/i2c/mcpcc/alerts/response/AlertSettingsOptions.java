/*
 * Holds four String values under the keys E, N, X and Y, each with a plain getter and a setter.
 * Each setter writes its field directly because the parameter name differs only in case.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

public class AlertSettingsOptions extends BaseModel {
    private String E;
    private String N;
    private String X;
    private String Y;

    public String getE() {
        return E;
    }

    public String getN() {
        return N;
    }

    public String getX() {
        return X;
    }

    public String getY() {
        return Y;
    }

    public void setE(String e) {
        E = e;
    }

    public void setN(String n) {
        N = n;
    }

    public void setX(String x) {
        X = x;
    }

    public void setY(String y) {
        Y = y;
    }
}
