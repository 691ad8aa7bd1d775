/*
 * Maps each supported HTTP method to its verb string; only POST exists.
 */
package com.bramevel.mcpsdk.utils;

public enum HttpMethod {

    POST("POST");

    String verb;

    HttpMethod(String verb) {
        this.verb = verb;
    }

    public String getVerb() {
        return verb;
    }
}
