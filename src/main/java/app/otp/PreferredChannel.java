/*
 * Channels keyed by the one-letter merchant-name code; Option makes OtpController wait for the
 * user's channel choice.
 */
package app.otp;

public enum PreferredChannel {
    Email("E"), Option("O"), Sms("S"), Global("G");

    private String code;

    PreferredChannel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
