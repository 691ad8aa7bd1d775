/*
 * Builder-style holder. Callers run the setters and then build, which returns this same object
 * rather than a copy, so a setter called after build still changes what any holder of the object
 * sees. No value is checked, and unset fields stay null.
 */
package app.mcp.sdk.provisioning.model;

import com.google.android.gms.tapandpay.TapAndPayClient;

/**
 * Settings the provisioners are set up with: the Samsung Pay service id and issuer name, and the
 * Google Pay (tap-and-pay) client.
 */
public class ProvisionConfig {

    private String serviceId;
    private String issuerName;
    private TapAndPayClient client;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public TapAndPayClient getClient() {
        return client;
    }

    public void setClient(TapAndPayClient client) {
        this.client = client;
    }

    /**
     * Ends the setting of values; the provisioners read them from this object.
     */
    public ProvisionConfig build() {
        return this;
    }
}
