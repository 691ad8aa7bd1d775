package app.sdk.provisioning;

import android.content.Context;

import wallet.provision.callback.ServiceCallback;
import app.mcp.sdk.provisioning.model.ProvisionConfig;

import java.util.List;

/**
 * Service for managing wallet lifecycle (creation, setup, refresh).
 * <p>
 * Implemented by {@link GooglePushProvisioner} (Google Tap-and-Pay).
 */
public interface WalletProvisioner {

    /**
     * Checks wallet status and initiates the setup flow.
     *
     * @param referenceNo          primary card reference number
     * @param bankCardReferenceNos additional card reference numbers
     * @param walletReferenceNo    compound auth token
     * @param callback             service callback for status/setup events
     */
    void refreshCards(String referenceNo, List<String> bankCardReferenceNos,
                      String walletReferenceNo, ServiceCallback callback);

    /**
     * Sets up the provisioning service with the given context and
     * configuration.  Must be called before {@link #refreshCards}.
     *
     * @param context application context
     * @param client  configuration providing the tap-and-pay client
     * @return this service instance for fluent chaining
     */
    WalletProvisioner setup(Context context, ProvisionConfig client);

    /**
     * Launches the wallet creation screen, or reports a disconnect once the
     * retry limit is reached.
     *
     * @param callback the service callback for error/disconnection reporting
     */
    void launchCreateWallet(ServiceCallback callback);
}
