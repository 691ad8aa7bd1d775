/*
 * Fills the shared ApiConfig singleton. getInstance lazily creates one McpSdk and getConfig
 * returns the same ApiConfig instance. init writes the application id, the client key and the
 * server configuration into that ApiConfig, then flags it initialized.
 */
package app.mcp.sdk;

import android.content.Context;
import android.util.Base64;

import app.sdk.api.ApiConfig;

import java.nio.charset.StandardCharsets;

/**
 * Entry point of the wallet push-provisioning SDK. init keeps the client's application id and key
 * and the SDK server's address for the provisioning calls (CardTokenService checks it was called).
 * The SDK server's base URL is a setting: {@value #SETTING_BASE_URL} (system property, else the
 * environment variable {@value #ENV_BASE_URL}); it is kept Base64-encoded after the application id,
 * the form the request builders read ("applicationId,Base64 base URL").
 */
public class McpSdk {

    public static final String SETTING_BASE_URL = "mcp.sdk.baseUrl";
    public static final String ENV_BASE_URL = "MCP_SDK_BASE_URL";

    private static McpSdk instance;

    public static McpSdk getInstance() {
        if (instance == null) {
            instance = new McpSdk();
        }
        return instance;
    }

    public static ApiConfig getConfig() {
        return ApiConfig.getInstance();
    }

    public void init(Context context, String appId, String clientKey) {
        ApiConfig config = ApiConfig.getInstance();
        config.setAppId(appId);
        config.setClientKey(clientKey);
        // The system property wins when set; the environment variable is only its default,
        // although System.getenv is still evaluated every time.
        String baseUrl = System.getProperty(SETTING_BASE_URL, System.getenv(ENV_BASE_URL));
        // With neither setting present, the server configuration ends in a bare comma after the
        // application id. NO_WRAP keeps the encoding free of line breaks.
        String encodedUrl = baseUrl == null ? "" : Base64.encodeToString(baseUrl.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        config.setServerConfig(appId + "," + encodedUrl);
        // This is set last, so isInitialized turns true only after every value above has been
        // stored.
        config.setInitialized(true);
    }
}
