/*
 * Reports the result of adding a card, passing the new card's status on success.
 */
package wallet.provision.callback;

public interface CardCallback extends ErrorCallback {
    void onCardAdded(String cardStatus);
}
