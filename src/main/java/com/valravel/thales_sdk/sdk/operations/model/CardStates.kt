/*
 * Card states; MCPWalletOperations maps SDK state names onto these by exact name through valueOf.
 */
package com.valravel.thales_sdk.sdk.operations.model

public enum class CardStates {
    ACTIVE, SUSPENDED, RETIRED, UNKNOWN
}
