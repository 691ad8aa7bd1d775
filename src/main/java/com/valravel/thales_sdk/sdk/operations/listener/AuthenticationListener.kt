/*
 * Reports an authentication outcome as success, failure or error, each without arguments.
 */
package com.valravel.thales_sdk.sdk.operations.listener

interface AuthenticationListener {
    fun onAuthenticationSucceeded()
    fun onAuthenticationFailed()
    fun onAuthenticationError()
}
