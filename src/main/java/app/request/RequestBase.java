/*
 * Common request fields: title, code, endpoint, message, token and label, each a string with a
 * getter and setter that starts null. RequestInfo and MapRequest extend this class, and
 * ProvisionRequestTask receives requests as a RequestBase array.
 */
package app.request;

public class RequestBase {
    private String title;
    private String code;
    /**
     * RequestInfo redeclares endpoint, message and token and overrides their accessors. Through a
     * RequestInfo these three private fields are therefore never written.
     */
    private String endpoint;
    private String message;
    private String token;
    private String label;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
