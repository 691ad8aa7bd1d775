/*
 * Base class of the SDK's background requests. Subclasses build and parse inside doInBackground
 * and call post for the HTTP exchange. onPostExecute then delivers the result on the main thread
 * to the callback given at construction.
 */
package com.bramevel.mcpsdk.asynctask;

import android.os.AsyncTask;
import android.util.Base64;

import app.api.ApiRequests;
import app.callback.ResponseCallback;
import app.request.RequestBase;

import com.bramevel.mcpsdk.utils.HttpMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Posts one request in the background and hands the parsed answer to the response callback on the
 * main thread. The request (a RequestBase) is taken as an Object: callers hand raw response
 * callbacks, so execute's arguments reach the task as an Object array.
 */
public abstract class BaseAsyncTask<T> extends AsyncTask<Object, Void, T> {

    // Base64-encoded pins of the SDK server's certificate; empty means no pinning.
    private static final List<String> sslPins = new ArrayList<>();

    protected final ResponseCallback<T> responseCallback;

    protected BaseAsyncTask(ResponseCallback<T> responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * Returns the live static list itself, so adding to it changes the pins used by every later
     * request from any task.
     */
    public static List<String> getSSLPins() {
        return sslPins;
    }

    /**
     * Each stored pin is Base64-decoded into a String, and a HashSet drops duplicates. The set is
     * then passed to ApiRequests.sendRequest with a null fourth argument and the POST verb.
     */
    protected static String post(String url, String parameters) {
        Set<String> pins = new HashSet<>();
        for (String sslPin : getSSLPins()) {
            pins.add(new String(Base64.decode(sslPin, Base64.DEFAULT)));
        }
        return ApiRequests.sendRequest(url, parameters, pins, null, HttpMethod.POST.getVerb());
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        // A null callback is allowed; the result is then dropped.
        if (responseCallback != null) {
            responseCallback.onResponse(result);
        }
    }
}
