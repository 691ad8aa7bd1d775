/*
 * Turns a provisioning status, given as a name or a numeric code "1" to "6", into a display label.
 * An unknown code returns null. A null code throws, because ConcurrentHashMap rejects null keys.
 */
package com.bramevel.mcpsdk.utils;

import app.sdk.api.ApiConfig;

import java.util.concurrent.ConcurrentHashMap;

public class StatusMapper {

    /**
     * Holds ApiConfig's simple class name.
     */
    public static final String TAG = ApiConfig.class.getSimpleName();

    public static String statusLabel(String pCode)
    {
        // The table is rebuilt on every call. Several codes share a label: "2", "3", "6" and both
        // PENDING_ names all give "Pending".
        ConcurrentHashMap<String,String> statusLabel = new ConcurrentHashMap<>();
        statusLabel.put("PENDING_ENROLLED","Pending");
        statusLabel.put("PENDING_PROVISION","Pending");
        statusLabel.put("ACTIVE","Active");
        statusLabel.put("SUSPENDED","Suspended");
        statusLabel.put("DISPOSED","Disposed");
        statusLabel.put("EXPIRED", "Expired");
        statusLabel.put("NOT FOUND","NA");
        statusLabel.put("NA","NA");
        statusLabel.put("1","NA");
        statusLabel.put("2","Pending");
        statusLabel.put("3","Pending");
        statusLabel.put("4","Suspended");
        statusLabel.put("5","Active");
        statusLabel.put("6","Pending");
        return statusLabel.get(pCode);
    }
}
