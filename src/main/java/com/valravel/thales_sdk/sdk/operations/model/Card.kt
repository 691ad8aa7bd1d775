/*
 * Mutable card model that MCPWalletOperations fills field by field; its fields default to empty
 * strings and the UNKNOWN state.
 */
package com.valravel.thales_sdk.sdk.operations.model

class Card {
    var cardId: String = "";
    var expiry: String = "";
    var cardLastFour: String = "";
    var panLastFour: String = "";
    var cardStates: CardStates = CardStates.UNKNOWN;
}
