// Stand-in for the outside attestation helper security.safetynet.attestation.SafetyNetRequest: asks Play
// services' SafetyNet API to attest this device for the nonce, then reports the verdict fields of the signed
// answer (ctsProfileMatch, basicIntegrity) together with the signed answer (JWS) itself, which the server
// checks. Failures come to error() with the API's status code (or -1) and a message.
package security.safetynet.attestation;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SafetyNetRequest {
    private static final int ERROR_INVALID_RESPONSE = -2;
    private static final int ERROR_UNKNOWN = -1;

    public interface Callback {
        void error(int code, String message);

        void success(boolean ctsProfileMatch, boolean basicIntegrity, String jwsResult);
    }

    private final String apiKey;
    private final String nonce;

    public SafetyNetRequest(String apiKey, String nonce) {
        this.apiKey = apiKey;
        this.nonce = nonce;
    }

    public void sendRequest(Context context, final Callback callback) {
        SafetyNet.getClient(context)
                .attest(nonce.getBytes(StandardCharsets.UTF_8), apiKey)
                .addOnSuccessListener(response -> {
                    String jws = response.getJwsResult();
                    String[] parts = jws != null ? jws.split("\\.") : new String[0];
                    if (parts.length != 3) {
                        callback.error(ERROR_INVALID_RESPONSE, "attestation answer is not a signed token");
                        return;
                    }
                    try {
                        String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                                StandardCharsets.UTF_8);
                        JSONObject verdict = new JSONObject(payload);
                        callback.success(verdict.optBoolean("ctsProfileMatch"), verdict.optBoolean("basicIntegrity"), jws);
                    } catch (JSONException | IllegalArgumentException e) {
                        callback.error(ERROR_INVALID_RESPONSE, e.getMessage());
                    }
                })
                .addOnFailureListener(e -> callback.error(
                        e instanceof ApiException ? ((ApiException) e).getStatusCode() : ERROR_UNKNOWN, e.getMessage()));
    }
}
