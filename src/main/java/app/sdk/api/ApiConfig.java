package app.sdk.api;

/**
 * Process-wide SDK settings: the server configuration ("applicationId,Base64 base URL") and the
 * application token sent with each started task.
 */
public class ApiConfig {

    private static ApiConfig instance;
    private String serverConfig;
    private String appToken;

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
}
