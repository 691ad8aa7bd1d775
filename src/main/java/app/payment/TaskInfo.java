/*
 * Serializable description of a web step: the URL to load, inline HTML, page title, link target,
 * request parameters, a certificate string, and the redirects for cancel, failure and success.
 * toString prints every field except certificate, plus four pin entries that are always written as
 * null.
 */
package app.payment;

import java.io.Serializable;
import java.util.Map;

public class TaskInfo implements Serializable {
    private String url;
    private String cancelRedirect;
    private String failureRedirect;
    private String successRedirect;
    private String html;
    private String pageTitle;
    private String urlTarget;
    private String certificate;
    /**
     * The setter stores the caller's map by reference, so later changes the caller makes to that
     * map show through getRequestParameters.
     */
    private Map<String, String> requestParameters;

    public String getCancelRedirect() {
        return cancelRedirect;
    }

    public void setCancelRedirect(String cancelRedirect) {
        this.cancelRedirect = cancelRedirect;
    }

    public void setRequestParameters(Map<String, String> requestParameters) {
        this.requestParameters = requestParameters;
    }

    public String getFailureRedirect() {
        return failureRedirect;
    }

    public void setFailureRedirect(String failureRedirect) {
        this.failureRedirect = failureRedirect;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public Map<String, String> getRequestParameters() {
        return requestParameters;
    }

    public void setSuccessRedirect(String successRedirect) {
        this.successRedirect = successRedirect;
    }

    public String getSuccessRedirect() {
        return successRedirect;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrlTarget(String urlTarget) {
        this.urlTarget = urlTarget;
    }

    public String getUrlTarget() {
        return urlTarget;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    @Override
    public String toString() {
        // Produces output such as TaskInfo{cancelRedirect='a', cancelRedirectPin='null', ...}.
        // Unset fields print as the word null inside the quotes.
        return "TaskInfo{" +
                "cancelRedirect='" + cancelRedirect + '\'' +
                ", cancelRedirectPin='" + null + '\'' +
                ", failureRedirect='" + failureRedirect + '\'' +
                ", failureRedirectPin='" + null + '\'' +
                ", html='" + html + '\'' +
                ", pageTitle='" + pageTitle + '\'' +
                ", requestParameters=" + requestParameters +
                ", successRedirect='" + successRedirect + '\'' +
                ", successRedirectPin='" + null + '\'' +
                ", url='" + url + '\'' +
                ", urlPin='" + null + '\'' +
                ", urlTarget='" + urlTarget + '\'' +
                '}';
    }
}
