package app.sdk.callback;

import app.otp.ChannelType;
import app.otp.PreferredChannel;

/**
 * Callback interface for SDK → caller communication.
 */
public interface WalletCallback {

    /**
     * Reports a status message to the caller.
     *
     * @param status the message text
     */
    void onStatus(String status);

    /**
     * Reports an error to the caller.
     *
     * @param errorCode backend error code
     * @param details   human-readable description
     */
    void onError(String errorCode, String details);

    // ─────────────────────────────────────────────────────────────────────────
    // Callback interfaces owned by WalletCallback
    // ─────────────────────────────────────────────────────────────────────────

    interface OtpCodeCallback {
        void onMessage(String msg);
    }

    interface ResendAction {
        void run();
    }

    interface ChannelSelectionListener {
        void onResult(ChannelType channelType);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Public API
    // ─────────────────────────────────────────────────────────────────────────

    void requestProvisioning(OtpCodeCallback otpCallback,
                             String cardRefNo,
                             String accessToken,
                             String walletType,
                             PreferredChannel channel);

    void setReadyListener(ResendAction resendAction);

    void clearSession();

    void setResultListener(ChannelSelectionListener listener);

    void setRetryDelay(long delay);
}
