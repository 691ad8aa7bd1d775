/*
 * Holds one lazily created instance that the whole process shares. getInstance builds it on first
 * call without any locking, and every later call returns the same object. Values stored by
 * McpSdk.init are therefore what the request code later reads. Strings start null and initialized
 * starts false.
 */
package app.sdk.api;

/**
 * Process-wide SDK settings: the server configuration ("applicationId,Base64 base URL"), the
 * application token sent with each started task, and the client's application id and key that
 * McpSdk.init sets (provisioning calls need it initialized).
 */
public class ApiConfig {

    private static ApiConfig instance;
    private String serverConfig;
    /**
     * This field has a getter but no setter in this class.
     */
    private String appToken;
    private String appId;
    private String clientKey;
    private boolean initialized;

    public static ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    public String getServerConfig() {
        return serverConfig;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setServerConfig(String serverConfig) {
        this.serverConfig = serverConfig;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
