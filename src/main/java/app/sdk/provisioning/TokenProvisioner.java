package app.sdk.provisioning;

import app.sdk.callback.WalletCallback;
import wallet.provision.callback.CardCallback;
import wallet.provision.callback.CardItemsCallback;
import wallet.provision.callback.SuccessCallback;

import java.util.List;

/**
 * Service for tokenizing and managing payment cards on a wallet.
 */
public interface TokenProvisioner {

    /**
     * Stores the card references and auth token and loads the card list.
     *
     * @param referenceNo          primary card reference number
     * @param bankCardReferenceNos additional card reference numbers
     * @param walletReferenceNo    compound auth token
     * @param cardCallback         callback for card list updates
     */
    void initialize(String referenceNo, List<String> bankCardReferenceNos,
                    String walletReferenceNo, CardItemsCallback cardCallback);

    /**
     * Registers a callback invoked when the underlying push-provisioning
     * client reports a change; the card list is then reloaded.
     *
     * @param callback the callback to invoke
     */
    void setWalletListener(SuccessCallback callback);

    /**
     * Begins push provisioning for the given card reference number.
     *
     * @param referenceNo    the card being provisioned
     * @param authToken      authentication token
     * @param callback       the push provisioning callback
     * @param walletCallback status / error callback for the backend card check
     */
    void provisionCard(String referenceNo, String authToken, CardCallback callback, WalletCallback walletCallback);

    /**
     * Deletes a tokenized card via {@code PushProvisionActivity}.
     *
     * @param referenceNo    the card being deleted
     * @param authToken      authentication token
     * @param callback       the push provisioning callback
     * @param walletCallback wallet callback
     */
    void deleteToken(String referenceNo, String authToken, CardCallback callback, WalletCallback walletCallback);

}
