/*
 * Drives the one-time-code step of a transaction. startOtp builds an OtpSender around a 60-second
 * resend timer, then either starts verification at once or waits for the user to pick a channel
 * through the WalletCallback. While the timer runs it blocks code requests; when it ends it
 * re-enables them and hands the callback a resend action. startOtp must run first, since every
 * other method uses the callback and sender it stores.
 */
package app.otp;

import android.os.CountDownTimer;

import app.callback.ResponseCallback;
import app.payment.TransactionInfo;
import app.sdk.callback.WalletCallback;

public class OtpController {
    private static OtpController instance;
    private CountDownTimer timer;
    private String selectedCode = "";
    private boolean resendEnabled = true;
    private WalletCallback callback;
    private OtpSender sender;

    private void requestCode(String code) {
        // A request goes out only after startOtp has built a sender and while no countdown is
        // running. clearSession is called before each request.
        if (sender != null && resendEnabled) {
            callback.clearSession();
            sender.requestVerificationCode(code);
        }
    }

    public static OtpController getInstance() {
        if (instance == null) {
            instance = new OtpController();
        }

        return instance;
    }

    private void resendCode() {
        if (sender != null) {
            sender.requestVerificationCode(selectedCode);
        }
    }

    private void createTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // The timer runs for 60000 ms and ticks every 1000 ms. Any earlier timer is cancelled
        // first, so only one countdown drives the resend flag.
        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Gives whole seconds left; for example, 45300 ms gives 45. Any positive value
                // keeps resends blocked.
                long timeRemaining = millisUntilFinished / 1000L;
                if (timeRemaining > 0L) {
                    resendEnabled = false;
                }
                callback.setRetryDelay(timeRemaining);
            }

            @Override
            public void onFinish() {
                resendEnabled = true;
                callback.setReadyListener(OtpController.this::resendCode);
            }
        };
    }

    public void startOtp(TransactionInfo transaction, String resultUrl, String baseUrl,
                         ResponseCallback responseCallback, WalletCallback callback) {
        this.callback = callback;
        createTimer();
        sender = new OtpSender(transaction, resultUrl, baseUrl, timer, responseCallback, callback);
        // Only the merchant name "O" (PreferredChannel.Option) defers the request until the user
        // picks SMS or EMAIL; any other value starts the timer and verification straight away. A
        // null merchant name throws NullPointerException here.
        if (transaction.getPaymentSetup().getMerchantName().equals(PreferredChannel.Option.getCode())) {
            callback.setResultListener(channelType -> {
                // The flag is set before requestCode is called, so a channel choice always passes
                // the gate. selectedCode is kept for later resends.
                resendEnabled = true;
                selectedCode = channelType.getValue();
                requestCode(selectedCode);
            });
        } else {
            timer.start();
            sender.startVerification();
        }
    }
}
