/*
 * Second stage of loading the card list. It receives the Samsung Pay cards read by fetchCards and
 * matches them by last four digits against the server's wallet cards captured earlier. It then
 * forwards the resulting items, or any error, to the listener's CardItemsCallback.
 */
package app.sdk.provisioning;

import app.payment.PaymentRequest;
import wallet.provision.callback.CardsCallback;
import app.mcp.sdk.provisioning.model.CardItem;

import java.util.List;

class CardListCallback implements CardsCallback {
    final CardListListener listener;
    final List cards;

    CardListCallback(CardListListener listener, List cards) {
        super();
        this.listener = listener;
        this.cards = cards;
    }

    @Override
    public void onCardsLoaded(List<PaymentRequest> samsungCards) {
        List<CardItem> items = listener.provisioner.buildCardListByLast4(samsungCards, cards);
        listener.callback.onCardItemsLoaded(
                items
        );
    }

    @Override
    public void onError(String errorCode, String message ) {
        listener.callback.onError(errorCode, message );
    }
}
