package com.i2c.mcpcc.biometric;

/**
 * Callback contract shared by both manager implementations.
 */
public interface BiometricAuthListener {
    /**
     * Also called for setup failures, such as a null cipher or a missing algorithm, not only for
     * rejected biometrics.
     */
    void onAuthenticationFailed();

    /**
     * message may be null: the verification dialog's negative button reports -1 with no message.
     */
    void onAuthenticationError(int error, String message);

    /** Once bioMetric Authentication is successful  onAuthenticationSucceeded() gets invoked. */
    void onAuthenticationSucceeded();

    /**
     *  No biometry is enrolled; the user may need to enable it from device settings.
     *  */
    void onBiometricNotEnrolled();

    /** Invoked when the enrolled biometrics changed and the secret key was invalidated. */
    void onFingerPrintChange();

    /** this listener is invoked when Biometric instance cannot be obtained. */
    void onInitializationFailure(Exception e);

    /**
     * Invoked when the user leaves the verification dialog through one of its buttons.
     * @param currentButtonID id of the clicked button
     */
    void onUserCanceled(int currentButtonID);

    /** Invoked when the device has no usable biometric hardware. */
    void onHardwareNotAvailable();
}
