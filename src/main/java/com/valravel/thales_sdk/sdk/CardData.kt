/*
 * Holds a card reference and token; instances are equal when both strings match.
 */
package com.valravel.thales_sdk.sdk

data class CardData(val cardRefNo: String, val authToken: String) {

}
