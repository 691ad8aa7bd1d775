/*
 * Maps each supported wallet provider to a factory for its provisioner. Both constants override
 * createProvisioner, so the base version that returns null is never reached through them.
 */
package wallet.provision.provider;

import app.sdk.provisioning.GooglePushProvisioner;
import app.sdk.provisioning.SamsungProvisioner;
import app.sdk.provisioning.WalletProvisioner;

// Supported wallet providers, each creating its own provisioner.
public enum ProviderType {
    SAMSUNG { @Override public WalletProvisioner createProvisioner() { return new SamsungProvisioner(); } },
    GOOGLE  { @Override public WalletProvisioner createProvisioner() { return new GooglePushProvisioner(); } };

    public WalletProvisioner createProvisioner() {
        return null;
    }
}
