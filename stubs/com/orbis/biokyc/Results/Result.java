// Stand-in for the Orbis BioKYC SDK: outcome of the last scan (0 = success, -1 = cancelled).
package com.orbis.biokyc.Results;

public final class Result {

    public static int errorCode;
    public static String message;

    private Result() {
    }
}
