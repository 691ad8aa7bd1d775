/*
 * Request handed to the network tasks, adding a URL, session key, redirect and cancel URLs, a
 * parameter map and HTML content to RequestBase. OtpSender fills cancelUrl with the URL built from
 * the code parameters, url with the result URL, and htmlContent; SendTask reads url.
 */
package app.request;

import java.util.HashMap;

public class RequestInfo extends RequestBase {
    private String url;
    /**
     * Because these fields and their overriding accessors are redeclared here, calls made through
     * a RequestBase reference reach these fields, while RequestBase's same-named fields stay null.
     */
    private String endpoint;
    private String message;
    private String sessionKey;
    private String redirectUrl;
    private String token;
    private String cancelUrl;
    /**
     * Declared as HashMap, so setParameters accepts only HashMap instances at compile time. The
     * map is stored by reference.
     */
    private HashMap<String, String> parameters;
    private String htmlContent;

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getHtmlContent() {
        return htmlContent;
    }
}
