package com.valravel.thales_sdk.sdk.operations.listener

/**
 * Callbacks for enrollment progress, errors and user prompts.
 */
interface EnrollmentOperationListener {
     // Inform the Enrollment Network Error with error message
    fun onEnrollmentError(error: String)

    /**
     * Signals that an enrollment push notification has arrived.
     */
    fun onEnrollmentPushReceived()

    // Inform that identity verification is required with the available channels
    fun isVerificationRequired(idvChannels: Array<String>)

    // Inform the Enrollment Payload Error with error message
    fun onPayloadError(error: String)

    // Inform the Enrollment is Card Activation Required
    fun isCardActivationRequired()

    // Inform the Enrollment is Card Enrollment success
    fun onEnrollmentComplete()

    // Show the Terms And Condition web page with pageHtmlData
    fun showTermsAndConditionPage(pageHtmlData: String)
}
