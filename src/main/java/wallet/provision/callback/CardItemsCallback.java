/*
 * Receives the list of matched device card items once loading finishes.
 */
package wallet.provision.callback;

import app.mcp.sdk.provisioning.model.CardItem;

import java.util.List;

public interface CardItemsCallback extends ErrorCallback {
    void onCardItemsLoaded(List<CardItem> deviceCards );
}
