/*
 * Serializable pair of success and failure URLs. The fields are package-private, so other
 * app.payment classes can set them without using the setters.
 */
package app.payment;

import java.io.Serializable;

public class RedirectInfo implements Serializable {
    String successUrl;
    String failureUrl;

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getFailureUrl() {
        return failureUrl;
    }

    public void setFailureUrl(String failureUrl) {
        this.failureUrl = failureUrl;
    }
}
