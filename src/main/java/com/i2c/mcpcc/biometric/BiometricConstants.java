package com.i2c.mcpcc.biometric;

/**
 * BIOMETRIC_ERROR_NO_HARDWARE is produced only by the V27 status mapping.
 */
public enum BiometricConstants {
        //Biometric authentication is available.
        BIOMETRIC_SUCCESS,

        //The hardware is unavailable. Try again later.
        BIOMETRIC_ERROR_HW_UNAVAILABLE,

        //The user does not have any biometrics enrolled.
        BIOMETRIC_ERROR_NONE_ENROLLED,

        // if device does not have hardware
        BIOMETRIC_ERROR_NO_HARDWARE,
    }
