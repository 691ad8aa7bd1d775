package com.valravel.thales_sdk.sdk.operations.listener

import android.app.Activity

import androidx.lifecycle.LiveData

import com.valravel.thales_sdk.sdk.operations.model.Card

/**
 * Card management contract; every call takes the current Activity and most take a card id.
 */
interface CardOperations {

    /**
     * Fetches list of already enrolled cards in the device
     * param activity Current Activity
     * returns List<Card> List of present Authorized Cards in the device
     */
    fun getAlreadyEnrolledCards(activity: Activity): LiveData<List<Card>>

    /**
     * Sets a Card as a primary Card
     * param activity Current Activity
     * param cardId Card Id of the card to be made as default
     * return void
     */
    fun makeCardDefault(activity: Activity, cardId: String)

    /*
     Deletes the input card from wallet
    */
    fun deleteEnrolledCard(activity: Activity, cardId: String)

    /*Activates an input card in wallet
    */
    fun activateCard(activity: Activity, cardId: String)


    /*Suspends an input card in wallet
    */
    fun suspendEnrolledCard(activity: Activity, cardId: String)
}
